/*
 * Shows the model's moves as three side-by-side, non-focusable lists: the side that moved, the
 * start square and the end square, one row per move. The listener callback update rebuilds all
 * three lists from the model and then selects the row of the current move. Any selection change in
 * a list is answered by selecting the model's current move again, so all three lists stay on that
 * row.
 */
package org.pritazo.grigory.dchess.view;

import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.pritazo.grigory.dchess.kernel.IModel;
import org.pritazo.grigory.dchess.kernel.IModelListener;
import org.pritazo.grigory.dchess.kernel.Move;

public class DChessText extends JPanel implements IModelListener {

    /**
     * This panel contains three JLists that show moves as text:
     * the side to move, the start square and the end square
     */
    
    private IModel myModel;
    
    private JList myListStart;
    private JList myListEnd;
    private JList myListColor;

    private Vector myDataStart;
    private Vector myDataEnd; 
    private Vector myDataColor;

    public DChessText(IModel model) {
        myModel = model;
        myListColor = new JList();
        myListStart = new JList();
        myListEnd = new JList();
        myListColor.setFocusable(false);
        myListStart.setFocusable(false);
        myListEnd.setFocusable(false);
        setLayout(new GridLayout(1,3));
        add(myListColor);
        add(myListStart);
        add(myListEnd);
        myDataColor = new Vector();
        myDataStart = new Vector();
        myDataEnd = new Vector();
        myListColor.setListData(myDataColor);
        myListStart.setListData(myDataStart);
        myListEnd.setListData(myDataEnd);
        // A fixed cell width of zero keeps each list's preferred width from depending on its text.
        myListStart.setFixedCellWidth(0);
        myListEnd.setFixedCellWidth(0);
        myListColor.setFixedCellWidth(0);
        myListColor.addListSelectionListener(new ListListener());
        myListStart.addListSelectionListener(new ListListener());
        myListEnd.addListSelectionListener(new ListListener());
    }

    public void update() {
        int n = myModel.getMovesCount();
        // Fresh vectors are created and handed to the lists first, so rows from an earlier game
        // are cleared even when the model has no moves.
        myDataColor = new Vector();
        myDataStart = new Vector();
        myDataEnd = new Vector();
        myListColor.setListData(myDataColor);
        myListStart.setListData(myDataStart);
        myListEnd.setListData(myDataEnd);
        for (int i = 0; i < n; i++) {
            // Moves alternate starting with White: index 0 is White, index 1 is Black, and so on.
            if (i % 2 == 0) {
                myDataColor.add("White");
            } else {
                myDataColor.add("Black");
            }
            Move move = myModel.getMoveCoordinates(i);
            int sx = move.getSX();
            int sy = move.getSY();
            int ex = move.getEX();
            int ey = move.getEY();
            // Column numbers start at 1 and 97 is the character code of 'a', so sx 5 with sy 2
            // becomes "e:2".
            char cx = (char)(97 + sx - 1);
            String s = "" + cx + ":" + sy;
            myDataStart.add(s);
            cx = (char)(97 + ex - 1);
            s = "" + cx + ":" + ey;
            myDataEnd.add(s);
            // Each list is handed its vector again after every move so that its model covers the
            // entries just added.
            myListColor.setListData(myDataColor);
            myListStart.setListData(myDataStart);
            myListEnd.setListData(myDataEnd);
        }
        setSelection();
    }

    private class ListListener implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent e) {
            setSelection();
        }
    }

    private void setSelection() {
        int curr = myModel.getCurrentMoveNumber();
        myListColor.setSelectedIndex(curr);
        myListStart.setSelectedIndex(curr);
        myListEnd.setSelectedIndex(curr);
    }
}
