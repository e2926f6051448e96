package org.pritazo.grigory.dchess;

import static org.junit.Assert.assertTrue;

import org.pritazo.grigory.dchess.io.ConfigLoader;
import org.pritazo.grigory.dchess.kernel.Model;

/**
 * Starts games on the configured rules the way the New Game dialog does.
 */
public class Games {

    public static final int CHESS = 0;
    public static final int BASIC = 1;

    /**
     * Starts a game on configured rules number rules and plays moves, four numbers "x y tx ty"
     * each, every one of which must be legal.
     */
    public static Model play(int rules, int... moves) throws Exception {
        Model model = new Model(new ConfigLoader().getRules(rules));
        model.newGame();
        model.start();
        for (int i = 0; i < moves.length; i += 4) {
            assertTrue("move " + (i / 4 + 1),
                    model.makeMove(moves[i], moves[i + 1], moves[i + 2], moves[i + 3]));
        }
        return model;
    }
}
