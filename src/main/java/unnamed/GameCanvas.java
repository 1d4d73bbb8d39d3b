/*
 * Runs a tile-based maze game on a full-screen canvas. A 100 ms timer calls tick and then repaint,
 * and paint draws the screen for the current state. While running, paint also calls updateGame,
 * which reacts to the code of the player's cell. Key presses and touches drive the state changes,
 * and touches on the on-screen buttons are turned into key codes -1 to -4 and -7. The cells array
 * keeps each level's original layout, and the grid holds a copy in which sprite-backed cells are
 * blanked. The state field and the grid are static.
 */
package unnamed;

import com.dortavex.game.DestroyObject;
import com.dortavex.matrix.Matrix;
import com.dortavex.matrix.MatrixListner;
import com.dortavex.matrix.Player;
import com.dortavex.matrix.PlayerListner;
import com.dortavex.scrameBall.CommanFunctions;
import com.dortavex.scrameBall.Constants;
import com.dortavex.scrameBall.LevelManager;
import com.dortavex.scrameBall.LevelSelection;
import com.dortavex.scrameBall.MainCanvas;
import com.dortavex.scrameBall.ScrameBall;
import com.dortavex.scrameBall.ScrollableTextFieldExt;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import smapps.Advertisements;
import smapps.AdvertisementsListner;

public final class GameCanvas extends Canvas implements MatrixListner, PlayerListner, AdvertisementsListner {

	/**
	 * These are the values of the static state field, and paint, tick and the input handlers
	 * switch on them.
	 */
	private int stateMenu = 0;
	private int stateRunning = 1;
	private int stateGameOver = 2;
	private int stateTransition = 3;
	private int stateLevelUp = 4;
	private int stateWon = 5;
	private Image[] brickImages;
	/**
	 * These are the cell codes in level data. Code 3 marks the player's start, and keys 7, 9 and
	 * 11 open locks 6, 8 and 10 (together with codes 22, 21 and 20).
	 */
	private int playerCell = 3;
	private int destHoleCell = 4;
	private int enemyHoleCell = 5;
	private int redLockCell = 6;
	private int redKeyCell = 7;
	private int greenLockCell = 8;
	private int greenKeyCell = 9;
	private int blueLockCell = 10;
	private int blueKeyCell = 11;
	private boolean showIntro;
	private ScrollableTextFieldExt storyField;
	private int score;
	private LevelSelection levelSelection;
	/**
	 * Holds one of the state codes above and starts at 0, the menu.
	 */
	public static int state;
	private int rows;
	private int cols;
	private Timer ticker;
	private static Matrix grid;
	private Image backgroundImage;
	private Image backImage;
	private int screenWidth;
	private int screenHeight;
	private Player player;
	private Image brickSheet;
	private Image gameOverImage;
	private Image levelUpImage;
	private Image menuButtonImage;
	private Image scoreImage;
	private boolean menuPending;

	/**
	 * Checked only when a transition ends: at zero it is reset to 3, the score is cleared and the
	 * game-over screen is shown.
	 */
	private int lives = 3;

	private LevelManager levelLoader;

	/**
	 * The file for level n is at index n-1, so levelCount must not exceed this array's length.
	 */
	private String[] levelPaths = { "/res/level/level_1.txt",
			"/res/level/level_2.txt", "/res/level/level_3.txt",
			"/res/level/level_4.txt", "/res/level/level_5.txt",
			"/res/level/level_6.txt", "/res/level/level_7.txt",
			"/res/level/level_8.txt", "/res/level/level_9.txt",
			"/res/level/level_10.txt" };
	/**
	 * currentLevel is the furthest level reached and starts from the unlocked level read in the
	 * constructor. levelNumber is the level being played and shown in the HUD.
	 */
	private int currentLevel = 1;
	private int levelNumber = 1;
	/**
	 * Holds the level's original codes. The grid's cleared copy is separate, so reloads and lock
	 * scans still see the codes for player, bricks and locks.
	 */
	private int[][] cells;
	private int levelCount = 10;
	public Advertisements advertisements;
	private ScrameBall midlet;
	/**
	 * Set when a level is finished, so the transition ends on the level-up screen instead of going
	 * straight back to running. tick clears it.
	 */
	private boolean transitioning;
	/**
	 * Counts ticks on the level-up screen. At 20 ticks of 100 ms the screen stays for about two
	 * seconds.
	 */
	private int frameCounter;
	/**
	 * Wraps through 1 to 2 while running and 1 to 3 on game over. Value 1 selects the top ad and
	 * the highest value selects the bottom ad.
	 */
	private int selectedButton;
	private static int topBarHeight;
	private static int bottomBarHeight;

