package org.pritazo.grigory.dchess.kernel;

/**
 * Game model as the players, the views and the save files see it. Board coordinates are counted
 * from 0 in the getters and from 1 in canMove and makeMove.
 */
public interface IModel {

    /**
     * Add new listener.
     */
    public void addListener(IModelListener listener);

    /**
     * Set up new rules file.
     */
    public void setRulesFile(String filename);

    /**
     * Get name of rules configuration file.
     */
    public String getRulesFile();

    /**
     * Set up new time for new game.
     */
    public void setTime(int time);

    /**
     * Start new game with the rules file.
     */
    public void newGame() throws Exception;

    /**
     * Start game on current desk.
     */
    public void start();

    /**
     * Get desk height.
     */
    public int getHeight();

    /**
     * Get desk width.
     */
    public int getWidth();

    /**
     * Get count of illegal squares on the desk.
     */
    public int getIllegalSquareNumber();

    /**
     * Get illegal square x-coordinate.
     */
    public int getIllegalX(int number);

    /**
     * Get illegal square y-coordinate.
     */
    public int getIllegalY(int number);

    /**
     * Get square's figure name (null if no figure).
     */
    public String getFigureName(int x, int y);

    /**
     * Get square's figure color.
     */
    public int getFigureColor(int x, int y);

    /**
     * Get color of player with move turn.
     */
    public int getColor();

    /**
     * Check if figure on (x, y) can move to (tx, ty).
     */
    public boolean canMove(int x, int y, int tx, int ty);

    /**
     * Move figure from (x, y) to (tx, ty).
     */
    public boolean makeMove(int x, int y, int tx, int ty);

    /**
     * Check if game is over.
     */
    public int isWin();

    /**
     * Get last move message.
     */
    public String getLastMove();

    /**
     * Get copy of current desk.
     */
    public Desk getDeskClone();

    /**
     * Get coordinates of move i.
     */
    public Move getMoveCoordinates(int i);

    /**
     * Get count of moves.
     */
    public int getMovesCount();

    /**
     * Get current move number.
     */
    public int getCurrentMoveNumber();

    /**
     * Get white player's time.
     */
    public int getWhiteTime();

    /**
     * Get black player's time.
     */
    public int getBlackTime();

    /**
     * Set white player's time.
     */
    public void setWhiteTime(int time);

    /**
     * Set black player's time.
     */
    public void setBlackTime(int time);

    /**
     * Check if currently game is paused.
     */
    public boolean isPaused();

    /**
     * Pause game.
     */
    public void pause();

    /**
     * Continue game.
     */
    public void continueGame();

    /**
     * Undo last move.
     */
    public void undo();

    /**
     * Check if we can undo last move.
     */
    public boolean canUndo();

    /**
     * Redo last undone move.
     */
    public void redo();

    /**
     * Check if we can redo last undone move.
     */
    public boolean canRedo();
}
