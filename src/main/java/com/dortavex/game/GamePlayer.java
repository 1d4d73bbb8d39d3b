/*
 * Moves a player over the shared game matrix while a direction key is held. keyPressed stores one
 * direction in onHold. onHoldBallMove is then called repeatedly: it reads the neighbouring cells
 * for that direction, clears cells of value 5 or 4 in MainGameCanvas.matrix, and passes the held
 * direction to the Player superclass to take a step. The hold ends on keyReleased or when a cell
 * stops movement.
 */
package com.dortavex.game;

import com.dortavex.matrix.NextCells;
import com.dortavex.matrix.Player;
import com.dortavex.matrix.PlayerListner;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GamePlayer extends Player implements PlayerListner {

    Image playerimge;
    int width;
    int height;
    /**
     * These are static, so each constructor call overwrites them for every instance.
     */
    static public int playerXcord;
    static public int playerYcord;
    public int onHold;
    public static int MoveFlag;
    PlayerListner pl;
    boolean upkey;
    boolean leftkey;
    boolean rightkey;
    boolean downkey;
    MainGameCanvas mgc;
    boolean ismoving = false;
    int arr[][];
    public int nextcol, nextrow, nextX, nextY;
    /**
     * Counts the value-4 cells cleared by onHoldBallMove.
     */
    int flagcounter;

    public GamePlayer(MainGameCanvas mgc, int x, int y, int matrixI, int matrixJ, PlayerListner pl, int width, int height) {
        super(x, y, matrixI, matrixJ, pl);
        this.width = width;
        this.height = height;
        this.playerXcord = x;
        this.playerYcord = y;
        this.mgc = mgc;
    }

    public void paint(Graphics g) {
        super.paint(g);
    }

    public void keyPressed(int keyCode) {
        // Only one direction is held at a time, and other keys are dropped until onHold returns to
        // 0.
        if (onHold != 0) {
            return;
        }
        if (keyCode == -3) {        //for left key
            onHold = 1;
        } else if (keyCode == -4) {        //for rightkey
            onHold = 2;
        } else if (keyCode == -1) {        //for upkey
            upkey = true;
            onHold = 3;
        } else if (keyCode == -2) {       //downkey
            downkey = true;
            onHold = 4;
        }
    }

    /**
     * Called repeatedly while a key is held. Neighbour values are handled in order, and the last
     * one decides MoveFlag. Value 5 clears the cell. Value 4 clears it, stores the target point in
     * nextX/nextY and ends the hold. Value 1 stops movement.
     */
    public void onHoldBallMove(int keyCode) {
        Vector v = getNextCellValue(keyCode);
        if (v != null) {
            for (int i = 0; i < v.size(); i++) {
                NextCells nextCells = (NextCells) v.elementAt(i);
                if (nextCells.getValue() == 5) {
                    nextrow = nextCells.getRow();
                    nextcol = nextCells.getCol();
                    MainGameCanvas.matrix.setCellValue(nextcol, nextrow, 0);
                }

                // The target lies half a cell past the player toward the key, and right and down
                // add one more cell less 5. With cellH 24, up gives nextY = y - 12 and down gives
                // y + 12 + 24 - 5 = y + 31.
                if (nextCells.getValue() == 4) {
                    nextrow = nextCells.getRow();
                    nextcol = nextCells.getCol();
                    if (keyCode == -3) {
                        nextX = getPlayerX() - MainGameCanvas.matrix.getCellW() / 2;
                        nextY = getPlayerY();
                    } else if (keyCode == -4) {
                        // Example with cellW 24: nextX = x + 12 + 24 - 5 = x + 31.
                        nextX = getPlayerX() + MainGameCanvas.matrix.getCellW() / 2 + MainGameCanvas.matrix.getCellW() - 5;
                        nextY = getPlayerY();
                    } else if (keyCode == -1) {
                        nextX = getPlayerX();
                        nextY = getPlayerY() - MainGameCanvas.matrix.getCellH() / 2;
                    } else if (keyCode == -2) {
                        nextX = getPlayerX();
                        nextY = getPlayerY() + MainGameCanvas.matrix.getCellH() / 2 + MainGameCanvas.matrix.getCellH() - 5;
                    }

                    MainGameCanvas.matrix.setCellValue(nextcol, nextrow, 0);
                    flagcounter++;
                    // onHold is cleared, so no step is taken on this call. Because 4 is not 1, the
                    // check below still sets MoveFlag to 1 and ismoving to true.
                    MoveFlag = 0;
                    onHold = 0;
                }

                if (nextCells.getValue() == 1) {
                    MoveFlag = 0;
                    onHold = 0;
                } else {
                    MoveFlag = 1;
                    ismoving = true;
                }
            }
        }
        // The step uses the direction saved in onHold, not keyCode. If v is null, MoveFlag and
        // ismoving keep their values from earlier calls.
        if (onHold == 1) {

            if (MoveFlag == 1 && ismoving == true) {
                super.keyPressed(-3);
            }
        } else if (onHold == 2) {
            if (MoveFlag == 1 && ismoving == true) {
                super.keyPressed(-4);
            }

        } else if (onHold == 3) {
            if (MoveFlag == 1 && ismoving == true) {
                super.keyPressed(-1);
            }
        } else if (onHold == 4) {
            if (MoveFlag == 1 && ismoving == true) {
                super.keyPressed(-2);
            }
        }
    }

    public void keyReleased(int keyCode) {
        // Ends the hold, so the next keyPressed is accepted and onHoldBallMove stops stepping.
        onHold = 0;
        ismoving = false;
    }

    /**
     * This PlayerListner callback ignores the vector it is given.
     */
    public void cordinateInfo(Vector v) {
    }

    public int getNextY() {
        return nextY;
    }

    public int getNextX() {
        return nextX;
    }
}
