package org.pritazo.grigory.dchess.rules;

import java.util.ArrayList;
import java.util.HashMap;

import org.pritazo.grigory.dchess.kernel.Desk;
import org.pritazo.grigory.dchess.kernel.Figure;
import org.pritazo.grigory.dchess.kernel.Square;

/**
 * Rules class (abstract). All chess variants will be extends of this
 * class
 *
 */
public abstract class Rules {

    /**
     * Side colours are +1 and -1, so the side to move can be flipped by negating the value.
     */
    public static final int COLOR_WHITE = 1;
    public static final int COLOR_BLACK = -1;
    /**
     * Result codes returned by isWin; NOBODY_WIN (0) means the game goes on.
     */
    public static final int BLACK_WIN = 1;
    public static final int WHITE_WIN = 2;
    public static final int NOBODY_WIN = 0;
    public static final int DRAW = 3;
    protected int myHeight;
    protected int myWidth;
    protected String myName = "";
    protected ArrayList<Figure> myWhite = new ArrayList<Figure>();
    protected ArrayList<Figure> myBlack = new ArrayList<Figure>();
    /**
     * The map is stored as given, not copied, so later changes by the caller are seen here.
     */
    protected HashMap<String, Figure> myFigures;
    /**
     * Parallel lists: index i in both is one illegal square, so they must always have the same
     * length. Coordinates are zero-based, unlike figure coordinates.
     */
    protected ArrayList<Integer> myIllegalX = new ArrayList<Integer>();
    protected ArrayList<Integer> myIllegalY = new ArrayList<Integer>();

    /**
     * Sets model figures (hashtable)
     * @param figures
     */
    public void setFigures(HashMap<String, Figure> figures) {
        myFigures = figures;
    }

    /**
     * @return number of vertical desk squares
     */
    public int getHeight() {
        return myHeight;
    }

    /**
     * @return number of horizontal desk squares
     */
    public int getWidth() {
        return myWidth;
    }

    /**
     * @return name of chess variant
     */
    public String getName() {
        return myName;
    }

    /**
     * @return number of white figures
     */
    public int getWhiteNumber() {
        return myWhite.size();
    }

    /**
     * @return number of black figures
     */
    public int getBlackNumber() {
        return myBlack.size();
    }

    /**
     * @return number of illegal desk squares
     */
    public int getIllegalSquareNumber() {
        return myIllegalX.size();
    }

    /**
     * @param index
     * @return x-coordinate of illegal square
     */
    public int getIllegalX(int index) {
        return myIllegalX.get(index);
    }

    /**
     * @param index
     * @return y-coordinate of illegal square
     */
    public int getIllegalY(int index) {
        return myIllegalY.get(index);
    }

    /**
     * Returns black figure with number "index"
     * @param index
     * @return Figure
     */
    public Figure getBlack(int index) {
        // A clone is returned so callers cannot change the stored figure.
        return (myBlack.get(index)).clone();
    }

    /**
     * Returns white figure with number "index"
     * @param index
     * @return Figure
     */
    public Figure getWhite(int index) {
        return (myWhite.get(index)).clone();
    }

    /**
     * Sets desk height
     * @param height
     */
    public void setHeight(int height) {
        myHeight = height;
    }

    /**
     * Sets desk width
     * @param width
     */
    public void setWidth(int width) {
        myWidth = width;
    }

    /**
     * Sets name of chess game
     * @param name
     */
    public void setName(String name) {
        myName = name;
    }

    /**
     * Sets x-coordinate of illegal square with number "index"
     * @param index
     * @param x
     */
    public void setIllegalX(int index, int x) {
        myIllegalX.set(index,x);
    }

    /**
     * Sets y-coordinate of illegal square with number "index"
     * @param index
     * @param y
     */
    public void setIllegalY(int index, int y) {
        myIllegalY.set(index,y);
    }

    /**
     * Adds illegal square
     * @param x
     * @param y
     */
    public void addIllegalSquare(int x, int y) {
        myIllegalX.add(x);
        myIllegalY.add(y);
    }

