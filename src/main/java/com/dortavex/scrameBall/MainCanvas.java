/*
 * Draws and drives the start menu of a MIDP game and its disclaimer, help and about screens, with
 * advertisement bands at the top and bottom. Key codes, and touches turned into those key codes,
 * move SelIndex, whose meaning depends on the current screen. Choosing disclaimer, help or about
 * first switches to a full-screen ad, and the ad library's skip callback then moves on to the
 * screen whose flag was set. Layout sizes are computed once in the constructor from the screen
 * size, and paint and pointerPressed repeat the same geometry for drawing and hit tests.
 */
package com.dortavex.scrameBall;

import com.dortavex.game.MainGameCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import smapps.Advertisements;
import smapps.AdvertisementsListner;

public class MainCanvas extends Canvas implements AdvertisementsListner {

    private Advertisements advertisements;
    private ScrameBall midlet;
    /**
     * screen holds the current screen and is compared against the five ids that follow; it starts
     * at 0, the menu.
     */
    int ycord, xcord, screen, MenuScreen = 0, DisClScreen = 1, HelpScreen = 2,
            AboutScreen = 3, fullAddScreen = 4;
    ScrollableTextFieldExt field;
    Font font;
    Image background, SelectionPointer;
    Image Button[];
    public static Image infoBackground;
    Image backButton;
    Image messageBox;
    Image privacyPolicy;
    Image selprivacyPolicy;
    int screenWidth, screenHeight;
    public static boolean isTouchEnable = false;
    /**
     * SelIndex is the highlighted item: on the menu, 0 to 4 are buttons and -1, 5 and 6 mean an ad
     * band is selected, while the about screen uses 1 to 3.
     */
    int Maxmenuitem = 5, Gap, SelIndex = 0;
    String mainDisclaimer[], mainHelpText[];
    int HelpYcord, topAddHeight, bottomAddHeight;
    public static MainCanvas mainCanvas;
    int skipActionCode = -1;
    /**
     * Set when a menu item leads to the full-screen ad; advertisementsCallBack checks them in the
     * order disclaimer, help, about to pick the screen that follows the ad, then clears the one it
     * used.
     */
    boolean help, about, disclaimer;