	public static GameCanvas current;

	/**
	 * Up to 10 moving-brick sprites, respawned by tick from cells with codes 14 to 19.
	 */
	private DestroyObject[] bricks;

	/**
	 * Counts running ticks in a 60-tick cycle that removes and respawns the bricks.
	 */
	private int animCounter;

	private Image[] buttonImages;

	/**
	 * Replayed to the player on every running tick, so the last key keeps being applied.
	 * keyReleased does not clear it.
	 */
	private int lastKey;

	public GameCanvas(ScrameBall midlet) {

		this.setFullScreenMode(true);
		// Keeps a static reference to the most recently built canvas.
		current = this;

		screenWidth = this.getWidth();
		screenHeight = this.getHeight();
		this.midlet = midlet;
		cols = 10;
		rows = 10;
		storyField = new ScrollableTextFieldExt();

		advertisements = Advertisements.getInstanse(midlet, screenWidth, screenHeight, this, this,
				ScrameBall.checkAddValue);
		// The ad bar heights must be known before the layout below is computed.
		topBarHeight = advertisements.getTopAddHeight();

		bottomBarHeight = advertisements.getBottomAddHeight();

		// For example, a 320-pixel screen with bars of 40 and 50 gives 230, so the story field is
		// 220 high and starts 6 pixels below the top bar.
		int gameArea = screenHeight - (topBarHeight + bottomBarHeight);
		storyField.setWidthHeight(
				CommanFunctions.getPercentage(screenWidth, 96),
				gameArea - 10);
		storyField.setXYCordinate(CommanFunctions.getPercentage(screenWidth, 2),
				topBarHeight + 6);
		storyField.setText(Constants.gameStory);

		levelSelection = new LevelSelection(screenWidth,
				screenHeight, rows, cols, levelCount);
		levelSelection.SetMaxLevel(levelCount);

		showIntro = true;

		bricks = new DestroyObject[10];

		// Play progress starts from the highest level already unlocked.
		currentLevel = LevelSelection.getUnlockedLevel();

		try {
			brickSheet = Image.createImage("/res/game/Brickes1.png");
			gameOverImage = Image.createImage("/res/game/gameover.png");
			// Scaled to 60% of the screen width and 20% of its height, so a 240x320 screen gives
			// 144x64.
			gameOverImage = CommanFunctions.scale(
					gameOverImage, screenWidth * 60 / 100, screenHeight * 20 / 100);
			levelUpImage = Image.createImage("/res/game/levelUp.png");
			levelUpImage = CommanFunctions.scale(
					levelUpImage, screenWidth * 60 / 100, screenHeight * 20 / 100);
			menuButtonImage = Image.createImage("/res/menu/back.png");
			menuButtonImage = CommanFunctions.scale(
					menuButtonImage, screenWidth * 20 / 100, screenHeight * 12 / 100);
			backgroundImage = Image.createImage("/res/game/background.png");

			backgroundImage = CommanFunctions.scale(
					backgroundImage, screenWidth, screenHeight);
			backImage = Image.createImage("/res/game/back.png");
			scoreImage = Image.createImage("/res/game/score.png");
			scoreImage = CommanFunctions.scale(
					scoreImage, screenWidth * 14 / 100, screenHeight * 6 / 100);
			Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN,
					Font.SIZE_SMALL);
			// The grid's height excludes the bottom ad bar, and it is laid out as 10 by 10 cells.
			grid = new Matrix(getWidth(),
					getHeight() - advertisements.getBottomAddHeight(), cols, rows,
					10, this, brickSheet, 22);
			grid.setScrollType(Matrix.scrollTTB);

			// Runs tick at once and then every 100 ms. The null check keeps a second timer
			// from being scheduled.
			if (ticker == null) {
				ticker = new Timer();
				ticker.schedule(new TimerTask() {
					public void run() {
						tick();
						repaint();
					}
				}, 0, 100);
			}

			levelLoader = new LevelManager();

			levelSelection = new LevelSelection(screenWidth,
					screenHeight, rows, cols, levelCount);
			buttonImages = new Image[4];
			loadButtonImages();

			// Images 14.png to 19.png line up with brick codes 14 to 19, so code c uses entry
			// c-14.
			brickImages = new Image[6];
			for (int i = 0; i < 6; i++) {
				brickImages[i] = Image.createImage("/res/game/" + (14 + i)
						+ ".png");
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Loads 1.png to 4.png as the up, down, left and right touch buttons, each scaled to 13% of
	 * the screen width and 10% of its height. If one image fails to load, that slot stays null and
	 * the loop goes on.
	 */
	private void loadButtonImages() {

		for (int i = 0; i < 4; i++) {

			try {
				buttonImages[i] = Image.createImage("/res/game/" + (i + 1)
						+ ".png");
				buttonImages[i] = CommanFunctions.scale(
						buttonImages[i], screenWidth * 13 / 100, screenHeight * 10 / 100);

			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Builds the player sprite from the cell holding code 3, then hands the whole layout to the
	 * grid. clearCells runs after setLevel and blanks the player's cell, so sprite-backed codes
	 * are not also drawn as tiles. The cells array itself is left untouched, so a later
	 * reload restores every cleared cell.
	 */
	public final void loadLevel(int[][] levelData) {
		this.cells = levelData;

		// Drops every moving brick, so tick's next spawn rebuilds them from the layout.
		for (int i = 0; i < 10; i++) {
			if (bricks[i] != null) {
				bricks[i] = null;
			}
		}

		grid.resetXYCord();

		// xAxis and yAxis track the pixel position of the cell being scanned. x moves one cell
		// width per column and goes back to the left edge on each new row.
		int xAxis = grid.getInitialTiletXcord();
		int yAxis = grid.getInitialTiletYcord();
		int cellHeight = grid.getCellH();
		int cellWidth = grid.getCellW();
		int row;
		for (row = 0; row < rows; row++) {
			for (int col = 0; col < cols; col++) {
				// If no cell holds code 3, the previous player object is kept.
				if (cells[row][col] == playerCell) {
					try {
						// setCellValue takes the column first and then the row.
						grid.setCellValue(col, row,
								0);

						player = new Player(xAxis, yAxis, row,
								col, this);
						player.setGameLayer(grid
								.getGameLayer());
						player.setMaxCol(cols);
						player.setPlayerWCellWise(1);
						player.setPlayerHCellWise(1);
						player.setCellH(grid.getCellH());
						player.setMaxRow(rows);

						Image playerImage = Image
								.createImage("/res/game/player.png");
						playerImage = CommanFunctions.scale(
								playerImage,
								grid.getCellW() * player.getPlayerWCellWise(),
								grid.getCellH() * player.getPlayerHCellWise());
						player.setPlayerImage(playerImage, 1, 1);

						// The speed is pixels per step. For example, a 24-pixel cell crossed in 6
						// steps gives 4, and integer division drops any remainder.
						player.setSpeed(grid.getCellW()
								/ grid.getStepToCross());
						player.setStepToCrossAcell(grid.getStepToCross());

					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				xAxis += cellWidth;
			}
			yAxis += cellHeight;
			xAxis = grid.getInitialTiletXcord();
		}
		grid.setLevel(levelData);

		clearCells(levelData);
	}

	private void updateGame() {
		// Called from paint on each running frame. The code of the cell under the player picks at
		// most one action.
		int cell = player.getCurentCellValue();

		// cell codes 4 and 13 finish the level
		if (cell == destHoleCell || cell == 13) {
			// Advances progress only when the furthest level was being played. For example, with
			// both values at 3 they become 4, level 5 is unlocked, and levelPaths[3] (level_4) is
			// loaded.
			if (currentLevel < levelCount
					&& levelNumber == currentLevel) {

				levelSelection = new LevelSelection(screenWidth, screenHeight, rows, cols,
						levelCount);

				currentLevel++;
				levelNumber++;
				LevelSelection.setUnlockedLevel(levelNumber + 1);
				String levelFile = levelPaths[currentLevel - 1];
				cells = levelLoader.loadLevel(levelFile, cols, rows);
				score = score + 100;

			} else {
				// When an earlier level is replayed, only levelNumber moves on. For example,
				// playing 2 while currentLevel is 5 loads level_3.
				levelNumber++;
				score = score + 100;
				// Once levelNumber passes levelCount, no new file is read and the current cells
				// are reloaded as they are.
				if (levelNumber <= levelCount) {
					String levelFile = levelPaths[levelNumber - 1];
					cells = levelLoader.loadLevel(levelFile, cols, rows);
				}
			}
			// Reloads the new layout, then switches to the transition screen. transitioning makes
			// that screen end on level-up.
			loadLevel(cells);
			clearCells(cells);
			state = stateTransition;
			transitioning = true;

		} else if (cell == enemyHoleCell) {
			// An enemy hole restarts the current level from its original layout.
			loadLevel(cells);
			clearCells(cells);
		} else if (cell == redKeyCell) {
			// Clears the key's own cell and then every red lock cell. The scan reads the original
			// cells rather than the grid, so locks are found even after earlier changes.
			grid.setCellValue(player.getMatrixCol(), player.getMatrixRow(),
					0);

			for (int i = 0; i < rows; i++) {
				for (int j = 0; j < cols; j++) {
					if (cells[i][j] == redLockCell || cells[i][j] == 22) {
						grid.setCellValue(j, i, 0);
					}
				}
			}
		} else if (cell == greenKeyCell) {
			// Same as the red key, for green lock codes 8 and 21.
			grid.setCellValue(player.getMatrixCol(), player.getMatrixRow(),
					0);

			for (int i = 0; i < rows; i++) {
				for (int j = 0; j < cols; j++) {
					if (cells[i][j] == greenLockCell || cells[i][j] == 21) {
						grid.setCellValue(j, i, 0);
					}
				}
			}
		} else if (cell == blueKeyCell) {
			// Same as the red key, for blue lock codes 10 and 20.
			grid.setCellValue(player.getMatrixCol(), player.getMatrixRow(),
					0);

			for (int i = 0; i < rows; i++) {
				for (int j = 0; j < cols; j++) {
					if (cells[i][j] == blueLockCell || cells[i][j] == 20) {
						grid.setCellValue(j, i, 0);
					}
				}
			}
		}

		if (state == stateRunning) {
			// Touching any brick restarts the level. loadLevel nulls every brick, so the rest of
			// the loop finds nothing more.
			for (int i = 0; i < 10; i++) {
				if (bricks[i] != null) {
					if (bricks[i].getPlayer() != null && 
							player.getPlayer() != null) {
						if (bricks[i].getPlayer().collidesWith(
								player.getPlayer(), true)) {
							loadLevel(cells);
							clearCells(cells);

						}
					}
				}
			}
		}
	}

	/**
	 * Synchronized with tick, so the timer thread's tick never runs while a frame is drawn and
	 * game logic runs inside it.
	 */
	protected final synchronized void paint(Graphics g) {
		g.drawImage(backgroundImage, 0, 0, 0);
		if (state == stateMenu) {
			levelNumber = 1;
			if (showIntro) {
				g.drawImage(MainCanvas.infoBackground, screenWidth / 2,
						screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
				storyField.paint(g);
				// Restores a full-screen clip before the prompt is drawn.
				g.setClip(0, 0, screenWidth, screenHeight);
				g.drawString("Press any key / touch", screenWidth / 2,
						screenHeight - advertisements.getBottomAddHeight() - 5,
						Graphics.HCENTER | Graphics.BOTTOM);
			} else {
				g.setColor(0xffffff);

				levelSelection.paint(g);

			}
			advertisements.drawAdds(g, 0, 0);

			// The full-screen ad is switched off on every screen except the transition.
			advertisements.setShowFullScreenAdd(false);
			// The back button sits at the bottom-right, and pointerPressed tests the same
			// rectangle.
			g.drawImage(menuButtonImage, screenWidth, screenHeight,
					Graphics.BOTTOM | Graphics.RIGHT);
		} else if (state == stateRunning) {

			grid.paint(g);
			player.paint(g);
			for (int i = 0; i < 10; i++) {
				if (bricks[i] != null) {
					bricks[i].paint(g);
				}
			}

			g.setColor(0);
			g.drawString("Score:" + score, 0, advertisements.getTopAddHeight(),
					Graphics.LEFT | Graphics.TOP);
			g.drawString("Level:" + levelNumber, screenWidth,
					advertisements.getTopAddHeight(), Graphics.RIGHT | Graphics.TOP);
			advertisements.drawAdds(g, 0, 0);
			advertisements.setShowFullScreenAdd(false);
			g.drawImage(menuButtonImage, screenWidth, screenHeight,
					Graphics.BOTTOM | Graphics.RIGHT);

			if (MainCanvas.isTouchEnable) {

				bottomBarHeight = advertisements.getBottomAddHeight();

				// The up button sits directly above the down button, both centred. Left and right
				// sit beside them, their bottoms at half a button height above the ad bar. For
				// example, with 30-pixel-wide buttons on a 240 screen, the left button spans x 75
				// to 105 and the right spans 135 to 165.
				g.drawImage(buttonImages[0], screenWidth / 2, screenHeight
						- bottomBarHeight - (buttonImages[0].getHeight()),
						Graphics.HCENTER | Graphics.BOTTOM);

				g.drawImage(buttonImages[1], screenWidth / 2, screenHeight
						- bottomBarHeight,
						Graphics.HCENTER | Graphics.BOTTOM);

				g.drawImage(
						buttonImages[2],
						screenWidth / 2 - buttonImages[2].getWidth() / 2,
						screenHeight
								- (bottomBarHeight + (buttonImages[2]
										.getHeight() / 2)), Graphics.BOTTOM
								| Graphics.RIGHT);
				g.drawImage(
						buttonImages[3],
						screenWidth / 2 + buttonImages[3].getWidth() / 2,
						screenHeight
								- (bottomBarHeight + buttonImages[3]
										.getHeight() / 2),
						Graphics.BOTTOM | Graphics.LEFT);
			}

			// Game logic runs after drawing, so its effects show on the next frame.
			updateGame();

			// With 10 levels, the game is won once levelNumber reaches 11.
			if (levelNumber >= levelCount + 1) {
				state = stateWon;
			}
		} else if (state == stateTransition) {
			advertisements.setShowFullScreenAdd(true);
			// The transition lasts while the full-screen ad still draws. When it stops, the state
			// moves on; a skip in advertisementsCallBack has the same effect.
			if (!advertisements.drawFullScreenAdd(g)) {
				if (transitioning) {
					state = stateLevelUp;
				} else {
					state = stateRunning;
				}
				if (lives == 0) {
					lives = 3;
					score = 0;
					state = stateGameOver;
				}
			}
		} else if (state == stateGameOver) {
			g.drawImage(MainCanvas.infoBackground, screenWidth / 2,
					screenHeight / 2, Graphics.HCENTER
							| Graphics.VCENTER);
			g.drawImage(gameOverImage, screenWidth / 2, screenHeight / 2,
					Graphics.HCENTER | Graphics.VCENTER);
			g.drawImage(backImage, screenWidth - 10, screenHeight / 2
					+ gameOverImage.getHeight() + 5, Graphics.TOP
					| Graphics.RIGHT);
			advertisements.drawAdds(g, 0, 0);

			advertisements.setShowFullScreenAdd(false);
		} else if (state == stateLevelUp) {
			g.drawImage(MainCanvas.infoBackground, screenWidth / 2,
					screenHeight / 2, Graphics.HCENTER
							| Graphics.VCENTER);
			g.drawImage(levelUpImage, screenWidth / 2, screenHeight / 2,
					Graphics.HCENTER | Graphics.VCENTER);
			advertisements.drawAdds(g, 0, 0);

			advertisements.setShowFullScreenAdd(false);
		} else if (state == stateWon) {
			g.drawImage(MainCanvas.infoBackground, screenWidth / 2,
					screenHeight / 2, Graphics.HCENTER
							| Graphics.VCENTER);
			g.drawImage(gameOverImage, screenWidth / 2, screenHeight / 2,
					Graphics.HCENTER | Graphics.VCENTER);
			g.drawImage(backImage, screenWidth - 10, screenHeight / 2
					+ gameOverImage.getHeight() + 5, Graphics.TOP
					| Graphics.RIGHT);
			advertisements.drawAdds(g, 0, 0);

			advertisements.setShowFullScreenAdd(false);
		}

	}

	protected final void keyPressed(int keyCode) {

		// The ads see every key first, in every state.
		advertisements.keyPressed(keyCode);

		if (state == stateRunning) {

			lastKey = keyCode;
			player.keyPressed(keyCode);

			// Up and down also cycle the ad selection between 1 and 2 with wrap-around. Up from 1
			// goes to 2, and down from 2 goes to 1.
			if (keyCode == -1) {

				if (selectedButton <= 1) {
					selectedButton = 2;

				} else {
					selectedButton--;
				}

				if (selectedButton == 1) {
					advertisements.selectAdds(true, false);
				} else if (selectedButton == 2) {
					advertisements.selectAdds(false, true);
				}

			} else if (keyCode == -2) {
				if (selectedButton >= 2) {
					selectedButton = 1;

				} else {
					selectedButton++;
				}

				if (selectedButton == 1) {
					advertisements.selectAdds(true, false);
				} else if (selectedButton == 2) {
					advertisements.selectAdds(false, true);
				}

			} else if (keyCode == -5) {
				if (selectedButton == 1) {
				} else if (selectedButton == 2) {
				}
			}

		} else if (state == stateMenu) {
			// The first key only dismisses the intro. Later keys go to the level selection, whose
			// zero-based levelNo gives levelNumber.
			if (showIntro) {
				showIntro = false;
			} else {
				levelSelection.keyPressed(keyCode);
				levelNumber = levelSelection.levelNo + 1;
			}
		} else if (state == stateGameOver) {
			// On game over the selection wraps through three positions, and position 2 leaves the
			// ad selection unchanged.
			if (keyCode == -1) {

				if (selectedButton <= 1) {
					selectedButton = 3;

				} else {
					selectedButton--;
				}

				if (selectedButton == 1) {
					advertisements.selectAdds(true, false);
				} else if (selectedButton == 2) {
				} else if (selectedButton == 3) {
					advertisements.selectAdds(false, true);
				} else {
					advertisements.selectAdds(false, false);
				}

			} else if (keyCode == -2) {
				if (selectedButton >= 3) {
					selectedButton = 1;

				} else {
					selectedButton++;
				}

				if (selectedButton == 1) {
					advertisements.selectAdds(true, false);
				} else if (selectedButton == 2) {
				} else if (selectedButton == 3) {
					advertisements.selectAdds(false, true);
				} else {
					advertisements.selectAdds(false, false);
				}

			}
		}

		// Key -7 from a running game returns to the menu, resets score and level and reloads the
		// layout. In any other state it hands control back to the main canvas.
		if (keyCode == -7) {
			if (state == stateRunning) {
				state = stateMenu;
				score = 0;
				levelNumber = 1;
				loadLevel(cells);
			} else {
				ScrameBall.midlet.callMainCanvas();
			}
		}

		repaint();
	}

	protected final void keyReleased(int keyCode) {
	}

	protected final void pointerPressed(int x, int y) {

		advertisements.pointerPressed(x, y);

		if (state == stateMenu) {

			// Hit test for the back button drawn at the bottom-right corner; a tap on it acts as
			// key -7.
			if (y > screenHeight - menuButtonImage.getHeight()
					&& y < screenHeight
					&& x > screenWidth - menuButtonImage.getWidth()
					&& x < screenWidth) {
				keyPressed(-7);
			}
			if (showIntro) {
				showIntro = false;
			} else {
				levelSelection.pointerPressed(x, y);
				levelNumber = levelSelection.levelNo + 1;
			}
		}

		if (state == stateGameOver) {

			// Matches where the back image is drawn: its top at half the screen height plus the
			// image height plus 5, and its right edge 10 pixels from the screen edge.
			if (y > screenHeight / 2 + gameOverImage.getHeight() + 5
					&& y < screenHeight / 2 + gameOverImage.getHeight() + 5
							+ backImage.getHeight()
					&& x < screenWidth - 10
					&& x > screenWidth - 10 - backImage.getWidth()) {
				state = stateMenu;
				menuPending = false;
				ScrameBall.midlet.callMainCanvas();
			}

		}

		if (state == stateRunning) {
			// Taps in the top or bottom ad bar select that ad, except over the back button's
			// width. Taps anywhere else clear the selection.
			if (y > 0 && y < advertisements.getTopAddHeight()) {
				if (x > 0 && x < screenWidth - menuButtonImage.getWidth()) {
					advertisements.selectAdds(true, false);
				}

			} else if (y > screenHeight - advertisements.getBottomAddHeight() && y < screenHeight) {
				if (x > 0 && x < screenWidth - menuButtonImage.getWidth()) {
					advertisements.selectAdds(false, true);
				}
			} else {
				advertisements.selectAdds(false, false);
			}

			if (y > screenHeight - menuButtonImage.getHeight()
					&& y < screenHeight
					&& x > screenWidth - menuButtonImage.getWidth()
					&& x < screenWidth) {
				keyPressed(-7);
			}

			// Button hit boxes match their drawn positions. For example, with a 320 screen, a 50
			// bar and 32-high buttons, up covers y 206 to 238 and down covers 238 to 270, both
			// ends excluded.
			if (y < screenHeight
					- (bottomBarHeight + buttonImages[0].getHeight())
					&& y > screenHeight
							- (bottomBarHeight + (buttonImages[0].getHeight() * 2))
					&& x < screenWidth / 2 + buttonImages[0].getWidth() / 2
					&& x > screenWidth / 2 - buttonImages[0].getWidth() / 2) {
				System.out.println("touch on up key");
				keyPressed(-1);
			} else if (y < screenHeight - bottomBarHeight
					&& y > screenHeight
							- (bottomBarHeight + (buttonImages[0].getHeight()))
					&& x < screenWidth / 2 + buttonImages[0].getWidth() / 2
					&& x > screenWidth / 2 - buttonImages[0].getWidth() / 2) {
				System.out.println("touch on down key");
				keyPressed(-2);
			} else if (y < screenHeight
					- (bottomBarHeight + (buttonImages[2].getHeight() / 2))
					&& y > screenHeight
							- (bottomBarHeight + (buttonImages[2].getHeight()
									/ 2 + buttonImages[2].getHeight()))
					&& x < screenWidth / 2 - buttonImages[2].getWidth() / 2
					&& x > screenWidth / 2 - buttonImages[2].getWidth() / 2
							- buttonImages[2].getWidth()) {
				System.out.println("touch on left key");
				keyPressed(-3);
			} else if (y < screenHeight
					- (bottomBarHeight + (buttonImages[2].getHeight() / 2))
					&& y > screenHeight
							- (bottomBarHeight + (buttonImages[2].getHeight()
									/ 2 + buttonImages[2].getHeight()))
					&& x > screenWidth / 2 + buttonImages[3].getWidth() / 2
					&& x < screenWidth / 2 + buttonImages[2].getWidth() / 2
							+ buttonImages[3].getWidth()) {
				System.out.println("touch on rigth key");
				keyPressed(-4);
			}
		}

	}

	protected final void pointerReleased(int x, int y) {

		super.pointerReleased(x, y);

	}

	protected final void pointerDragged(int x, int y) {

		super.pointerDragged(x, y);

		// Only the menu's level selection receives drags.
		if (state == stateMenu) {

			levelSelection.pointerDragged(x, y);
		}
	}

	/**
	 * Runs on the timer thread every 100 ms, and is synchronized with paint.
	 */
	public final synchronized void tick() {
		if (state == stateLevelUp) {
			frameCounter++;
			if (frameCounter == 20) {
				transitioning = false;
				state = stateRunning;
				frameCounter = 0;
			}
		}

		else if (state == stateRunning) {

			// Re-sends the last key, so movement continues while no new key arrives.
			player.keyPressed(lastKey);

			// moving bricks are removed, respawned and the cycle restarts
			if (levelSelection.levelNo == 5 || levelNumber >= 6) {
				// The cycle has 60 ticks: bricks vanish at tick 10 and respawn at tick 20, so they
				// are gone for about one second of every six. After a reload they first appear at
				// tick 20.
				animCounter++;

				if (animCounter == 10) {
					for (int i = 0; i < 10; i++) {
						if (bricks[i] != null) {
							bricks[i] = null;
						}
					}
					// Returning skips the cycle's other checks on this tick.
					return;
				} else if (animCounter == 20) {
					int xAxis = grid.getInitialTiletXcord();
					int yAxis = grid.getInitialTiletYcord();
					int cellHeight = grid.getCellH();
					int cellWidth = grid.getCellW();
					int row;
					for (row = 0; row < rows; row++) {
						for (int col = 0; col < cols; col++) {
							// Each cell with a brick code takes the first free slot. Once all 10
							// are taken, further brick cells get no sprite and keep their grid
							// value.
							for (int index = 14; index <= 19; index++) {
								if (cells[row][col] == index) {
									for (int i = 0; i < 10; i++) {
										if (bricks[i] == null) {

											try {
												grid.setCellValue(col, row,
														0);

												bricks[i] = new DestroyObject(
														xAxis, yAxis, row, col,
														this);
												bricks[i]
														.setGameLayer(grid
																.getGameLayer());
												bricks[i]
														.setMaxCol(cols);
												bricks[i].setPlayerWCellWise(2);
												bricks[i].setPlayerHCellWise(1);
												bricks[i]
														.setCellH(grid.getCellH());
												bricks[i]
														.setMaxRow(rows);

												Image.createImage("/res/game/14.png");
												int scaleWidth = grid.getCellW()
														* bricks[i]
																.getPlayerWCellWise();
												int scaleHeight = grid.getCellH()
														* bricks[i].getPlayerHCellWise();
												// Code 14 uses image 0 and code 19 uses image 5. Bricks
												// are two cells wide and one high.
												brickImages[index - 14] = CommanFunctions
														.scale(brickImages[index - 14],
																scaleWidth,
																scaleHeight);
												bricks[i].setPlayerImage(
														brickImages[index - 14], 1, 1);
												// Stops the slot search, so one cell fills only one
												// slot.
												break;
											} catch (IOException e) {

												e.printStackTrace();
											}
										}
									}

								}
							}

							xAxis += cellWidth;
						}
						yAxis += cellHeight;
						xAxis = grid.getInitialTiletXcord();
					}

				} else if (animCounter == 60) {
					animCounter = 0;
				}
			}
		}
	}

	/**
	 * Blanks on the grid every cell whose code in levelData is 3 or 14 to 19, leaving levelData
	 * unchanged, so the sprites alone show those positions. Calling it again changes nothing more.
	 */
	public final void clearCells(int[][] levelData) {
		for (int r = 0; r < rows; r++) {
			for (int col = 0; col < cols; col++) {
				if (levelData[r][col] == playerCell
						|| levelData[r][col] == 14
						|| levelData[r][col] == 16
						|| levelData[r][col] == 15
						|| levelData[r][col] == 17
						|| levelData[r][col] == 18
						|| levelData[r][col] == 19) {
					grid.setCellValue(col, r, 0);
				}
			}

		}
	}

	public final void advertisementsCallBack(int control) {
		// A skipped ad ends the transition the same way paint does, but without the lives check.
		if (control == Advertisements.skipAddCode) {
			if (transitioning) {
				state = stateLevelUp;
			} else {
				state = stateRunning;
			}
		}
	}

	/**
	 * The grid and player listener callbacks do nothing here.
	 */
	public final void matrixResponse(int responseCode) {
	}

	public final void cordinateInfo(Vector v) {
	}

	public final void doRepaint() {
	}
}
