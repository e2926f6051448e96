package org.pritazo.grigory.dchess.io;

import java.io.File;
import java.util.Scanner;

import javax.xml.parsers.DocumentBuilderFactory;

import org.pritazo.grigory.dchess.kernel.IModel;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Restores a game written by GameSaver: starts a new game on its rules, replays its moves and sets
 * both clocks.
 */
public class GameLoader {

	/**
	 * The whole file is read before the model is touched, so a file that is not a saved game
	 * throws and leaves the running game alone.
	 */
	public void loadGame(IModel model, File file) throws Exception {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// do not resolve external entities
		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Element game = dbf.newDocumentBuilder().parse(file).getDocumentElement();
		if (!game.getTagName().equals("game") || !game.hasAttribute("rules")) {
			throw new Exception("Not a saved game: " + file);
		}
		int white = Integer.parseInt(game.getAttribute("white"));
		int black = Integer.parseInt(game.getAttribute("black"));
		NodeList list = game.getElementsByTagName("move");
		int[][] moves = new int[list.getLength()][4];
		for (int i = 0; i < moves.length; i++) {
			Scanner sc = new Scanner(list.item(i).getTextContent());
			for (int j = 0; j < 4; j++) {
				moves[i][j] = sc.nextInt();
			}
		}
		model.setRulesFile(game.getAttribute("rules"));
		model.newGame();
		model.start();
		for (int i = 0; i < moves.length; i++) {
			if (!model.makeMove(moves[i][0], moves[i][1], moves[i][2], moves[i][3])) {
				throw new Exception("Illegal move " + (i + 1) + " in " + file);
			}
		}
		model.setWhiteTime(white);
		model.setBlackTime(black);
	}
}
