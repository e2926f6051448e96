package org.pritazo.grigory.dchess.io;

import java.awt.Color;
import java.io.InputStream;
import java.util.Properties;

import javax.imageio.ImageIO;

import org.pritazo.grigory.dchess.dchess.DChess;
import org.pritazo.grigory.dchess.view.Theme;

/**
 * Fills a Theme from a properties file on the class path: "colors" board colours "color.0",
 * "color.1" ..., the colours "illegal", "figure", "move", "attack" and "indication" (as #rrggbb),
 * and one image resource per figure name under "white.NAME" and "black.NAME".
 */
public class ThemeLoader {

	private static ClassLoader ourClassLoader = DChess.class.getClassLoader();

	/**
	 * A missing resource, key or image throws, so the theme is never left half read unnoticed.
	 */
	public static void loadTheme(Theme theme, String file) throws Exception {
		Properties p = new Properties();
		try (InputStream in = ourClassLoader.getResource(file).openStream()) {
			p.load(in);
		}
		int n = Integer.parseInt(p.getProperty("colors"));
		theme.newColors(n);
		for (int i = 0; i < n; i++) {
			theme.setColor(Color.decode(p.getProperty("color." + i)), i);
		}
		theme.setIllegalColor(Color.decode(p.getProperty("illegal")));
		theme.setFigureColor(Color.decode(p.getProperty("figure")));
		theme.setMoveColor(Color.decode(p.getProperty("move")));
		theme.setAttackColor(Color.decode(p.getProperty("attack")));
		theme.setIndicationColor(Color.decode(p.getProperty("indication")));
		for (String key : p.stringPropertyNames()) {
			if (key.startsWith("white.")) {
				theme.putWhiteImg(key.substring(6),
						ImageIO.read(ourClassLoader.getResource(p.getProperty(key))));
			}
			if (key.startsWith("black.")) {
				theme.putBlackImg(key.substring(6),
						ImageIO.read(ourClassLoader.getResource(p.getProperty(key))));
			}
		}
	}
}
