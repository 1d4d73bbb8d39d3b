package com.dortavex.game;

import com.dortavex.matrix.Player;
import com.dortavex.matrix.PlayerListner;

/**
 * A moving brick: a sprite on the matrix that MainGameCanvas brings and takes away, and that
 * restarts the level when it touches the ball.
 */
public class DestroyObject extends Player {

    public DestroyObject(int x, int y, int matrixRow, int matrixCol, PlayerListner pl) {
        super(x, y, matrixRow, matrixCol, pl);
    }
}
