package com.dortavex.matrix;

import java.util.Vector;

public interface PlayerListner {

    /**
     * @param v - NextCells the player would enter next, told each time it has crossed a cell
     */
    void cordinateInfo(Vector v);
}
