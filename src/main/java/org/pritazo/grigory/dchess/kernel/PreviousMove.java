package org.pritazo.grigory.dchess.kernel;

import java.util.ArrayList;

/**
 * Class which stores information about previous move (old squares before move).
 * 
 */
public class PreviousMove {

    /**
     * Changed squares.
     */
    private Square[] myChange;
    /**
     * Changed x-coordinates.
     */
    private int[] myX;
    /**
     * Changed y-coordinates.
     */
    private int[] myY;

    /**
     * Used only by clone(), which fills the arrays itself.
     */
    private PreviousMove() {
    }

    public PreviousMove(ArrayList<Square> previous, ArrayList<Integer> x,
            ArrayList<Integer> y) {
        // The count comes from x. previous and y need at least as many entries, or get() throws
        // IndexOutOfBoundsException.
        int count = x.size();
        myChange = new Square[count];
        myX = new int[count];
        myY = new int[count];
        for (int i = 0; i < count; ++i) {
            // Squares are copied, so later changes to the board do not alter this snapshot.
            myChange[i] = previous.get(i).clone();
            myX[i] = x.get(i);
            myY[i] = y.get(i);
        }
    }

    /**
     * Clone object.
     * 
     * @return clone of object
     */
    @Override
    public PreviousMove clone() {
        PreviousMove pmove = new PreviousMove();
        int count = myX.length;
        pmove.myChange = new Square[count];
        pmove.myX = new int[count];
        pmove.myY = new int[count];
        for (int i = 0; i < count; ++i) {
            // Deep copy: the clone shares no Square with this object.
            pmove.myChange[i] = myChange[i].clone();
            pmove.myX[i] = myX[i];
            pmove.myY[i] = myY[i];
        }
        return pmove;
    }

    /**
     * Get new x for square i.
     * 
     * @param i square id
     * 
     * @return x
     */
    public int getX(int i){
        return myX[i];
    }

    /**
     * Set new x for square i.
     * 
     * @param i square id
     * @param x new x
     */
    public void setX(int i, int x){
        myX[i] = x;
    }
    /**
     * Get new y for square i.
     * 
     * @param i square id
     * 
     * @return y
     */
    public int getY(int i){
        return myY[i];
    }

    /**
     * Set new y for square i.
     * 
     * @param i square id
     * @param y new y
     */
    public void setY(int i, int y){
        myY[i] = y;
    }

    /**
     * Get square's copy.
     * 
     * @param i square id
     * 
     * @return square's copy
     */
    public Square getSquare(int i){
        // Returns the stored instance itself, so changing it changes this snapshot.
        return myChange[i];
    }

    /**
     * Get count of changed squares.
     */
    public int getCount(){
        return myX.length;
    }
}
