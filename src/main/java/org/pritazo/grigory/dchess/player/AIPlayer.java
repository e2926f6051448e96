/*
 * Chooses a move for one side on a background thread, either at random or by a depth-limited
 * minimax search over a clone of the model's desk. calc waits for any earlier search, clears the
 * moved flag and starts a new calcThread. The thread writes the chosen start and target squares
 * into the fields read by getSX, getSY, getX and getY, then sets moved and notifies waiters on the
 * lock object. The search plays each candidate on the clone with makeMove and takes it back with
 * undo, so it only reads the model through canMove, getDeskClone and the board size.
 */
package org.pritazo.grigory.dchess.player;

import org.pritazo.grigory.dchess.kernel.Desk;
import org.pritazo.grigory.dchess.kernel.Figure;
import org.pritazo.grigory.dchess.kernel.IModel;
import org.pritazo.grigory.dchess.rules.Rules;

/**
 * Artificial intellect player class
 * 
 * 
 */
public class AIPlayer implements IPlayer {

    public static final int RANDOM = 0;

    public static final int EASY = 2;

    /**
     * Monitor the controller waits on; calcThread sets myMoved and notifies while holding it.
     */
    private Object myLock = new Object();
    private int myX = -1;
    private int myY = -1;
    private int mySX = -1;
    private int mySY = -1;
    /**
     * Search depth in plies passed to countDFS; RANDOM (0) selects randomMove instead.
     */
    private int myLevel;
    private IModel myModel;
    private boolean myMoved;
    private int myColor;
    /**
     * Cost of the position the search started from, set by countMove and used as the cut-off
     * baseline in countDFS.
     */
    private double myValue;
    private Thread myThread;

    /**
     * Constructor of AIPlayer class.
     * 
     * @param level level
     * @param model model
     */
    public AIPlayer(int level, IModel model){
        myLevel = level;
        // A negative level falls back to random play, so countDFS never starts with a negative
        // depth.
        if (myLevel < 0) {
            myLevel = RANDOM;
        }
        myModel = model;
    }

    public void stop() {
    }

    /**
     * moved is cleared before the thread starts, so the controller waits for this new result. A
     * search still running from before an undo or redo is waited out first, so it cannot hand in
     * a move for the old position.
     */
    public void calc() {
        if (myThread != null) {
            try {
                myThread.join();
            } catch (InterruptedException ex) {
            }
        }
        myMoved = false;
        myThread = new calcThread();
        myThread.start();
    }

    /**
     * Get lock object.
     * 
     * @return lock object 
     */
    public Object lock() {
        return myLock;
    }    

    /**
     * Get x-coordinate of new figure's position.
     * 
     * @return x-coordinate 
     */
    public int getX() {
        return myX;
    }

    /**
     * Get y-coordinate of new figure's position.
     * 
     * @return y-coordinate 
     */
    public int getY() {
        return myY;
    }

    /**
     * Get x-coordinate of figure's current position.
     * 
     * @return x-coordinate 
     */
    public int getSX() {
        return mySX;
    }

    /**
     * Get y-coordinate of figure's current position.
     * 
     * @return y-coordinate 
     */
    public int getSY() {
        return mySY;
    }

    /** 
     * Make random move.
     */
    private final void randomMove() {
        int x;
        int y;
        int sx;
        int sy;
        do {
            // x ranges over 1..height and y over 1..width: with a height of 8, Math.random()*8+1
            // truncates to 1 through 8. The draws repeat until the model accepts the move.
            x = (int) (Math.random() * myModel.getHeight() + 1);
            y = (int) (Math.random() * myModel.getWidth() + 1);
            sx = (int) (Math.random() * myModel.getHeight() + 1);
            sy = (int) (Math.random() * myModel.getWidth() + 1);
        } while (!myModel.canMove(sx, sy, x, y));
        myX = x;
        myY = y;
        mySX = sx;
        mySY = sy;
    }

    private void countMove() {
        // Works on a copy so the trial moves made by the search leave the model's desk alone.
        Desk desk = myModel.getDeskClone();
        myValue = positionCost(desk);
        // The return value is unused; the root level of countDFS stores the best move in myX, myY,
        // mySX and mySY.
        countDFS(desk, myLevel);
    }

