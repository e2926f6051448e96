/*
 * Modal dialog that gathers what is needed to open a saved game (a theme, a player kind for each
 * side and the saved file's path) and hands it to the owning frame once the dialog closes. The
 * constructor builds the combo boxes first, because the panel builders place those shared fields,
 * then lays out the game, player and button panels and shows itself. The buttons and the close box
 * only dispose the dialog. The window listener's close handler does the real work: it re-enables
 * the frame and, only when OK set the state flag, picks the theme, builds both players and a game
 * controller, and asks the frame to open the game from the path.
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
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import org.pritazo.grigory.dchess.io.ConfigLoader;
import org.pritazo.grigory.dchess.player.AIPlayer;
import org.pritazo.grigory.dchess.player.GameControler;
import org.pritazo.grigory.dchess.player.IPlayer;
import org.pritazo.grigory.dchess.player.LocalPlayer;

public class OpenGameDialog extends JDialog{
	
	/**
	 * Holds the saved-game path, either filled in by the file chooser or typed by hand, and read
	 * when the dialog closes after OK.
	 */
	private JTextField myTextField;
	// 1 once the dialog was confirmed with OK
	private int myState = 0;
	// set after the game has been opened so it happens only once
	private boolean myExit = false;
	
	/**
	 * Created in createComboBoxes before any panel is built; the theme box's selected index is
	 * later used as an index into the config's themes.
	 */
	private JComboBox myComboBoxTheme, myComboBoxWhite, myComboBoxBlack;
	
	private ConfigLoader myConfig;
	
	@SuppressWarnings("unused")
	private OpenGameDialog() {};	
	/**
	 * Builds the dialog modal over the frame, so the setVisible call at the end blocks the caller
	 * until the dialog is disposed.
	 */
	public OpenGameDialog(DChessFrame frame) {
		super(frame, true);
		setSize(300,350);

		// Offsets the dialog 100 pixels right of and below the frame's corner, e.g. a frame at
		// (50, 40) puts the dialog at (150, 140).
		setLocation(frame.getLocation().x +100, frame.getLocation().y + 100);
		setResizable(false);				
		Container c = getContentPane();

		myConfig = frame.getConfig();				
		
		// Must run before the panel builders, which add these combo boxes and would otherwise be
		// handed null fields.
		createComboBoxes();				
		
		myComboBoxTheme.setAlignmentX(0);
								
		JPanel panelGame = createPanelGame();
		JPanel panelPlayers = createPanelPlayers();
		JPanel panelButtons = createPanelButtons();
		
		c.setLayout(new FlowLayout());
		
		panelGame.setPreferredSize(new Dimension(280,150));
		panelPlayers.setPreferredSize(new Dimension(280,100));
		panelButtons.setPreferredSize(new Dimension(280,100));
		
		c.add(panelGame);
		c.add(panelPlayers);
		c.add(panelButtons);		
		setSize(300,350);
		// The close box does nothing on its own; DChessListener.windowClosing disposes instead, so
		// every way out of the dialog ends in windowClosed.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new DChessListener(frame));
		setVisible(true);
	} 
	
	private JPanel createPanelButtons() {
		JButton buttonOK = new javax.swing.JButton("OK");
		buttonOK.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// Set before dispose because windowClosed reads this flag to decide whether to
				// open a game.
				myState = 1;
				dispose();
			}
		});	
		JButton buttonCancel = new javax.swing.JButton("Cancel");
		buttonCancel.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// Leaves the state at 0, so closing only re-enables the frame and opens nothing.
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
		JPanel panelButtons= new JPanel();
		JPanel panelBut = new JPanel();
		
		// Only the first of the two grid rows is filled, so the buttons sit in the top half of the
		// panel.
		panelButtons.setLayout(new GridLayout(2, 1));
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
		JLabel l3 = new javax.swing.JLabel("White:");
		
		JLabel l4 = new javax.swing.JLabel("Black:");		
		panelPlayers.setBorder(BorderFactory.createTitledBorder("Players"));		
		panelPlayers.setLayout(new GridLayout(2,1));
		panelBLack.setLayout(new BoxLayout(panelBLack,  BoxLayout.X_AXIS));
		panelWhite.setLayout(new BoxLayout(panelWhite,  BoxLayout.X_AXIS));		
		panelWhite.add(l3);
		panelWhite.add(Box.createHorizontalGlue());
		panelWhite.add(myComboBoxWhite);
		panelBLack.add(l4);
		panelBLack.add(Box.createHorizontalGlue());
		panelBLack.add(myComboBoxBlack);
		
		panelPlayers.add(panelWhite);
		panelPlayers.add(panelBLack);
		return panelPlayers;
	}	
	
	private JPanel createPanelGame() {
		JPanel panelGame = new JPanel();
		JPanel PTheme = new JPanel();
		JPanel PSaveGame = new JPanel();
		JLabel l2 = new javax.swing.JLabel("Theme:");
		JLabel l3 = new javax.swing.JLabel("Save:");	
		JTextField dest = new JTextField();
		
		PTheme.setLayout(new BoxLayout(PTheme,  BoxLayout.X_AXIS));
		PSaveGame.setLayout(new BoxLayout(PSaveGame,  BoxLayout.X_AXIS));
		panelGame.setBorder(BorderFactory.createTitledBorder("Game"));		
		// Three rows with two filled leaves the bottom third of the game panel empty.
		panelGame.setLayout(new GridLayout(3,1));
		panelGame.add(PTheme);
		panelGame.add(PSaveGame);
		PTheme.add(l2);
		PSaveGame.add(l3);
		PSaveGame.add(Box.createHorizontalGlue());
		PSaveGame.add(dest);		
		// The "..." button opens a file chooser that writes the chosen path into dest.
		PSaveGame.add(new JButton(new OpenAction()));
		Dimension dim = new Dimension(157, 25);
		dest.setPreferredSize(dim);
		dest.setMaximumSize(dim);
		dest.setMinimumSize(dim);
		
		// Kept in a field so OpenAction can write the path and the close handler can read it.
		myTextField = dest;
		PTheme.add( Box.createHorizontalGlue());
		
		PTheme.add(myComboBoxTheme);
		return panelGame;
	}
	
	private class OpenAction extends AbstractAction {
		public OpenAction() {
			putValue(Action.NAME, "...");
			putValue(Action.SHORT_DESCRIPTION, "Open saved game");			
		}
		
		public void actionPerformed(ActionEvent e) {
			JFileChooser fc = new JFileChooser();		
			fc.setDialogTitle("Open Game");
			fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
			fc.setFileFilter(Filters.getGameFilter());
			// Browsing starts in the process's working directory.
			fc.setCurrentDirectory(new File("."));
			int res = fc.showOpenDialog(OpenGameDialog.this);			
			if(res == JFileChooser.APPROVE_OPTION) {
				try {
					File f = fc.getSelectedFile();
				 // Appends the extension when it is missing, e.g. choosing "game1" yields
				 // "game1.xml"; a name already ending in xml is kept as is.
				 if (!f.getName().endsWith("xml")) {
				 	f = new File(f.getPath()+".xml");
				 }
	    		   OpenGameDialog.this.myTextField.setText(f.getPath());
				} catch (Exception ex) {
					JOptionPane.showMessageDialog(OpenGameDialog.this.rootPane, ex.toString(), "Error", JOptionPane.ERROR_MESSAGE);
				}
			}
		}
	}
	
	/**
	 * Fills the theme box in config order, so a selected index maps back to the same theme; both
	 * player boxes share the fixed choices Local and AI.
	 */
	private void createComboBoxes(){
		String[] rname = new String[myConfig.getRulesCount()];
		for (int i = 0; i < myConfig.getRulesCount(); i++) {
			rname[i] = myConfig.getRulesName(i);
		} 		
		Dimension dim = new Dimension(200, 25);
		
		String[] tname = new String[myConfig.getThemeCount()];
		for (int i = 0; i < myConfig.getThemeCount(); i++) {
			tname[i] = myConfig.getThemeName(i);
		} 		
		myComboBoxTheme = new javax.swing.JComboBox(tname);
		myComboBoxTheme.setPreferredSize(dim);
		myComboBoxTheme.setMaximumSize(dim);
		
		String[] players = {"Local", "AI"};
		myComboBoxWhite = new javax.swing.JComboBox(players);
		myComboBoxWhite.setPreferredSize(dim);
		myComboBoxWhite.setMaximumSize(dim);
		
		myComboBoxBlack = new javax.swing.JComboBox(players);
		myComboBoxBlack.setPreferredSize(dim);
		myComboBoxBlack.setMaximumSize(dim);
		
	}
	
    private class DChessListener extends WindowAdapter{
               
        private DChessFrame myFrame;
            
        public DChessListener(DChessFrame frame){
            super();
            myFrame = frame;            
        }
                
        /**
         * Turns the title-bar close into a dispose, which then fires windowClosed.
         */
        public void windowClosing(WindowEvent e){
            OpenGameDialog.this.dispose();
        }
        
        public void windowClosed(WindowEvent e){
            // Guard so that the game is opened at most once, even if windowClosed fires again.
            if (!myExit) {
            // Gives the frame back focus and input whether the dialog was confirmed or cancelled.
            myFrame.setFocusableWindowState(true);
            myFrame.setEnabled(true);
            if (myState == 1) {
           	// Relies on the theme box holding names in the same order that getTheme indexes them.
           	int j = OpenGameDialog.this.myComboBoxTheme.getSelectedIndex();
            	myFrame.setTheme(myConfig.getTheme(j));
            	    	  
				IPlayer pw = null;
				String sw = (String) OpenGameDialog.this.myComboBoxWhite.getSelectedItem(); 
				// The box holds only "Local" and "AI", so exactly one branch sets pw; only the AI
				// player is given its color here.
				if (sw.equals("Local")) {
					pw = new LocalPlayer();
				}
				if (sw.equals("AI")) {
					pw = new AIPlayer(3, myFrame.getModel());
					pw.setColor(IPlayer.COLOR_WHITE);
				}				
				
				IPlayer pb = null;
				String sb = (String) OpenGameDialog.this.myComboBoxBlack.getSelectedItem(); 
				if (sb.equals("Local")) {
					pb = new LocalPlayer();
				}
				if (sb.equals("AI")) {
					pb = new AIPlayer(3, myFrame.getModel());
					pb.setColor(IPlayer.COLOR_BLACK);
				}
				
	    	// Both players and the controller share the frame's model; the path is passed as typed
	    	// and is empty if nothing was chosen or entered.
	    	GameControler gamec = new GameControler(myFrame.getModel(), pw, pb);							
	    	myFrame.openGame(gamec, OpenGameDialog.this.myTextField.getText());
	    	myExit = true;
            }     
            }
        }
    }
	
}
