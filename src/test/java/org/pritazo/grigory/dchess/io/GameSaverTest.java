/*
 * Checks that a game written by GameSaver and read back by GameLoader into a new Model brings back
 * the rules file, the moves up to the current one, the side to move and both clocks. It also
 * checks that loading something that is not a saved game throws and leaves the running game
 * unchanged. Games are started through Games.play, so the tests need the working directory that
 * holds data/config.
 */
package org.pritazo.grigory.dchess.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.pritazo.grigory.dchess.Games.CHESS;
import static org.pritazo.grigory.dchess.Games.play;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.pritazo.grigory.dchess.kernel.Model;
import org.pritazo.grigory.dchess.rules.Rules;

/**
 * Save and open, as the Save action and openGame call them.
 */
public class GameSaverTest {

    @Rule
    public TemporaryFolder myFolder = new TemporaryFolder();

    @Test
    public void gameSavedAfterAnUndoOpensAtItsPosition() throws Exception {
        // e4 e5 Nf3, then Nf3 undone
        Model model = play(CHESS, 5, 2, 5, 4, 5, 7, 5, 5, 7, 1, 6, 3);
        // Pausing stops the clock, so the times set below are the ones written to the file.
        model.pause();
        // Undoing Nf3 sets the current move number to 1, so only moves 0 and 1 (e4, e5) are saved.
        model.undo();
        model.setWhiteTime(123);
        model.setBlackTime(77);
        File file = myFolder.newFile("game.xml");
        GameSaver.save(model, file);

        Model opened = new Model();
        new GameLoader().loadGame(opened, file);
        // loadGame has started the clock of the opened game, so White's time may lose a second
        // before this pause; the delta of 1 on White's time allows for that.
        opened.pause();
        assertEquals(model.getRulesFile(), opened.getRulesFile());
        assertEquals(2, opened.getMovesCount());
        assertEquals(Rules.COLOR_WHITE, opened.getColor());
        // Getters count from 0, so (4, 4) is e5 and (6, 0) is g1, where the Knight stays.
        assertEquals("Pawn", opened.getFigureName(4, 4));
        assertEquals("Knight", opened.getFigureName(6, 0));
        assertNull(opened.getFigureName(5, 2));
        // Saved coordinates count from 1: e5 ends on row 5.
        assertEquals(5, opened.getMoveCoordinates(1).getEY());
        assertEquals(123, opened.getWhiteTime(), 1);
        assertEquals(77, opened.getBlackTime());
    }

    @Test
    public void fileThatIsNotASavedGameThrowsAndLeavesTheGame() throws Exception {
        Model model = play(CHESS, 5, 2, 5, 4);
        File missing = new File(myFolder.getRoot(), "missing.xml");
        for (File file : new File[] {new File("data/rules/chess.xml"), missing}) {
            try {
                new GameLoader().loadGame(model, file);
                fail(file.toString());
            } catch (Exception expected) {
            }
        }
        // One move (e4) and Black to move, as before both failed loads.
        assertEquals(1, model.getMovesCount());
        assertEquals(Rules.COLOR_BLACK, model.getColor());
    }
}
