package com.dortavex.matrix;

/**
 * A cell a player would enter next: its row, column and tile value (-1 outside the matrix).
 */
public class NextCells {

    private int row;
    private int col;
    private int value;

    public NextCells(int row, int col, int value) {
        this.row = row;
        this.col = col;
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public int getRow() {
        return row;
    }

    public int getCol() {
        return col;
    }
}
