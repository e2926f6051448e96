package org.pritazo.grigory.dchess.player;

/**
 * Interface which represents player (black or white) class.
 * 
 * 
 */
public interface IPlayer {

    /**
     * White is 1 and black is -1. Model's timer treats desk color -1 as black to move.
     */
    public static final int COLOR_WHITE = 1;

    /**
     * calc() clears moved(). When the coordinates are ready, an implementation sets moved() and
     * notifies lock(), which GameControler waits on.
     */
    public static final int COLOR_BLACK = -1;

    /**
     * Signal to player to calculate next turn.
     */
    public void calc();

    /**
     * Get lock object.
     * 
     */
    public Object lock();

    /**
     * Get x-coordinate of move figure.
     * 
     */
    public int getX();

    /**
     * Get y-coordinate of move figure.
     * 
     */
    public int getY();

    /**
     * Get x-coordinate of current figure.
     * 
     */
    public int getSX();

    /**
     * Get y-coordinate of current figure.
     * 
     */
    public int getSY();

    /**
     * Check if player made move.
     * 
     */
    public boolean moved();

    /**
     * Get player's color.
     * 
     */
    public int getColor();

    /**
     * Set player's color.
     * 
     * @param color
     */
    public void setColor(int color);

    /**
     * Stop all threads.
     */
    public void stop();
}
