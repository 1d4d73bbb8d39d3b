/*
 * Builds Matrix objects on a 240x320 screen with a 10x10 level and checks the cell size, the cell
 * under a screen point, and auto-scrolling in each direction. The listener counts its calls in
 * told, which scrollOneCell checks and resets, so each matrix starts counting from zero.
 */
package com.dortavex.matrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dortavex.scrameBall.Phone;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Matrix's own calls, on a matrix built as MainGameCanvas builds it, on 240x320.
 */
public class MatrixTest {

    /**
     * Calls to the listener since the last scrollOneCell.
     */
    private int told;
    /**
     * An off-screen Graphics, so paint runs without a display.
     */
    private Graphics g = Image.createImage(240, 320).getGraphics();

    @BeforeClass
    public static void startPhone() throws Exception {
        // Started once for the class; every test shares this phone.
        Phone.proxy(Phone.closedPort());
        Phone.start("memory");
    }

    private Matrix matrix(int scrollType) throws Exception {
        Matrix matrix = new Matrix(240, 320, 10, 10, 10, responseCode -> {
            // Any other response code fails the test from inside the callback.
            assertEquals(Matrix.updatePlayerOnMatrixCallBack, responseCode);
            told++;
        }, Image.createImage("/res/game/Brickes1.png"), 22);
        int[][] level = new int[10][10];
        // Row 2, column 1 holds 5, so getCurrentCell can be checked to read the tile value.
        level[2][1] = 5;
        matrix.setLevel(level);
        matrix.setScrollType(scrollType);
        return matrix;
    }

    /**
     * Three paints, one cell: the listener is told once.
     */
    private void scrollOneCell(Matrix matrix) {
        matrix.setAutoMove(true);
        // getStepToCross paints make exactly one cell's scroll.
        for (int i = 0; i < matrix.getStepToCross(); i++) {
            matrix.paint(g);
        }
        assertEquals(1, told);
        // Reset so the next matrix counts from zero.
        told = 0;
    }

    @Test
    public void scrollsEachWayOneCellAtATimeAndResets() throws Exception {
        Matrix rtl = matrix(Matrix.scrollRTL);
        // Cells are 24 pixels wide, so x 30 lies in column 1.
        assertEquals(24, rtl.getCellW());
        assertEquals(1, rtl.getCurrentCell(30, 50).currentCell);
        scrollOneCell(rtl);
        // After one column has scrolled left, the same point lies over column 2.
        assertEquals("a column has gone left", 2, rtl.getCurrentCell(30, 50).currentCell);
        rtl.resetXYCord();
        assertEquals(1, rtl.getCurrentCell(30, 50).currentCell);

        Matrix btt = matrix(Matrix.scrollBTT);
        int y = btt.gettiletYcord();
        scrollOneCell(btt);
        // Bottom-to-top scrolling lifts the grid one cell, 24 pixels.
        assertEquals(y - 24, btt.gettiletYcord());

        Matrix ttb = matrix(Matrix.scrollTTB);
        // 320 minus 10 rows of 24 leaves 80, so the grid's top sits at 80; one cell down gives
        // 104.
        assertEquals("the bottom row on the bottom of the screen", 80, ttb.gettiletYcord());
        scrollOneCell(ttb);
        assertEquals(104, ttb.gettiletYcord());
        ttb.resetXYCord();
        assertEquals(80, ttb.gettiletYcord());
    }

    @Test
    public void withoutListenerTheMatrixIsSizedAsWithOneAndScrolls() throws Exception {
        Matrix matrix = new Matrix(240, 320, 10, 10, 10, Image.createImage("/res/game/Brickes1.png"), 22);
        assertEquals(24, matrix.getCellW());
        // Without a listener the grid is still centred: (320 - 240) / 2 = 40.
        assertEquals(40, matrix.getInitialTiletYcord());
        matrix.setScrollType(Matrix.scrollBTT);
        matrix.setAutoMove(true);
        for (int i = 0; i < matrix.getStepToCross(); i++) {
            matrix.paint(g);
        }
        assertEquals(40 - 24, matrix.gettiletYcord());
    }

    @Test
    public void currentCellIsTheCellUnderThePoint() throws Exception {
        Matrix matrix = matrix(0);
        int x = matrix.getInitialTiletXcord();
        int y = matrix.getInitialTiletYcord();
        // Points 5 pixels inside a cell, so edges can't tip the result: column 1, row 2, the 5 set
        // above.
        Cell cell = matrix.getCurrentCell(x + 24 + 5, y + 2 * 24 + 5);
        assertEquals(1, cell.currentCell);
        assertEquals(2, cell.currentRow);
        assertEquals(5, cell.valueofCurrentCell);
        assertEquals(0, matrix.getCurrentCell(x + 5, y + 5).currentCell);
        assertEquals(9, matrix.getCurrentCell(x + 9 * 24 + 5, y + 9 * 24 + 5).currentRow);
        // Above the grid there is no cell, so null comes back.
        assertNull("above the matrix", matrix.getCurrentCell(x + 5, y - 5));

        // A 12-by-8 grid checks that columns and rows are bounded separately.
        Matrix wide = new Matrix(240, 320, 12, 8, 10, responseCode -> {
        }, Image.createImage("/res/game/Brickes1.png"), 22);
        assertEquals("the last of 12 columns", 11, wide.getCurrentCell(x + 11 * 24 + 5, y + 5).currentCell);
        assertNull("below the last of 8 rows", wide.getCurrentCell(x + 5, y + 8 * 24 + 5));
    }
}
