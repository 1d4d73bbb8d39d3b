package com.dortavex.matrix;

public interface MatrixListner {

    /**
     * @param responseCode - like Matrix.updatePlayerOnMatrixCallBack
     */
    void matrixResponse(int responseCode);
}
