package org.pritazo.grigory.dchess.kernel;

/**
 * Class, which represents square. Square has some field - some figure (if null
 * no figure on square), and some other info like color and some markers.
 * 
 * 
 */
public final class Square {

    /**
     * The figure held here is always a copy made on the way in, never the caller's object.
     */
    private Figure myFigure = null;
    private boolean myMoved;
    /**
     * Color and illegal mode are plain ints defaulting to 0. Their meaning is set by whoever
     * builds the desk.
     */
    private int myColor = 0;
    private int myIllegal = 0;

    /**
     * Default constructor. Create square without figure.
     */
    public Square() {
        myMoved = false;
    }

    /**
     * Most useful constructor. Create a square with corresponding figure.
     * 
     * @param figure
     *            figure on the square.
     */
    public Square(Figure figure) {
        this();
        if (figure == null) {
            myFigure = null;
        } else {
            // Cloned so the caller's figure and this square never share state. getFigure() returns
            // the held copy itself.
            myFigure = figure.clone();
        }
    }

    /**
     * Set square color.
     * 
     * @param color
     *            new square color.
     */
    public void setColor(int color){
        myColor = color;
    }

    /**
     * Set square illegal mode.
     * 
     * @param t
     *            new illegal mode for square.
     */
    public void setIllegal(int t){
        myIllegal = t;
    }

    /**
     * Set figure to this square.
     * 
     * @param figure
     *            new figure to this square.
     */
    public void setFigure(Figure figure) {
        if (figure == null) {
            myFigure = null;
            return;
        }
        // Same copy rule as the constructor. null empties the square.
        myFigure = figure.clone();
    }

    /**
     * Set moved flag of this square.
     * 
     * @param moved moved flag value.
     */
    public void setMoved(boolean moved) {
        myMoved = moved;
    }


    /**
     * Get color of this square.
     * 
     * @return square color.
     */
    public int getColor() {
        return myColor;
    }

    /**
     * Get illegal mode of this square.
     * 
     * @return illegal.
     */
    public int getIllegal() {
        return myIllegal;
    }


    /**
     * Get figure of this square.
     * 
     * @return figure.
     */
    public Figure getFigure(){
        return myFigure;
    }

    /**
     * Get moved mode of this square.
     * 
     * @return moved.
     */
    public boolean getMoved(){
        return myMoved;
    }

    /**
     * Clone Square.
     * 
     * @return temporary cloned Square
     */
    @Override
    public Square clone() {
        // The constructor clones the figure again. Color, illegal mode and the moved flag are
        // copied by value.
        Square temp = new Square(myFigure);
        temp.setColor(myColor);
        temp.setIllegal(myIllegal);
        temp.setMoved(myMoved);    
        return temp;
    }

}
