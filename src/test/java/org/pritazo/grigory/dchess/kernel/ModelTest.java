/*
 * Plays games on the shipped chess and basic rules through Model, with moves counted from 1 and
 * board reads counted from 0. The tests cover the start position, turn order, check, mate,
 * stalemate, castling, promotion, undo and redo, copies of the desk, the clock and pause, calls
 * from several threads, and a missing rules file. Each test starts its own Model, so no state is
 * shared between tests.
 */
package org.pritazo.grigory.dchess.kernel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.pritazo.grigory.dchess.Games.BASIC;
import static org.pritazo.grigory.dchess.Games.CHESS;
import static org.pritazo.grigory.dchess.Games.play;

import org.junit.Test;
import org.pritazo.grigory.dchess.io.ConfigLoader;
import org.pritazo.grigory.dchess.rules.Rules;

/**
 * Games on the shipped rules files, played through Model as the window and the players do.
 */
public class ModelTest {

    /** e4 e5 Nf3 Nc6 Bc4 Nf6: the squares between the white King and its h1 Rook are empty. */
    private static final int[] OPENING = {5, 2, 5, 4, 5, 7, 5, 5, 7, 1, 6, 3, 2, 8, 3, 6, 6, 1, 3, 4, 7, 8, 6, 6};

    /** h4 g5 hxg5 a6 g6 a5 gxh7 a4 hxg8: a white pawn takes on the last line. */
    private static final int[] TO_LAST_LINE = {8, 2, 8, 4, 7, 7, 7, 5, 8, 4, 7, 5, 1, 7, 1, 6, 7, 5, 7, 6,
        1, 6, 1, 5, 7, 6, 8, 7, 1, 5, 1, 4, 8, 7, 7, 8};

    @Test
    public void newGameFromEachConfiguredRules() throws Exception {
        int count = new ConfigLoader().getRulesCount();
        // Games.CHESS (0) and Games.BASIC (1) index these two entries.
        assertEquals(2, count);
        String[] back = {"Rook", "Knight", "Bishop", "Queen", "King", "Bishop", "Knight", "Rook"};
        Model loaded = new Model(new ConfigLoader().getRules(CHESS));
        loaded.newGame();
        // Figures are counted by newGame, before start is called.
        assertEquals("figures are counted before the start", 16, loaded.getWhiteCount());
        for (int rules = 0; rules < count; rules++) {
            Model model = play(rules);
            assertEquals(8, model.getWidth());
            assertEquals(8, model.getHeight());
            assertEquals(Rules.COLOR_WHITE, model.getColor());
            for (int x = 0; x < 8; x++) {
                // Row 0 holds the white back line and row 7 the black one, each with the same
                // order of figures.
                assertEquals(back[x], model.getFigureName(x, 0));
                assertEquals(back[x], model.getFigureName(x, 7));
                assertEquals("Pawn", model.getFigureName(x, 1));
                assertEquals("Pawn", model.getFigureName(x, 6));
                assertEquals(Rules.COLOR_WHITE, model.getFigureColor(x, 0));
                assertEquals(Rules.COLOR_BLACK, model.getFigureColor(x, 7));
                for (int y = 2; y < 6; y++) {
                    assertNull(model.getFigureName(x, y));
                }
            }
            assertEquals(0, model.isWin());
        }
    }

    @Test
    public void movesFollowTheFiguresAndTheTurn() throws Exception {
        Model model = play(CHESS);
        // (5, 7) to (5, 5) is e7-e5, a black pawn, while it is White's turn.
        assertFalse("black may not move first", model.makeMove(5, 7, 5, 5));
        assertFalse("a pawn does not step three squares", model.canMove(5, 2, 5, 5));
        // (1, 1) to (1, 3) is Ra1-a3; the pawn on a2 blocks the way.
        assertFalse("a rook does not jump its pawn", model.canMove(1, 1, 1, 3));
        // Nb1-c3 jumps over the pawns.
        assertTrue(model.canMove(2, 1, 3, 3));
        assertTrue(model.makeMove(5, 2, 5, 4));
        assertEquals(Rules.COLOR_BLACK, model.getColor());
        // e2-e4 in move coordinates is (4, 1) to (4, 3) in getter coordinates.
        assertEquals("Pawn", model.getFigureName(4, 3));
        assertNull(model.getFigureName(4, 1));
        assertEquals(1, model.getMovesCount());
        // From e4 to e6 would be a double step from a square other than the pawn's start.
        assertFalse("the pawn's double step is only from its start square", model.canMove(5, 4, 5, 6));
    }

