/*
 * Drives the console view with scripted keyboard input and checks both its printed replies and the
 * resulting model. Each test redirects System.in and System.out through type(), then calls
 * getMove(); restore() puts the original streams back after every test.
 */
package org.pritazo.grigory.dchess.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.pritazo.grigory.dchess.Games.CHESS;
import static org.pritazo.grigory.dchess.Games.play;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Test;
import org.pritazo.grigory.dchess.kernel.Model;
import org.pritazo.grigory.dchess.rules.Rules;

/**
 * The console game, fed as a user types into it.
 */
@SuppressWarnings("deprecation")
public class ConsoleViewTest {

    /**
     * Captured when JUnit builds the test instance, which happens before each test swaps the
     * streams.
     */
    private final InputStream myIn = System.in;
    private final PrintStream myOut = System.out;

    @After
    public void restore() {
        System.setIn(myIn);
        System.setOut(myOut);
    }

    private static ByteArrayOutputStream type(String input) {
        System.setIn(new ByteArrayInputStream(input.getBytes()));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out));
        return out;
    }

    @Test
    public void wrongWordsAreRefusedUntilALegalMoveIsMade() throws Exception {
        Model model = play(CHESS);
        // Three lines: an unparseable word, a move the model refuses, then one line holding
        // white's and black's moves together.
        ByteArrayOutputStream out = type("abc\n1 1 1 5\n5 2 5 4 5 7 5 5\nq\n");
        ConsoleView view = new ConsoleView(model);
        view.getMove();
        assertTrue(out.toString().contains("***Wrong Format!!!***"));
        assertTrue(out.toString().contains("***Illegal move!***"));
        // Square 5,4 as typed by the user is read back at index 4,3, one less in each coordinate.
        assertEquals("Pawn", model.getFigureName(4, 3));
        assertEquals(Rules.COLOR_BLACK, model.getColor());
        // the rest of the line is the next move
        view.getMove();
        assertEquals("Pawn", model.getFigureName(4, 4));
        assertFalse(view.getExit());
        view.getMove();
        assertTrue(view.getExit());
    }

    @Test
    public void winIsAnnounced() throws Exception {
        // After the three preset moves, the single typed move 4 8 8 4 must be announced as a black
        // win.
        Model model = play(CHESS, 6, 2, 6, 3, 5, 7, 5, 5, 7, 2, 7, 4);
        ByteArrayOutputStream out = type("4 8 8 4\n");
        new ConsoleView(model).getMove();
        assertTrue(out.toString().contains("Black has won!"));
    }
}
