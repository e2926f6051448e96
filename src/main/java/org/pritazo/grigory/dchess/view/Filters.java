package org.pritazo.grigory.dchess.view;

import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * File filters of the save and open dialogs.
 */
public class Filters {

    /**
     * @return filter showing folders and saved games (.xml files)
     */
    public static FileFilter getGameFilter() {
        return new FileNameExtensionFilter("Saved games (*.xml)", "xml");
    }
}
