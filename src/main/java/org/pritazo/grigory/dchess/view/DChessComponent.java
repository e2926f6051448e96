/*
 * Draws the board for a model and turns mouse clicks into moves for the local player whose turn it
 * is. Every drawing method and the mouse handler compute the square size from the current
 * component size in the same way. Row 0 is drawn at the bottom. Painting draws the squares, then
 * the last-move and selection indications, then the figure images on top. A click either selects a
 * square or, if the selected figure can move there, fills the player's coordinates and wakes the
 * thread waiting on the player's lock. Any model change clears the selection.
 */
package org.pritazo.grigory.dchess.view;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

import org.pritazo.grigory.dchess.kernel.IModel;
import org.pritazo.grigory.dchess.kernel.IModelListener;
import org.pritazo.grigory.dchess.kernel.Move;
import org.pritazo.grigory.dchess.player.LocalPlayer;
import org.pritazo.grigory.dchess.rules.Rules;

/**
 * Class that shows figures on desk
 */
public class DChessComponent extends JComponent implements IModelListener {

    /**
     * Margin in pixels between the component edge and the board. It is used on both sides, plus 5
     * more pixels of slack.
     */
    private final int DIST = 5;
    private IModel myModel;
    /**
     * The selected square, as a zero-based column and row. -1 means nothing is selected.
     */
    private int myFocusX = -1;
    private int myFocusY = -1;
    private LocalPlayer myWhite;
    private LocalPlayer myBlack;
    private Theme myTheme;

    public DChessComponent(IModel model, LocalPlayer pw, LocalPlayer pb) {
        addMouseListener(new DChessMouse());
        myModel = model;
        // The component registers itself, so every model change calls `update`, which clears the
        // selection.
        myModel.addListener(this);
        myWhite = pw;
        myBlack = pb;
        myTheme = new Theme();
    }

    /**
     * Sets white player (only LocalPlayer)
     * @param pw
     */
    public void setWhitePlayer(LocalPlayer pw) {
        myWhite = pw;
    }

    /**
     * Sets black player (only LocalPlayer)
     * @param pb
     */
    public void setBlackPlayer(LocalPlayer pb) {
        myBlack = pb;
    }

    /**
     *
     * @return current color (theme) of board
     */
    public Theme getTheme() {
        return myTheme;
    }

    /**
     * Sets new theme (color) of board
     * @param theme
     */
    public void setTheme(Theme theme) {
        myTheme = theme;
    }

    /**
     *
     * @return connected model
     */
    public IModel getModel() {
        return myModel;
    }

    /**
     *
     * @return white player
     */
    public LocalPlayer getWhitePlayer() {
        return myWhite;
    }

