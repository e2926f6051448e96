/*
 * Runs a chess game on the console: `show` prints the model, and `getMove` asks for one move and
 * applies it to the model. `getExit` reports whether the user typed "q".
 */
package org.pritazo.grigory.dchess.view;

import java.util.Scanner;

import org.pritazo.grigory.dchess.kernel.Model;
import org.pritazo.grigory.dchess.rules.Rules;

/**
 * Console view for chess game. <br>
 * @deprecated
 *
 */
@Deprecated
public class ConsoleView implements IView {

    boolean myExit = false;
    Model myModel;
    /**
     * One scanner for all calls, so words typed ahead of a move are kept for the next call.
     */
    Scanner myScanner = new Scanner(System.in);

    public ConsoleView(Model model) {
        myModel = model;
    }

    public void show() {
        System.out.println(myModel);
    }

    /**
     * Reads four whitespace-separated integers, for example "1 2 1 4", and passes them to
     * `makeMove(1, 2, 1, 4)`. It repeats the prompt after a format error or an illegal move, and
     * returns after one legal move or "q".
     */
    public void getMove() {
        int x, y, tx, ty;
        Scanner sc = myScanner;
        while (true) {
            if (myModel.getColor() == Rules.COLOR_WHITE) {
                System.out.println("White's turn!");
            } else {
                System.out.println("Black's turn!");
            }
            System.out.println("Enter x,y,tx,ty(q to exit):");
            // If the third word is not a number, the first two have already been consumed. Any
            // words still left on the line are read by the next loop pass as a new move.
            try {
                String n = sc.next();
                if (n.equals("q")) {
                    myExit = true;
                } else {
                    x = Integer.parseInt(n);
                    n = sc.next();
                    y = Integer.parseInt(n);
                    n = sc.next();
                    tx = Integer.parseInt(n);
                    n = sc.next();
                    ty = Integer.parseInt(n);
                    if (!myModel.makeMove(x, y, tx, ty)) {
                        System.out.println("***Illegal move!***");
                        show();
                        continue;
                    }
                    // The result is checked only after a successful move. `NOBODY_WIN` prints
                    // nothing.
                    int t = myModel.isWin();
                    if (t == Rules.BLACK_WIN) {
                        System.out.println("Black has won!");
                    }
                    if (t == Rules.WHITE_WIN) {
                        System.out.println("White has won!");
                    }
                    if (t == Rules.DRAW) {
                        System.out.println("Draw!");
                    }
                }
                break;
            } catch (NumberFormatException e) {
                System.out.println("***Wrong Format!!!***");
                show();
            }
        }
    }

    public boolean getExit() {
        return myExit;
    }
}
