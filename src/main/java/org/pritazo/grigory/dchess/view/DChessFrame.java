/*
 * Builds the main game window: a toolbar and File, Edit and Help menus whose actions open dialogs,
 * save, pause, undo and redo, plus a center panel holding the board component, two player labels
 * and a move list. One IModel is created in the constructor from the first configured rules, and
 * the board, labels, move text and undo/redo widgets register with it as listeners. A game begins
 * through startGame or openGame. Each of them replaces the GameControler, hands any LocalPlayer to
 * the board, sizes the board from the model and starts the controller. The pause controls stay
 * disabled until one of those two methods has run.
 */
package org.pritazo.grigory.dchess.view;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileNotFoundException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import org.pritazo.grigory.dchess.dchess.DChess;
import org.pritazo.grigory.dchess.io.ConfigLoader;
import org.pritazo.grigory.dchess.io.GameLoader;
import org.pritazo.grigory.dchess.io.GameSaver;
import org.pritazo.grigory.dchess.io.ThemeLoader;
import org.pritazo.grigory.dchess.kernel.IModel;
import org.pritazo.grigory.dchess.kernel.Model;
import org.pritazo.grigory.dchess.player.GameControler;
import org.pritazo.grigory.dchess.player.LocalPlayer;
import org.pritazo.grigory.dchess.rules.Rules;

/**
 * MainWindow with all elements.
 */
public class DChessFrame extends JFrame implements SwingConstants  {
    /**
     * Icon paths are resolved as classpath resources through myClassLoader, not as files in the
     * working directory.
     */
    private static final String ICON_NEW_GAME = "data/img/icons/new game.png";

    private static final String ICON_SAVE = "data/img/icons/save.png";

    private static final String ICON_OPEN = "data/img/icons/open.png";

    private static final String ICON_PAUSE = "data/img/icons/pause.png";

    private static final String ICON_PLAY = "data/img/icons/play.png";

    private static final String ICON_UNDO = "data/img/icons/undo.png";

    private static final String ICON_REDO = "data/img/icons/redo.png";

    /**
     * Pixel size of one board cell. startGame and openGame multiply it by the model's height and
     * width, so an 8 by 8 board becomes 360 by 360, which is the same size fillPanel gives the
     * hidden board.
     */
    private static final int ICON_SIZE = 45;

    /*Model and view*/
    private IModel myModel;
    /**
     * Created once in fillPanel and reused for every game; later games change only its players,
     * theme and size.
     */
    private DChessComponent myDChessComponent;
    private ConfigLoader myConfig;
    private String myTheme;
    private String myRules;
    private int myTime = 100;
    /**
     * Null until startGame or openGame assigns it. UndoAction and RedoAction dereference it, and
     * their widgets are created disabled.
     */
    private GameControler myGameController;
    /**
     * Set by createToolBar and createEditMenu during construction. PauseAction, startGame and
     * openGame change both fields together so the button and the menu item show the same label and
     * icon.
     */
    private JButton myPauseButton =  null; 
    private JMenuItem myPauseMenu = null;
    private DChessLabel myLabelWhite;
    private DChessLabel myLabelBlack; 
    /**
     * Resources are looked up through the class loader of the DChess class.
     */
    private ClassLoader myClassLoader = DChess.class.getClassLoader();

