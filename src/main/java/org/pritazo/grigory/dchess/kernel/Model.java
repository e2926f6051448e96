package org.pritazo.grigory.dchess.kernel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.Timer;

import org.pritazo.grigory.dchess.io.IReader;
import org.pritazo.grigory.dchess.io.XMLReader;
import org.pritazo.grigory.dchess.rules.BasicChessRules;
import org.pritazo.grigory.dchess.rules.Rules;
import org.pritazo.grigory.dchess.view.DChessLabel;

/**
 * Holds the current Desk, the model listeners, both players' clocks and a list of move coordinates
 * that is kept parallel to the desk's move history.
 */
public final class Model implements IModel {

    private Desk myDesk;
    private ArrayList<IModelListener> myListener;
    private String myLastMove;
    private String myRulesFile;
    private int myWhiteTime;
    private int myBlackTime;
    private Timer myTimer = null;
    /**
     * Seconds each side gets when start() runs. The timer takes one second per tick, so 300 gives
     * each side 300 ticks.
     */
    private int myTime = 300;
    /**
     * NOBODY_WIN while the game runs, else the result of the game. Once it is set, isWin()
     * returns it without asking the desk again.
     */
    private int myWin = Rules.NOBODY_WIN;
    /**
     * Volatile because isPaused() is polled from a thread other than the one calling pause() and
     * continueGame().
     */
    private volatile boolean myPaused = false;
    /**
     * One Move per desk move, indexed by move number. getMoveCoordinates(i) is read with the same
     * numbering.
     */
    private ArrayList<Move> myLastMoveCoordinates;

    public Model() {
        myListener = new ArrayList<IModelListener>();
        myLastMove = "";
        myDesk = new Desk(new BasicChessRules());
        myLastMoveCoordinates = new ArrayList<Move>();
    }

    public Model(String rulesFile) {
        this();
        myRulesFile = rulesFile;
    }

    /**
     * Get name of rules configuration file
     * 
     * @return name of rules configuration file
     */
    public String getRulesFile() {
        return myRulesFile;
    }

    /**
     * Get last move message
     * 
     * @return global message
     */
    public String getLastMove(){
        // A decided game overrides the last-move text.
        if (myWin == Rules.BLACK_WIN)
            return "Black won!";
        else if (myWin == Rules.WHITE_WIN)
            return "White won!";
        else
            return myLastMove;
    }

    /**
     * Get desk height
     * 
     * @return desk height
     */
    public int getHeight() {
        // setDesk can store null, and the height then reads as 0 instead of throwing.
        if (myDesk == null) {
            return 0;
        }
        return myDesk.getHeight();
    }

    /**
     * Get desk width
     * 
     * @return desk width
     */
    public int getWidth() {
        if (myDesk == null) {
            return 0;
        }
        return myDesk.getWidth();
    }

    /**
     * Get desk name
     * 
     * @return desk name
     */
    public String getName() {
        return myDesk.getName();
    }

    /**
     * Get count of illegal squares on the desk
     * 
     * @return count of illegal squares on the desk
     */
    public int getIllegalSquareNumber() {
        return myDesk.getIllegalSquareNumber();
    }

    /**
     * Get illegal square x-coordinate
     * 
     * @param number number of illegal square
     * 
     * @return illegal square x-coordinate
     */
    public int getIllegalX(int number) {
        return myDesk.getIllegalX(number);
    }

    /**
     * Get illegal square y-coordinate
     * 
     * @param number number of illegal square
     * 
     * @return illegal square y-coordinate
     */
    public int getIllegalY(int number) {
        return myDesk.getIllegalY(number);
    }

    /**
     * Get square's figure name
     * 
     * @param x square x-coordinate
     * 
     * @param y square y-coordinate
     * 
     * @return square's figure name (null if no figure)
     */
    public String getFigureName(int x, int y) {
        return myDesk.getFigureName(x, y);
    }

    /**
     * Get square's figure color
     * 
     * @param x square x-coordinate
     * 
     * @param y square y-coordinate
     * 
     * @return square's figure color (colors enumiration see Desk.java)
     */
    public int getFigureColor(int x, int y) {
        return myDesk.getFigureColor(x, y);
    }

    /**
     * Get color of player with move turn
     * 
     * @return color of player with move turn
     */
    public int getColor() {
        return myDesk.getColor();
    }

    public int getWhiteTime() {
        return myWhiteTime;
    }

