package org.pritazo.grigory.dchess.io;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.pritazo.grigory.dchess.kernel.IModel;
import org.pritazo.grigory.dchess.kernel.Move;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes a game as XML: a game element with the rules file and both clocks in seconds, holding one
 * move element "x y tx ty" (counted from 1) per move up to the current one.
 */
public class GameSaver {

	/**
	 * Moves after the current one were undone and are not saved.
	 */
	public static void save(IModel model, File file) throws Exception {
		Document dom = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element game = dom.createElement("game");
		game.setAttribute("rules", model.getRulesFile());
		game.setAttribute("white", String.valueOf(model.getWhiteTime()));
		game.setAttribute("black", String.valueOf(model.getBlackTime()));
		dom.appendChild(game);
		for (int i = 0; i <= model.getCurrentMoveNumber(); i++) {
			Move move = model.getMoveCoordinates(i);
			Element tmove = dom.createElement("move");
			tmove.setTextContent(move.getSX() + " " + move.getSY() + " " + move.getEX() + " "
					+ move.getEY());
			game.appendChild(tmove);
		}
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.INDENT, "yes");
		t.transform(new DOMSource(dom), new StreamResult(file));
	}
}
