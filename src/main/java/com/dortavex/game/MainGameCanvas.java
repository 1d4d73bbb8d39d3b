/*
 * Runs a grid puzzle game on a full-screen MIDP canvas, driven by a small state machine held in
 * the static screen field: level selection with a story page, play, full-screen ad, level-up
 * banner, game over and game complete. Levels come from text resources through LevelManager as int
 * grids. setLevelValues pushes a grid into the shared Matrix, builds the player from the cell
 * coded playerIndex and blanks sprite cells with FillIndex. On the play screen each paint draws
 * the board and then runs the rules in playerCollision, which restarts the level, opens locks or
 * moves to the next level through the ad screen. A Timer schedules a GameAnimation task every 30
 * ms, move() advances the level-up slide and the timed destroy objects, and advertisementsCallBack
 * picks the screen that follows an ad.
 */
package com.dortavex.game;

import com.dortavex.matrix.Matrix;
import com.dortavex.matrix.MatrixListner;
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
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import smapps.Advertisements;
import smapps.AdvertisementsListner;

public class MainGameCanvas extends Canvas implements MatrixListner, PlayerListner, AdvertisementsListner {

    /**
     * Screen ids compared against the static screen field; paint, keyPressed, pointerPressed and
     * move each branch on them.
     */
    int LevelSelectionScreen = 0;
    int GameScreen = 1;
    int GameOverScreen = 2;
    int FullScreenAd = 3;
    int LevelUpScreen = 4;
    int gameCompleteScreen = 5;
    boolean timeUp;
    int OnLifeOver;
    int ycord;
    Image[] img;
    Image gameComplete;
    Animation[] animation;
    int screnW;
    int screenH;
    int touchx;
    int touchy;
    /**
     * Cell codes as they appear in level grids and in the matrix; playerCollision compares the
     * player's current cell with the hole and key codes, and the green and blue lock codes pick
     * which cells a key clears.
     */
    int playerIndex = 2;
    int DestHoleIndex = 3;
    int EnemyHoleIndex = 5;
    int RedLockIndex = 6;
    int RedKeyIndex = 15;
    int GreenLockIndex = 8;
    int GreenKeyIndex = 9;
    int BlueLockIndex = 10;
    int BlueKeyIndex = 11;
    boolean star;
    boolean StoryPage;
    ScrollableTextFieldExt field;
    int levelTimer;
    Font font;
    int StarTmer;
    int score;
    LevelSelection levelSelection;
    /**
     * Current screen id; it is static, so it is shared by every instance and readable from other
     * classes.
     */
    public static int screen;
    int maxRows;
    int maxCols;
    private Timer timer;
    /**
     * Horizontal centre of the level-up banner; it starts at the canvas width, and move() lowers
     * it by 5 per call on LevelUpScreen until it drops below zero.
     */
    int levelx = getWidth();
    public static Matrix matrix;
    Image background;
    Image back;
    public static int screenWidth;
    public static int screenHeight;
    int scrolltimer;
    boolean scroll;
    GamePlayer gamePlayer;
    int temp;
    Image SpriteImg;
    Image gameOverImg;
    Image lifeOverImg;
    Image levelUpImg;
    Image backButton;
    Image gameScore;
    boolean lifeOver;
    int life = 3;
    int MaxEnemies = 20;
    private LevelManager levelManager;
    /**
     * Level resource paths; level n is read from index n - 1, so the ten entries cover levels 1 to
     * 10.
     */
    String[] Level = {
        "/res/level/level_1.txt",
        "/res/level/level_2.txt",
        "/res/level/level_3.txt",
        "/res/level/level_4.txt",
        "/res/level/level_5.txt",
        "/res/level/level_6.txt",
        "/res/level/level_7.txt",
        "/res/level/level_8.txt",
        "/res/level/level_9.txt",
        "/res/level/level_10.txt",};
    int timecounter;
    /**
     * levelNo is the highest unlocked level and currentLevel the level shown and played; both
     * count from 1.
     */
    int levelNo = 1;
    int currentLevel = 1;
    int level = 1;
    /**
     * The level grid as loaded, indexed [row][col]; later code reads original codes from it
     * (player, locks, destroy-object cells) while the live board state lives in matrix.
     */
    int arr[][];
    int MaxLevel = 10;
    public Advertisements advertisements;
    ScrameBall midlet;
    private boolean levelUp;
    boolean hamer;
    int timeCounter;
    int selIndex;
    public static int topAddHeight;
    public static int bottomAddHeight;
    public static MainGameCanvas mainGameCanvas;
    /**
     * Ten slots; generateDestroyObject fills free ones, while setLevelValues and move empty them.
     */
    DestroyObject[] destroyObject;
    int keycode;
    int selectedLevelNo;
    Image[] keypad;
    boolean isGameComplete;
    boolean backbutton;
    public static int playerH;
    public static int playerW;
    Image story;

