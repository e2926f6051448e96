/*
 * A toolbar button for undo or redo that listens to the model. On each model change it enables
 * itself only when three conditions hold: the model's history allows the step, the model is
 * paused, and the game has no result. The type constant given at construction selects the tooltip
 * and which history check is used.
 */
package org.pritazo.grigory.dchess.view;

import javax.swing.AbstractAction;
import javax.swing.JButton;

import org.pritazo.grigory.dchess.kernel.IModel;
import org.pritazo.grigory.dchess.kernel.IModelListener;
import org.pritazo.grigory.dchess.rules.Rules;

public class DChessButton extends JButton implements IModelListener {
    public static final int BUTTON_UNDO = 1;
    public static final int BUTTON_REDO = 2;
    private int myType;
    private IModel myModel = null;

    /**
     * This no-argument constructor leaves `myType` as 0, which matches neither case, and can only
     * be called inside this class.
     */
    private DChessButton() {
        
    }

    public DChessButton(AbstractAction action, int type, IModel model) {
        super(action);
        myType = type;
        myModel = model;
        // An unknown type gets no tooltip. Its `update` also leaves the enabled state unchanged.
        switch (myType) {
            case BUTTON_UNDO:
                setToolTipText("Undo");
                break;
            case BUTTON_REDO:
                setToolTipText("Redo");
                break;
        }
    }

    /**
     * The checks run in order, and each later check can only disable the button. It ends up
     * enabled only if the history check passes, the model is paused and `isWin` returns
     * `NOBODY_WIN`.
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
        }
    }
}
