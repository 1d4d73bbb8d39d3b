/*
 * Drives the whole MIDlet through the Phone harness as a player would: each test starts it, opens
 * levels by writing the unlocked level to storage, presses keys or taps, and polls until the
 * game's own timer has moved the ball. play and startLevel bring a test to a running level; press,
 * roll and waitForBall step the ball and wait until it settles; cell reads the live tile grid. All
 * tests share one VM, so static state is reset before each test and each game's clock is stopped
 * after it.
 */
package com.dortavex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dortavex.scrameBall.LevelSelection;
import com.dortavex.scrameBall.MainCanvas;
import com.dortavex.scrameBall.Phone;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Objects;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Play from the menu's Play button, through the story and the level selection.
 */
public class GameTest {

    private MainGameCanvas game;

    @Before
    public void proxy() throws Exception {
        Phone.proxy(Phone.closedPort());
        // A static field: a phone starts each MIDlet in a fresh VM, these tests in the same one.
        MainGameCanvas.screen = 0;
    }

    /**
     * A phone ends the MIDlet's timers with its VM; these tests start the next MIDlet in the same
     * VM, where the old game's clock would go on setting the static GamePlayer.MoveFlag.
     */
    @After
    public void endTimer() throws Exception {
        // Found by reflection and made accessible, since the test can't call it directly.
        Method endTimer = MainGameCanvas.class.getDeclaredMethod("endTimer");
        endTimer.setAccessible(true);
        endTimer.invoke(game);
    }

    /**
     * Starts the MIDlet with levels up to unlocked open, presses Play and passes the story.
     */
    private void play(String rms, int unlocked) throws Exception {
        Phone.start(rms);
        // The game canvas is read only after the menu shows.
        Phone.waitFor("main menu", () -> Phone.current() instanceof MainCanvas);
        // With nothing stored getUnlockedLevel gives 1, so only higher levels need writing.
        if (unlocked > 1) {
            LevelSelection.setUnlockedLevel(unlocked);
        }
        game = MainGameCanvas.mainGameCanvas;
        game.levelNo = LevelSelection.getUnlockedLevel();
        // Fire presses Play; -6 then leaves the story.
        Phone.key(-5);
        Phone.waitFor("game canvas", () -> Phone.current() == game);
        assertTrue("the story comes first", game.StoryPage);
        Phone.key(-6);
    }

    private void startLevel(int level) throws Exception {
        // Counts from the first row: level 3 takes two downs, then fire.
        for (int i = 1; i < level; i++) {
            Phone.key(-2);
        }
        Phone.key(-5);
        // Fire starts only an unlocked level, so a wrong screen here means the level was locked or
        // missed.
        assertEquals(game.GameScreen, MainGameCanvas.screen);
        assertEquals(level, game.currentLevel);
    }

    /**
     * Presses as a player would, again while the game lets it go (GamePlayer.MoveFlag is 1), until
     * the ball moves.
     */
    private void press(Runnable press) throws Exception {
        GamePlayer ball = game.gamePlayer;
        int x = ball.getPlayerX();
        int y = ball.getPlayerY();
        // A nonzero onHold counts as moving, so a roll that has started is seen even before the
        // position changes.
        BooleanSupplier moved = () -> ball.onHold != 0 || ball.getPlayerX() != x || ball.getPlayerY() != y;
        Phone.waitFor("the ball to move", () -> {
            // Checks before pressing, so no further press follows the one that moved the ball.
            if (!moved.getAsBoolean()) {
                press.run();
            }
            return moved.getAsBoolean();
        });
    }

    /**
     * Presses the key until the ball moves and waits until it has stopped at the cell.
     */
    private void roll(int keyCode, int row, int col) throws Exception {
        press(() -> Phone.key(keyCode));
        waitForBall(row, col);
    }

    private void waitForBall(int row, int col) throws Exception {
        // Both must hold at once, so a ball only passing through the cell doesn't end the wait.
        Phone.waitFor("ball at " + row + "," + col, () -> game.gamePlayer.onHold == 0
                && game.gamePlayer.getMatrixRow() == row && game.gamePlayer.getMatrixCol() == col);
    }

    private static int cell(int row, int col) {
        // TiledLayer.getCell takes the column first.
        return MainGameCanvas.matrix.getGameLayer().getCell(col, row);
    }

    @Test
    public void storyThenOnlyUnlockedLevelsStartAndBackReturnsToMenu() throws Exception {
        play("memory", 1);
        assertEquals(false, game.StoryPage);
        // Back from the level selection returns to the menu.
        Phone.key(-7);
        Phone.waitFor("main menu", () -> Phone.current() instanceof MainCanvas);
        // Play now goes straight to the level selection, the story already passed.
        Phone.key(-5);
        Phone.waitFor("level selection again", () -> Phone.current() == game);
        Phone.key(-2);
        Phone.key(-5);
        // Level 2 is locked, so fire leaves the screen unchanged.
        assertEquals("level 2 is locked", game.LevelSelectionScreen, MainGameCanvas.screen);
        // Back to the first row, where startLevel counts from.
        Phone.key(-1);
        startLevel(1);
        waitForBall(4, 1);
    }

    @Test
    public void ballRunsToAWallBreaksFourClearsFiveAndTrails() throws Exception {
        play("memory", 2);
        startLevel(2);
        // Row 1 of level 2: rolling right from column 1, the ball clears the 5 at column 2, breaks
        // the 4 at column 4 and stops at column 3, while the 5 at column 5 beyond stays.
        assertEquals(5, cell(1, 2));
        roll(-4, 1, 3);
        assertEquals("5 cleared in passing", 0, cell(1, 2));
        assertEquals("4 broken", 0, cell(1, 4));
        assertEquals("the next 5 waits", 5, cell(1, 5));
        assertTrue("trail left", Arrays.stream(game.animation).anyMatch(Objects::nonNull));
    }

