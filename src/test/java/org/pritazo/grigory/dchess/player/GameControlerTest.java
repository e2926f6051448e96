/*
 * Starts a GameControler on a chess game and drives it the way the window does. A LocalPlayer is
 * given its move on the player's lock and woken with notifyAll, and an AIPlayer's answer is waited
 * for on its lock. The tests check moves handed over by a click, undo while the game thread waits
 * or reads a move, AI searches overtaken by undo and redo, and AI players that move on their own.
 * The tests poll and sleep because the moves are made on the game thread.
 */
package org.pritazo.grigory.dchess.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.pritazo.grigory.dchess.Games.CHESS;
import static org.pritazo.grigory.dchess.Games.play;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.pritazo.grigory.dchess.kernel.Model;

/**
 * The game thread asking the players for moves, as the window starts it.
 */
public class GameControlerTest {

    /**
     * Polls every 100 ms, at most 300 times (30 seconds), until the model has at least count
     * moves.
     */
    private static void waitForMoves(Model model, int count) throws InterruptedException {
        for (int i = 0; i < 300 && model.getMovesCount() < count; i++) {
            Thread.sleep(100);
        }
    }

    /**
     * Hands a move to the player as DChessComponent does on a click, repeated until the game
     * thread has asked for it and the model's current move number has grown.
     */
    private static void handOver(Model model, LocalPlayer player, int sx, int sy, int x, int y)
            throws InterruptedException {
        // The move counts as made once the current move number has changed.
        int current = model.getCurrentMoveNumber();
        player.setSX(sx);
        player.setSY(sy);
        player.setX(x);
        player.setY(y);
        // The hand-over is repeated because the game thread may not be waiting on the lock yet; it
        // gives up after 300 tries of 50 ms (15 seconds).
        for (int i = 0; i < 300 && model.getCurrentMoveNumber() == current; i++) {
            synchronized (player.lock()) {
                player.move();
                player.lock().notifyAll();
            }
            Thread.sleep(50);
        }
    }

    /**
     * Waits for the answer of a player whose calc() has been called, as the game thread does.
     */
    private static int[] answer(IPlayer player) throws InterruptedException {
        synchronized (player.lock()) {
            // The loop checks moved() again after each wake-up, so a notify that did not bring a
            // move keeps it waiting.
            while (!player.moved()) {
                player.lock().wait();
            }
        }
        return new int[] {player.getSX(), player.getSY(), player.getX(), player.getY()};
    }

    /**
     * Always has its one move ready, and is slow to give it while the game thread reads it.
     */
    private static class SlowPlayer implements IPlayer {
        private final Object myLock = new Object();
        private final CountDownLatch myRead = new CountDownLatch(1);
        private final int[] myMove;
        private int myColor;

        SlowPlayer(int... move) {
            myMove = move;
        }

        public int getSX() {
            myRead.countDown();
            try {
                Thread.sleep(500);
            } catch (InterruptedException ex) {
            }
            return myMove[0];
        }

        public int getSY() {
            return myMove[1];
        }

        public int getX() {
            return myMove[2];
        }

        public int getY() {
            return myMove[3];
        }

        public boolean moved() {
            return true;
        }

        public Object lock() {
            return myLock;
        }

        public void calc() {
        }

        public void stop() {
        }

        public int getColor() {
            return myColor;
        }

        public void setColor(int color) {
            myColor = color;
        }
    }

    @Test
    public void localMoveIsMadeWhenTheBoardHandsItOver() throws Exception {
        Model model = play(CHESS);
        LocalPlayer white = new LocalPlayer();
        new GameControler(model, white, new LocalPlayer()).start();
        handOver(model, white, 5, 2, 5, 4);
        assertEquals("Pawn", model.getFigureName(4, 3));
        assertEquals(IPlayer.COLOR_BLACK, model.getColor());
    }

    @Test
    public void afterAnUndoTheSideToMoveIsAskedAgain() throws Exception {
        Model model = play(CHESS);
        LocalPlayer white = new LocalPlayer();
        GameControler controler = new GameControler(model, white, new LocalPlayer());
        controler.start();
        handOver(model, white, 5, 2, 5, 4);
        model.pause();
        // The undo goes through the controller, which asks the side to move again instead of the
        // black player the game thread waited for.
        controler.undo();
        model.continueGame();
        assertEquals(IPlayer.COLOR_WHITE, model.getColor());
        handOver(model, white, 4, 2, 4, 4);
        assertEquals("Pawn", model.getFigureName(3, 3));
        // d2-d4 replaces the undone e4, so there is still one move.
        assertEquals(1, model.getMovesCount());
    }