    public int getBlackTime() {
        return myBlackTime;
    }

    /**
     * Gets a figure by the index parameter.
     * 
     * @param index - index of figure in list
     */
    public Figure getWhiteFigure(int index){
        return myDesk.getWhiteFigure(index);
    }

    /**
     * Gets a figure by the index parameter.
     * 
     * @param index - index of figure in list
     */
    public Figure getBlackFigure(int index){
        return myDesk.getBlackFigure(index);
    }

    /**
     * Equals to the count of white figures
     * @return
     */
    public int getWhiteCount(){
        return myDesk.getWhiteCount();
    }

    /**
     * Equals to the count of black figures
     * @return
     */
    public int getBlackCount(){
        return myDesk.getBlackCount();
    }

    /**
     * Set up new desk
     * 
     * @param desk new desk
     */
    public void setDesk(Desk desk){
        myDesk = desk;
    }

    /**
     * Set up new rules file
     * 
     * @param filename new rules file
     */
    public void setRulesFile(String filename) {
        myRulesFile = filename;
    }

    /**
     * Set up new time
     * 
     * @param time new time for new game
     */
    public void setTime(int time){
        myTime = time;
    }

    /**
     * Start new game
     * 
     * @throws IOException IO operation fails (bad rules file)
     * @throws NullPointerException current XML file contains no rules
     * @throws Exception bad rules/desk configuration
     */
    public synchronized void newGame() throws IOException, 
                                 NullPointerException, 
                                 Exception {
        myLastMove = "";
        // Left null until start() builds a new list. start() must therefore run before makeMove or
        // getMovesCount.
        myLastMoveCoordinates = null;
        IReader in = new XMLReader(myRulesFile);
        in.open();
        Rules rules = in.createRules();
        // With no rules, the old desk stays, but the last-move text and coordinates are already
        // reset.
        if (rules == null) {
            System.out.println("Wrong rules!");
            return;
        }
        // Only the desk is replaced here. Clocks, win state and timer change only in start().
        myDesk = new Desk(rules);
    }

    /**
     * Get String reperesentation of current desk
     */
    @Override
    public String toString() {
        return myDesk.toString();
    }

    /**
     * Add new listener.
     * 
     * @param listener new listener
     */
    public void addListener(IModelListener listener) {
        myListener.add(listener);
    }

    /**
     * Update all listeners
     */
    public void updateAll() {
        int count = myListener.size();

        for (int i = 0; i < count; i++) {
            myListener.get(i).update();
        }
    }

    /**
     * Refreshes only the DChessLabel listeners, so a clock tick does not redraw the other
     * listeners.
     */
    public void updateTime() {
        int count = myListener.size();

        for (int i = 0; i < count; i++) {
            if (myListener.get(i) instanceof DChessLabel)
                myListener.get(i).update();
        }
    }

