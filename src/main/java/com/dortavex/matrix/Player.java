package com.dortavex.matrix;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * A sprite on the matrix. Each keyPressed moves it one step of speed pixels; after
 * stepToCrossAcell steps it has crossed a cell and its row or column follows. Outside the matrix
 * its cells read as -1.
 */
public class Player {

    private int playerX;
    private int playerY;
    private int matrixRow;
    private int matrixCol;
    private PlayerListner pl;
    private TiledLayer gameLayer;
    private int maxRow;
    private int maxCol;
    private int cellH;
    private int cellW;
    private int playerHCellWise = 1;
    private int playerWCellWise = 1;
    private int speed = 1;
    private int stepToCrossAcell = 1;
    private int stepCounter;
    private Sprite player;

    /**
     * @param x - pixel x of the cell the player starts on
     * @param y - pixel y of that cell
     * @param matrixRow - its row
     * @param matrixCol - its column
     * @param pl - told the next cells each time a cell is crossed
     */
    public Player(int x, int y, int matrixRow, int matrixCol, PlayerListner pl) {
        this.playerX = x;
        this.playerY = y;
        this.matrixRow = matrixRow;
        this.matrixCol = matrixCol;
        this.pl = pl;
    }

    /**
     * @param img - frames side by side and stacked
     * @param framesX - frames in a row of img
     * @param framesY - frames in a column of img
     */
    public void setPlayerImage(Image img, int framesX, int framesY) {
        player = new Sprite(img, img.getWidth() / framesX, img.getHeight() / framesY);
        player.setPosition(playerX, playerY);
    }

    public void paint(Graphics g) {
        if (player != null) {
            player.paint(g);
        }
    }

    /**
     * One step towards -3 left, -4 right, -1 up or -2 down; other keys do nothing.
     */
    public void keyPressed(int keyCode) {
        int dx = keyCode == -3 ? -1 : keyCode == -4 ? 1 : 0;
        int dy = keyCode == -1 ? -1 : keyCode == -2 ? 1 : 0;
        if (dx == 0 && dy == 0) {
            return;
        }
        playerX += dx * speed;
        playerY += dy * speed;
        if (player != null) {
            player.setPosition(playerX, playerY);
        }
        stepCounter++;
        if (stepCounter >= stepToCrossAcell) {
            stepCounter = 0;
            matrixCol += dx;
            matrixRow += dy;
            if (pl != null) {
                pl.cordinateInfo(getNextCellValue(keyCode));
            }
        }
    }

    /**
     * The cells the player would enter next towards the key: one per cell of its side.
     */
    public Vector getNextCellValue(int keyCode) {
        Vector v = new Vector();
        int row = matrixRow;
        int col = matrixCol;
        int count = playerWCellWise;
        int dRow = 0;
        int dCol = 1;
        if (keyCode == -3 || keyCode == -4) {
            col = keyCode == -3 ? col - 1 : col + playerWCellWise;
            count = playerHCellWise;
            dRow = 1;
            dCol = 0;
        } else if (keyCode == -1) {
            row--;
        } else if (keyCode == -2) {
            row += playerHCellWise;
        } else {
            return v;
        }
        for (int i = 0; i < count; i++) {
            v.addElement(new NextCells(row + i * dRow, col + i * dCol, getCellValue(row + i * dRow, col + i * dCol)));
        }
        return v;
    }

    public int getCurentCellValue() {
        return getCellValue(matrixRow, matrixCol);
    }

    private int getCellValue(int row, int col) {
        if (gameLayer == null || row < 0 || col < 0 || row >= maxRow || col >= maxCol) {
            return -1;
        }
        return gameLayer.getCell(col, row);
    }

    public Sprite getPlayer() {
        return player;
    }

    public int getPlayerX() {
        return playerX;
    }

    public int getPlayerY() {
        return playerY;
    }

    public int getMatrixRow() {
        return matrixRow;
    }

    public int getMatrixCol() {
        return matrixCol;
    }

    public void setGameLayer(TiledLayer gameLayer) {
        this.gameLayer = gameLayer;
    }

    public void setMaxRow(int maxRow) {
        this.maxRow = maxRow;
    }

    public void setMaxCol(int maxCol) {
        this.maxCol = maxCol;
    }

    public void setCellH(int cellH) {
        this.cellH = cellH;
    }

    public void setCellW(int cellW) {
        this.cellW = cellW;
    }

    public int getPlayerHCellWise() {
        return playerHCellWise;
    }

    public void setPlayerHCellWise(int playerHCellWise) {
        this.playerHCellWise = playerHCellWise;
    }

    public int getPlayerWCellWise() {
        return playerWCellWise;
    }

    public void setPlayerWCellWise(int playerWCellWise) {
        this.playerWCellWise = playerWCellWise;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setStepToCrossAcell(int stepToCrossAcell) {
        this.stepToCrossAcell = stepToCrossAcell;
    }
}
