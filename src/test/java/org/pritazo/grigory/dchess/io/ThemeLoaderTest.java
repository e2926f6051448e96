/*
 * Loads the first configured theme and checks that its colours are set and that it has a white and
 * a black image for each figure name on the start position of every configured rules. A theme
 * resource that does not exist must make loadTheme throw.
 */
package org.pritazo.grigory.dchess.io;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.pritazo.grigory.dchess.Games.play;

import org.junit.Test;
import org.pritazo.grigory.dchess.kernel.Model;
import org.pritazo.grigory.dchess.rules.Rules;
import org.pritazo.grigory.dchess.view.Theme;

public class ThemeLoaderTest {

    @Test
    public void themeHasAnImageForEveryFigureOfEachRules() throws Exception {
        ConfigLoader config = new ConfigLoader();
        Theme theme = new Theme();
        ThemeLoader.loadTheme(theme, config.getTheme(0));
        // The number of board colours comes from the theme's "colors" key.
        for (int i = 0; i < theme.getColorsLength(); i++) {
            assertNotNull(theme.getColor(i));
        }
        assertNotNull(theme.getIllegalColor());
        assertNotNull(theme.getIndicationColor());
        for (int rules = 0; rules < config.getRulesCount(); rules++) {
            // With no moves, play returns the start position of the rules.
            Model model = play(rules);
            for (int x = 0; x < model.getWidth(); x++) {
                for (int y = 0; y < model.getHeight(); y++) {
                    String name = model.getFigureName(x, y);
                    if (name != null) {
                        assertNotNull(name, theme.getWhiteImg(name));
                        assertNotNull(name, theme.getBlackImg(name));
                    }
                }
            }
        }
    }

    @Test
    public void missingThemeThrows() {
        try {
            // getResource gives null for a missing resource, so loadTheme fails before it sets
            // anything.
            ThemeLoader.loadTheme(new Theme(), "data/themes/missing.properties");
            fail();
        } catch (Exception expected) {
        }
    }
}