    @Test
    public void checkIsAnnouncedAndMustBeAnswered() throws Exception {
        // e4 f6 Qh5+
        Model model = play(CHESS, 5, 2, 5, 4, 6, 7, 6, 6, 4, 1, 8, 5);
        // The message of a checking move starts with a line break.
        assertEquals("\nCheck!", model.getLastMove());
        assertEquals(0, model.isWin());
        // a7-a6 leaves the Queen's check along h5-e8 open.
        assertFalse("a move that leaves the king in check", model.canMove(1, 7, 1, 6));
        // g7-g6 puts a pawn on the diagonal between the Queen and the King.
        assertTrue("blocking the check", model.canMove(7, 7, 7, 6));
    }

    @Test
    public void mateEndsTheGame() throws Exception {
        // f3 e5 g4 Qh4#
        Model model = play(CHESS, 6, 2, 6, 3, 5, 7, 5, 5, 7, 2, 7, 4, 4, 8, 8, 4);
        assertEquals(Rules.BLACK_WIN, model.isWin());
        assertEquals("Black won!", model.getLastMove());
    }

    @Test
    public void stalemateIsADraw() throws Exception {
        // e3 a5 Qh5 Ra6 Qxa5 h5 h4 Rah6 Qxc7 f6 Qxd7+ Kf7 Qxb7 Qd3 Qxb8 Qh7 Qxc8 Kg6 Qe6
        Model model = play(BASIC, 5, 2, 5, 3, 1, 7, 1, 5, 4, 1, 8, 5, 1, 8, 1, 6, 8, 5, 1, 5, 8, 7, 8, 5,
                8, 2, 8, 4, 1, 6, 8, 6, 1, 5, 3, 7, 6, 7, 6, 6, 3, 7, 4, 7, 5, 8, 6, 7, 4, 7, 2, 7,
                4, 8, 4, 3, 2, 7, 2, 8, 4, 3, 8, 7, 2, 8, 3, 8, 6, 7, 7, 6, 3, 8, 5, 6);
        // Black has no legal move and is not in check, which isWin reports as Rules.DRAW.
        assertEquals(Rules.DRAW, model.isWin());
        assertEquals("\nDRAW!!!", model.getLastMove());
    }

    @Test
    public void castlingMovesTheRookOnlyUnderChessRules() throws Exception {
        Model model = play(CHESS, OPENING);
        // Ke1-g1 moves the King two squares, and the h1 Rook moves to f1 with it.
        assertTrue(model.makeMove(5, 1, 7, 1));
        assertEquals("King", model.getFigureName(6, 0));
        assertEquals("Rook", model.getFigureName(5, 0));
        assertNull(model.getFigureName(7, 0));
        assertNull(model.getFigureName(4, 0));

        // The same King move is rejected under the basic rules.
        assertFalse(play(BASIC, OPENING).canMove(5, 1, 7, 1));
    }

    @Test
    public void noCastlingAfterTheRookHasMoved() throws Exception {
        // the opening, then Rg1 a6 Rh1 a5
        Model model = play(CHESS, OPENING);
        // Rh1-g1 a6 Rg1-h1 a5: the Rook is back on h1, but it has moved, which rules out castling.
        for (int[] move : new int[][] {{8, 1, 7, 1}, {1, 7, 1, 6}, {7, 1, 8, 1}, {1, 6, 1, 5}}) {
            assertTrue(model.makeMove(move[0], move[1], move[2], move[3]));
        }
        assertFalse(model.canMove(5, 1, 7, 1));
    }

    @Test
    public void noCastlingOutOfOrThroughAnAttackedSquare() throws Exception {
        // e4 e6 Nf3 a6 Bc4 a5 d3 Bb4+: the black Bishop checks from three columns away
        assertFalse(play(CHESS, 5, 2, 5, 4, 5, 7, 5, 6, 7, 1, 6, 3, 1, 7, 1, 6, 6, 1, 3, 4, 1, 6, 1, 5,
                4, 2, 4, 3, 6, 8, 2, 4).canMove(5, 1, 7, 1));
        // h4 e6 h5 Be7 h6 Nf6 hxg7: the white pawn on g7 attacks f8, which the black King crosses
        assertFalse(play(CHESS, 8, 2, 8, 4, 5, 7, 5, 6, 8, 4, 8, 5, 6, 8, 5, 7, 8, 5, 8, 6, 7, 8, 6, 6,
                8, 6, 7, 7).canMove(5, 8, 7, 8));
    }

    @Test
    public void pawnOnTheLastLineBecomesAQueenOnlyUnderChessRules() throws Exception {
        // hxg8 leaves the new figure on g8, getter (6, 7).
        Model model = play(CHESS, TO_LAST_LINE);
        assertEquals("Queen", model.getFigureName(6, 7));
        assertEquals(Rules.COLOR_WHITE, model.getFigureColor(6, 7));
        // after a3 the new Queen steps back diagonally, which a pawn never does
        assertTrue(model.makeMove(1, 4, 1, 3));
        assertTrue(model.canMove(7, 8, 8, 7));

        // Under the basic rules the pawn on g8 stays a Pawn.
        assertEquals("Pawn", play(BASIC, TO_LAST_LINE).getFigureName(6, 7));
    }

