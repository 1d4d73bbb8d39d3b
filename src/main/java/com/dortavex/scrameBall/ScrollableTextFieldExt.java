package com.dortavex.scrameBall;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A text box: its text wrapped to its width, shown from the first visible row, clipped to the box.
 */
public class ScrollableTextFieldExt {

    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private int x, y, width, height;
    String[] rows = new String[0];
    int firstRow;

    public void setXYCordinate(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setWidthHeight(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setText(String text) {
        rows = CommanFunctions.getTextRows(text, font, width);
        firstRow = 0;
    }

    public void scrollUp() {
        if (firstRow > 0) {
            firstRow--;
        }
    }

    /**
     * Stops once the last row is in view.
     */
    public void scrollDown() {
        if (firstRow + height / font.getHeight() < rows.length) {
            firstRow++;
        }
    }

    public void paint(Graphics g) {
        g.setClip(x, y, width, height);
        g.setFont(font);
        for (int i = firstRow; i < rows.length; i++) {
            g.drawString(rows[i], x, y + (i - firstRow) * font.getHeight(), Graphics.LEFT | Graphics.TOP);
        }
    }
}
