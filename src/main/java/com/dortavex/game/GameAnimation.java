package com.dortavex.game;

import java.util.TimerTask;

/**
 * The game's clock: each run moves the game on and repaints it.
 */
public class GameAnimation extends TimerTask {

    private MainGameCanvas mainGameCanvas;

    public GameAnimation(MainGameCanvas mainGameCanvas) {
        this.mainGameCanvas = mainGameCanvas;
    }

    public void run() {
        mainGameCanvas.move();
        mainGameCanvas.repaint();
    }
}