    @Test
    public void undoAndRedoOfACastling() throws Exception {
        Model model = play(CHESS, OPENING);
        assertTrue(model.makeMove(5, 1, 7, 1));
        // A single undo takes back both the King and the Rook of the castling.
        model.undo();
        assertEquals("King", model.getFigureName(4, 0));
        assertEquals("Rook", model.getFigureName(7, 0));
        assertNull(model.getFigureName(5, 0));
        assertNull(model.getFigureName(6, 0));
        assertEquals(Rules.COLOR_WHITE, model.getColor());
        assertTrue(model.canRedo());
        model.redo();
        assertEquals("King", model.getFigureName(6, 0));
        assertEquals("Rook", model.getFigureName(5, 0));
        assertEquals(Rules.COLOR_BLACK, model.getColor());
        assertFalse(model.canRedo());
    }

    @Test
    public void aCopyOfTheDeskKeepsItsPlaceInTheHistory() throws Exception {
        // After e4 e5 and one undo, the current move is e4, number 0.
        Model model = play(CHESS, 5, 2, 5, 4, 5, 7, 5, 5);
        model.undo();
        Desk copy = model.getDeskClone();
        assertEquals(0, copy.getCurrentMoveNumber());
        // The copy keeps the undone e5, so redo on the copy plays it again: e5 is getter (4, 4).
        assertTrue(copy.redo());
        assertEquals("Pawn", copy.getFigureName(4, 4));
        assertTrue(copy.undo());
        // Two undos take the copy back to the start, with the e pawn on e2, getter (4, 1).
        assertTrue(copy.undo());
        assertEquals("Pawn", copy.getFigureName(4, 1));
    }

    @Test
    public void aMoveAfterUndoReplacesTheUndoneMovesInTheList() throws Exception {
        Model model = play(CHESS, 5, 2, 5, 4, 5, 7, 5, 5, 7, 1, 6, 3);
        model.undo();
        model.undo();
        // After two undos only e4 is left; d7-d5 becomes move 1 in place of e5, and Nf3 is
        // dropped.
        assertTrue(model.makeMove(4, 7, 4, 5));
        assertEquals(2, model.getMovesCount());
        assertEquals(1, model.getCurrentMoveNumber());
        Move move = model.getMoveCoordinates(1);
        assertEquals(4, move.getSX());
        assertEquals(5, move.getEY());
        assertFalse(model.canRedo());
    }

    @Test
    public void clockAtZeroLosesTheGame() throws Exception {
        Model model = new Model(new ConfigLoader().getRules(CHESS));
        // One second on each clock for the new game.
        model.setTime(1);
        model.newGame();
        model.start();
        // Polls up to 50 times 100 ms, so White's clock has five seconds to run out.
        for (int i = 0; i < 50 && model.isWin() == 0; i++) {
            Thread.sleep(100);
        }
        assertEquals(Rules.BLACK_WIN, model.isWin());
        assertEquals(0, model.getWhiteTime());
        // Black never moved, so its clock still shows the full second.
        assertEquals(1, model.getBlackTime());
    }

    @Test
    public void pauseStopsTheClock() throws Exception {
        Model model = play(CHESS);
        model.pause();
        int time = model.getWhiteTime();
        Thread.sleep(1500);
        assertEquals(time, model.getWhiteTime());
        model.continueGame();
        Thread.sleep(1500);
        // After the game continues, White's clock counts down again.
        assertTrue(model.getWhiteTime() < time);
    }

    @Test
    public void twoThreadsAskingForTheResultLeaveTheBoardAsItWas() throws Exception {
        Model model = play(CHESS);
        String start = model.toString();
        Throwable[] died = new Throwable[2];
        Thread[] threads = new Thread[2];
        for (int t = 0; t < 2; t++) {
            final int n = t;
            // as the clock and the game thread do
            threads[t] = new Thread(() -> {
                try {
                    for (int i = 0; i < 3000; i++) {
                        model.isWin();
                    }
                } catch (Throwable ex) {
                    died[n] = ex;
                }
            });
            threads[t].start();
        }
        for (Thread thread : threads) {
            thread.join();
        }
        assertNull(died[0]);
        assertNull(died[1]);
        // The board's text must match the start, so isWin may not leave changes on the shared
        // board.
        assertEquals(start, model.toString());
    }

    @Test
    public void missingRulesFileThrows() {
        // The constructor only stores the file name; the read happens in newGame, which must
        // throw.
        Model model = new Model("data/rules/missing.xml");
        try {
            model.newGame();
            fail();
        } catch (Exception expected) {
        }
    }
}
