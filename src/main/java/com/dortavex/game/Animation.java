/*
 * Draws a four-frame animation at a fixed point, taking its frames from a vertical image strip and
 * moving on one frame every third paint call. The constructor stores the position and image index
 * and then loads the images, so the sprite exists before dopaint is called.
 */
package com.dortavex.game;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Animation {

    private int xcord, ycord, speed, imageno;
    private int imgw, imgh;
    private int img1W, img1H;
    private Sprite sprite;
    private Sprite sprit1;
    private Image img;
    private Image img1;
    private int spriteIndex;
    private int animationCounter;
    /**
     * Each path array holds one entry, so imageno must be 0 for loadimages to index both arrays.
     */
    String[] str = {"/res/game/animation1.png"};
    String[] str1 = {"/res/game/animation2.png"};

    public Animation(int xcord, int imageno, int ycord) {
        System.out.println("image nooo is " + imageno);
        this.xcord = xcord;
        this.imageno = imageno;
        this.ycord = ycord;
        loadimages();
    }

    public void dopaint(Graphics g) {
        sprite.setFrame(spriteIndex);
        sprite.setPosition(xcord, ycord);
        // The frame is set before the counter moves, so each frame shows for three calls: calls 1
        // to 3 show frame 0, call 4 shows frame 1, and a full cycle of indices 0 to 3 takes 12
        // calls.
        animationCounter++;
        if (animationCounter == 3) {
            animationCounter = 0;
            if (spriteIndex < 3) {
                spriteIndex++;
            } else {
                spriteIndex = 0;
            }
        }
        sprite.paint(g);
    }

    public void loadimages() {
        try {
            img = Image.createImage(str[imageno]);
            img1 = Image.createImage(str1[imageno]);
            img1W = img1.getWidth() / 4;
            img1H = img1.getHeight();
            imgw = img.getWidth();
            // The strip is split into four frames stacked vertically, so getImageH returns one
            // frame's height, not the whole image's.
            imgh = img.getHeight() / 4;
            sprite = new Sprite(img, imgw, imgh);
            sprit1 = new Sprite(img1, img1W, img1H);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public int getX() {
        return xcord;
    }

    public int getY() {
        return ycord;
    }

    public int getImageW() {
        return imgw;
    }

    public int getImageH() {
        return imgh;
    }
}