    @Test
    public void tapsSteerAndLeavingTheGridRestartsTheLevel() throws Exception {
        play("memory", 1);
        startLevel(1);
        GamePlayer first = game.gamePlayer;
        // A tap left of the ball rolls it off the grid; the restart shows as a new GamePlayer.
        press(() -> Phone.tap(10, 120));
        Phone.waitFor("level restarted", () -> game.gamePlayer != first);
        waitForBall(4, 1);
        // A tap above the ball rolls it up, a tap below rolls it down.
        press(() -> Phone.tap(100, 50));
        waitForBall(1, 1);
        press(() -> Phone.tap(100, 300));
        waitForBall(8, 1);
        assertEquals(1, game.currentLevel);
    }

    @Test
    public void holeUnlocksTheNextLevelWhichLastsAcrossLaunches() throws Exception {
        // Storage starts empty and uses "file", so the unlock written here should outlive the
        // relaunch.
        Phone.clearStorage();
        play("file", 1);
        startLevel(1);
        // A tap to the right rolls the ball into the hole.
        press(() -> Phone.tap(160, 120));
        Phone.waitFor("level up", () -> MainGameCanvas.screen == game.LevelUpScreen);
        Phone.waitFor("play goes on", () -> MainGameCanvas.screen == game.GameScreen);
        assertEquals(2, game.currentLevel);
        assertEquals(100, game.score);
        assertEquals(2, LevelSelection.getUnlockedLevel());
        waitForBall(1, 1);

        // The relaunch makes a new game, so the old clock is stopped here; @After stops only the
        // new one.
        endTimer();
        MainGameCanvas first = game;
        Phone.start("file");
        // Waits for a new canvas, not only the menu, so the old canvas can't pass the check.
        Phone.waitFor("main menu", () -> MainGameCanvas.mainGameCanvas != first && Phone.current() instanceof MainCanvas);
        game = MainGameCanvas.mainGameCanvas;
        // At start levelNo is read from storage: 2 once level 1 is passed.
        assertEquals(2, game.levelNo);
    }

    @Test
    public void clearedBoardFinishesLevelFour() throws Exception {
        // Level 4 ends by clearing the board, not by the hole.
        play("memory", 4);
        startLevel(4);
        press(() -> Phone.key(-4));
        // The unlock is written as the level-up screen comes: read once play goes on.
        Phone.waitFor("level 5, +100, play goes on",
                () -> game.currentLevel == 5 && game.score == 100 && MainGameCanvas.screen == game.GameScreen);
        assertEquals(5, LevelSelection.getUnlockedLevel());
    }

    @Test
    public void keysOpenTheirLocks() throws Exception {
        play("memory", 3);
        startLevel(3);
        // Locks open after the roll, so the checks wait rather than read at once.
        roll(-4, 1, 8);
        Phone.waitFor("green locks open", () -> cell(3, 3) == 0 && cell(4, 4) == 0);
        // Tiles 10 and 20 stay until the second roll, down to 8,8.
        assertEquals("blue stays locked", 10, cell(5, 5));
        assertEquals(20, cell(6, 6));
        roll(-2, 8, 8);
        Phone.waitFor("blue locks open", () -> cell(5, 5) == 0 && cell(6, 6) == 0);
    }

    @Test
    public void movingBricksComeAndGoAndRestartTheLevelOnTouch() throws Exception {
        play("memory", 7);
        startLevel(7);
        // Come, go and come back proves the brick cycles rather than appearing once.
        Phone.waitFor("brick comes", () -> game.destroyObject[0] != null);
        Phone.waitFor("brick goes", () -> game.destroyObject[0] == null);
        Phone.waitFor("brick comes back", () -> game.destroyObject[0] != null);
        GamePlayer first = game.gamePlayer;
        // Rolling right meets the brick; the restart shows as a new GamePlayer.
        press(() -> Phone.key(-4));
        Phone.waitFor("level restarted", () -> game.gamePlayer != first);
        waitForBall(1, 1);
    }

    @Test
    public void levelTenCompletesTheGameAndBackResets() throws Exception {
        play("memory", 9);
        startLevel(9);
        roll(-2, 8, 1);
        press(() -> Phone.key(-4));
        Phone.waitFor("game complete", () -> MainGameCanvas.screen == game.gameCompleteScreen);
        // Finishing level 9 unlocks level 10 and shows the game-complete screen.
        assertEquals(10, LevelSelection.getUnlockedLevel());
        assertEquals(100, game.score);
        // Back resets score, level and screen before returning to the menu.
        Phone.key(-7);
        Phone.waitFor("main menu", () -> Phone.current() == MainCanvas.mainCanvas);
        assertEquals(0, game.score);
        assertEquals(1, game.currentLevel);
        assertEquals(game.LevelSelectionScreen, MainGameCanvas.screen);
    }

    @Test
    public void backFromTheGameReturnsToTheMenu() throws Exception {
        play("memory", 1);
        startLevel(1);
        Phone.key(-7);
        Phone.waitFor("main menu", () -> Phone.current() instanceof MainCanvas);
        // Leaving the game keeps its GamePlayer.
        assertNotNull(game.gamePlayer);
    }
}
