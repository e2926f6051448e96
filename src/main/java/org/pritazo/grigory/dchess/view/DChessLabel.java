/*
 * Shows one side's player name and remaining time, and updates when the model calls update as a
 * listener. While no one has won, the label whose color matches the model's current color is drawn
 * in red with the clock icon and the last move. The other label is drawn in black with no icon.
 * Once the game is decided, the time is replaced by the result.
 */
package org.pritazo.grigory.dchess.view;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.pritazo.grigory.dchess.kernel.IModel;
import org.pritazo.grigory.dchess.kernel.IModelListener;
import org.pritazo.grigory.dchess.rules.Rules;

/** 
 * Label with the name of player.
 * displays name of player, move color, time
 * left for thinking and winner
 */
public class DChessLabel extends JLabel implements IModelListener {
    private static final String CLOCK_ICON = "data/img/icons/clock.png";
    
    private IModel myModel;
    private int myColor;
    /**
     * Shared by every label. ImageIcon(String) reads the path as a file name relative to the
     * working directory, not as a classpath resource.
     */
    private static Icon ourClock = new ImageIcon(CLOCK_ICON); 
    private String myName = "Player";

    /**
     * Constructor
     * 
     * @param model
     * @param color 1 for white, -1 for black
     */
    public DChessLabel(IModel model, int color) {
        myModel = model;
        myColor = color;
        // Places the text to the left of the clock icon.
        setHorizontalTextPosition(SwingConstants.LEFT);
    }
    
    public void update() {
        // A decided game ends the timer display: BLACK_WIN reads as a win for the black label,
        // WHITE_WIN for the white label, and DRAW as a draw. The clock icon is removed.
        int win = myModel.isWin();
        if (win != Rules.NOBODY_WIN) {
            setForeground(Color.BLUE);
            if (win == Rules.BLACK_WIN) {
                if (myColor == Rules.COLOR_BLACK) {
                    setText(myName + " has won!");
                } else {
                    setText(myName + " has lost!");
                }
            }
            if (win == Rules.WHITE_WIN) {
                if (myColor == Rules.COLOR_WHITE) {
                    setText(myName + " has won!");
                } else {
                    setText(myName + " has lost!");
                }
            }
            if (win == Rules.DRAW) {
                setText("Draw");
            }
            setIcon(null);
            repaint();
            return;
        } 
        // Each label reads only its own side's remaining time.
        if (myColor == Rules.COLOR_WHITE) {
            int time = myModel.getWhiteTime() ;
            setText(myName + ":" + convertTime(time));
        } else {
            int time = myModel.getBlackTime();
            setText(myName + ":" + convertTime(time));
        }
        // The label whose color equals the model's current color is treated as the side to move.
        // Its last move is appended only when that move is non-empty.
        if (myModel.getColor() == myColor) {
            if (!myModel.getLastMove().equals("")) {
                setText(getText() + "(" +myModel.getLastMove() + ")");
            }
            setForeground(Color.RED);
            setIcon(ourClock);
        } else {
            setForeground(Color.BLACK);
            setIcon(null);
        }
        
        repaint();
    }
    
    /**
     * Splits seconds into parts, each with a leading space. Example: 3725 gives 5 sec, then t = 62
     * gives 2 min, then t = 1 gives " 1hr. 2min. 5sec.". 45 gives " 45sec.". Any value above 86400
     * returns "", so the label shows only "Name:".
     */
    private String convertTime(int time) {
        if (time > 24 * 60 * 60) {
            return "";
        }
        int t = time;
        String ans =  " " + t % 60 + "sec.";
        t /= 60;
        if (t == 0) {
            return ans;
        }
        ans = " " + t % 60 + "min." + ans; 
        t /= 60;
        if (t == 0) {
            return ans;
        }
        ans = " " + t % 60 + "hr." + ans; 
        return ans;
    }
    
    public String getLabelName() {
        return myName;
    }
    
    public void setLabelName(String name) {
        myName = name;
    }
}
