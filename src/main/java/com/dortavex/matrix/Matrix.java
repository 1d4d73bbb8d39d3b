package com.dortavex.matrix;

import com.dortavex.scrameBall.CommanFunctions;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * This a core class which render Matrix on ui. you can pass your existing image
 * as a tiled image.
 *
 */
public class Matrix {

    private TiledLayer gameLayer;
    private Image tiledImg;
    private int topAddH;
    private int bottamAddH;
    private int screenW;
    private int screenH;
    private int cellW;
    private int cellH;
    private int numberOfCell = 15;
    private int stepToCross = 3;
    private int tiletXcord;
    private int tiletYcord;
    private int initialTiletXcord;
    private int initialTiletYcord;
    private int maxRow = 10;
    private int maxCol = 10;
    private int maxXLength = 0;
    private int maxYLength = 0;
    private int scrollingType = 0;
    public static int scrollRTL = 1;
    public static int scrollBTT = 2;
    public static int scrollTTB = 3;
    public static int pressOnCell = 10;
    public static int updatePlayerOnMatrixCallBack = 11;
    private int numOfFrameInTiledImage = 0;
    private int movingCounter = 0;
    MatrixListner matrixListner;
    private boolean isAutoMove = false;
    private boolean isResetCordintate = false;

    /**
     * Constructor
     *
     * @param mxcol - number of column in matrix
     * @param mxRow - number of row in matrix
     * @param width - total width of canvas
     * @param height - total height of canvas
     */
    public Matrix(int mxcol, int mxRow, int width, int height) {
        // This constructor does not run setGames, so cell size and gameLayer stay unset.
        this.screenH = height;
        this.screenW = width;
        this.maxCol = mxcol;
        this.maxRow = mxRow;
    }

    /**
     * Constructor
     *
     * @param width - total width of canvas
     * @param height - total height of canvas
     * @param mxcol - number of column in matrix
     * @param mxRow - number of row in matrix
     * @param NumOfCellOnScreen - number of cell to visible on screen
     * @param timage - tiled image for cell like a 3 diffrent type of images
     * then tiled image width = cell width *3 and hight equal to cell height
     * @param nofim - number of frame in tiled image like for above exmple it
     * will be 3
     */
    public Matrix(int width, int height, int mxcol, int mxRow, int NumOfCellOnScreen, Image timage, int nofim) {
        this.screenH = height;
        this.screenW = width;
        this.maxCol = mxcol;
        this.maxRow = mxRow;
        this.numberOfCell = NumOfCellOnScreen;
        this.tiledImg = timage;
        this.numOfFrameInTiledImage = nofim;
        setGames();
    }

    /**
     * Constructor
     *
     * @param width - total width of canvas
     * @param height - total height of canvas
     * @param mxcol - number of column in matrix
     * @param mxRow - number of row in matrix
     * @param NumOfCellOnScreen - number of cell to visible on screen
     * @param ml - call back listner
     * @param timage - tiled image for cell like a 3 diffrent type of images
     * then tiled image width = cell width *3 and hight equal to cell height
     * @param nofim - number of frame in tiled image like for above exmple it
     * will be 3
     */
    public Matrix(int width, int height, int mxcol, int mxRow, int NumOfCellOnScreen, MatrixListner ml,
            Image timage, int nofim) {
        // Only this constructor sets matrixListner, which paint calls when auto move is on.
        this.screenH = height;
        this.screenW = width;
        this.maxCol = mxcol;
        this.maxRow = mxRow;
        this.numberOfCell = NumOfCellOnScreen;
        this.matrixListner = ml;
        this.tiledImg = timage;
        this.numOfFrameInTiledImage = nofim;
        setGames();
    }

    /**
     * Sizes square cells so numberOfCell of them fit between the top and bottom margins. cellH is
     * rounded down to a multiple of stepToCross, so scrolling cellH / stepToCross pixels per frame
     * moves exactly one cell in stepToCross frames. Runs only from the constructor, so a later
     * setStepToCross does not resize cells.
     */
    private void setGames() {
        bottamAddH = topAddH = CommanFunctions.getPercentage(screenH, 10);
        if (screenW > screenH) {
            // In landscape only the top margin is kept.
            bottamAddH = 0;
        }
        // Example: screenH 320 with margins of 32 each gives (320 - 64) / 15 = 17, rounded down to
        // 15. If cellH is below stepToCross, no multiple is found and it stays unchanged.
        this.cellH = (screenH - (bottamAddH + topAddH)) / numberOfCell;
        if (cellH % stepToCross != 0) {
            for (int i = cellH; i > 0; i--) {
                if (i % stepToCross == 0) {
                    this.cellH = i;
                    break;
                }
            }
        }
        // Clamps so a row of cells also fits the width. This can break the multiple, hence the
        // second rounding.
        if (cellH * numberOfCell > screenW) {
            this.cellH = screenW / numberOfCell;
        }


        if (cellH % stepToCross != 0) {
            for (int i = cellH; i > 0; i--) {
                if (i % stepToCross == 0) {
                    this.cellH = i;
                    break;
                }
            }
        }
        this.cellW = cellH;
        maxXLength = cellW * maxCol;
        maxYLength = cellH * maxRow;
        // Centres the visible cells horizontally, and vertically within the space between the
        // margins.
        initialTiletXcord = tiletXcord = (screenW - cellW * numberOfCell) / 2;
        initialTiletYcord = tiletYcord = ((screenH - (topAddH + bottamAddH + cellH * numberOfCell)) / 2) + topAddH;
        // Any failure here leaves gameLayer null, and later calls that use it throw.
        try {
            tiledImg = CommanFunctions.scale(tiledImg, cellW * numOfFrameInTiledImage, cellH);
            gameLayer = new TiledLayer(maxCol, maxRow, tiledImg, cellW, cellH);
        } catch (Exception ex) {
        }
    }