    /**
     * Start game on current desk
     */
    public synchronized void start() {
        myDesk.start();
        myLastMoveCoordinates = new ArrayList<Move>();
        myPaused = false;
        myBlackTime = myTime;
        myWhiteTime = myTime;
        myWin = Rules.NOBODY_WIN;
        // The old timer is stopped before being replaced, so two timers never count down the
        // clocks at once.
        if (myTimer != null)
            myTimer.stop();
        // A Swing Timer fires on the event thread every 1000 ms. Each tick takes one second from
        // the side to move, and color -1 is black.
        myTimer = new Timer(1000,
            new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    if (myDesk.getColor() == Rules.COLOR_BLACK) {
                        --myBlackTime;
                        updateTime();
                        // The side whose clock reaches exactly 0 loses, so black at 0 sets myWin
                        // to 2 (white won).
                        if (myBlackTime == 0) {
                            myWin = Rules.WHITE_WIN;
                            updateAll();
                            myTimer.stop();
                        }
                    } else {
                        --myWhiteTime;
                        updateTime();
                        if (myWhiteTime == 0) {
                            myWin = Rules.BLACK_WIN;
                            updateAll();
                            myTimer.stop();
                        }
                    }
                    // Also stops the clock when the game was decided elsewhere, for example
                    // through isWin().
                    if (myWin != Rules.NOBODY_WIN)
                        myTimer.stop();
                }
            }
        );
        myTimer.start();
        updateAll();
    }

    /**
     * Check if figure on (x, y) can move to (tx, ty)
     * 
     * @param x currents squares's x-coordinate
     * @param y current squares's y-coordinate
     * @param tx target squares's x-coordinate
     * @param ty target squares's y-coordinate
     * 
     * @return true if figure can move
     */
    public synchronized boolean canMove(int x, int y, int tx, int ty) {
        return myDesk.canMove(x, y, tx, ty);
    }

    /**
     * Move figure from (x, y) to (tx, ty). If success, than update all listeners
     * 
     * @param x currents squares's x-coordinate
     * @param y current squares's y-coordinate
     * @param tx target squares's x-coordinate
     * @param ty target squares's y-coordinate
     * 
     * @return true if move is successfull
     */
    public boolean makeMove(int x, int y, int tx, int ty) {
        // The desk is changed under the model's lock, and the listeners are told after it is let
        // go: the event thread holds the AWT tree lock while it paints and then asks canMove.
        synchronized (this) {
            // The count is read before the move so it can be compared afterwards.
            int count = myDesk.getMoveCount(); 
            if (!myDesk.makeMove(x, y, tx, ty)) {
                return false;
            }
            myLastMove = myDesk.getMessage();
            // If the desk's count did not grow by exactly one, undone moves were dropped, so
            // entries from the current move number onward are dropped before appending. This keeps
            // the list aligned with the desk after an undo.
            if (count != myDesk.getMoveCount() - 1)
                myLastMoveCoordinates.subList(myDesk.getCurrentMoveNumber(),
                        myLastMoveCoordinates.size()).clear();
            // Appended only when the desk accepted the move.
            myLastMoveCoordinates.add(new Move(x, y, tx, ty));
        }
        updateAll();
        return true;
    }

    /**
     * Check if game is over
     * 
     * @return <code>0</code> if game isn't over, else <code>1</code> if
     * black wins and <code>2</code> if white wins
     */
    public synchronized int isWin() {
        // A recorded result is sticky, including one set by the clock.
        if (myWin != Rules.NOBODY_WIN)
            return myWin;
        myWin = myDesk.isWin();
        return myWin;
    }

    /**
     * Get copy of current deskl
     * 
     * @return copy of current desk
     */
    public synchronized Desk getDeskClone() {
        return myDesk.clone();
    }

    /**
     * Check if currently game is paused
     * 
     * @return true if game is paused
     */
    public boolean isPaused() {
        return myPaused;
    }

    /**
     * Pause game
     */
    public void pause() {
        // Stopping the timer freezes both clocks. continueGame() restarts the same timer with the
        // remaining seconds.
        myPaused = true;
        if (myTimer != null)
            myTimer.stop();
        updateAll();
    }

    /**
     * Continue game
     */
    public synchronized void continueGame() {
        myPaused = false;
        if (myTimer != null)
            myTimer.start();
        // Refreshes the message, which may still show a win text or be stale after undo or redo.
        myLastMove = myDesk.getMessage();
        updateAll();
    }

    /**
     * Get last move's coordinate
     * 
     * @param i number of move
     */
    public Move getMoveCoordinates(int i) {
        // Out-of-range indexes give null rather than an exception.
        if (i < 0)
            return null;
        if (i >= myLastMoveCoordinates.size())
            return null;
        return myLastMoveCoordinates.get(i);
    }

    public int getMovesCount() {
        return myLastMoveCoordinates.size();
    }

    /**
     * Undo last move
     */
    public synchronized void undo() {
        // The coordinate list is not trimmed here. The next makeMove drops the undone entries.
        if (myDesk.undo()) {
            updateAll();
        }
    }

    /**
     * Check if we can undo last move
     * 
     */
    public boolean canUndo() {
        return myDesk.canUndo();
    }

    /**
     * Redo last undoed move
     */
    public synchronized void redo() {
        if (myDesk.redo()){
            updateAll();
        }
    }

    /**
     * Check if we can redo last undoed move
     * 
     */
    public boolean canRedo() {
        return myDesk.canRedo();
    }

    /**
     * Get current move number
     * 
     * @return current move number
     */
    public int getCurrentMoveNumber() {
        return myDesk.getCurrentMoveNumber();
    }

    /**
     * Sets the remaining seconds directly. start() overwrites both clocks with myTime.
     */
    public void setBlackTime(int time) {
        myBlackTime = time;
    }

    public void setWhiteTime(int time) {
        myWhiteTime = time;
    }
}
