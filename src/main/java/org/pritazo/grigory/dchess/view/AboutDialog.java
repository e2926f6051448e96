/*
 * Shows a modal "about" box above a given frame, offset 100 pixels right and down from the frame's
 * corner. The constructor builds the content, sizes the dialog and then shows it. The content is a
 * bold title, an icon, and one label for each line of the "about" text resource, stacked
 * vertically.
 */
package org.pritazo.grigory.dchess.view;

import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Scanner;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.pritazo.grigory.dchess.dchess.DChess;

/**
 * Class, that shows "about" window
 */
public class AboutDialog extends JDialog {
    private static ClassLoader myClassLoader = DChess.class.getClassLoader();
    /*
     * @param JFrame, above which it should be shown
     */
    public AboutDialog(JFrame frame) {
        // The `true` makes the dialog modal, so the `setVisible(true)` call at the end of the
        // constructor blocks until the dialog is closed.
        super(frame,true);
        setLocation(frame.getLocation().x+100,frame.getLocation().y+100);
        fillDialog();
        setSize(250,500);
        setResizable(false);
        setVisible(true);
    }

    /**
     * Fills JDialog with information from resource "about"
     */
    private void fillDialog() {
        // The resource is read through the class loader of `DChess`, so the path is absolute from
        // the classpath root.
        Scanner scanner = new Scanner(myClassLoader.getResourceAsStream("org/pritazo"+
                "/grigory/dchess/dchess/about"));
        ArrayList<JLabel> list = new ArrayList<JLabel>();
        JLabel label = new JLabel("DChess");
        label.setFont(new Font("Serif", Font.BOLD, 20));
        while (scanner.hasNextLine()) {
            list.add(new JLabel(scanner.nextLine()));
        }
        scanner.close();
        Icon icon = new ImageIcon(myClassLoader.getResource(
                "data/img/icons/image.jpeg"));
        JLabel iconLabel = new JLabel(icon);
        JPanel mainP = new JPanel();
        mainP.setLayout(new FlowLayout());
        JPanel nameP = new JPanel();
        JPanel textP = new JPanel();
        // A vertical BoxLayout stacks the icon first, then the text lines in the order they appear
        // in the resource.
        textP.setLayout(new BoxLayout(textP, BoxLayout.Y_AXIS));
        nameP.add(label);
        textP.add(iconLabel);
        for (int i = 0; i < list.size(); i++) {
            textP.add(list.get(i));
        }
        mainP.add(nameP);
        mainP.add(textP);
        getContentPane().add(mainP);
    }
}
