package com.dortavex.scrameBall;

import com.dortavex.game.MainGameCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The level chooser: one row a level, the locked ones marked. Up and down move the selection, fire
 * or a tap chooses; choosing an unlocked level starts it in the game canvas. The highest unlocked
 * level is kept in Configuration.
 */
public class LevelSelection {

    private static final String unlockedKey = "UnlockedLevel";
    /**
     * The selected level, zero-based.
     */
    public int levelNo;
    private int screenW, screenH, rows, cols, maxLevel, rowH;
    private int touchYcord, touchCounter;
    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);

    public LevelSelection(int screenW, int screenH, int rows, int cols, int maxLevel) {
        this.screenW = screenW;
        this.screenH = screenH;
        this.rows = rows;
        this.cols = cols;
        SetMaxLevel(maxLevel);
    }

    public void SetMaxLevel(int maxLevel) {
        this.maxLevel = maxLevel;
        rowH = screenH / (maxLevel + 2);
    }

    public static int getUnlockedLevel() {
        String level = Configuration.Get(unlockedKey);
        return level.length() == 0 ? 1 : Integer.parseInt(level);
    }

    public static void setUnlockedLevel(int level) {
        Configuration.Set(unlockedKey, String.valueOf(level));
    }

    public void paint(Graphics g) {
        int unlocked = getUnlockedLevel();
        g.setFont(font);
        g.setColor(0xffffff);
        g.drawString("Select Level", screenW / 2, rowH / 2, Graphics.HCENTER | Graphics.TOP);
        for (int i = 0; i < maxLevel; i++) {
            int y = rowH * (i + 1);
            if (i == levelNo) {
                g.setColor(0x3060c0);
                g.fillRect(screenW / 5, y + 1, screenW * 3 / 5, rowH - 2);
            }
            g.setColor(i < unlocked ? 0xffffff : 0x808080);
            g.drawRect(screenW / 5, y + 1, screenW * 3 / 5, rowH - 2);
            g.drawString("Level " + (i + 1) + (i < unlocked ? "" : " (locked)"), screenW / 2, y + (rowH - font.getHeight()) / 2,
                    Graphics.HCENTER | Graphics.TOP);
        }
    }

    public void keyPressed(int keyCode) {
        if (keyCode == -1 && levelNo > 0) {
            levelNo--;
        } else if (keyCode == -2 && levelNo < maxLevel - 1) {
            levelNo++;
        } else if (keyCode == -5) {
            startLevel();
        }
    }

    public void pointerPressed(int x, int y) {
        touchYcord = y;
        touchCounter = 0;
        int row = y / rowH - 1;
        if (row >= 0 && row < maxLevel && x > screenW / 5 && x < screenW * 4 / 5) {
            levelNo = row;
            startLevel();
        }
    }

    /**
     * Every fourth drag event moves the selection one row, up or down from the press.
     */
    public void pointerDragged(int x, int y) {
        touchCounter++;
        if (touchCounter % 4 == 0) {
            keyPressed(touchYcord > y ? -1 : -2);
        }
    }

    /**
     * A locked level can't be chosen.
     */
    private void startLevel() {
        if (levelNo < getUnlockedLevel()) {
            int[][] level = new LevelManager().loadLevel("/res/level/level_" + (levelNo + 1) + ".txt", cols, rows);
            MainGameCanvas.mainGameCanvas.setLevelValues(level);
            MainGameCanvas.mainGameCanvas.FillIndex(level);
            // MainGameCanvas.GameScreen
            MainGameCanvas.screen = 1;
        }
    }
}