    private double countDFS(Desk desk, int depth) {
        if (depth == 0) {
            return positionCost(desk);
        }
        double res = positionCost(desk);
        // A position worth less than the baseline minus 1 is not expanded. For example, a baseline
        // of 3 cuts every position below 2.
        double val = myValue - 1;
        if (val > res) {
            return res;
        }
        // parity is 0 on levels where this player moves and the maximum is kept, and 1 on the
        // opponent's levels where the minimum is kept; the root, where depth == myLevel, has
        // parity 0.
        int parity = (myLevel - depth) % 2;
        int n;
        // The XOR flips the side on opponent levels: a black player takes black figures at parity
        // 0 and white ones at parity 1, and a white player the reverse.
        if ((myColor == COLOR_BLACK) ^ (parity == 1))
            n = desk.getBlackCount();
        else
            n = desk.getWhiteCount();
        double result;
        // Starts at the worst value for the side to move, so a level with no legal move returns
        // -Double.MAX_VALUE or Double.MAX_VALUE.
        if (parity == 0)
            result = -Double.MAX_VALUE;
        else
            result = Double.MAX_VALUE;
        Figure temp;
        for (int i = 0; i < n; i++) {
            if ((myColor == COLOR_BLACK) ^ (parity == 1))
                temp = desk.getBlackFigure(i);
            else
                temp = desk.getWhiteFigure(i);
            // Move offsets are relative to the figure's square; canMove filters out targets the
            // desk rejects.
            for (int j = 0; j < temp.getMovesCount(); j++) {
                int x = temp.getX();
                int y = temp.getY();
                int ex = x + temp.getMoveX(j);
                int ey = y + temp.getMoveY(j);
                if (desk.canMove(x, y, ex, ey)) {
                    desk.makeMove(x, y, ex, ey);
                    double value = countDFS(desk, depth - 1);
                    // Takes the trial move back so the next candidate starts from the same
                    // position.
                    desk.undo();
                    if (parity == 0) {
                        if (value > result) {
                            result = value;
                            // Only the top level records a move, and only on a strict improvement,
                            // so among equal values the first one found is kept.
                            if (depth == myLevel) {
                                myX = ex;
                                myY = ey;
                                mySX = x;
                                mySY = y;
                            }
                        }
                    } else {
                        if (value < result)
                            result = value;
                    }
                }
            }
            // Capture offsets are tried the same way as plain moves.
            for (int j = 0; j < temp.getEatCount(); j++) {
                int x = temp.getX();
                int y = temp.getY();
                int ex = x + temp.getEatX(j);
                int ey = y + temp.getEatY(j);
                if (desk.canMove(x, y, ex, ey)) {
                    desk.makeMove(x, y, ex, ey);
                    double value = countDFS(desk, depth - 1);
                    desk.undo();
                    if (parity == 0) {
                        if (value > result) {
                            result = value;
                            if (depth == myLevel) {
                                myX = ex;
                                myY = ey;
                                mySX = x;
                                mySY = y;
                            }
                        }
                    } else {
                        if (value < result)
                            result = value;
                    }
                }
            }
        }
        return result;
    }

    private double positionCost(Desk temp) {
        int isWin = temp.isWin();
        if (isWin == Rules.NOBODY_WIN) {
            double sum = 0;
            for (int i = 0; i < myModel.getWidth(); i++) {
                for (int j = 0; j < myModel.getHeight(); j++) {
                    // Without a result, each figure scores figureCost times squareCost, added for
                    // this player's colour and subtracted for the other.
                    if (temp.getFigureName(i, j) != null)
                        if (temp.getFigureColor(i, j) == myColor)
                            sum += figureCost(temp.getFigureName(i, j)) *
                                squareCost(i, j, 
                                        temp.getFigureName(i, j),
                                        temp.getFigureColor(i, j));
                        else
                            sum -= figureCost(temp.getFigureName(i, j)) *
                                squareCost(i, j,
                                        temp.getFigureName(i, j),
                                        temp.getFigureColor(i, j));
                }
            }
            return sum;
        }
        if (isWin == Rules.BLACK_WIN) {
            // A win or loss is scored at half of Double.MAX_VALUE, so even a lost position beats
            // the starting -Double.MAX_VALUE at the root and a move still gets recorded.
            if (myColor == COLOR_BLACK)
                return (Double.MAX_VALUE / 2);
            else if (myColor == COLOR_WHITE)
                return (-Double.MAX_VALUE / 2);
        }
        if (isWin == Rules.WHITE_WIN) {
            if (myColor == COLOR_BLACK)
                return (-Double.MAX_VALUE / 2);
            else if (myColor == COLOR_WHITE)
                return (Double.MAX_VALUE / 2);
        }
        // Reached for a result other than the two wins, or when myColor is neither colour.
        return 0;
    }

    private double squareCost(int x, int y, String s, int color) {
        int w = myModel.getWidth();
        int h = myModel.getHeight();
        // Pawn bonus grows with the square of the rank (measured from h for a black pawn) and
        // toward the centre column. For w=8, x=4, y=6, white: 1 + 0.01*36*(1+4-0.5) = 2.62.
        if (s.equals("Pawn")) {
            if (color == COLOR_WHITE) {
                return (1 + 0.01 * Math.abs((y) * (y)) *(1 + w / 2 -
                        Math.abs(x - 0.5 - w / 2)));
            } else {
                return (1 + 0.01 * Math.abs((h - y) * (h - y)) *(1 + w / 2 -
                        Math.abs(x - 0.5 - w / 2)));
            }
        } else {
            // Every other figure keeps a weight of 1, so only its figureCost counts.
            return 1;
        }
    }

    /**
     * Names not listed score 0 and add nothing to positionCost.
     */
    private int figureCost(String s) {
        if (s.equals("Pawn")) {
            return 1;
        } else if (s.equals("Knight")) {
            return 3;
        } else if (s.equals("Bishop")) {
            return 3;
        } else if (s.equals("Rook")) {
            return 5;
        } else if (s.equals("Queen")) {
            return 9;
        } else if (s.equals("Marshal")) {
            return 9;
        } else if (s.equals("Cardinal")) {
            return 5;
        } else if (s.equals("Champion")) {
            return 4;
        } else if (s.equals("Wizard")) {
            return 3;
        } else {
            return 0;
        }
    }

    private class calcThread extends Thread {
        @Override
        public void run() {
            if (myLevel == RANDOM) {
                randomMove();
            } else {
                countMove();
            }
            // Setting the flag and notifying under myLock pairs with the controller's
            // check-then-wait under the same lock, so the notify cannot slip in between the check
            // and the wait.
            synchronized (myLock) {
                myMoved = true;
                myLock.notify();
            }
        }
    }

    /**
     * Check if player already make move.
     * 
     * @return true if make move
     */
    public boolean moved() {
        return myMoved;
    }

    /**
     * Get player's color.
     * 
     * @return color
     */
    public int getColor(){
        return myColor;
    }


    /**
     * Set player's color.
     * 
     * @param color
     */
    public void setColor(int color) {
        myColor = color;
    }
}
