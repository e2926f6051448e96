package org.pritazo.grigory.dchess.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.pritazo.grigory.dchess.Games.CHESS;
import static org.pritazo.grigory.dchess.Games.play;

import org.junit.Test;
import org.pritazo.grigory.dchess.kernel.Model;

/**
 * The game thread asking the players for moves, as the window starts it.
 */
public class GameControlerTest {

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
        int current = model.getCurrentMoveNumber();
        player.setSX(sx);
        player.setSY(sy);
        player.setX(x);
        player.setY(y);
        for (int i = 0; i < 300 && model.getCurrentMoveNumber() == current; i++) {
            synchronized (player.lock()) {
                player.move();
                player.lock().notifyAll();
            }
            Thread.sleep(50);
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
        controler.undo();
        model.continueGame();
        assertEquals(IPlayer.COLOR_WHITE, model.getColor());
        handOver(model, white, 4, 2, 4, 4);
        assertEquals("Pawn", model.getFigureName(3, 3));
        assertEquals(1, model.getMovesCount());
    }

    @Test
    public void aClickAfterTakingBackAnAiReplyIsPlayed() throws Exception {
        Model model = play(CHESS);
        LocalPlayer white = new LocalPlayer();
        AIPlayer black = new AIPlayer(AIPlayer.RANDOM, model);
        black.setColor(IPlayer.COLOR_BLACK);
        GameControler controler = new GameControler(model, white, black);
        controler.start();
        handOver(model, white, 5, 2, 5, 4);
        waitForMoves(model, 2);
        model.pause();
        // take back the AI's reply and the own move, as a player does to try another move
        controler.undo();
        Thread.sleep(500);
        controler.undo();
        model.continueGame();
        Thread.sleep(500);
        white.setSX(4);
        white.setSY(2);
        white.setX(4);
        white.setY(4);
        synchronized (white.lock()) {
            white.move();
            white.lock().notifyAll();
        }
        Thread.sleep(500);
        assertEquals("Pawn", model.getFigureName(3, 3));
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
        assertTrue(model.getMovesCount() >= 2);
    }
}