    /**
     * To Set Level (Matrix)
     *
     * @param arr - array of matrix
     */
    public void setLevel(int arr[][]) {
        // arr is indexed [row][col], while TiledLayer takes (col, row). It needs at least maxRow
        // rows of maxCol values, each 0 (empty) or a tile index within the tiled image. A bad
        // entry stops the fill, and cells set before it keep their values.
        try {
            for (int row = 0; row < maxRow; row++) {
                for (int col = 0; col < maxCol; col++) {
                    gameLayer.setCell(col, row, arr[row][col]);
                }
            }
        } catch (Exception e) {
            System.out.println("Exception in setLevel " + e);
        }
    }

    /**
     * Column comes first, matching TiledLayer.
     */
    public void setCellValue(int col, int row, int tileIndex) {
        gameLayer.getCell(col, row);
        gameLayer.setCell(col, row, tileIndex);
    }

    public int getCellH() {
        return cellH;
    }

    public int getCellW() {
        return cellW;
    }

    /**
     * to paint matrix on canvas
     *
     * @param g - Graphic object of canvas
     */
    public void paint(Graphics g) {
        // The layer is drawn at the position set on the previous call, so each move appears one
        // frame later.
        gameLayer.paint(g);
        gameLayer.setPosition(tiletXcord, tiletYcord);
        if (isAutoMove) {
            if (scrollingType == scrollRTL) {
                // Example: cellH 15 with stepToCross 3 moves 5 pixels per frame.
                tiletXcord -= cellW / stepToCross;
                // Resets once the layer's right edge has passed the screen's right edge.
                if (isResetCordintate && tiletXcord < -(maxXLength - screenW)) {
                    tiletXcord = initialTiletXcord;
                }
            } else if (scrollingType == scrollBTT) {
                tiletYcord -= cellH / stepToCross;
                if (isResetCordintate && tiletYcord < -(maxYLength - screenH)) {
                    tiletYcord = initialTiletYcord;
                }
            } else if (scrollingType == scrollTTB) {
                tiletYcord += cellH / stepToCross;
                if (isResetCordintate) {
                }
            }
            movingCounter++;
            // Every stepToCross frames the layer has moved exactly one cell, so the listener, if
            // one was given, is told to update the player at that point.
            if (movingCounter % stepToCross == 0 && matrixListner != null) {
                matrixListner.matrixResponse(updatePlayerOnMatrixCallBack);

            }
        }
    }

    public void makeCellSelectable(Boolean flag) {
    }

    public void setSelectedCell(int i, int j) {
    }

    public void setSelectedCellImg(Image img) {
    }

    /**
     * to set scrolling type of matrix like from right to left then use
     * Matrix.scrollRTL, from bottam to top then use Matrix.scrollBTT, from top
     * to bottam then use Matrix.scrollTTB
     *
     * @param sct - scrolling type
     */
    public void setScrollType(int sct) {
        scrollingType = sct;
        if (scrollingType == scrollTTB) {
            // Starts with the bottom of the layer on the bottom of the screen, then scrolls down.
            tiletYcord = -(maxYLength - screenH);
            initialTiletYcord = tiletYcord;
        }
    }

    public int scrollType() {
        return scrollingType;
    }

    public Cell getCurrentCell() {
        Cell cell = null;


        return cell;
    }

    public void setIsResetCordintate(boolean isResetCordintate) {
        this.isResetCordintate = isResetCordintate;
    }

    public void setAutoMove(boolean isAutoMove) {
        this.isAutoMove = isAutoMove;
    }

    public void setStepToCross(int stepToCross) {
        this.stepToCross = stepToCross;
    }

    public int getTopAddH() {
        return topAddH;
    }

    public int getStepToCross() {
        return stepToCross;
    }

    /**
     * Returns null when no cell contains the point. Points exactly on a cell border never match.
     */
    public Cell getCurrentCell(int x, int y) {
        Cell cell = null;
        int xCord = tiletXcord;
        int yCord = tiletYcord;
        for (int row = 0; row < maxRow; row++) {
            for (int col = 0; col < maxCol; col++) {
                if ((x > xCord && x < xCord + cellW)
                        && (y > yCord && y < yCord + cellH)) {
                    cell = new Cell();
                    cell.currentCell = col;
                    cell.currentRow = row;
                    cell.valueofCurrentCell = gameLayer.getCell(col, row);
                    return cell;
                }
                xCord += cellW;
            }
            yCord += cellH;
            xCord = tiletXcord;
        }
        return cell;
    }

    public void resetXYCord() {
        tiletXcord = initialTiletXcord;
        tiletYcord = initialTiletYcord;
    }

    public TiledLayer getGameLayer() {
        return gameLayer;
    }

    public int getBottamAddH() {
        return bottamAddH;
    }

    public int getInitialTiletYcord() {
        return initialTiletYcord;
    }

    public int getInitialTiletXcord() {
        return initialTiletXcord;
    }

    public int gettiletYcord() {
        return tiletYcord;
    }
}