    /**
     * Constructor
     */
    public DChessFrame() {
        super("DChess");
        // If the config file is missing, the error dialog is followed by System.exit, so the code
        // below only runs with a loaded config.
        ConfigLoader config = null;
        try {
            config = new ConfigLoader();
        } catch (FileNotFoundException ex) {
            JOptionPane.showMessageDialog(rootPane, "Error can't read config file\n" + ex,
                    "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(0);
        }
        myConfig = config;
        // Entry 0 of the configured rules and themes is used until setRules or setTheme changes
        // the choice.
        myRules = config.getRules(0);
        myTheme = config.getTheme(0);     
        myModel = new Model(myRules);


        // DO_NOTHING_ON_CLOSE hands closing to the listener below, so the window closes only after
        // the user confirms; answering No leaves it open.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                int ans = JOptionPane.showConfirmDialog(rootPane, "Do you want to exit?", "Message",
                        JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                if (ans == JOptionPane.YES_OPTION) {
                    System.exit(0);
                }
            }
        });

        // createToolBar and createEditMenu must run here, before any action can fire, because
        // PauseAction, startGame and openGame write through myPauseButton and myPauseMenu, which
        // these methods set.
        JToolBar mainTb = createToolBar();

        JMenuBar menuBar = new JMenuBar();
        menuBar.add(createFileMenu());
        menuBar.add(createEditMenu());
        menuBar.add(createHelpMenu());

        setJMenuBar(menuBar);
        getContentPane().add(mainTb, BorderLayout.NORTH);

        // fillPanel runs after myModel exists because its widgets register with the model as
        // listeners.
        fillPanel();
        setMinimumSize(new Dimension(900,600));
        setSize(900,600); 
        setVisible(true);
    }

    /**
     * Fills panel with widgets
     */
    private void fillPanel() {
        JPanel mainPanel = new JPanel();
        BoxLayout mainLayout = new BoxLayout(mainPanel, BoxLayout.X_AXIS);
        mainPanel.setLayout(mainLayout);

        JPanel movePanel = new JPanel();
        movePanel.setMinimumSize(new Dimension(200,100));
        BoxLayout moveLayout = new BoxLayout(movePanel, BoxLayout.Y_AXIS);
        movePanel.setLayout(moveLayout);
        movePanel.setPreferredSize(new Dimension(250,100));

        Dimension dim = new Dimension();
        DChessComponent dchessComponent = null; 
        // The board starts with no players and stays hidden until startGame or openGame assigns
        // players and shows it.
        dchessComponent = new DChessComponent(myModel, null, null);
        dchessComponent.setBorder(BorderFactory.createEtchedBorder());
        dim.height = 360;
        dim.width = 360;

        dchessComponent.setVisible(false);
        dchessComponent.setSize(dim);
        dchessComponent.setPreferredSize(dim);
        myDChessComponent = dchessComponent;
        
        // The move list takes no keyboard focus and shows the default cursor instead of a text
        // cursor.
        DChessText text = new DChessText(myModel);
        text.setFocusable(false);
        text.setCursor(Cursor.getDefaultCursor());
        myModel.addListener(text);
        JScrollPane scroll = new JScrollPane(text, 
                ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, 
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scroll.setMaximumSize(new Dimension(250,2000));
        scroll.setPreferredSize(new Dimension(250,2000));
        scroll.setBorder(BorderFactory.createTitledBorder("Moves"));
        
        myLabelBlack = new DChessLabel(myModel, Rules.COLOR_BLACK);
        myModel.addListener(myLabelBlack);
        myLabelBlack.setVisible(true);
        myLabelWhite = new DChessLabel(myModel, Rules.COLOR_WHITE);
        myModel.addListener(myLabelWhite);
        myLabelWhite.setVisible(true);
        
        // Left to right the row holds glue, the board, the label column, glue and the move list.
        // The vertical glue spaces the black label above the white one.
        mainPanel.add(Box.createHorizontalGlue());
        mainPanel.add(dchessComponent);
        mainPanel.add(movePanel);
        mainPanel.add(Box.createHorizontalGlue());
        mainPanel.add(scroll);
        movePanel.add(Box.createVerticalGlue());
        movePanel.add(myLabelBlack);
        movePanel.add(Box.createVerticalGlue());
        movePanel.add(myLabelWhite);
        movePanel.add(Box.createVerticalGlue());

        getContentPane().add(mainPanel, BorderLayout.CENTER);
    }

    /**
     * Create menu "File".
     */
    private JMenu createFileMenu() {
        JMenu file = new JMenu("File");
        file.setMnemonic('F');
        // The menu and the toolbar each get their own action instances. NewAction, OpenAction and
        // SaveAction set no NAME, so each menu item sets its text itself.
        JMenuItem newGame = new JMenuItem(new NewAction());
        newGame.setText("New Game");
        newGame.setAccelerator(KeyStroke.getKeyStroke(
                KeyEvent.VK_N, ActionEvent.CTRL_MASK));
        
        JMenuItem open = new JMenuItem(new OpenAction());
        open.setText("Open");
        open.setAccelerator(KeyStroke.getKeyStroke(
                KeyEvent.VK_O, ActionEvent.CTRL_MASK));
        
        JMenuItem save = new JMenuItem(new SaveAction());
        save.setText("Save");
        save.setAccelerator(KeyStroke.getKeyStroke(
                KeyEvent.VK_S, ActionEvent.CTRL_MASK));
        
        // ExitAction supplies its own name, so this item needs no setText. Ctrl+Q asks the same
        // confirmation as closing the window.
        JMenuItem exit = new JMenuItem(new ExitAction());
        exit.setAccelerator(KeyStroke.getKeyStroke(
               KeyEvent.VK_Q, ActionEvent.CTRL_MASK));
        setFocusable(false);
        file.add(newGame);
        file.add(open);
        file.add(save);
        file.addSeparator();
        file.add(exit);
        return file;
    }
    
    /**
     * Create menu "Edit". 
     */
    private JMenu createEditMenu() {
        JMenu edit = new JMenu("Edit");
        edit.setMnemonic('E');
        // Pause stays disabled until a game starts. The undo and redo items start disabled and are
        // then switched on or off by DChessMenuItem.update on each model change.
        JMenuItem pause = new JMenuItem(new PauseAction());
        pause.setEnabled(false);
        pause.setAccelerator(KeyStroke.getKeyStroke(
                KeyEvent.VK_P, ActionEvent.CTRL_MASK));
        myPauseMenu = pause;
        DChessMenuItem buttonUndo = new DChessMenuItem(new UndoAction(), DChessMenuItem.BUTTON_UNDO, myModel);
        buttonUndo.setEnabled(false);
        buttonUndo.setAccelerator(KeyStroke.getKeyStroke(
                KeyEvent.VK_Z, ActionEvent.CTRL_MASK));
        myModel.addListener(buttonUndo);
        DChessMenuItem buttonRedo = new DChessMenuItem(new RedoAction(), DChessMenuItem.BUTTON_REDO, myModel);
        buttonRedo.setEnabled(false);
        buttonRedo.setAccelerator(KeyStroke.getKeyStroke(
                KeyEvent.VK_Y, ActionEvent.CTRL_MASK));
        myModel.addListener(buttonRedo);
        edit.add(pause);
        edit.add(buttonUndo);
        edit.add(buttonRedo);
        return edit;
    }
    
    private JMenu createHelpMenu() {
        JMenu helpMenu = new JMenu("Help");
        helpMenu.setMnemonic('H');
        JMenuItem help = new JMenuItem(new HelpAction());
        // Ctrl+H opens help; About has no accelerator.
        help.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_H, ActionEvent.CTRL_MASK));
        JMenuItem about = new JMenuItem(new AboutAction());
        helpMenu.add(help);
        helpMenu.add(about);
        return helpMenu;
    }

    /**
     * Shows help (instructions).
     */
    private class HelpAction extends AbstractAction {
        /**
         * The dialog is given this frame as its owner.
         */
        public HelpAction() {
            putValue(Action.NAME, "Help");
        }

        public void actionPerformed(ActionEvent e) {
            new HelpDialog(DChessFrame.this);
        }
    }
    /**
     * Shows info about game.
     */
    private class AboutAction extends AbstractAction { 
        public AboutAction() { 
            putValue(Action.NAME, "About");
        }

        public void actionPerformed(ActionEvent e) { 
            new AboutDialog(DChessFrame.this);
        }
    }
    
    /**
     * Exit action.
     */
    private class ExitAction extends AbstractAction { 
        public ExitAction() {
            putValue(Action.NAME, "Exit");
            putValue(Action.SHORT_DESCRIPTION, "Exit game");
        }

        /**
         * Same confirmation as the window-closing listener; only YES ends the program.
         */
        public void actionPerformed(ActionEvent e) {
            int ans = JOptionPane.showConfirmDialog(rootPane, "Do you want to exit?", "Message",
                    JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (ans == JOptionPane.YES_OPTION) {
                System.exit(0);
            }
        }
    }

    /**
     * Open game from file.
     */
    private class OpenAction extends AbstractAction {
        public OpenAction() {
            putValue(Action.SMALL_ICON, new ImageIcon(myClassLoader.getResource(ICON_OPEN)));
            putValue(Action.SHORT_DESCRIPTION, "Open saved game");
        }
        
        public void actionPerformed(ActionEvent e) {
            new OpenGameDialog(DChessFrame.this);
        }
    }

    /**
     * Save current game.
     */
    private class SaveAction extends AbstractAction {
        public SaveAction() {
            putValue(Action.SMALL_ICON, new ImageIcon(myClassLoader.getResource(ICON_SAVE)));
            putValue(Action.SHORT_DESCRIPTION, "Save current game");
        }
        
        public void actionPerformed(ActionEvent e) { 
            // With a model height of 0 the action returns without opening the file chooser.
            if (myModel.getHeight() == 0) {
                return;
            }
            JFileChooser fc = new JFileChooser();
            fc.setDialogTitle("Save Game");
            fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
            fc.setFileFilter(Filters.getGameFilter());
            // The chooser starts in the process's working directory.
            fc.setCurrentDirectory(new File("."));
            int result = fc.showSaveDialog(DChessFrame.this);
            if (result == JFileChooser.APPROVE_OPTION) {
                try {
                    File f = fc.getSelectedFile();
                    // Only names ending in ".xml" are kept as they are. For example "game" is saved
                    // as "game.xml".
                    if (!(f.getName().endsWith(".xml"))) {
                        f = new File(f.getPath() + ".xml");
                    }
                    GameSaver.save(myModel, f);
                } catch (Exception ex) {
                    // Any exception from choosing the name or saving is shown to the user as its
                    // toString text and is not rethrown.
                    JOptionPane.showMessageDialog(rootPane, ex.toString(), 
                            "Error", JOptionPane.ERROR_MESSAGE);
                }
            }
        }
    }

    /**
     * Start new game.
     */
    private class NewAction extends AbstractAction {
        
        public NewAction() {
            putValue(Action.SMALL_ICON, new ImageIcon(myClassLoader.getResource(ICON_NEW_GAME)));
            putValue(Action.SHORT_DESCRIPTION, "Start new game");
        }

        public void actionPerformed(ActionEvent e) {
            new NewGameDialog(DChessFrame.this);
        }
    }

    /**
     * undo last move.
     */
    private class UndoAction extends AbstractAction {
        public UndoAction() {
            putValue(Action.SMALL_ICON, new ImageIcon(myClassLoader.getResource(ICON_UNDO)));
            putValue(Action.SHORT_DESCRIPTION, "undo");
        }
    
        /**
         * Reached only through widgets enabled by model updates; myGameController is null before
         * any game starts.
         */
        public void actionPerformed(ActionEvent e) { 
            myGameController.undo();
        }
    }
    /**
     * redo previously undone move.
     */
    private class RedoAction extends AbstractAction { 
        public RedoAction() {
            putValue(Action.SMALL_ICON, new ImageIcon(myClassLoader.getResource(ICON_REDO)));
            putValue(Action.SHORT_DESCRIPTION, "redo");
        }
    
        public void actionPerformed(ActionEvent e) { 
            myGameController.redo();
        }
    }

    /**
     * pause game
     */
    private class PauseAction extends AbstractAction {
        public PauseAction() {
            putValue(Action.SMALL_ICON, new ImageIcon(myClassLoader.getResource(ICON_PAUSE)));
            putValue(Action.NAME, "Pause");
        }

        /**
         * The toggle reads the model's paused flag rather than state kept in this action. The
         * toolbar button and the menu item each hold their own PauseAction instance, and both
         * widgets are relabelled directly so they stay in step whichever one was used.
         */
        public void actionPerformed(ActionEvent e) {
            if (myModel.isPaused()) {
                myModel.continueGame();
                myPauseButton.setText("Pause");
                myPauseButton.setIcon(new ImageIcon(myClassLoader.getResource(ICON_PAUSE)));
                myPauseMenu.setText("Pause");
                myPauseMenu.setIcon(new ImageIcon(myClassLoader.getResource(ICON_PAUSE)));
                putValue(Action.NAME, "Pause");
                ImageIcon icon = new ImageIcon(myClassLoader.getResource(ICON_PAUSE));
                putValue(Action.SMALL_ICON, icon);
            } else {
                myModel.pause();
                myPauseButton.setText("Continue");
                myPauseButton.setIcon(new ImageIcon(myClassLoader.getResource(ICON_PLAY)));
                myPauseMenu.setText("Continue");
                myPauseMenu.setIcon(new ImageIcon(myClassLoader.getResource(ICON_PLAY)));
                putValue(Action.NAME, "Continue");
                ImageIcon icon = new ImageIcon(myClassLoader.getResource(ICON_PLAY));
                putValue(Action.SMALL_ICON, icon);
            }
        }
    }
    
    /**
     * The outer bar cannot float. It groups two nested bars, one for file actions and one for edit
     * actions.
     */
    private JToolBar createToolBar() {
        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        JToolBar fileBar = new JToolBar();
        JButton newButton = new JButton(new NewAction());
        JButton openButton = new JButton(new OpenAction());
        JButton saveButton = new JButton(new SaveAction());
        fileBar.add(newButton);
        fileBar.add(openButton);
        fileBar.add(saveButton);
        
        JToolBar editBar = new JToolBar();
        JButton pauseButton = new JButton(new PauseAction());
        // Kept so that PauseAction, startGame and openGame can relabel it and enable it.
        myPauseButton = pauseButton;
        pauseButton.setEnabled(false);
        // Undo and redo buttons start disabled and register with the model, which drives their
        // enabled state through updates.
        DChessButton buttonUndo = new DChessButton(new UndoAction(), DChessButton.BUTTON_UNDO, myModel);
        buttonUndo.setEnabled(false);
        myModel.addListener(buttonUndo);
        DChessButton buttonRedo = new DChessButton(new RedoAction(), DChessButton.BUTTON_REDO, myModel);
        buttonRedo.setEnabled(false);
        myModel.addListener(buttonRedo);
        editBar.add(pauseButton);
        editBar.add(buttonUndo);
        editBar.add(buttonRedo);
        
        toolBar.add(fileBar);
        toolBar.add(editBar);

        return toolBar;
    }
    
    public String getRules() {
        return myRules;
    }
    
    public String getTheme() {
        return myTheme;
    }
    
    public ConfigLoader getConfig() {
        return myConfig;
    }
    
    public GameControler getGameControler() {
        return myGameController;
    }
    
    public IModel getModel() {
        return myModel;
    }
    
    /**
     * Stored only. startGame uses it through setRulesFile on its next run.
     */
    public void setRules(String rules) {
        myRules = rules;
    }
    
    /**
     * Stored only. The next startGame or openGame loads this theme into the board.
     */
    public void setTheme(String theme) {
        myTheme = theme;
    }
    
    /**
     * Forwarded straight to the model.
     */
    public void setTime(int time) {
        myModel.setTime(time);
    }
    
    /**
     * The saved game is loaded into the model, then the theme; only after both succeed is the old
     * controller killed and replaced. An exception in either step skips the swap, leaves the
     * previous controller in place and shows ex.toString(). Unlike startGame, this method does not
     * call myModel.start(); only the controller is started.
     */
    public void openGame(GameControler gameController, String path) {
        try {
            new GameLoader().loadGame(myModel, new File(path));
            ThemeLoader.loadTheme(myDChessComponent.getTheme(), myTheme);
            if (myGameController != null) {
                myGameController.kill();
            }
            myGameController = gameController;
            // Clears only the parameter; the caller's reference is unaffected.
            gameController = null;
            // A LocalPlayer is handed to the board component and labelled as local. Any other
            // player clears the board's slot for that color and is labelled "AI player".
            if (myGameController.getBlackPlayer() instanceof LocalPlayer) {
                myDChessComponent.setBlackPlayer((LocalPlayer)myGameController.getBlackPlayer());
                myLabelBlack.setLabelName("Local player");
            } else {
                myDChessComponent.setBlackPlayer(null);
                myLabelBlack.setLabelName("AI player");
            }
            if (myGameController.getWhitePlayer() instanceof LocalPlayer) {
                myDChessComponent.setWhitePlayer((LocalPlayer)myGameController.getWhitePlayer());
                myLabelWhite.setLabelName("Local player");
            } else {
                myDChessComponent.setWhitePlayer(null);
                myLabelWhite.setLabelName("AI player");
            }
            // Pause controls are reset to "Pause" because a previous game may have left them
            // showing "Continue".
            myPauseButton.setEnabled(true);
            myPauseButton.setText("Pause");
            myPauseButton.setIcon(new ImageIcon(myClassLoader.getResource(ICON_PAUSE)));
            myPauseMenu.setEnabled(true);
            myPauseMenu.setText("Pause");
            myPauseMenu.setIcon(new ImageIcon(myClassLoader.getResource(ICON_PAUSE)));
            
            // The board is hidden, resized to ICON_SIZE per cell and shown again. For a model 8
            // high and 10 wide, h = 360 and w = 450. Setting the minimum, maximum and preferred
            // sizes to the same value keeps BoxLayout from stretching the board.
            myDChessComponent.setVisible(false);
            final int h = ICON_SIZE * myModel.getHeight();
            final int w = ICON_SIZE * myModel.getWidth();
            Dimension dim = new Dimension();
            dim.height = h;
            dim.width = w;
            myDChessComponent.setMaximumSize(dim);
            myDChessComponent.setMinimumSize(dim);
            myDChessComponent.setPreferredSize(dim);
            myDChessComponent.setVisible(true);
            myGameController.start();
           
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(rootPane, ex.toString(), 
                    "Error", JOptionPane.ERROR_MESSAGE);
        }
    }
    
    /**
     * The steps run in order: set the rules file, load the theme, then call newGame. A failure in
     * either of the last two shows a message naming the file and clears ok, which skips everything
     * after it, so the old controller keeps running.
     */
    public void startGame(GameControler gameController) {
        myModel.setRulesFile(myRules);
        boolean ok = true;
        try {
            ThemeLoader.loadTheme(myDChessComponent.getTheme(), myTheme);
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(rootPane, "Error while reading theme file:" + myTheme,
                    "Error", JOptionPane.ERROR_MESSAGE);
            ok = false;
        }
        if (ok) {
            try {
                myModel.newGame();

            } catch (Exception ex) {
                JOptionPane.showMessageDialog(rootPane, "Error while reading file with rules:" + myRules,
                        "Error", JOptionPane.ERROR_MESSAGE);
                ok = false;
            }
            if (ok) {
                // The previous controller is killed before its replacement is installed.
                if (myGameController != null) {
                    myGameController.kill();
                }
                myGameController = gameController;
                gameController = null;
                if (myGameController.getBlackPlayer() instanceof LocalPlayer) {
                    myDChessComponent.setBlackPlayer((LocalPlayer)myGameController.getBlackPlayer());
                    myLabelBlack.setLabelName("Local player");
                } else {
                    myDChessComponent.setBlackPlayer(null);
                    myLabelBlack.setLabelName("AI player");
                }
                if (myGameController.getWhitePlayer() instanceof LocalPlayer) {
                    myDChessComponent.setWhitePlayer((LocalPlayer)myGameController.getWhitePlayer());
                    myLabelWhite.setLabelName("Local player");
                } else {
                    myDChessComponent.setWhitePlayer(null);
                    myLabelWhite.setLabelName("AI player");
                }

                // The model is started before the controller, and the board is resized below
                // before myGameController.start() runs.
                myModel.start();
                myPauseButton.setEnabled(true);
                myPauseButton.setText("Pause");
                myPauseButton.setIcon(new ImageIcon(myClassLoader.getResource(ICON_PAUSE)));
                myPauseMenu.setEnabled(true);
                myPauseMenu.setText("Pause");
                myPauseMenu.setIcon(new ImageIcon(myClassLoader.getResource(ICON_PAUSE)));

                myDChessComponent.setVisible(false);
                final int h = ICON_SIZE * myModel.getHeight();
                final int w = ICON_SIZE * myModel.getWidth();
                Dimension dim = new Dimension();
                dim.height = h;
                dim.width = w;
                myDChessComponent.setMaximumSize(dim);
                myDChessComponent.setMinimumSize(dim);
                myDChessComponent.setPreferredSize(dim);
                myDChessComponent.setVisible(true);
                myGameController.start();
            }
        }
    }
}
