/*
 * A menu item that models undo or redo. It takes its label from a type code and sets its enabled
 * state again on each model update.
 */
package org.pritazo.grigory.dchess.view;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

import org.pritazo.grigory.dchess.kernel.IModel;
import org.pritazo.grigory.dchess.kernel.IModelListener;
import org.pritazo.grigory.dchess.rules.Rules;

public class DChessMenuItem extends JMenuItem implements IModelListener {
    /** undo */
    public static final int BUTTON_UNDO = 1;
    /** redo */
    public static final int BUTTON_REDO = 2;
    
    private int myType;
    private IModel myModel = null;

    /**
     * The private constructor leaves only the three-argument form, so the action, type and model
     * are always set.
     */
    private DChessMenuItem() {
    }
    
    public DChessMenuItem(AbstractAction action, int type, IModel model) {
        super(action);
        myType = type;
        myModel = model;
        // A type code other than BUTTON_UNDO or BUTTON_REDO gets no text and is ignored by update.
        switch (myType) {
            case BUTTON_UNDO:
                setText("Undo");
                setToolTipText("Undo");
                break;
            case BUTTON_REDO:
                setText("Redo");
                setToolTipText("Redo");
                break;
            default:
                break;
        }
    }
    
    /**
     * The item ends enabled only if the model can undo (or redo), is paused and has no winner.
     * Each later check can only disable it. Example: canUndo true but the game is running, so it
     * is disabled.
     */
    public void update() {
        switch (myType) {
            case BUTTON_UNDO:
                if (myModel.canUndo()) {
                    setEnabled(true);
                } else {
                    setEnabled(false);
                }
                if (!myModel.isPaused()) {
                    setEnabled(false);
                }
                if (myModel.isWin() != Rules.NOBODY_WIN) {
                    setEnabled(false);
                }
                break;
            case BUTTON_REDO:
                if (myModel.canRedo()) {
                    setEnabled(true);
                } else {
                    setEnabled(false);
                }
                if (!myModel.isPaused()) {
                    setEnabled(false);
                }
                if (myModel.isWin() != Rules.NOBODY_WIN) {
                    setEnabled(false);
                }
                break;
            default:
                break;
        }
        
    }

}
