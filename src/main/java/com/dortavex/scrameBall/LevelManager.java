/*
 * Parses a level resource into a rows-by-cols grid in reading order; cells left over when the
 * numbers run out stay 0.
 */
package com.dortavex.scrameBall;

import java.io.InputStream;

/**
 * Reads a level resource: its numbers, row after row, split by anything that is not a digit.
 */
public class LevelManager {

    public int[][] loadLevel(String path, int cols, int rows) {
        int[][] level = new int[rows][cols];
        try {
            InputStream in = getClass().getResourceAsStream(path);
            int count = 0;
            // -1 means no digit read yet, so a number is stored only after at least one digit;
            // "12,3" gives 12, then 3.
            int value = -1;
            int ch;
            do {
                ch = in.read();
                if (ch >= '0' && ch <= '9') {
                    value = (value < 0 ? 0 : value * 10) + ch - '0';
                } else if (value >= 0) {
                    // Row-major: with cols 10, the eleventh number goes to row 1, column 0.
                    level[count / cols][count % cols] = value;
                    count++;
                    value = -1;
                }
            } while (ch != -1 && count < rows * cols);
            in.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return level;
    }
}
