/*
 * Stand-in for the ad SDK's banner and full-screen ads (package smapps), written from its callers.
 * Not the SDK: it shows no ad, so the banners take no room and drawFullScreenAdd answers that
 * nothing was drawn, after which the canvases go on as after a skip. Like the SDK's banner refresh,
 * it repaints the shown canvas of those handed to it twice a second.
 */
package smapps;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class Advertisements {

    public static int skipAddCode = 1;
    private static Advertisements instanse;
    private final Vector canvases = new Vector();

    public static Advertisements getInstanse(MIDlet midlet, int width, int height, AdvertisementsListner listner,
            Canvas canvas, String checkAddValue) {
        if (instanse == null) {
            instanse = new Advertisements();
            new Timer().schedule(new TimerTask() {

                public void run() {
                    for (int i = 0; i < instanse.canvases.size(); i++) {
                        Canvas shown = (Canvas) instanse.canvases.elementAt(i);
                        if (shown.isShown()) {
                            shown.repaint();
                        }
                    }
                }
            }, 500, 500);
        }
        instanse.canvases.addElement(canvas);
        return instanse;
    }

    public int getTopAddHeight() {
        return 0;
    }

    public int getBottomAddHeight() {
        return 0;
    }

    public void drawAdds(Graphics g, int x, int y) {
    }

    public void setShowFullScreenAdd(boolean show) {
    }

    public boolean drawFullScreenAdd(Graphics g) {
        return false;
    }

    public void setAddSelectedColor(int color) {
    }

    public void selectAdds(boolean top, boolean bottom) {
    }

    public void keyPressed(int keyCode) {
    }

    public void pointerPressed(int x, int y) {
    }
}
