/*
 * Modal dialog that collects the settings of a new game: rules and theme chosen by index from the
 * frame's ConfigLoader, a time limit in seconds, and whether each side is a local or an AI player.
 * OK stores state 1 and disposes the dialog, while Cancel and the window's close button dispose it
 * without doing so. The real work happens in DChessListener.windowClosed. It re-enables the owner
 * frame and, only after OK, hands rules, theme and time to the frame, builds both players and a
 * GameControler, and starts the game. The constructor blocks at setVisible until the dialog is
 * closed.
 */
package org.pritazo.grigory.dchess.view;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;

import org.pritazo.grigory.dchess.io.ConfigLoader;
import org.pritazo.grigory.dchess.player.AIPlayer;
import org.pritazo.grigory.dchess.player.GameControler;
import org.pritazo.grigory.dchess.player.IPlayer;
import org.pritazo.grigory.dchess.player.LocalPlayer;

public class NewGameDialog extends JDialog {

    /**
     * This dialog sets some parameters of new game.
     */
    
    private static String[] myTimeList = {
        "5 min", "15 min", "30 min", "1 hour", "2 hour", "unlimited", "custom..."};
    /**
     * Seconds for each preset label, e.g. "30 min" is 1800; "unlimited" is ten years of seconds,
     * 315360000, which still fits in an int.
     */
    private static int[] myTimeValue = {
        300, 900, 1800, 3600, 7200, 365 * 24 * 3600 * 10};
    
    /**
     * 0 until OK is pressed, then 1; windowClosed starts a game only when it is 1.
     */
    private int myState;
    /**
     * Set once a game has been started so that a later close event does nothing.
     */
    private boolean myExit = false;

    private JComboBox myComboBoxRules;
    private JComboBox myComboBoxTheme;
    private JComboBox myComboBoxWhite;
    private JComboBox myComboBoxBlack;
    
    private ConfigLoader myConfig;
    private JSpinner mySpinner;

    private JComboBox myComboBoxTime;
    /**
     * Chosen time in seconds; the default 300 matches the first entry, "5 min".
     */
    private int myTime = 300;
    /**
     * Constructs new dialog and fill it.
     * @param frame DChessFrame.
     */
    public NewGameDialog (DChessFrame frame) {
        super(frame, true);
        myState = 0;
        setSize(300, 350);
        setLocation(frame.getLocation().x + 100, frame.getLocation().y + 100);
        setResizable(false);
        Container c = getContentPane();
        myConfig = frame.getConfig();
        Dimension dim = new Dimension(25, 200);
        createComboBoxes();
        SpinnerModel numbers = new SpinnerNumberModel(300, 10, 300000000, 1);
        mySpinner = new JSpinner(numbers);
        mySpinner.setMaximumSize(dim);
        myComboBoxRules.setAlignmentX(0);
        myComboBoxTheme.setAlignmentX(0);
        mySpinner.setAlignmentX(0);
        JPanel panelGame = createPanelGame();
        JPanel panelPlayers = createPanelPlayers();
        JPanel panelButtons = createPanelButtons();
        c.setLayout(new FlowLayout());
        panelGame.setPreferredSize(new Dimension(280, 150));
        panelPlayers.setPreferredSize(new Dimension(280, 100));
        panelButtons.setPreferredSize(new Dimension(280, 100));
        c.add(panelGame);
        c.add(panelPlayers);
        c.add(panelButtons);
        setSize(300, 350);
        // The close button is routed through windowClosing, which disposes the dialog, so closing
        // the window acts like Cancel: windowClosed runs with myState still 0.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        addWindowListener(new DChessListener(frame));
        setVisible(true);
    }
    
    private NewGameDialog() {}