    /**
     * Adds white figure to list of white figures
     * @param f
     * @return false if no (figure's coordinates aren't correct)
     */
    public boolean addWhite(Figure f) {
        // The figure is cloned first so the caller's object is never modified by the colour change
        // below.
        f = f.clone();
        int length = myIllegalX.size();
        int x = f.getX();
        int y = f.getY();
        // Figure coordinates are one-based and inclusive: 1..width and 1..height. Width and height
        // must be set before figures are added; with either at 0, every add fails.
        if ((x < 1) || (y < 1) || (x > myWidth) || (y > myHeight)) {
            return false;
        }
        for (int i = 0; i < length; i++) {
            // Illegal squares are stored zero-based, so a figure at (3,5) is rejected by an entry
            // (2,4).
            if (myIllegalX.get(i) == x-1 && myIllegalY.get(i) == y-1) {
                return false;
            }
        }
        f.setColor(Figure.COLOR_WHITE);
        myWhite.add(f);
        return true;
    }

    /**
     * Adds black figure to list of black figures
     * @param f
     * @return false if no (figure's coordinates aren't correct)
     */
    public boolean addBlack(Figure f) {
        f = f.clone();
        int length = myIllegalX.size();
        int x = f.getX();
        int y = f.getY();
        if ((x < 1) || (y < 1) || (x > myWidth) || (y > myHeight)) {
            return false;
        }
        for (int i = 0; i < length; i++) {
            if (myIllegalX.get(i) == x-1 && myIllegalY.get(i)== y-1) {
                return false;
            }
        }
        // Black moves down the board, so every move and capture offset gets its y negated. For
        // example, (0,1) becomes (0,-1).
        length = f.getMovesCount();
        for (int i = 0; i < length; i++) {
            f.setMoveY(i, -f.getMoveY(i));
        }
        length = f.getEatCount();
        for (int i = 0; i < length; i++) {
            f.setEatY(i, -f.getEatY(i));
        }
        // The transform line is mirrored for black: on a height-8 board, line 8 becomes 8+1-8 = 1.
        f.addTransform(myHeight+1-f.getTransformLine(), f.getTransformName());
        f.setColor(Figure.COLOR_BLACK);
        myBlack.add(f);
        return true;
    }

    /**
     * Deletes white figure with number "index"
     * @param index
     */
    public void deleteWhite(int index) {
        // This is ArrayList.remove(int), so the entry is removed by position, not by value.
        myWhite.remove(index);
    }

    /**
     * Deletes black figure with number "index"
     * @param index
     */
    public void deleteBlack(int index) {
        myBlack.remove(index);
    }

    /**
     * Deletes illegal square with number "index"
     * @param index
     */
    public void deleteIllegalSquare(int index) {
        // Both lists are removed at the same index to keep the x and y entries paired.
        myIllegalX.remove(index);
        myIllegalY.remove(index);
    }

    /**
     * Returns "true" if move from (fromX,fromY) to (toX,toY)
     * can be made
     * @param desk
     * @param fromX
     * @param fromY
     * @param toX
     * @param toY
     * @param color
     * @return true if figure with coordinates (fromX, fromY) on
     * "desk" can legaly make a move to (toX, toY) depending on color
     */
    public abstract boolean canMove(Square[][] desk, int fromX, int fromY, int toX, int
        toY, int color);

    /**
     * Makes move from (fromX,fromY) to (toX,toY)
     * @param desk
     * @param fromX
     * @param fromY
     * @param toX
     * @param toY
     * @param color
     * @param from
     * @return true if move is successful, false if parameters aren't correct or
     * move can't be made
     */
    public abstract boolean makeMove(Square[][] desk, int fromX, int fromY, int toX, int
        toY, int color, Desk from);

    /**
     * Moves figure from (fromX,fromY) to (toX,toY)
     * @param desk
     * @param fromX
     * @param fromY
     * @param toX
     * @param toY
     * @param color
     * @return true if figure with coordinates (fromX, fromY) on
     * "desk" can legaly make a move to (toX, toY) depending on color
     */
    public abstract boolean makeSMove(Square[][] desk, int fromX, int fromY, int toX,
            int toY, int color);

    /**
     * Checks for end of game
     * @param desk
     * @param color
     * @return NOBODY ,if game can be continued <br>
     * WHITE ,if white wins <br> BLACK, if black wins <br> DRAW(it's excess)
     */
    public abstract int isWin(Square[][] desk, int color);

    /**
     * @param desk - initial desk
     * @return true ,if start is okay and desk isn't changed <br>
     * false, if start isn't okay (exceptional position of figures)
     */
    public abstract boolean start(Square[][] desk);

    /**
     * @return message, that describies game state (end of game, wrong move)
     */
    public abstract String getMessage(Square[][] desk, int color);

    /**
     * @return copy of this class (deep)
     */
    @Override
    public abstract Rules clone();
}