    public MainCanvas(ScrameBall md) {
        this.setFullScreenMode(true);
        mainCanvas = this;
        screenWidth = this.getWidth();
        screenHeight = this.getHeight();
        // Percent of screen height for each menu button: with five items this is 100 / 10 = 10%,
        // and each button is scaled to 80% of the width.
        int MenuHight = 100 / (2 * Maxmenuitem);
        midlet = md;
        advertisements = Advertisements.getInstanse(midlet, screenWidth, screenHeight, this, this, ScrameBall.checkAddValue);
        field = new ScrollableTextFieldExt();
        this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        try {
            background = Image.createImage("/res/splash/Splash.png");
            background = CommanFunctions.scale(background, screenWidth, screenHeight);
            // A translucent full-screen tint shared through a static field; see getTransparentImg.
            infoBackground = getTransparentImg();
            messageBox = Image.createImage("/res/menu/messageBox.png");
            messageBox = CommanFunctions.scale(messageBox, screenWidth, screenHeight - 20);
            backButton = Image.createImage("/res/menu/back.png");
            backButton = CommanFunctions.scale(backButton, (screenWidth * 20) / 100, (screenHeight * 12) / 100);
            privacyPolicy = Image.createImage("/res/menu/privacyPolicy1.png");
            privacyPolicy = CommanFunctions.scale(privacyPolicy, (screenWidth * 65) / 100, (screenHeight * 8) / 100);
            selprivacyPolicy = Image.createImage("/res/menu/privacyPolicy.png");
            selprivacyPolicy = CommanFunctions.scale(selprivacyPolicy, (screenWidth * 65) / 100, (screenHeight * 8) / 100);

            Button = new Image[Maxmenuitem];
            for (int i = 0; i < Maxmenuitem; i++) {
                Button[i] = Image.createImage("/res/menu/" + (i + 1) + ".png");
                Button[i] = CommanFunctions.scale(Button[i], (screenWidth * 80) / 100, (screenHeight * MenuHight) / 100);
            }
            SelectionPointer = Image.createImage("/res/menu/selection.png");

            topAddHeight = advertisements.getTopAddHeight();
            bottomAddHeight = advertisements.getBottomAddHeight();
            // The text field fills the height between the two ad bands minus 10 pixels, starts 6
            // pixels below the top band, sits 2% in from the left and takes 96% of the width.
            int gameArea = screenHeight - (topAddHeight + bottomAddHeight);
            field.setWidthHeight(CommanFunctions.getPercentage(screenWidth, 96), gameArea - 10);
            field.setXYCordinate(CommanFunctions.getPercentage(screenWidth, 2), topAddHeight + 6);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        mainDisclaimer = CommanFunctions.getTextRows(Constants.disclaimer, font, screenWidth - 20);
        mainHelpText = CommanFunctions.getTextRows(Constants.helpText, font, screenWidth - 20);
        // HelpYcord vertically centers the wrapped help rows, counting font height plus 3 pixels
        // per row.
        HelpYcord = (screenHeight - ((font.getHeight() + 3) * mainHelpText.length)) / 2;
        Gap = (screenHeight * 2) / 100;
        // ycord becomes the center of the first button: the stack of five buttons and four gaps is
        // centered, then half a button is added. Example: on a 320-pixel-high screen with 32-pixel
        // buttons, Gap is 6, the stack is 5*32 + 4*6 = 184, (320 - 184) / 2 = 68, plus 16 gives
        // 84.
        ycord = (screenHeight - (Button[0].getHeight() * Maxmenuitem + Gap * (Maxmenuitem - 1))) / 2;
        ycord += Button[0].getHeight() / 2;
        xcord = screenWidth / 2;
    }

    protected void paint(Graphics g) {
        // Marks the menu canvas as the owner of ad callbacks; advertisementsCallBack forwards to
        // the game canvas only while this is 2.
        ScrameBall.manageCallBack = 1;
        g.drawImage(background, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        if (infoBackground != null) {
            // The tint shows on every screen but the menu, which draws the background again over
            // it below.
            g.drawImage(infoBackground, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        }
        int Tycord = ycord;
        if (screen == MenuScreen) {
            this.advertisements.setShowFullScreenAdd(false);
            g.drawImage(background, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            this.advertisements.drawAdds(g, 0, 0);
            for (int i = 0; i < Maxmenuitem; i++) {
                g.drawImage(Button[i], xcord, Tycord, Graphics.VCENTER | Graphics.HCENTER);
                if (SelIndex == i) {
                    // Anchored at its center, the pointer's left edge lands 5 pixels right of the
                    // selected button's right edge.
                    g.drawImage(SelectionPointer, xcord + Button[i].getWidth() / 2 + SelectionPointer.getWidth() / 2 + 5,
                            Tycord, Graphics.VCENTER | Graphics.HCENTER);
                }
                // Next button center: one gap plus one button height further down.
                Tycord = Tycord + Gap + Button[i].getHeight();
            }
        } else if (screen == DisClScreen) {
            g.setFont(font);
            drawDisclamer(g);
            g.setClip(0, 0, screenWidth, screenHeight);
            this.advertisements.drawAdds(g, 0, 0);
            g.drawImage(backButton, screenWidth, screenHeight, Graphics.RIGHT | Graphics.BOTTOM);

        } else if (screen == HelpScreen) {
            g.setColor(0xffffff);
            g.setFont(this.font);
            drawHelp(g);
            g.setClip(0, 0, screenWidth, screenHeight);
            this.advertisements.drawAdds(g, 0, 0);
            g.drawImage(backButton, screenWidth, screenHeight, Graphics.RIGHT | Graphics.BOTTOM);


        } else if (screen == AboutScreen) {
            g.setColor(0xffffff);
            int space1 = 5;
            int abtYcord = screenHeight / 2 - font.getHeight() * 2;
            g.drawString(ConfigValue.AppNAme, screenWidth / 2, abtYcord, Graphics.HCENTER | Graphics.TOP);
            g.drawString(ConfigValue.AppVer, screenWidth / 2, abtYcord + font.getHeight() + space1, Graphics.HCENTER | Graphics.TOP);
            g.drawString("Developed By", screenWidth / 2, abtYcord + 2 * (font.getHeight() + space1), Graphics.HCENTER | Graphics.TOP);
            g.drawString(ConfigValue.VenderName, screenWidth / 2, abtYcord + 3 * (font.getHeight() + space1), Graphics.HCENTER | Graphics.TOP);
            // On this screen SelIndex 2 is the privacy-policy item; privacyPolicy is drawn when it
            // is 2 and selprivacyPolicy otherwise, both with their top edge where a fifth text row
            // would start.
            if (SelIndex == 2) {
                g.drawImage(privacyPolicy, screenWidth / 2, abtYcord + 4 * (font.getHeight() + space1) + privacyPolicy.getHeight() / 2,
                        Graphics.HCENTER | Graphics.VCENTER);
            } else {
                g.drawImage(selprivacyPolicy, screenWidth / 2, abtYcord + 4 * (font.getHeight() + space1) + privacyPolicy.getHeight() / 2,
                        Graphics.HCENTER | Graphics.VCENTER);
            }
            g.drawString("Back", screenWidth, screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
            this.advertisements.drawAdds(g, 0, 0);
            g.drawImage(backButton, screenWidth, screenHeight, Graphics.RIGHT | Graphics.BOTTOM);


        } else if (screen == fullAddScreen) {
            this.advertisements.setShowFullScreenAdd(true);
            this.advertisements.setAddSelectedColor(0xff);
            boolean drawn = this.advertisements.drawFullScreenAdd(g);
            // When the library draws no full-screen ad, the skip path runs at once and requests a
            // repaint of the chosen screen.
            if (!drawn) {
                advertisementsCallBack(Advertisements.skipAddCode);
            }
        }

    }
    /**
     * touchYcord is the y of the last press and touchCounter counts drag events since it;
     * pointerDragged compares against the press point, not the previous drag point.
     */
    private int touchYcord = 0, touchCounter = 0;

    protected void pointerPressed(int x, int y) {

        // Clears any ad selection first; a touch inside a band then selects it, except in the
        // rightmost strip as wide as the back button.
        advertisements.selectAdds(false, false);
        touchYcord = y;
        touchCounter = 0;

        if (y > 0
                && y < advertisements.getTopAddHeight()) {
            if (x > 0 && x < this.screenWidth - backButton.getWidth()) {
                advertisements.selectAdds(true, false);
            }
        } else if (y > screenHeight - advertisements.getBottomAddHeight() && y < screenHeight) {
            if (x > 0 && x < this.screenWidth - backButton.getWidth()) {
                advertisements.selectAdds(false, true);
            }
        } else {
            advertisements.selectAdds(false, false);
        }
        if (screen == AboutScreen) {
            int space1 = 5;
            // Same center that paint uses for the privacy button: the top of the about text block
            // plus four rows of font height plus 5, plus half the button height.
            int abtYcord = screenHeight / 2 - font.getHeight() * 2 + (4 * (font.getHeight() + space1) + privacyPolicy.getHeight() / 2);

            if (x > screenWidth / 2 - privacyPolicy.getWidth() / 2
                    && x < screenWidth / 2 + privacyPolicy.getWidth() / 2
                    && y > abtYcord - privacyPolicy.getHeight() / 2
                    && y < abtYcord + privacyPolicy.getHeight() / 2) {
                ScrameBall.midlet.iOpenUrl(Constants.privacy_Policy);
            }

        }
        if (screen == MenuScreen) {
            int Tycord = ycord;
            for (int i = 0; i < Maxmenuitem; i++) {
                // The right edge uses Button[0]'s width; every button is scaled to the same target
                // width in the constructor.
                if (x > xcord - Button[i].getWidth() / 2 && x < xcord + Button[0].getWidth() / 2
                        && y > Tycord - Button[i].getHeight() / 2 && y < Tycord + Button[i].getHeight() / 2) {
                    SelIndex = i;
                    // A hit selects the button and replays the fire key, so touch and keys share
                    // one path; returning skips the back-button test and the ad forwarding below.
                    keyPressed(-5);
                    return;
                }
                Tycord = Tycord + Gap + Button[i].getHeight();
            }
        }
        // The bottom-right corner is tested on every screen and maps to key -7.
        if (y > screenHeight - backButton.getHeight()
                && y < screenHeight && x > screenWidth - backButton.getWidth() && x < screenWidth) {
            this.keyPressed(-7);
            return;
        }

        this.advertisements.pointerPressed(x, y);
        this.repaint();
    }

    protected void pointerDragged(int x, int y) {
        touchCounter++;
        // Only every fourth drag event becomes a key, so four events make one step; direction
        // comes from the original press y, so dragging above it sends -1 and anything else -2.
        if (touchCounter % 4 == 0) {
            if (touchYcord > y) {
                keyPressed(-1);
            } else {
                keyPressed(-2);
            }
        }
    }

    /**
     * -1 and -2 act as up and down (pointerDragged sends them), -5 fires and -7 goes back; unless
     * a branch returns early, the code is also passed on to the ad library and a repaint is
     * requested.
     */
    protected void keyPressed(int keyCode) {
        if (screen == MenuScreen) {
            if (keyCode == -1) {
                // Up from 0 lands on -1, the top ad band; up from -1 wraps to 5, the bottom band,
                // then 4, 3 and so on.
                if (SelIndex <= -1) {
                    SelIndex = 5;
                } else {
                    SelIndex--;
                }
                if (SelIndex == -1) {
                    advertisements.selectAdds(true, false);
                } else if (SelIndex == 5) {
                    advertisements.selectAdds(false, true);
                } else {
                    advertisements.selectAdds(false, false);

                }
            } else if (keyCode == -2) {

                // Down walks 4 to 5 (bottom band) to 6 (top band), and from 6 wraps to 0, so the
                // cycle is buttons 0 to 4, bottom ad, top ad.
                if (SelIndex >= Maxmenuitem + 1) {
                    SelIndex = 0;
                } else {
                    SelIndex++;
                }
                if (SelIndex == 5) {
                    advertisements.selectAdds(false, true);
                } else if (SelIndex == 6) {
                    advertisements.selectAdds(true, false);
                } else {
                    advertisements.selectAdds(false, false);

                }

            } else if (keyCode == -5) {
                if (SelIndex == 0) {
                    startMainApp();
                } else if (SelIndex == 1) {
                    // Items 1 to 3 go to the full-screen ad and return early, so neither the ad
                    // library nor repaint sees this key; the flag set here picks the screen in
                    // advertisementsCallBack.
                    skipActionCode = DisClScreen;
                    screen = fullAddScreen;
                    disclaimer = true;
                    return;
                } else if (SelIndex == 2) {
                    skipActionCode = HelpScreen;
                    screen = fullAddScreen;
                    help = true;
                    return;
                } else if (SelIndex == 3) {
                    skipActionCode = AboutScreen;
                    screen = fullAddScreen;
                    about = true;
                    return;
                } else if (SelIndex == 4) {
                    // Exit is handed to midpStop, which either ends the MIDlet or shows the
                    // closing ad, depending on the stored ad flag.
                    midlet.midpStop();
                } else if (SelIndex == 5) {
                } else if (SelIndex == 6) {
                } else if (SelIndex == -1) {
                }
            }
        } else if (screen == DisClScreen || screen == HelpScreen) {
            if (keyCode == -1) {
                // On the text screens up and down scroll the field and select an ad band; SelIndex
                // is assigned right before its test, so up always selects the top band and down
                // the bottom one.
                field.scrollUp();
                SelIndex = 1;
                if (SelIndex == 1) {
                    advertisements.selectAdds(true, false);
                } else {
                    advertisements.selectAdds(false, false);

                }
            } else if (keyCode == -2) {
                this.field.scrollDown();
                SelIndex = 2;
                if (SelIndex == 2) {
                    advertisements.selectAdds(false, true);
                } else {
                    advertisements.selectAdds(false, false);

                }
            } else if (keyCode == -5) {
                if (SelIndex == 1) {
                } else if (SelIndex == 2) {
                }
            }
        } else if (screen == AboutScreen) {
            if (keyCode == -1) {
                // On the about screen SelIndex cycles 1, 2, 3: top ad band, privacy-policy button,
                // bottom ad band. It arrives as 3, the menu index that opened the screen.
                if (SelIndex <= 1) {
                    SelIndex = 3;
                } else {
                    SelIndex--;
                }
                if (SelIndex == 1) {
                    advertisements.selectAdds(true, false);
                } else if (SelIndex == 3) {
                    advertisements.selectAdds(false, true);
                } else {
                    advertisements.selectAdds(false, false);

                }
            } else if (keyCode == -2) {

                if (SelIndex >= 3) {
                    SelIndex = 1;
                } else {
                    SelIndex++;
                }
                if (SelIndex == 1) {
                    advertisements.selectAdds(true, false);
                } else if (SelIndex == 3) {
                    advertisements.selectAdds(false, true);
                } else {
                    advertisements.selectAdds(false, false);

                }

            } else if (keyCode == -5) {
                if (SelIndex == 1) {
                } else if (SelIndex == 2) {
                    ScrameBall.midlet.iOpenUrl(Constants.privacy_Policy);
                } else if (SelIndex == 3) {
                }
            }

        }

        // -7 returns to the menu from any screen, and callMainCanvas makes this canvas the
        // displayed one.
        if (keyCode == -7) {
            screen = MenuScreen;
            midlet.callMainCanvas();
        }
        advertisements.keyPressed(keyCode);
        this.repaint();
    }

    private void startMainApp() {
        midlet.callGameCanvas();
    }

    private void drawHelp(Graphics g) {
        // The field may leave a clip set, so the full-screen clip is restored for the ads and back
        // button drawn next.
        field.paint(g);
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    private Image getTransparentImg() {
        // Fills every pixel with ARGB 0x550000ff, blue at alpha 0x55, and builds the image with
        // alpha processing on so the background shows through.
        int tmpArray[] = new int[(screenWidth) * (screenHeight)];
        int i = tmpArray.length;
        while (i-- != 0) {
            tmpArray[i] = 0x550000ff;
        }
        return Image.createRGBImage(tmpArray, screenWidth, screenHeight, true);
    }

    public void drawDisclamer(Graphics g) {
        field.paint(g);
        g.setClip(0, 0, screenWidth, screenHeight);

    }

    /**
     * While manageCallBack is 2 the game canvas owns callbacks and gets this one; otherwise only
     * the skip code acts, moving to the first pending screen and loading its text into the shared
     * field. The about screen loads no text.
     */
    public void advertisementsCallBack(int responseCode) {
        if (ScrameBall.manageCallBack == 2) {
            MainGameCanvas.mainGameCanvas.advertisementsCallBack(responseCode);
            System.out.println("aaaaaaaaaaaaaaaaaaaaaaaa");
        } else {
            if (responseCode == Advertisements.skipAddCode) {
                System.out.println("inside main canvas advertisement call back method");
                if (disclaimer) {
                    screen = DisClScreen;
                    field.setText(Constants.disclaimer);
                    disclaimer = false;
                } else if (help) {
                    screen = HelpScreen;
                    field.setText(Constants.helpText);
                    help = false;
                } else if (about) {
                    screen = AboutScreen;
                    about = false;
                }
            }
            this.repaint();
        }
    }

    public void doRepaint() {
    }
}
