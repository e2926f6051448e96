package org.pritazo.grigory.dchess.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.pritazo.grigory.dchess.Games.CHESS;
import static org.pritazo.grigory.dchess.Games.play;

import java.awt.event.MouseEvent;

import org.junit.Test;
import org.pritazo.grigory.dchess.player.LocalPlayer;

/**
 * Clicks on the board, as the window passes them to its local players.
 */
public class DChessComponentTest {

    @Test
    public void clickNearTheEdgeOfASquarePicksThatSquare() throws Exception {
        LocalPlayer white = new LocalPlayer();
        DChessComponent board = new DChessComponent(play(CHESS), white, null);
        // 49 pixel squares after a 5 pixel margin: e2 spans x 201 to 249 and y 299 to 347
        board.setSize(400, 400);
        for (int[] click : new int[][] {{248, 346}, {225, 225}}) {
            board.getMouseListeners()[0].mousePressed(new MouseEvent(board,
                    MouseEvent.MOUSE_PRESSED, 0, 0, click[0], click[1], 1, false));
        }
        assertTrue(white.moved());
        assertEquals(5, white.getSX());
        assertEquals(2, white.getSY());
        assertEquals(5, white.getX());
        assertEquals(4, white.getY());
    }
}
