package org.pritazo.grigory.dchess.player;

/**
 * Class which represents arbitrary local player 
 * (e.g. human on some special device)
 * 
 * 
 */
public class LocalPlayer implements IPlayer {
    
    /**
     * Coordinates are set from outside, then move() confirms them. -1 means not yet set.
     */
    private Object myLock = new Object();
    private int myX = -1;
    private int myY = -1;
    private int mySX = -1;
    private int mySY = -1;
    private boolean myMoved;
    private int myColor;

    public LocalPlayer() {
    }

    /**
     * Only clears the flag. The move comes from the setters plus move().
     */
    public void calc() {
        myMoved = false;
    }

    public void stop(){
    }

    /**
     * Get lock object.
     */
    public Object lock() {
        return myLock;
    }

    /**
     * Get x-coordinate of move figure.
     */
    public int getX() {
        return myX;
    }

    /**
     * Get y-coordinate of move figure.
     */
    public int getY() {
        return myY;
    }

    /**
     * Get x-coordinate of current figure.
     */
    public int getSX() {
        return mySX;
    }

    /**
     * Get y-coordinate of current figure.
     */
    public int getSY() {
        return mySY;
    }

    /**
     * Set x-coordinate for next move.
     */
    public void setX(int x) {
        myX = x;
    }

    /**
     * Set y-coordinate for next move.
     */
    public void setY(int y) {
        myY = y;
    }

    /**
     * Set x-coordinate of current move figure
     */
    public void setSX(int sx) {
        mySX = sx;
    }

    /**
     * Set y-coordinate of current move figure
     */
    public void setSY(int sy) {
        mySY = sy;
    }

    /**
     * Confirm new move
     */
    public void move() {
        // Only sets the flag. A thread waiting on lock() wakes only if the caller also notifies
        // that lock.
        myMoved = true;
    }

    /**
     * Check if player made move
     */
    public boolean moved() {
        return myMoved;
    }

    /**
     * Get player's color'
     */
    public int getColor() {
        return myColor;
    }

    /**
     * Set player's color
     */
    public void setColor(int color) {
        myColor = color;
    }
}