    /**
     * Builds the story field between the ad strips, the level selection, the images scaled to the
     * screen, the 10 by 10 matrix and the repeating timer; StoryPage starts true, so the first
     * selection screen shows the story.
     */
    public MainGameCanvas(ScrameBall md) {

        // Full-screen mode is set first so that the width and height reads below return the full
        // display size.
        setFullScreenMode(true);
        mainGameCanvas = this;
        screnW = getWidth();
        screenH = getHeight();
        screenWidth = this.getWidth();
        screenHeight = this.getHeight();
        midlet = md;
        maxCols = 10;
        maxRows = 10;
        field = new ScrollableTextFieldExt();
        advertisements = Advertisements.getInstanse(midlet, screenWidth, screenHeight, this, this, ScrameBall.checkAddValue);
        topAddHeight = advertisements.getTopAddHeight();
        bottomAddHeight = advertisements.getBottomAddHeight();
        // Playable height between the two ad strips; e.g. a 320-pixel screen with 30-pixel strips
        // at top and bottom leaves 260, so the story field is 250 pixels high and starts 6 pixels
        // below the top strip.
        int gameArea = screenHeight - (topAddHeight + bottomAddHeight);
        field.setWidthHeight(CommanFunctions.getPercentage(screenWidth, 96), gameArea - 10);
        field.setXYCordinate(CommanFunctions.getPercentage(screenWidth, 2), topAddHeight + 6);
        field.setText(Constants.gameStory);

        levelSelection = new LevelSelection(screenWidth, screenHeight, maxRows, maxCols, MaxLevel);
        levelSelection.SetMaxLevel(MaxLevel);
        StoryPage = true;
        destroyObject = new DestroyObject[10];
        // levelNo is taken from this instance, before the one built inside the try replaces it.
        levelNo = levelSelection.getUnlockedLevel();
        animation = new Animation[100];
        // Any IOException in this block skips every later statement in it, so a missing image
        // leaves matrix, the timer, levelManager and keypad unset.
        try {
            SpriteImg = Image.createImage("/res/game/Brickes1.png");
            gameComplete = Image.createImage("/res/game/win.png");
            // The win, game-over and level-up banners are scaled to 60% by 20% of the screen, e.g.
            // 144 by 64 on a 240 by 320 display.
            gameComplete = CommanFunctions.scale(gameComplete, (screenWidth * 60 / 100), (screenHeight * 20 / 100));
            gameOverImg = Image.createImage("/res/game/gameover.png");
            gameOverImg = CommanFunctions.scale(gameOverImg, (screenWidth * 60 / 100), (screenHeight * 20 / 100));
            levelUpImg = Image.createImage("/res/game/levelUp.png");
            levelUpImg = CommanFunctions.scale(levelUpImg, (screenWidth * 60 / 100), (screenHeight * 20 / 100));
            backButton = Image.createImage("/res/menu/back.png");
            // The back button is scaled to 20% by 12% of the screen (48 by 38 on 240 by 320); the
            // touch hit tests use this scaled size.
            backButton = CommanFunctions.scale(backButton, (screenWidth * 20 / 100), (screenHeight * 12 / 100));
            background = Image.createImage("/res/game/background.png");
            background = CommanFunctions.scale(background, screenWidth, screenHeight);
            back = Image.createImage("/res/game/back.png");
            gameScore = Image.createImage("/res/game/score.png");
            gameScore = CommanFunctions.scale(gameScore, (screenWidth * 14 / 100), (screenHeight * 6 / 100));
            font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            story = Image.createImage("/res/game/story.PNG");

            // The story image is shrunk to 10 pixels less than the canvas width and keeps its own
            // height.
            story = CommanFunctions.scale(story, getWidth() - 10, story.getHeight());

            // The matrix spans the full width and the height above the bottom ad strip, as a grid
            // of maxCols by maxRows cells drawn from the SpriteImg tiles.
            matrix = new Matrix(getWidth(), getHeight() - advertisements.getBottomAddHeight(), maxCols, maxRows, 10, this, SpriteImg, 22);
            matrix.setScrollType(Matrix.scrollTTB);
            // startTimer schedules GameAnimation with this canvas, with no delay and a 30 ms
            // period; because the call sits inside the try, the timer starts only if every image
            // above has loaded.
            startTimer();
            levelManager = new LevelManager();
            levelSelection = new LevelSelection(screenWidth, screenHeight, maxRows, maxCols, MaxLevel);
            keypad = new Image[4];
            loadKeypad();

        } catch (IOException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Loads keypad images 1.png to 4.png into keypad[0..3], scaled to 13% by 15% of the screen (31
     * by 48 on 240 by 320). Each image is tried on its own, so one failure leaves only that slot
     * null. keypad must already be allocated, as the constructor does just before the call.
     */
    public void loadKeypad(){
        for (int i = 0; i < 4; i++) {
           try {
                keypad[i] = Image.createImage("/res/game/" + (i+1) + ".png");
                keypad[i] = CommanFunctions.scale(keypad[i], ((screenWidth * 13) / 100), ((screenHeight * 15) / 100));
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * flag is a field that read() sets and no code here clears, so once any call has seen a cell
     * coded 4, later calls no longer advance currentLevel.
     */
    boolean flag = false;
    int startPlayerYcord;
    int startMatrixYcord;
    int EndtMatrixYcord;
    int EndPlayerYcord;
    int count;

    /**
     * Scans the loaded grid for a cell coded 4; if none has ever been found it moves to the next
     * level, then reloads arr for currentLevel unless that equals MaxLevel. E.g. currentLevel 2
     * and no 4 gives level 3 from level_3.txt. Only arr is replaced; setLevelValues is needed to
     * put the grid into the matrix.
     */
    public void read() {

        for (int row = 0; row < maxRows; row++) {
            for (int col = 0; col < maxCols; col++) {

                if (arr[row][col] == 4) {
                    flag = true;
                }
            }
        }
        if (!flag) {
            currentLevel++;
        }
        if (currentLevel != MaxLevel) {

            arr = levelManager.loadLevel(Level[currentLevel - 1], maxCols, maxRows);
        }
    }

    /**
     * Paints every live slot of the 100-entry animation pool in index order; slots are only
     * emptied by animationNull, which clears them all at once.
     */
    public void drawAnimation(Graphics g) {
        for (int i = 0; i < 100; i++) {
            if (animation[i] != null) {
                animation[i].dopaint(g);
            }
        }
    }

    /**
     * Puts a new Animation at the player's current position into the first empty slot; when all
     * 100 are taken the call adds nothing. move() calls it on every second call while the player
     * is on hold, so a long hold can fill the pool until the next animationNull.
     */
    public void generateAnimation() {
        for (int i = 0; i < 100; i++) {
            if (animation[i] == null) {

                animation[i] = new Animation(gamePlayer.getPlayerX(), 0, gamePlayer.getPlayerY());
                break;
            }
        }

    }

    /**
     * Same loop as drawAnimation over the same shared pool, so calling both in one frame draws
     * each animation twice.
     */
    public void drawLeftSprite(Graphics g) {

        for (int i = 0; i < 100; i++) {
            if (animation[i] != null) {
                animation[i].dopaint(g);
            }
        }
    }

    /**
     * Same as generateAnimation, filling the same shared pool.
     */
    public void generateLeftSprite() {
        for (int i = 0; i < 100; i++) {
            if (animation[i] == null) {
                animation[i] = new Animation(gamePlayer.getPlayerX(), 0, gamePlayer.getPlayerY());
                break;
            }
        }
    }

    /**
     * Starts or restarts a level from a grid: it stores the grid, empties the ten destroy-object
     * slots, resets the matrix position, builds the player, loads the grid into the matrix, and
     * then blanks the player and destroy-object cells. A restart after a fall or a hit calls it
     * again with the current arr.
     */
    public void setLevelValues(int[][] arr) {
        this.arr = arr;

        for (int i = 0; i < 10; i++) {
            if (destroyObject[i] != null) {
                destroyObject[i] = null;
            }
        }


        // selectedLevelNo is one more than levelSelection.levelNo, the same mapping the input
        // handlers use for currentLevel.
        selectedLevelNo = levelSelection.levelNo + 1;
        matrix.resetXYCord();
        playerInitialization();
        matrix.setLevel(arr);
        // FillIndex runs last, so the player and 14 to 19 cells are zeroed in the matrix after
        // setLevel has taken the new grid.
        FillIndex(arr);
    }

    /**
     * Walks the grid with pixel coordinates x and y kept in step with col and row. For each cell
     * coded playerIndex it creates a GamePlayer there, one cell wide and one cell high. If several
     * such cells exist the last one wins; if none exists, gamePlayer keeps the previous player.
     */
    public void playerInitialization() {

        int x = matrix.getInitialTiletXcord();
        int y = matrix.getInitialTiletYcord();
        int cellH = matrix.getCellH();
        int cellW = matrix.getCellW();
        for (int row = 0; row < maxRows; row++) {
            for (int col = 0; col < maxCols; col++) {
                if (arr[row][col] == playerIndex) {
                    try {
                        matrix.setCellValue(col, row, 0);
                        gamePlayer = new GamePlayer(this, x, y, row, col, this, screenWidth, screenHeight);
                        gamePlayer.setGameLayer(matrix.getGameLayer());
                        gamePlayer.setMaxCol(maxCols);
                        gamePlayer.setPlayerHCellWise(1);
                        gamePlayer.setPlayerWCellWise(1);
                        gamePlayer.setCellH(matrix.getCellH());
                        gamePlayer.setCellW(matrix.getCellW());
                        gamePlayer.setMaxRow(maxRows);
                        Image playerImage = Image.createImage("/res/game/player.PNG");
                        // playerW and playerH are one cell each, so the player image is scaled to
                        // exactly one cell, e.g. 24 by 24.
                        playerW = gamePlayer.getPlayerWCellWise() * matrix.getCellW();
                        playerH = gamePlayer.getPlayerHCellWise() * matrix.getCellH();
                        playerImage = CommanFunctions.scale(playerImage, playerW, playerH);
                        gamePlayer.setPlayerImage(playerImage, 1, 1);
                        // Integer division: a 24-pixel cell with a step count of 5 gives speed 4,
                        // and the remainder is dropped.
                        gamePlayer.setSpeed(matrix.getCellW() / matrix.getStepToCross());
                        gamePlayer.setStepToCrossAcell(matrix.getStepToCross());
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }



                }
                // x advances one cell per column and is reset at the end of each row, so (x, y) is
                // the pixel position of cell (col, row), measured from the matrix's initial tile
                // coordinates.
                x += cellW;
            }
            y += cellH;
            x = matrix.getInitialTiletXcord();
        }

    }

    /**
     * Applies only to levels 4 to 8. A board counts as cleared when every game-layer cell is 0, 1,
     * 6 or 7; the next level is then loaded and applied, 100 points are added and the flow goes to
     * the full-screen ad with levelUp set. E.g. on level 6 with only those codes left,
     * currentLevel becomes 7, level_7.txt is loaded and screen becomes FullScreenAd.
     */
    public void checklevel() {
        boolean flagf = false;
        if ((currentLevel == 4)) {
            for (int row = 0; row < maxRows; row++) {
                for (int col = 0; col < maxCols; col++) {
                    if (matrix.getGameLayer().getCell(col, row) != 0) {
                        // The break leaves only the column loop, but flagf stays true, so the
                        // outcome is the same as stopping the whole scan.
                        if (matrix.getGameLayer().getCell(col, row) != 1) {
                            if (matrix.getGameLayer().getCell(col, row) != 6) {
                                if (matrix.getGameLayer().getCell(col, row) != 7) {
                                    flagf = true;
                                    break;
                                }
                            }

                        }
                    }
                }
            }
            if (!flagf) {
                animationNull();
                currentLevel++;
                if (currentLevel != MaxLevel) {

                    arr = levelManager.loadLevel(Level[currentLevel - 1], maxCols, maxRows);
                    animationNull();

                    setLevelValues(arr);
                    FillIndex(arr);
                    screen = FullScreenAd;
                    levelUp = true;
                    score += 100;
                }
            }

        } else if ((currentLevel == 5)) {
            for (int row = 0; row < maxRows; row++) {
                for (int col = 0; col < maxCols; col++) {
                    if (matrix.getGameLayer().getCell(col, row) != 0) {
                        if (matrix.getGameLayer().getCell(col, row) != 1) {
                            if (matrix.getGameLayer().getCell(col, row) != 6) {
                                if (matrix.getGameLayer().getCell(col, row) != 7) {
                                    flagf = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            if (!flagf) {
                animationNull();
                currentLevel++;
                if (currentLevel != MaxLevel) {

                    arr = levelManager.loadLevel(Level[currentLevel - 1], maxCols, maxRows);
                    animationNull();

                    setLevelValues(arr);
                    FillIndex(arr);
                    screen = FullScreenAd;
                    levelUp = true;
                    score += 100;
                }
            }
        } else if ((currentLevel == 6)) {
            for (int row = 0; row < maxRows; row++) {
                for (int col = 0; col < maxCols; col++) {
                    if (matrix.getGameLayer().getCell(col, row) != 0) {
                        if (matrix.getGameLayer().getCell(col, row) != 1) {
                            if (matrix.getGameLayer().getCell(col, row) != 6) {
                                if (matrix.getGameLayer().getCell(col, row) != 7) {
                                    flagf = true;
                                    break;
                                }
                            }

                        }
                    }
                }
            }
            if (!flagf) {
                animationNull();
                currentLevel++;
                if (currentLevel != MaxLevel) {

                    arr = levelManager.loadLevel(Level[currentLevel - 1], maxCols, maxRows);
                    animationNull();

                    setLevelValues(arr);
                    FillIndex(arr);
                    screen = FullScreenAd;
                    levelUp = true;
                    score += 100;
                }
            }
        } else if ((currentLevel == 7)) {
            for (int row = 0; row < maxRows; row++) {
                for (int col = 0; col < maxCols; col++) {
                    if (matrix.getGameLayer().getCell(col, row) != 0) {
                        if (matrix.getGameLayer().getCell(col, row) != 1) {
                            if (matrix.getGameLayer().getCell(col, row) != 6) {
                                if (matrix.getGameLayer().getCell(col, row) != 7) {
                                    flagf = true;
                                    break;
                                }
                            }

                        }
                    }
                }
            }
            if (!flagf) {
                animationNull();
                currentLevel++;
                if (currentLevel != MaxLevel) {

                    arr = levelManager.loadLevel(Level[currentLevel - 1], maxCols, maxRows);
                    animationNull();

                    setLevelValues(arr);
                    FillIndex(arr);
                    screen = FullScreenAd;
                    levelUp = true;
                    score += 100;
                }
            }
        } else if ((currentLevel == 8)) {
            for (int row = 0; row < maxRows; row++) {
                for (int col = 0; col < maxCols; col++) {
                    if (matrix.getGameLayer().getCell(col, row) != 0) {
                        if (matrix.getGameLayer().getCell(col, row) != 1) {
                            if (matrix.getGameLayer().getCell(col, row) != 6) {
                                if (matrix.getGameLayer().getCell(col, row) != 7) {
                                    flagf = true;
                                    break;
                                }
                            }

                        }
                    }
                }
            }
            if (!flagf) {
                animationNull();
                currentLevel++;
                if (currentLevel != MaxLevel) {

                    arr = levelManager.loadLevel(Level[currentLevel - 1], maxCols, maxRows);
                    animationNull();

                    setLevelValues(arr);
                    FillIndex(arr);
                    screen = FullScreenAd;
                    levelUp = true;
                    score += 100;
                }
            }
        }

    }

    /**
     * Called from paint on the play screen. It first resets an off-grid player, then checks the
     * cleared-board rule, then acts on the code of the player's current cell, and finally restarts
     * the level if a destroy object touches the player. Because resetPlayer and checklevel can
     * already have loaded a new grid, the later checks see the player of that grid.
     */
    public void playerCollision(Graphics g) {
        resetPlayer();
        checklevel();
        if (gamePlayer.getCurentCellValue() == DestHoleIndex) {


            // Reaching the hole on the highest unlocked level unlocks the next one. E.g. levelNo 3
            // and currentLevel 3 give levelNo 4, unlocked level 4 and arr loaded from level_4.txt.
            // This branch neither calls setLevelValues nor changes currentLevel or screen.
            if (levelNo < MaxLevel && currentLevel == levelNo) {
                levelSelection = new LevelSelection(screenWidth, screenHeight, maxRows, maxCols, MaxLevel);
                levelNo++;
                animationNull();
               
                levelSelection.setUnlockedLevel(currentLevel + 1);
                 arr = levelManager.loadLevel(Level[levelNo - 1], maxCols, maxRows);
            } else {
                // Otherwise currentLevel rises and 100 points are added; below MaxLevel the next
                // grid is applied and the ad screen is shown with levelUp set. Reaching MaxLevel
                // loads nothing, and the next paint sees currentLevel equal to MaxLevel and takes
                // the completion path.
                currentLevel = currentLevel + 1;
                animationNull();

                score += 100;
                if (currentLevel != MaxLevel) {
                    arr = levelManager.loadLevel(Level[currentLevel - 1], maxCols, maxRows);
                    setLevelValues(arr);
                    FillIndex(arr);
                    levelUp = true;
                    screen = FullScreenAd;
                }
            }

        } else if (gamePlayer.getCurentCellValue() == RedKeyIndex) {
            // the red key has no effect
        } else if (gamePlayer.getCurentCellValue() == GreenKeyIndex) {
            // The green key cell is cleared, then every cell that held GreenLockIndex (8) or 21 in
            // the loaded grid is cleared in the matrix; the codes come from arr, so earlier
            // changes to the matrix do not affect which cells open.
            matrix.setCellValue(gamePlayer.getMatrixCol(), gamePlayer.getMatrixRow(), 0);
            int x = matrix.getInitialTiletXcord();
            int y = matrix.getInitialTiletYcord();
            int cellH = matrix.getCellH();
            int cellW = matrix.getCellW();
            for (int row = 0; row < maxRows; row++) {
                for (int col = 0; col < maxCols; col++) {
                    if (arr[row][col] == GreenLockIndex || arr[row][col] == 21) {
                        matrix.setCellValue(col, row, 0);
                    }
                    x += cellW;
                }
                y += cellH;
                x = matrix.getInitialTiletXcord();
            }
        } else if (gamePlayer.getCurentCellValue() == BlueKeyIndex) {
            // The blue key works the same way with BlueLockIndex (10) and 20.
            matrix.setCellValue(gamePlayer.getMatrixCol(), gamePlayer.getMatrixRow(), 0);
            int x = matrix.getInitialTiletXcord();
            int y = matrix.getInitialTiletYcord();
            int cellH = matrix.getCellH();
            int cellW = matrix.getCellW();
            for (int row = 0; row < maxRows; row++) {
                for (int col = 0; col < maxCols; col++) {
                    if (arr[row][col] == BlueLockIndex || arr[row][col] == 20) {
                        matrix.setCellValue(col, row, 0);
                    }
                    x += cellW;
                }
                y += cellH;
                x = matrix.getInitialTiletXcord();
            }

        }
        // Destroy-object hits count only while still on the play screen, so a level change above
        // that switched to the ad screen skips them; a hit restarts the level from arr.
        if (screen == GameScreen) {
            for (int i = 0; i < 10; i++) {
                // The null checks skip empty slots and any player or object without a sprite.
                if ((destroyObject[i] != null) && destroyObject[i].getPlayer() != null && gamePlayer.getPlayer() != null && destroyObject[i].getPlayer().collidesWith(gamePlayer.getPlayer(), true)) {

                    setLevelValues(arr);
                    FillIndex(arr);
                }
            }

        }
    }

    /**
     * Synchronized like move(), so move() cannot run on this canvas while a frame is drawn.
     */
    protected synchronized void paint(Graphics g) {
        // Value 2 marks this canvas as active; advertisementsCallBack forwards to the main canvas
        // only when the value is 1.
        ScrameBall.manageCallBack = 2;
        g.drawImage(background, 0, 0, 0);

        if (screen == LevelSelectionScreen) {
            // Every frame of this screen resets currentLevel to 1; the key and touch handlers then
            // overwrite it from levelSelection.levelNo after each input.
            currentLevel = 1;

            if (StoryPage) {
                g.drawImage(MainCanvas.infoBackground, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                drawGameStory(g);
                g.setFont(font);
                g.drawImage(story, getWidth() / 2, getHeight() / 2 + 10, Graphics.VCENTER | Graphics.HCENTER);
                g.setClip(0, 0, screenWidth, screenHeight);
                g.setColor(0xffffff);
                g.drawString("Press any key / touch", screenWidth / 2, (screenHeight - this.advertisements.getBottomAddHeight() - 5), Graphics.BOTTOM | Graphics.HCENTER);

            } else {

                g.setColor(0xffffff);
                levelSelection.paint(g);

            }

            // Banner ads are drawn and full-screen ad mode is turned off on each non-ad screen;
            // only the FullScreenAd branch turns it on.
            this.advertisements.drawAdds(g, 0, 0);
            advertisements.setShowFullScreenAdd(false);

            g.drawImage(backButton, screenWidth, screenHeight, Graphics.RIGHT | Graphics.BOTTOM);

        } else if (screen == GameScreen) {

            // Draw order is board, animations, player, destroy objects, then score and level text
            // just below the top ad strip, so later items cover earlier ones.
            matrix.paint(g);
            drawAnimation(g);
            gamePlayer.paint(g);

            for (int i = 0; i < 10; i++) {
                if (destroyObject[i] != null) {
                    destroyObject[i].paint(g);
                }
            }
            g.setColor(0xffffff);
            g.setFont(font);
            g.drawString("Score:" + score, 0, this.advertisements.getTopAddHeight(), Graphics.TOP | Graphics.LEFT);

            g.drawString("Level:" + currentLevel, screenWidth, this.advertisements.getTopAddHeight(), Graphics.TOP | Graphics.RIGHT);

            this.advertisements.drawAdds(g, 0, 0);
            advertisements.setShowFullScreenAdd(false);

            g.drawImage(backButton, screenWidth, screenHeight, Graphics.RIGHT | Graphics.BOTTOM);

            // The completion check comes before the rules: once currentLevel reaches MaxLevel the
            // ad screen is shown with isGameComplete set and levelUp cleared, so
            // advertisementsCallBack goes to the completion screen rather than the level-up
            // banner.
            if (currentLevel == MaxLevel) {
                screen = FullScreenAd;
                isGameComplete = true;
                levelUp = false;
            } else {
                playerCollision(g);
            }


            g.setColor(0x0);

        } else if (screen == FullScreenAd) {
            // While this screen is up, full-screen ad mode is on with selection colour 255; if
            // drawFullScreenAdd reports that nothing was drawn, the skip callback is called at
            // once, so the flow continues without waiting for input.
            advertisements.setShowFullScreenAdd(true);
            advertisements.setAddSelectedColor(255);

            boolean drawn = this.advertisements.drawFullScreenAdd(g);
            if (!drawn) {

                advertisementsCallBack(Advertisements.skipAddCode);
            }

        } else if (screen == GameOverScreen) {
            g.drawImage(MainCanvas.infoBackground, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
            g.drawImage(gameOverImg, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
            g.drawImage(back, screenWidth - 10, screenHeight / 2 + gameOverImg.getHeight() + 5, Graphics.RIGHT | Graphics.TOP);
            this.advertisements.drawAdds(g, 0, 0);
            advertisements.setShowFullScreenAdd(false);


        } else if (screen == LevelUpScreen) {
            animationNull();
            g.drawImage(MainCanvas.infoBackground, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
            // The banner is centred on levelx, which move() slides leftwards from the right edge;
            // on a 240-wide screen it takes 49 calls to go below zero and return to play.
            g.drawImage(levelUpImg, levelx, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
            this.advertisements.drawAdds(g, 0, 0);
            advertisements.setShowFullScreenAdd(false);


        } else if (screen == gameCompleteScreen) {
            g.drawImage(MainCanvas.infoBackground, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
            g.drawImage(gameComplete, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
          
            this.advertisements.drawAdds(g, 0, 0);
            advertisements.setShowFullScreenAdd(false);
            // With touch enabled the back button image is drawn at the bottom-right corner;
            // without touch a "Menu" label is drawn there.
            if (MainCanvas.isTouchEnable) {
                g.drawImage(backButton, screenWidth, screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
                g.drawImage(backButton, screenWidth, screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
            } else {
                g.setColor(0xffffff);
                g.drawString("Menu", screenWidth, screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
            }
        }
    }

    public void drawGameStory(Graphics g) {
        field.paint(g);
        // The clip is reset after the field paints, so later drawing in the frame uses the whole
        // screen whatever clip the field left.
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    /**
     * Ignored entirely while scroll is set. On the play screen the key is kept as the held
     * direction only while the player is not on hold, and it is passed to the player only while
     * GamePlayer.MoveFlag is 0.
     */
    protected void keyPressed(int keyCode) {

        if (scroll) {
            return;
        }
        if (screen == GameScreen) {
            if (gamePlayer.onHold == 0) {
                keycode = keyCode;
            }
            if (GamePlayer.MoveFlag == 0) {
                gamePlayer.keyPressed(keyCode);
            }


            // On the play screen, codes -1 and -2 also cycle selIndex between 1 and 2, wrapping at
            // both ends, and select the top (1) or bottom (2) ad; e.g. from 0, code -1 gives 2,
            // and -1 again gives 1.
            if (keyCode == -1) {
                if (selIndex <= 1) {
                    selIndex = 2;
                } else {
                    selIndex--;
                }
                if (selIndex == 1) {
                    advertisements.selectAdds(true, false);
                } else if (selIndex == 2) {
                    advertisements.selectAdds(false, true);
                }
            } else if (keyCode == -2) {
                if (selIndex >= 2) {
                    selIndex = 1;
                } else {
                    selIndex++;
                }
                if (selIndex == 1) {
                    advertisements.selectAdds(true, false);
                } else if (selIndex == 2) {
                    advertisements.selectAdds(false, true);
                }
            } else if (keyCode == -5) {
                if (selIndex != 1) {
                    if (selIndex == 2) {
                    }
                }
            }
        } else if (screen == LevelSelectionScreen) {

            // The first key on this screen only closes the story page; later keys go to the level
            // grid, and currentLevel is set to levelSelection.levelNo + 1.
            if (StoryPage) {
                StoryPage = false;
            } else {
                levelSelection.keyPressed(keyCode);
                currentLevel = levelSelection.levelNo + 1;
            }

        } else if (screen == GameOverScreen) {
            // On game over, selIndex cycles from 1 to 3: 1 selects the top ad, 3 the bottom ad,
            // and 2 leaves the ad selection unchanged; e.g. from 3, code -2 wraps to 1.
            if (keyCode == -1) {
                if (selIndex <= 1) {
                    selIndex = 3;
                } else {
                    selIndex--;
                }
                if (selIndex == 1) {
                    advertisements.selectAdds(true, false);
                } else if (selIndex == 2) {
                } else if (selIndex == 3) {
                    advertisements.selectAdds(false, true);
                } else {
                    advertisements.selectAdds(false, false);
                }
            } else if (keyCode == -2) {
                if (selIndex >= 3) {
                    selIndex = 1;
                } else {
                    selIndex++;
                }
                if (selIndex == 1) {
                    advertisements.selectAdds(true, false);
                } else if (selIndex == 2) {
                } else if (selIndex == 3) {
                    advertisements.selectAdds(false, true);
                } else {
                    advertisements.selectAdds(false, false);
                }
            } else if (keyCode == -5) {
                if (selIndex != 1) {
                    if (selIndex == 2) {
                    } else if (selIndex == 3) {
                    }
                }
            }
        }


        // Code -7 is the back action, also sent by taps on the back button. On the play screen it
        // goes through the full-screen ad with backbutton set, after which advertisementsCallBack
        // returns to the main canvas; on the completion screen score and level are reset before
        // the return; elsewhere it returns at once.
        if (keyCode == -7) {
            animationNull();
            if (screen == GameScreen) {
                screen = FullScreenAd;
                backbutton = true;
            } else if (screen == gameCompleteScreen) {
                ScrameBall.midlet.callMainCanvas();
                screen = LevelSelectionScreen;
                score = 0;
                currentLevel = 1;
                setLevelValues(arr);
            } else {
                ScrameBall.midlet.callMainCanvas();
            }
        }
        // Every key also reaches the ads, once, on FullScreenAd too.
        advertisements.keyPressed(keyCode);
        repaint();
    }

    protected void keyReleased(int keyCode) {
    }

    /**
     * Records the touch and handles it per screen. On the play screen taps become key codes sent
     * through keyPressed, so such a tap reaches the ads and repaints twice, once there and once at
     * the end here.
     */
    protected void pointerPressed(int x, int y) {
        touchx = x;
        touchy = y;
        if (screen == LevelSelectionScreen) {
            // The hit test uses the scaled button size at the bottom-right corner, with strict
            // bounds, so the edge pixels miss; the tap still goes on to close the story or reach
            // the level grid afterwards.
            if ((y > (screenHeight - backButton.getHeight())) && (y < (screenHeight)) && (x > (screenWidth - backButton.getWidth())) && (x < (screenWidth))) {
                keyPressed(-7);
            }
            if (StoryPage) {
                StoryPage = false;
            } else {
                levelSelection.pointerPressed(x, y);
                currentLevel = levelSelection.levelNo + 1;
            }
        }
        if (screen == GameOverScreen) {
            // This hit box matches where paint draws the back image: right-aligned 10 pixels from
            // the right edge, with its top 5 pixels below the centre plus the game-over banner's
            // height.
            if (y > (screenHeight / 2 + gameOverImg.getHeight() + 5) && y < (screenHeight / 2 + gameOverImg.getHeight() + 5 + back.getHeight()) && x < (screenWidth - 10) && x > (screenWidth - 10 - back.getWidth())) {
                screen = LevelSelectionScreen;
                lifeOver = false;
                ScrameBall.midlet.callMainCanvas();
            }

        } else if (screen == gameCompleteScreen) {
            if ((y > (screenHeight - backButton.getHeight())) && (y < (screenHeight)) && (x > (screenWidth - backButton.getWidth())) && (x < (screenWidth))) {
                keyPressed(-7);
            }
        }

        if (screen == GameScreen) {
            // A tap in the top or bottom ad strip, left of the back button's width, selects that
            // ad; a tap outside both strips clears the selection.
            if (y > 0 && y < advertisements.getTopAddHeight()) {
                if (x > 0 && x < screenWidth - backButton.getWidth()) {
                    advertisements.selectAdds(true, false);


                }

            } else if (y > (screenHeight - advertisements.getBottomAddHeight()) && y < screenHeight) {
                if (x > 0 && x < screenWidth - backButton.getWidth()) {
                    advertisements.selectAdds(false, true);
                }
            } else {
                advertisements.selectAdds(false, false);
            }

            // The back test comes before the direction mapping and returns, so a back tap does not
            // also move the player.
            if ((y > (screenHeight - backButton.getHeight())) && (y < (screenHeight)) && (x > (screenWidth - backButton.getWidth())) && (x < (screenWidth))) {
                keyPressed(-7);
                return;
            }
            
            // Fixed pixel zones turn taps into key codes: x below 50 sends -3, x above 150 sends
            // -4, otherwise y below 100 sends -1 and y above 250 sends -2. E.g. (100, 300) sends
            // -2 and (100, 200) sends nothing. The zones do not scale with the screen size.
            if (x < 50) {
                keyPressed(-3);
            } else if (x > 150) {
                keyPressed(-4);
            } else if (y < 100) {
                keyPressed(-1);
            } else if (y > 250) {
                keyPressed(-2);
            }

        }

        // Every tap also reaches the ads, once, on FullScreenAd too.
        advertisements.pointerPressed(x, y);
        repaint();


    }

    protected void pointerReleased(int x, int y) {
        super.pointerReleased(x, y);
        if (screen == GameScreen) {
        }
    }

    protected void pointerDragged(int x, int y) {
        super.pointerDragged(x, y);
        // Drags matter only on the level-selection screen, where they go to the level grid.
        if (screen == LevelSelectionScreen) {
            levelSelection.pointerDragged(x, y);
        }
    }

    /**
     * Creates at most one Timer; repeated calls leave a running timer alone.
     */
    private void startTimer() {
        if (timer == null) {

            timer = new Timer();
            timer.schedule(new GameAnimation(this), 0, 30);
        }
    }

    /**
     * Nulling timer lets startTimer create a new timer later.
     */
    private void endTimer() {
        if (timer != null) {

            timer.cancel();
            timer = null;
        }
    }

    /**
     * Callbacks required by the implemented listener interfaces; both bodies are empty.
     */
    public void matrixResponse(int responseCode) {
    }

    public void cordinateInfo(Vector v) {
    }

    /**
     * Clears GamePlayer.MoveFlag, so keyPressed passes keys to the player again. It then restarts
     * the level with the current arr if the player's row or column has left the grid. Both sizes
     * are 10, so the valid range is 0 to 9 either way; e.g. row 10 or column -1 triggers
     * setLevelValues. gamePlayer must exist, since it is read after the null check.
     */
    public void resetPlayer() {
        if (gamePlayer != null) {
            GamePlayer.MoveFlag = 0;
        }

        if (gamePlayer.getMatrixRow() >= maxCols) {

            animationNull();
            setLevelValues(arr);
            FillIndex(arr);
            gamePlayer.playerimge = null;
        } else if (gamePlayer.getMatrixRow() < 0) {

            animationNull();
            setLevelValues(arr);
            FillIndex(arr);
            gamePlayer.playerimge = null;
        } else if (gamePlayer.getMatrixCol() >= maxRows) {

            animationNull();
            setLevelValues(arr);
            FillIndex(arr);
            gamePlayer.playerimge = null;
        } else if (gamePlayer.getMatrixCol() < 0) {
            animationNull();
            setLevelValues(arr);
            FillIndex(arr);
            gamePlayer.playerimge = null;
        }
    }

    /**
     * Synchronized like paint. Counts calls in timecounter and slides the level-up banner. On the
     * play screen, once keycode is nonzero, it moves the ball with onHoldBallMove and adds an
     * animation on even counts while the player is on hold, then runs the destroy-object cycle.
     */
    public synchronized void move() {
        timecounter++;
        if (screen == LevelUpScreen) {
            timeCounter++;
            levelx -= 5;
            if (levelx < 0) {
                screen = GameScreen;
                levelx = getWidth();
                timeCounter = 0;
            }

        } else if (screen == GameScreen) {
            if (keycode != 0) {

                if (gamePlayer.onHold != 0) {
                    // timecounter counts every call on every screen, so while on hold an animation
                    // is added only on even counts such as 2, 4 and 6.
                    if (timecounter % 2 == 0) {
                        generateAnimation();
                    }

                }

                gamePlayer.onHoldBallMove(keycode);
            }
            // From level 6 on, and also when levelSelection.levelNo is 5, count cycles 1 to 60. At
            // 10 all destroy objects are removed and at 20 they come back, so this repeats every
            // 60 calls.
            if (levelSelection.levelNo == 5 || currentLevel >= 6) {
                count++;

                if (count == 10) {
                    for (int i = 0; i < 10; i++) {
                        if (destroyObject[i] != null) {
                            destroyObject[i] = null;
                        }
                    }
                } else if (count == 20) {
                    generateDestroyObject();
                } else if (count == 60) {
                    count = 0;
                }
            }
        }
    }

    /**
     * A destroy object, two cells wide with image /res/game/code.png, for every cell of arr coded
     * 14 to 19, each in the first free slot of the 10.
     */
    public void generateDestroyObject() {
        int x = matrix.getInitialTiletXcord();
        int y = matrix.getInitialTiletYcord();
        for (int row = 0; row < maxRows; row++) {
            for (int col = 0; col < maxCols; col++) {
                // The range test sits in the loop condition, so a cell outside 14 to 19 skips the
                // slot search at once; when all 10 slots are full, further cells get no object.
                for (int i = 0; i < 10 && arr[row][col] >= 14 && arr[row][col] <= 19; i++) {
                    if (destroyObject[i] == null) {
                        try {
                            DestroyObject brick = new DestroyObject(x, y, row, col, this);
                            brick.setGameLayer(matrix.getGameLayer());
                            brick.setMaxCol(maxCols);
                            brick.setMaxRow(maxRows);
                            brick.setPlayerWCellWise(2);
                            brick.setPlayerHCellWise(1);
                            Image brickImage = Image.createImage("/res/game/" + arr[row][col] + ".png");
                            // The image is scaled to two cells by one to match the width set
                            // above, e.g. 48 by 24 for 24-pixel cells.
                            brickImage = CommanFunctions.scale(brickImage, matrix.getCellW() * 2, matrix.getCellH());
                            brick.setPlayerImage(brickImage, 1, 1);
                            destroyObject[i] = brick;
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                        break;
                    }
                }
                x += matrix.getCellW();
            }
            y += matrix.getCellH();
            x = matrix.getInitialTiletXcord();
        }
    }

    /**
     * Empties every slot of the animation pool; it is called before loads, restarts and most
     * screen changes, so animations do not carry over.
     */
    public void animationNull() {
        for (int i = 0; i < 100; i++) {
            if (animation[i] != null) {
                animation[i] = null;

            }
        }
    }

    /**
     * Zeroes in the matrix every cell whose code in the given grid is playerIndex or 14 to 19, so
     * those positions show through the player and destroy objects rather than as tiles. It reads
     * the grid passed in, not the matrix, leaves other cells untouched and has no further effect
     * when called again.
     */
    public void FillIndex(int[][] arr) {
        int x = matrix.getInitialTiletXcord();
        int y = matrix.getInitialTiletYcord();
        int cellH = matrix.getCellH();
        int cellW = matrix.getCellW();
        for (int row = 0; row < maxRows; row++) {
            for (int col = 0; col < maxCols; col++) {
                if (arr[row][col] == playerIndex) {
                    matrix.setCellValue(col, row, 0);
                } else if (arr[row][col] == 14) {
                    matrix.setCellValue(col, row, 0);
                } else if (arr[row][col] == 16) {
                    matrix.setCellValue(col, row, 0);
                } else if (arr[row][col] == 15) {
                    matrix.setCellValue(col, row, 0);
                } else if (arr[row][col] == 17) {
                    matrix.setCellValue(col, row, 0);
                } else if (arr[row][col] == 18) {
                    matrix.setCellValue(col, row, 0);
                } else if (arr[row][col] == 19) {
                    matrix.setCellValue(col, row, 0);
                }
                x += cellW;
            }
            y += cellH;
            x = matrix.getInitialTiletXcord();
        }

    }

    /**
     * Advertisements listener callback. When manageCallBack is 1 the call belongs to the main
     * canvas and is forwarded there. On the skip code the next screen is chosen in order: level-up
     * if levelUp is set, completion if isGameComplete is set, otherwise play. A pending back
     * action then hands control to the main canvas.
     */
    public void advertisementsCallBack(int responsecode) {
        if (ScrameBall.manageCallBack == 1) {
            ScrameBall.midlet.mainCanvas.advertisementsCallBack(responsecode);
            return;
        }

        if (responsecode == Advertisements.skipAddCode) {
            System.out.println("inside maingame canvas advertisement cal back");
            // levelUp is set when checklevel or playerCollision applies the next level, and
            // isGameComplete is set by paint at MaxLevel; levelUp is tested first.
            if (levelUp) {
                screen = LevelUpScreen;
                animationNull();
                // A board cleared in checklevel goes past the highest unlocked level too.
                if (currentLevel > levelNo) {
                    // E.g. clearing level 5 in checklevel with levelNo 5 makes currentLevel 6, so
                    // levelNo becomes 6 and level 6 is unlocked.
                    levelNo = currentLevel;
                    levelSelection.setUnlockedLevel(levelNo);
                }
            } else if (isGameComplete) {
                screen = gameCompleteScreen;
                isGameComplete = false;
                animationNull();
            } else {
                screen = GameScreen;
                animationNull();
            }
            if (backbutton) {

                backbutton = false;
                animationNull();
                // callMainCanvas runs after the screen choice above, so screen keeps that value
                // while the main canvas takes over.
                ScrameBall.midlet.callMainCanvas();
            }
        }

        repaint();

    }

    public void doRepaint() {
    }
}
