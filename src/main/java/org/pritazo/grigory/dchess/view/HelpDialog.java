/*
 * Modal help window placed 50 pixels right of and below its owner frame. It reads the classpath
 * resource org/pritazo/grigory/dchess/dchess/man line by line into a read-only text area that has
 * a vertical scroll bar and no horizontal one. Being modal and shown last, it keeps the
 * constructor from returning until it is closed.
 */
package org.pritazo.grigory.dchess.view;

import java.util.Scanner;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.pritazo.grigory.dchess.dchess.DChess;

public class HelpDialog extends JDialog {
    
    private static ClassLoader myClassLoader = DChess.class.getClassLoader();

    /**
     * This dialog shows the game manual
     * @param frame owner frame
     */
    public HelpDialog (JFrame frame) {
        super(frame, true);
        setLocation(frame.getLocation().x + 50, frame.getLocation().y + 50);
        fillDialog();
        setSize(800, 600);
        setResizable(false);
        setVisible(true);
    }

    private void fillDialog() {
        JTextArea text = new JTextArea();
        Scanner scanner = new Scanner(
            myClassLoader.getResourceAsStream("org/pritazo/grigory/dchess/dchess/man"));
        while (scanner.hasNextLine())
            text.append(scanner.nextLine() + "\n");
        scanner.close();
        text.setEditable(false);
        JScrollPane scroll = new JScrollPane (text, JScrollPane.
            VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        this.getContentPane().add(scroll);
        
    }


}
