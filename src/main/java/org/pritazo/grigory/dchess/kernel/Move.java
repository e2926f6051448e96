package org.pritazo.grigory.dchess.kernel;

/**
 * Class which stores information about one move.
 * 
 */
public class Move {

    /**
     * x current position of the figure.
     */
    private int myStartX;
    /**
     * y current position of the figure.
     */
    private int myStartY;
    /**
     * x new position of the figure.
     */
    private int myEndX;
    /**
     * y new position of the figure.
     */
    private int myEndY;

    /**
     * Constructor.
     */
    public Move() {
        // -1 in every coordinate marks an unset move, matching the players' unset coordinates.
        myStartX = -1;
        myStartY = -1;
        myEndX = -1;
        myEndY = -1;
    }

    /**
     * Parameter constructor.
     */
    public Move(int x1, int y1, int x2, int y2) {
        // (x1, y1) is the start square and (x2, y2) the target square. Model builds it as (x, y,
        // tx, ty).
        myStartX = x1;
        myStartY = y1;
        myEndX = x2;
        myEndY = y2;
    }


    /**
     * Returns x current position of the figure.
     */
    public int getSX() {
        return myStartX;
    }


    /**
     * Returns y current position of the figure.
     */
    public int getSY() {
        return myStartY;
    }

    /**
     * Returns x new position of the figure.
     */
    public int getEX() {
        return myEndX;
    }

    /**
     * Returns y new position of the figure.
     */
    public int getEY() {
        return myEndY;
    }

    /**
     * Sets x current position of the figure.
     */
    public void SetSX(int x) {
        myStartX = x;
    }

    /**
     * Sets y current position of the figure.
     */
    public void SetSY(int y) {
        myStartY = y;
    }

    /**
     * Sets x new position of the figure.
     */
    public void SetEX(int x) {
        myEndX = x;
    }

    /**
     * Sets y new position of the figure.
     */
    public void SetEY(int y) {
        myEndY = y;
    }

}
