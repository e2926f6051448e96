/*
 * Holds the look of the board: an indexed array of colors, five named highlight colors, and piece
 * images for each side looked up by name. newColors must run before setColor, getColor or
 * getColorsLength, because the array is null until then.
 */
package org.pritazo.grigory.dchess.view;

import java.awt.Color;
import java.awt.Image;
import java.util.HashMap;

/**
 * Represents game-view qualities 
 */
public class Theme {

  /**
   * Keyed by piece name; putting the same name again replaces the image, and getWhiteImg returns
   * null for a name never put.
   */
  private HashMap<String, Image> myWhiteImg = new HashMap<String, Image>();

  private HashMap<String, Image> myBlackImg = new HashMap<String, Image>();

  private Color[] myColors;

  private Color myIllegalColor;

  private Color myFigureColor;

  private Color myMoveColor;

  private Color myAttackColor;

  private Color myIndicationColor;

  public Color getAttackColor()
  {
    return myAttackColor;
  }

  public void setAttackColor(Color attackColor)
  {
    this.myAttackColor = attackColor;
  }

  public Color getFigureColor()
  {
    return myFigureColor;
  }

  public void setFigureColor(Color figureColor)
  {
    this.myFigureColor = figureColor;
  }

  public Color getIllegalColor()
  {
    return myIllegalColor;
  }

  public void setIllegalColor(Color illegalColor)
  {
    this.myIllegalColor = illegalColor;
  }

  public Color getMoveColor()
  {
    return myMoveColor;
  }

  public void setMoveColor(Color moveColor)
  {
    this.myMoveColor = moveColor;
  }
  
  public Color getIndicationColor() {
	  return myIndicationColor;
  }
  
  public void setIndicationColor(Color indicationColor) {
	  myIndicationColor = indicationColor;
  }

  /**
   * Throws ArrayIndexOutOfBoundsException for i outside 0 to length minus 1.
   */
  public Color getColor(int i)
  {
    return myColors[i];
  }

  public void setColor(Color color, int i)
  {
    myColors[i] = color;
  }

  /**
   * Replaces any earlier array, so all previously set colors are dropped; new entries stay null
   * until setColor fills them.
   */
  public void newColors(int n)
  {
    myColors = new Color[n];
  }

  public int getColorsLength()
  {
    return myColors.length;
  }

  public void putWhiteImg(String name, Image image)
  {
    myWhiteImg.put(name, image);
  }

  public void putBlackImg(String name, Image image)
  {
    myBlackImg.put(name, image);
  }

  public Image getWhiteImg(String name)
  {
    return myWhiteImg.get(name);
  }

  public Image getBlackImg(String name)
  {
    return myBlackImg.get(name);
  }
}
