/*
 * Runs the turn loop of a game on its own thread, asking the white and black players for moves in
 * turn and applying them to the model until isWin reports a result. Each turn calls calc, waits on
 * the player's lock until moved is true, spins while the model is paused, then applies the move
 * while holding both players' locks. undo and redo take the same two locks in the same order,
 * black then white, set myUndo and wake any waiting thread. The game thread then drops the pending
 * move and picks the player from the model's current colour.
 */
package org.pritazo.grigory.dchess.player;

import org.pritazo.grigory.dchess.kernel.IModel;
import org.pritazo.grigory.dchess.rules.Rules;

/**
 * Class which control game (players, etc.)
 * 
 * 
 */
public class GameControler {

    private IModel myModel;
    private IPlayer myWhite;
    private IPlayer myBlack;
    /**
     * Cleared by kill; the game thread reads it only just before applying a move and returns
     * there.
     */
    private boolean myEnabled = true;
    /**
     * Set by undo and redo, cleared by the game thread when it discards the pending move.
     */
    private boolean myUndo = false;

    public GameControler(IModel model, IPlayer white, IPlayer black) {
        myModel = model;
        myWhite= white;
        myBlack = black;
    }

    /**
     * Start game with current desk.
     * 
     */
    public void start() {
        new GameThread().start();
    }

    /**
     * Kill all threads.
     * 
     */
    public void kill() {
        myEnabled = false;
    }
    
    /**
     * Get white player.
     * 
     */
    public IPlayer getWhitePlayer() {
        return myWhite;
    }
    
    /**
     * Get black player.
     * 
     */
    public IPlayer getBlackPlayer() {
        return myBlack;
    }
    
    /**
     * Undo last move.
     * 
     */
    public void undo() {
        myUndo = true;
        synchronized(myBlack.lock()) {
            synchronized(myWhite.lock()) {
                myModel.undo();
                // Wakes a game thread waiting for this player, so it reaches the myUndo check
                // instead of waiting for a move.
                myWhite.lock().notifyAll();
            }
            myBlack.lock().notifyAll();
        }
    }
    
    /**
     * Redo last move.
     * 
     */
    public void redo() {
        myUndo = true;
        synchronized(myBlack.lock()) {
            synchronized(myWhite.lock()) {
                myModel.redo();
                myWhite.lock().notifyAll();
            }
            myBlack.lock().notifyAll();
        }
    }

    private class GameThread extends Thread {
        @Override
        public void run() {
            IPlayer player = null;
            // The first player is taken from the model's side to move, which need not be white.
            if (myModel.getColor() == IPlayer.COLOR_WHITE)
                player = myWhite;
            else
                player = myBlack;
            while (myModel.isWin() == Rules.NOBODY_WIN) {
                player.calc();
                if (!player.moved()) {
                    synchronized(player.lock()) {
                        // Checked again under the lock because the player may finish between the
                        // first check and taking the lock; without it the wait could miss the
                        // notify.
                        if (!player.moved()) {
                            try {
                                player.lock().wait(); 
                            } catch (InterruptedException ex) {
                            }
                        }
                    }                
                }
                // Spins until unpaused. A move computed before the pause is applied after it,
                // unless an undo or redo during the pause made it stale.
                while (myModel.isPaused()) {
                }
                // Undo and redo take the same locks, so none can fall between this check and the
                // move.
                synchronized(myBlack.lock()) {
                    synchronized(myWhite.lock()) {
                        if (myUndo) {
                            myUndo = false;
                            if (myModel.getColor() == IPlayer.COLOR_WHITE)
                                player = myWhite;
                            else
                                player = myBlack;
                            // Restarts the loop, so calc runs again for the side now to move and
                            // the move computed earlier is never applied.
                            continue;
                        }
                        int sx = player.getSX();
                        int sy = player.getSY();
                        int x = player.getX();
                        int y = player.getY();
                        if (!myEnabled)
                            return;
                        myModel.makeMove(sx, sy, x, y);
                    }
                }
                // Hands the turn to the other player for the next iteration.
                if (player == myWhite)
                    player = myBlack;
                else
                    player = myWhite;
            }
            
        }
    } 
    
}
