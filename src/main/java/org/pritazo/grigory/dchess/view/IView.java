package org.pritazo.grigory.dchess.view;

/**
 * Contract between a game loop and a view: show the game, read a move and report exit.
 */
public interface IView {

    /**
     * Show the game
     */
    public void show();

    /**
     * Get a move from the user
     */
    public void getMove();

    /**
     * @return true if player exits the game
     */
    public boolean getExit();
}
