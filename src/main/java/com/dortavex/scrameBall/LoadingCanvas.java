package com.dortavex.scrameBall;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The loading screen. It goes on to the main canvas once flag is true, at the earliest after half
 * a second, and repaints itself until then, so it shows while the MIDlet waits.
 */
public class LoadingCanvas extends Canvas {

    public boolean flag;
    private ScrameBall midlet;
    private Timer timer = new Timer();

    public LoadingCanvas(ScrameBall midlet, boolean flag) {
        setFullScreenMode(true);
        this.midlet = midlet;
        this.flag = flag;
        timer.schedule(new TimerTask() {

            public void run() {
                if (LoadingCanvas.this.flag) {
                    timer.cancel();
                    LoadingCanvas.this.midlet.callMainCanvas();
                } else {
                    repaint();
                }
            }
        }, 500, 100);
    }

    protected void paint(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0xffffff);
        g.drawString("Loading...", getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.BASELINE);
    }
}