    @Test
    public void aClickAfterTakingBackAnAiReplyIsPlayed() throws Exception {
        Model model = play(CHESS);
        LocalPlayer white = new LocalPlayer();
        // Black answers with a move chosen by AIPlayer.RANDOM.
        AIPlayer black = new AIPlayer(AIPlayer.RANDOM, model);
        black.setColor(IPlayer.COLOR_BLACK);
        GameControler controler = new GameControler(model, white, black);
        controler.start();
        handOver(model, white, 5, 2, 5, 4);
        waitForMoves(model, 2);
        model.pause();
        // take back the AI's reply and the own move, as a player does to try another move
        controler.undo();
        // The sleep gives the game thread time to react to the first undo before the second.
        Thread.sleep(500);
        controler.undo();
        model.continueGame();
        Thread.sleep(500);
        white.setSX(4);
        white.setSY(2);
        white.setX(4);
        white.setY(4);
        // The move is handed over only once here, so it must be taken by the first notify after
        // the two undos.
        synchronized (white.lock()) {
            white.move();
            white.lock().notifyAll();
        }
        Thread.sleep(500);
        assertEquals("Pawn", model.getFigureName(3, 3));
    }

    @Test
    public void undoWaitsForTheMoveBeingMade() throws Exception {
        // e4 e5 Nf3, and Black's d6 is being read
        Model model = play(CHESS, 5, 2, 5, 4, 5, 7, 5, 5, 7, 1, 6, 3);
        SlowPlayer black = new SlowPlayer(4, 7, 4, 6);
        GameControler controler = new GameControler(model, new LocalPlayer(), black);
        controler.start();
        // Waits until the game thread has begun reading Black's move from getSX.
        black.myRead.await();
        model.pause();
        controler.undo();
        controler.undo();
        model.continueGame();
        Thread.sleep(1000);
        // d6 was made before the undos took it and Nf3 back
        assertEquals("Pawn", model.getFigureName(3, 6));
        assertEquals("Pawn", model.getFigureName(4, 4));
        assertEquals(IPlayer.COLOR_WHITE, model.getColor());
    }

    @Test
    public void aiSearchOvertakenByUndoAndRedoHandsInNoMove() throws Exception {
        // Nc3 b5 Nd5 b4
        Model model = play(CHESS, 2, 1, 3, 3, 2, 7, 2, 5, 3, 3, 4, 5, 2, 5, 2, 4);
        // A search of the current position on a separate player gives the expected move and how
        // long a search takes.
        AIPlayer fresh = new AIPlayer(3, model);
        fresh.setColor(IPlayer.COLOR_WHITE);
        long start = System.currentTimeMillis();
        fresh.calc();
        int[] expected = answer(fresh);
        long search = System.currentTimeMillis() - start;
        AIPlayer white = new AIPlayer(3, model);
        white.setColor(IPlayer.COLOR_WHITE);
        model.undo();
        model.undo();
        // This search starts on the position two moves back.
        white.calc();
        // the search of the earlier position is still running
        Thread.sleep(search / 2);
        model.redo();
        model.redo();
        // The second search must hand in the move of the restored position, not the result of the
        // earlier search.
        white.calc();
        assertArrayEquals(expected, answer(white));
    }

    @Test
    public void aiTakesTheMoreAdvancedPawn() throws Exception {
        // Nc3 b5 Nd5 b4: the Knight may take on b4, c7 or e7
        Model model = play(CHESS, 2, 1, 3, 3, 2, 7, 2, 5, 3, 3, 4, 5, 2, 5, 2, 4);
        AIPlayer white = new AIPlayer(3, model);
        white.setColor(IPlayer.COLOR_WHITE);
        GameControler controler = new GameControler(model, white, new LocalPlayer());
        controler.start();
        // Four moves were played; a fifth means White has answered.
        waitForMoves(model, 5);
        controler.kill();
        // The Knight on d5 has taken the pawn on b4, getter (1, 3).
        assertEquals("Knight", model.getFigureName(1, 3));
    }

    @Test
    public void aiPlayersMoveByThemselves() throws Exception {
        Model model = play(CHESS);
        AIPlayer white = new AIPlayer(3, model);
        white.setColor(IPlayer.COLOR_WHITE);
        AIPlayer black = new AIPlayer(3, model);
        black.setColor(IPlayer.COLOR_BLACK);
        GameControler controler = new GameControler(model, white, black);
        controler.start();
        waitForMoves(model, 2);
        controler.kill();
        // At least one move by each AI player was made without any hand-over.
        assertTrue(model.getMovesCount() >= 2);
    }
}
