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

/**
 * Shows each move as one row across three lists: the side to move, the start square and the end
 * square.
 */
public class DChessText extends JPanel implements IModelListener {

    /**
     * This panel contains three JLists that show moves as text:
     * the side to move, the start square and the end square
     */
    
    private IModel myModel;
    
    private JList myList1;
    private JList myList2;
    private JList myListC;

    private Vector myData1;
    private Vector myData2; 
    private Vector myDataC;

    public DChessText(IModel model) {
        myModel = model;
        myListC = new JList();
        myList1 = new JList();
        myList2 = new JList();
        myListC.setFocusable(false);
        myList1.setFocusable(false);
        myList2.setFocusable(false);
        setLayout(new GridLayout(1,3));
        add(myListC);
        add(myList1);
        add(myList2);
        myDataC = new Vector();
        myData1 = new Vector();
        myData2 = new Vector();
        myListC.setListData(myDataC);
        myList1.setListData(myData1);
        myList2.setListData(myData2);
        myList1.setFixedCellWidth(0);
        myList2.setFixedCellWidth(0);
        myListC.setFixedCellWidth(0);
        myListC.addListSelectionListener(new ListListener());
        myList1.addListSelectionListener(new ListListener());
        myList2.addListSelectionListener(new ListListener());
    }

    public void update() {
        int n = myModel.getMovesCount();
        // The lists are rebuilt from the model on each update; with no moves they end up empty.
        myDataC = new Vector();
        myData1 = new Vector();
        myData2 = new Vector();
        myListC.setListData(myDataC);
        myList1.setListData(myData1);
        myList2.setListData(myData2);
        for (int i = 0; i < n; i++) {
            // Moves alternate starting with White, so even indices (0, 2, ...) are White's moves
            // and odd ones are Black's.
            if (i % 2 == 0) {
                myDataC.add("White");
            } else {
                myDataC.add("Black");
            }
            Move move = myModel.getMoveCoordinates(i);
            int sx = move.getSX();
            int sy = move.getSY();
            int ex = move.getEX();
            int ey = move.getEY();
            // Columns start at 1, so 97 + sx - 1 maps column 1 to 'a'; a move from (5, 2) shows as
            // "e:2".
            char cx = (char)(97 + sx - 1);
            String s = "" + cx + ":" + sy;
            myData1.add(s);
            cx = (char)(97 + ex - 1);
            s = "" + cx + ":" + ey;
            myData2.add(s);
            myListC.setListData(myDataC);
            myList1.setListData(myData1);
            myList2.setListData(myData2);
        }
        setSelection();
    }

    /**
     * Every selection change snaps back to the model's current move, so a user click does not move
     * the selection.
     */
    private class ListListener implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent e) {
            setSelection();
        }
    }

    /**
     * Selects the model's current move number in all three lists, so the lists read together as
     * one table row per move.
     */
    private void setSelection() {
        int curr = myModel.getCurrentMoveNumber();
        myListC.setSelectedIndex(curr);
        myList1.setSelectedIndex(curr);
        myList2.setSelectedIndex(curr);
    }
}