    private JPanel createPanelButtons() {
        JButton buttonOK = new JButton("OK"); 
        buttonOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Set before dispose so that windowClosed, which follows disposal, sees that OK
                // was pressed.
                myState = 1;
                dispose();
            }
        });
        JButton buttonCancel = new JButton("Cancel");
        buttonCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        buttonCancel.setAlignmentX(0);
        buttonOK.setAlignmentX(0);
        Dimension dim = new Dimension(75, 25);
        buttonOK.setSize(dim);
        buttonOK.setPreferredSize(dim);
        buttonOK.setMaximumSize(dim);
        buttonOK.setMinimumSize(dim);
        buttonCancel.setSize(dim);
        buttonCancel.setPreferredSize(dim);
        buttonCancel.setMaximumSize(dim);
        buttonCancel.setMinimumSize(dim);
        JPanel panelButtons = new JPanel();
        JPanel panelBut = new JPanel();
        // The buttons fill the top cell of a two-row grid; glue before, between and after them
        // centres them with equal gaps.
        panelButtons.setLayout(new GridLayout(2,1));
        panelBut.setLayout(new BoxLayout(panelBut, BoxLayout.X_AXIS));
        panelButtons.add(panelBut);
        panelBut.add(Box.createHorizontalGlue());
        panelBut.add(buttonOK);
        panelBut.add(Box.createHorizontalGlue());
        panelBut.add(buttonCancel);
        panelBut.add(Box.createHorizontalGlue());
        return panelButtons;
    }

    private JPanel createPanelPlayers() {
        JPanel panelPlayers = new JPanel();
        JPanel panelWhite = new JPanel();
        JPanel panelBLack = new JPanel();
        JLabel l3 = new JLabel("White:");
        JLabel l4 = new JLabel("Black:");
        panelPlayers.setBorder(BorderFactory.createTitledBorder("Players"));
        panelPlayers.setLayout(new GridLayout(2,1));
        panelBLack.setLayout(new BoxLayout(panelBLack, BoxLayout.X_AXIS));
        panelWhite.setLayout(new BoxLayout(panelWhite, BoxLayout.X_AXIS));
        panelWhite.add(l3);panelWhite.add(Box.createHorizontalGlue());
        panelWhite.add(myComboBoxWhite);
        panelBLack.add(l4); panelBLack.add(Box.createHorizontalGlue());
        panelBLack.add(myComboBoxBlack);
        panelPlayers.add(panelWhite);
        panelPlayers.add(panelBLack);
        return panelPlayers;
    }

    private JPanel createPanelGame() {
        JPanel panelGame = new JPanel();
        JPanel panelRules = createPanelRules();
        JPanel PTheme = new JPanel();
        JPanel PTime = new JPanel();
        JLabel l2 = new JLabel("Theme:");
        JLabel l5 = new JLabel("Time:");
        PTheme.setLayout(new BoxLayout(PTheme, BoxLayout.X_AXIS));
        PTime.setLayout(new BoxLayout(PTime, BoxLayout.X_AXIS));
        panelGame.setBorder(BorderFactory.createTitledBorder("Game"));
        panelGame.setLayout(new GridLayout(3,1));
        panelGame.add(panelRules);
        panelGame.add(PTheme);
        panelGame.add(PTime);
        PTheme.add(l2);
        PTheme.add(Box.createHorizontalGlue());
        PTheme.add(myComboBoxTheme);
        PTime.add(l5);
        PTime.add(Box.createHorizontalGlue());
        PTime.add(myComboBoxTime);
        return panelGame;
    }

    private JPanel createPanelRules() {
        JPanel panelRules = new JPanel();
        panelRules.setLayout(new BoxLayout(panelRules, BoxLayout.X_AXIS));
        JLabel l1 = new JLabel("Rules:");
        panelRules.add(l1);
        panelRules.add(Box.createHorizontalGlue());
        panelRules.add(myComboBoxRules);
        return panelRules;
    }
    
    private void createComboBoxes() {
        // Combo box positions equal config indices, so the selected index can be passed back to
        // getRules and getTheme.
        String[] rname = new String[myConfig.getRulesCount()];
        for (int i = 0; i < myConfig.getRulesCount(); i++) {
            rname[i] = myConfig.getRulesName(i);
        }
        myComboBoxRules = new JComboBox(rname);
        Dimension dim = new Dimension(200, 25);
        myComboBoxRules.setPreferredSize(dim);
        myComboBoxRules.setMaximumSize(dim);
        String[] tname = new String[myConfig.getThemeCount()];
        for (int i = 0; i < myConfig.getThemeCount(); i++) {
            tname[i] = myConfig.getThemeName(i);
        }
        myComboBoxTheme = new JComboBox(tname);
        myComboBoxTheme.setPreferredSize(dim);
        myComboBoxTheme.setMaximumSize(dim);
        myComboBoxTime = new JComboBox(myTimeList);
        myComboBoxTime.setMaximumSize(dim);
        myComboBoxTime.setPreferredSize(dim);
        // Only the time box has a listener, so that it can prompt when "custom..." is picked.
        myComboBoxTime.addActionListener(new ListListener());
        // Both player boxes offer exactly these two labels, which windowClosed matches by string.
        String[] players = {"Local", "AI"};
        myComboBoxWhite = new JComboBox(players);
        myComboBoxWhite.setPreferredSize(dim);
        myComboBoxWhite.setMaximumSize(dim);
        myComboBoxBlack = new JComboBox(players);
        myComboBoxBlack.setPreferredSize(dim);
        myComboBoxBlack.setMaximumSize(dim);

    }
    
    private class ListListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // Repeats the prompt until it gets an integer. Cancelling resets the box to "5 min"
            // and 300 seconds, a non-number shows an error and asks again, and text such as "90"
            // sets myTime to 90.
            if (myComboBoxTime.getSelectedItem().equals("custom...")) {
                String res;
                int ans = 300;
                while (true) {
                    res = JOptionPane.showInputDialog("Enter time in seconds");
                    if (res == null) {
                        // Resetting the selection fires this listener again, but "5 min" is not
                        // the custom entry, so nothing more happens.
                        myComboBoxTime.setSelectedIndex(0);
                        myTime = myTimeValue[0];
                        return;
                    }
                    try {
                        ans = Integer.valueOf(res);
                    } catch (NumberFormatException ex) {
                        JOptionPane.showMessageDialog(rootPane, "Wrong format!",
                            "Error", JOptionPane.ERROR_MESSAGE);
                        continue;
                    }
                    break;
                }
                myTime = ans;
            }
        }
    }

    /**
     * For a preset entry this copies its seconds into myTime, e.g. index 3, "1 hour", gives 3600;
     * for "custom..." it leaves the value the prompt stored.
     */
    private void getTime(int i) {
        String s = myTimeList[myComboBoxTime.getSelectedIndex()];
        if (s.equals("custom...")) {
            return;
        }
        myTime = myTimeValue[myComboBoxTime.getSelectedIndex()];
    }


    private class DChessListener extends WindowAdapter {
        
        private DChessFrame myFrame;
        
        public DChessListener(DChessFrame frame) {
            myFrame = frame;
        }

        @Override
        public void windowClosing(WindowEvent e) {
            dispose();
        }

        @Override
        public void windowClosed(WindowEvent e) {
            // The owner frame's focus and enabled state are restored after OK and Cancel alike.
            if (!myExit) {
                myFrame.setFocusableWindowState(true);
                myFrame.setEnabled(true);
                if (myState == 1) {
                    int i = myComboBoxRules.getSelectedIndex();
                    int j = myComboBoxTheme.getSelectedIndex();
                    // Refreshes myTime from the preset list unless the custom entry is selected.
                    getTime(myComboBoxTime.getSelectedIndex());
                    int time = myTime;
                    // Rules, theme and time go to the frame before the players are built from its
                    // model and the game is started.
                    myFrame.setRules(myConfig.getRules(i));
                    myFrame.setTheme(myConfig.getTheme(j));
                    myFrame.setTime(time);
                    IPlayer pw = null;
                    String sw = (String)myComboBoxWhite.getSelectedItem();
                    // Exactly one branch matches, since the box holds only "Local" and "AI"; only
                    // AI players are given a colour here.
                    if (sw.equals("Local")) {
                        pw = new LocalPlayer();
                    }
                    if (sw.equals("AI")) {
                        pw = new AIPlayer(3, myFrame.getModel());
                        pw.setColor(IPlayer.COLOR_WHITE);
                    }
                    IPlayer pb = null;
                    String sb = (String)myComboBoxBlack.getSelectedItem();
                    if (sb.equals("Local")) {
                        pb = new LocalPlayer();
                    }
                    if (sb.equals("AI")) {
                        pb = new AIPlayer(3, myFrame.getModel());
                        pb.setColor(IPlayer.COLOR_BLACK);
                    }
                    // The controller takes the model, then White's player, then Black's.
                    GameControler gamec = new GameControler(myFrame.getModel(), pw, pb);
                    myFrame.startGame(gamec);
                    myExit = true;
                }
            }
        }
    }
}
