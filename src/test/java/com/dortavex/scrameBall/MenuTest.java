/*
 * Drives the running MIDlet's main menu canvas by calling its key and pointer handlers directly on
 * the test thread, then reads its public fields to check the selection, the shown screen and the
 * wrapped text. Each test launches a fresh emulator with in-memory storage and HTTP pointed at a
 * closed port. It waits for MainCanvas before taking the static mainCanvas reference. Screens
 * whose text arrives later are polled through Phone.waitFor rather than asserted at once. The last
 * test checks the text-wrapping helper and the scrolling field on their own, without the menu.
 */
package com.dortavex.scrameBall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Font;

import org.junit.Before;
import org.junit.Test;

/**
 * The main menu, Disclaimer, Help, About and the privacy link.
 */
public class MenuTest {

    private MainCanvas menu;

    @Before
    public void start() throws Exception {
        // Pointing HTTP at a port where nothing listens keeps the tests off the network.
        Phone.proxy(Phone.closedPort());
        Phone.start("memory");
        Phone.waitFor("main menu", () -> Phone.current() instanceof MainCanvas);
        menu = MainCanvas.mainCanvas;
    }

    private void tapButton(int index) {
        // Taps at xcord on button index, since buttons stack down from ycord at button height plus
        // Gap each; with height 40 and Gap 10, index 2 lands at ycord + 100.
        menu.pointerPressed(menu.xcord, menu.ycord + index * (menu.Button[0].getHeight() + menu.Gap));
    }

    private void waitForScreen(int screen) throws InterruptedException {
        Phone.waitFor("screen " + screen, () -> menu.screen == screen);
    }

    /**
     * The ad callback sets the screen before its text.
     */
    private void waitForText(int screen, String text) throws InterruptedException {
        // The check uses startsWith because after wrapping, the first row holds only the text's
        // opening words.
        Phone.waitFor("screen " + screen + " with its text", () -> menu.screen == screen
                && menu.field.rows.length > 0 && text.startsWith(menu.field.rows[0]));
    }

    @Test
    public void keysAndDragMoveTheSelection() throws Exception {
        // Starting from the first button, -2 steps the selection down and -1 steps it up, as the
        // asserts show.
        menu.keyPressed(-2);
        menu.keyPressed(-2);
        assertEquals(2, menu.SelIndex);
        menu.keyPressed(-1);
        assertEquals(1, menu.SelIndex);
        // A drag only moves the selection and leaves the screen at MenuScreen; here it moves one
        // step down, from 1 to 2.
        menu.pointerPressed(5, 300);
        for (int i = 0; i < 4; i++) {
            menu.pointerDragged(5, 310);
        }
        assertEquals("a drag down steps down", 2, menu.SelIndex);
        assertEquals(menu.MenuScreen, menu.screen);
    }

    @Test
    public void disclaimerAndHelpShowTheirTextAndGoBack() throws Exception {
        menu.keyPressed(-2);
        menu.keyPressed(-5);
        waitForText(menu.DisClScreen, Constants.disclaimer);
        menu.keyPressed(-7);
        assertEquals(menu.MenuScreen, menu.screen);

        tapButton(2);
        waitForText(menu.HelpScreen, Constants.helpText);
        // Two pixels in from the bottom-right corner is the back control on the help screen.
        menu.pointerPressed(menu.screenWidth - 2, menu.screenHeight - 2);
        assertEquals("the corner button goes back", menu.MenuScreen, menu.screen);
        assertTrue(Phone.current() == menu);
    }

    @Test
    public void aboutShowsTheJadAndOpensThePrivacyLink() throws Exception {
        assertEquals("ScrameBall", ConfigValue.AppNAme);
        assertEquals("Version 1.0.0", ConfigValue.AppVer);
        assertEquals("Dortavex", ConfigValue.VenderName);
        tapButton(3);
        waitForScreen(menu.AboutScreen);

        // System.out is swapped to capture the link prints and is restored in finally, so a failed
        // step cannot leave later tests printing into the buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            menu.keyPressed(-1);
            menu.keyPressed(-5);
            Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            // Aims at the vertical middle of the privacyPolicy image, which sits two small-font
            // lines plus 20 pixels below the screen centre.
            menu.pointerPressed(menu.screenWidth / 2, menu.screenHeight / 2 + 2 * font.getHeight() + 20
                    + menu.privacyPolicy.getHeight() / 2);
        } finally {
            System.setOut(out);
        }
        // Limit -1 keeps trailing empty pieces, so the number of pieces minus one equals the
        // number of prints; for example, four prints give five pieces.
        int prints = printed.toString().split("iOpenUrl " + Constants.privacy_Policy, -1).length - 1;
        assertEquals("fire, then a tap, each printed twice", 4, prints);
    }

    @Test
    public void textWrapsToItsWidthAndScrollsWithinItsRows() throws Exception {
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        // The box is exactly as wide as "aaa bbb", so "ccc" wraps to the next row, the blank line
        // stays an empty row, and a twelve-letter word must be broken.
        int width = font.stringWidth("aaa bbb");
        assertArrayEquals(new String[] {"aaa bbb", "ccc", "", "dd"},
                CommanFunctions.getTextRows("aaa bbb ccc\n\ndd", font, width));
        String[] split = CommanFunctions.getTextRows("aaaaaaaaaaaa", font, width);
        assertTrue("a word wider than the box is split", split.length > 1 && String.join("", split).equals("aaaaaaaaaaaa"));

        ScrollableTextFieldExt field = new ScrollableTextFieldExt();
        field.setWidthHeight(width, font.getHeight() * 2);
        field.setText("a\nb\nc\nd");
        field.scrollUp();
        assertEquals(0, field.firstRow);
        for (int i = 0; i < 5; i++) {
            field.scrollDown();
        }
        // Two rows fit and four exist, so firstRow stops at 4 - 2 = 2 however often scrollDown is
        // called.
        assertEquals("stops with the last row in view", 2, field.firstRow);
        field.scrollUp();
        assertEquals(1, field.firstRow);
    }
}
