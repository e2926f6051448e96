package org.pritazo.grigory.dchess.dchess;

import org.pritazo.grigory.dchess.io.ConfigLoader;
import org.pritazo.grigory.dchess.kernel.Model;
import org.pritazo.grigory.dchess.view.ConsoleView;
import org.pritazo.grigory.dchess.view.DChessFrame;

/**
 * Starts DChess: the main window, or with the argument "console" a console game on the first
 * configured rules. Run it from the folder that holds data/config.
 */
public class DChess {

    @SuppressWarnings("deprecation")
    public static void main(String[] args) throws Exception {
        if (args.length > 0 && args[0].equals("console")) {
            Model model = new Model(new ConfigLoader().getRules(0));
            model.newGame();
            model.start();
            ConsoleView view = new ConsoleView(model);
            while (!view.getExit()) {
                view.show();
                view.getMove();
            }
            // The clock's timer would keep the program running.
            System.exit(0);
        } else {
            new DChessFrame();
        }
    }
}
