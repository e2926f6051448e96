/*
 * Checks that the move list panel, once registered as a model listener, records in its lists each
 * move made on the model.
 */
package org.pritazo.grigory.dchess.view;

import static org.junit.Assert.assertEquals;
import static org.pritazo.grigory.dchess.Games.CHESS;
import static org.pritazo.grigory.dchess.Games.play;

import javax.swing.JList;

import org.junit.Test;
import org.pritazo.grigory.dchess.kernel.Model;

/**
 * The move list, as the window keeps it beside the board.
 */
public class DChessTextTest {

    @Test
    public void eachMoveIsListedAndTheCurrentOneSelected() throws Exception {
        Model model = play(CHESS);
        DChessText text = new DChessText(model);
        model.addListener(text);
        model.makeMove(5, 2, 5, 4);
        model.makeMove(5, 7, 5, 5);
        // Child 0 lists the side that moved and child 1 the starting square; the casts rely on
        // that order.
        JList side = (JList) text.getComponent(0);
        JList from = (JList) text.getComponent(1);
        assertEquals(2, side.getModel().getSize());
        assertEquals("Black", side.getModel().getElementAt(1));
        // Black's move started on file 5, rank 7, which the list shows as e:7.
        assertEquals("e:7", from.getModel().getElementAt(1));
        // The last move made is the one selected.
        assertEquals(1, from.getSelectedIndex());
        // one listener a list, however many moves were made
        assertEquals(1, from.getListSelectionListeners().length);
    }
}