    /**
     *
     * @return black player
     */
    public LocalPlayer getBlackPlayer() {
        return myBlack;
    }

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        // A model with height 0 has no board, and the division by height in `drawBoard` would
        // fail.
        if (myModel.getHeight() == 0) {
            return;
        }
        drawBoard(g);
    }

    /**
     * Draws desk with all figures and focus (indication)
     * @param g
     */
    private void drawBoard(Graphics g) {
        int width = getWidth() - 2*DIST - 5;
        int height = getHeight() - 2*DIST - 5;
        int w = myModel.getWidth(), h = myModel.getHeight();
        //Width of one square
        int hx = width / w + 1;
        //Height of one square
        int hy = height / h + 1;
        int x, y, i, j;
        int k;
        // This is the top edge of the highest row. Row j is drawn at maxy - j*hy, so row 0 sits at
        // the bottom.
        int maxy = hy * h - hy;
        int length = myTheme.getColorsLength();
        for (k = 0; k < length; k++) {
            g.setColor(myTheme.getColor(k));
            x = 0;
            for (i = 0; i < w; i++) {
                y = maxy;
                for (j = 0; j < h; j++) {
                    // The theme colors repeat diagonally across the board. With 2 colors and h =
                    // 8, the offset h/4 is 2, so square (0,0) gets color 0 and (1,0) gets color 1.
                    if (((i + j + h/4) % length) == k) {
                        g.fillRect(x + DIST, y + DIST, hx, hy);
                    }
                    y -= hy;
                }
                x += hx;
            }
        }
        length = myModel.getIllegalSquareNumber();
        g.setColor(myTheme.getIllegalColor());
        for (i = 0; i < length; i++) {
            // Illegal squares are drawn at a zero-based column and row.
            x = myModel.getIllegalX(i) * hx;
            y = maxy - myModel.getIllegalY(i) * hy;
            g.fillRect(x + DIST, y + DIST, hx, hy);
        }
        drawFocus(g);
        drawFigures(g);
    }

    /**
     * Draws focus, that indicates figure, that can make a move and
     * indicates the last move
     * @param g
     */
    private void drawFocus(Graphics g) {
        int width = getWidth() - 2*DIST - 5;
        int height = getHeight() - 2*DIST - 5;
        int w = myModel.getWidth(), h = myModel.getHeight();
        int hx = width / w + 1;
        int hy = height / h + 1;
        int maxy = hy * h - hy;
        // The move coordinates are one-based, so 1 is subtracted before drawing. The line joins
        // the centers of the start and end squares, and a filled oval marks each end.
        Move move = myModel.getMoveCoordinates(myModel.getCurrentMoveNumber());
        if (move != null) {
            int sx = move.getSX() - 1;
            int sy = move.getSY() - 1;
            int ex = move.getEX() - 1;
            int ey = move.getEY() - 1;
            g.setColor(myTheme.getIndicationColor());
            g.drawLine(sx*hx + DIST + hx/2, maxy - sy*hy + DIST + hy/2, ex*hx + 
                    DIST + hx/2, maxy - ey*hy + DIST + hy/2);
            g.fillOval(sx*hx + DIST, maxy - sy*hy + DIST, hx, hy);
            g.fillOval(ex*hx + DIST, maxy - ey*hy + DIST, hx, hy);
        }
        // The focus is highlighted only when it lies on the board and the figure there belongs to
        // the side to move.
        if ((myFocusX > -1) && (myFocusY > -1) && (myFocusY < h) && (myFocusX < w)) {
            int x = myFocusX, y = myFocusY;
            if (myModel.getColor() != myModel.getFigureColor(x, y)) {
                return;
            }
            if (!(myModel.getFigureName(x, y) == null)) {
                g.setColor(myTheme.getFigureColor());
                g.fillOval(x * hx + DIST, maxy - y * hy + DIST, hx, hy);
            }
            for (int i = 0; i < w; i++) {
                for (int j = 0; j < h; j++) {
                    // `canMove` takes one-based coordinates while the loop indices are zero-based,
                    // hence the +1. An empty target gets the move color, and an occupied one the
                    // attack color.
                    if (myModel.canMove(x + 1, y + 1, i + 1, j + 1)) {
                        if (myModel.getFigureName(i, j) == null) {
                            g.setColor(myTheme.getMoveColor());
                        } else {
                            g.setColor(myTheme.getAttackColor());
                        }
                        g.fillOval(i * hx + DIST, maxy - j * hy + DIST,
                                hx, hy);
                    }
                }
            }
        }
    }

    /**
     * Draws figures on desk
     * @param g
     */
    private void drawFigures(Graphics g) {
        int width = getWidth() - 2*DIST - 5;
        int height = getHeight() - 2*DIST - 5;
        int w = myModel.getWidth(), h = myModel.getHeight();
        int hx = width / w + 1;
        int hy = height / h + 1;
        int x, y, i, j;
        int maxy = hy * h - hy;
        x = 0;
        int color;
        Image img;
        for (i = 0; i < w; i++) {
            y = maxy;
            for (j = 0; j < h; j++) {
                // `getFigureName` is queried with zero-based indices. The pixel position is
                // tracked in `x` and `y` along with `i` and `j`.
                String key = myModel.getFigureName(i, j);
                if (key != null) {
                    color = myModel.getFigureColor(i, j);
                    // A color other than white or black leaves `img` null.
                    img = null;
                    if (color == Rules.COLOR_WHITE) {
                        img = myTheme.getWhiteImg(key);
                    }
                    if (color == Rules.COLOR_BLACK) {
                        img = myTheme.getBlackImg(key);
                    }
                    g.drawImage(img, x + DIST, y + DIST, hx, hy, this);
                }
                y -= hy;
            }
            x += hx;
        }
    }

    /**
     * Processes mouse actions on some square of desk
     *
     */
    private class DChessMouse extends MouseAdapter {

        @Override
        public void mousePressed(MouseEvent e) {
            // Clicks are ignored once the game has a result. While the model is paused, a click
            // only clears the selection.
            if (myModel.isWin() != Rules.NOBODY_WIN) {
                return;
            }
            if (myModel.isPaused()) {
                myFocusX = -1;
                myFocusY = -1;
                return;
            }
            LocalPlayer player = null;
            if (myModel.getColor() == Rules.COLOR_WHITE) {
                player = myWhite;
            } else {
                player = myBlack;
            }
            // A null player means the side to move is not controlled by this board, so the click
            // is ignored.
            if (player == null) {
                return;
            }
            int width = getWidth() - 2*DIST - 5;
            int height = getHeight() - 2*DIST - 5;
            int w = myModel.getWidth(), h = myModel.getHeight();
            int hx = width / w + 1;
            int hy = height / h + 1;
            // Pixel coordinates are mapped back to zero-based squares, with the row flipped. With
            // hy = 50 and h = 8, a click at y = 60 gives (60 - 5)/50 = 1, so the row is 8 - 1 - 1
            // = 6, the second row from the top.
            int x = (e.getX() - DIST) / hx;
            int y = h - 1 - ((e.getY() - DIST) / hy);
            // If the selected figure can move to the clicked square, the move is handed to the
            // player in one-based coordinates. Otherwise the clicked square becomes the new
            // selection.
            if (myModel.canMove(myFocusX + 1, myFocusY + 1, x + 1, y + 1)) {
                player.setSX(myFocusX + 1);
                player.setSY(myFocusY + 1);
                player.setX(x + 1);
                player.setY(y + 1);
                myFocusX = -1;
                myFocusY = -1;
                // The coordinates are set before taking the lock. `notifyAll` wakes any thread
                // waiting on the player's lock so it can pick up the move.
                synchronized (player.lock()) {
                    player.move();
                    player.lock().notifyAll();
                }
            } else {
                myFocusX = x;
                myFocusY = y;
            }
            repaint();
        }
    }

    /**
     * Called by the model after any change. It drops the stale selection and redraws.
     */
    public void update() {
        myFocusX = -1;
        myFocusY = -1;
        repaint();
    }
}
