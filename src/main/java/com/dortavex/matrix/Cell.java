package com.dortavex.matrix;

/**
 * A cell of the matrix: its column, row and tile value.
 */
public class Cell {

    public int currentCell;
    public int currentRow;
    public int valueofCurrentCell;
}
