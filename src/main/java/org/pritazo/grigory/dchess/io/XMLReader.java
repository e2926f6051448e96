/*
 * Builds a Rules object from an XML game description loaded from the classpath. open parses the
 * resource into a DOM, then createRules walks the root element's children in document order. Along
 * the way it picks the rules class, sets the board size and illegal squares, builds named figure
 * templates with move, capture and transform data, and places clones of those templates as white
 * or black pieces. The reader keeps the parsed document, the template map and the board's longest
 * side between calls. So open must come before createRules, and the desk and figures elements must
 * come before the elements that use them.
 */
package org.pritazo.grigory.dchess.io;

import java.io.IOException;
import java.util.HashMap;
import java.util.Scanner;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.pritazo.grigory.dchess.dchess.DChess;
import org.pritazo.grigory.dchess.kernel.Figure;
import org.pritazo.grigory.dchess.rules.BasicChessRules;
import org.pritazo.grigory.dchess.rules.ChessRules;
import org.pritazo.grigory.dchess.rules.Rules;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class XMLReader implements IReader {

	private String myFile;
	private Document myDom;
	/**
	 * Figure templates keyed by name; filled by createFigures and looked up by createPosition,
	 * which places clones so the templates stay unchanged.
	 */
	private HashMap<String, Figure> myFigures;
	/**
	 * Larger of the desk height and width, used as the repeat count for vect steps; it stays -1
	 * until a desk element is read, and then vect adds no offsets at all.
	 */
	private int myLongestSide = -1;
	/**
	 * Resources are looked up through the class loader that loaded DChess, so the file name is a
	 * classpath path, not a file system path.
	 */
	private static ClassLoader ourClassLoader = DChess.class.getClassLoader();

	public XMLReader(String name) {
		myFile = name;
	}

	/**
	 * open keeps no stream or file handle in a field, so there is nothing to release here.
	 */
	public void close() throws IOException {
	}

	public void open() throws Exception {

		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// do not resolve external entities
		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		myDom = null;
		DocumentBuilder db = dbf.newDocumentBuilder();

		// getResource returns null for a name not on the classpath, so a missing file fails here
		// with a NullPointerException rather than a parse error.
		myDom = db.parse(ourClassLoader.getResource(myFile).openStream());
	}

	/**
	 * Only element children of the root are handled, in one pass in document order. The rules
	 * element must come first because desk and position receive the rules built so far, and
	 * figures must come before position because positions are cloned from the template map. The
	 * map is replaced on each call and handed to the rules at the end.
	 */
	public Rules createRules() throws NullPointerException {
		Rules rules = null;
		myFigures = new HashMap<String, Figure>();
		// The first child of the document is taken as the root element.
		Node node = myDom.getChildNodes().item(0);
		int length = node.getChildNodes().getLength();
		for (int i = 0; i < length; i++)
			if (node.getChildNodes().item(i).getNodeType() == Document.ELEMENT_NODE) {

				if (node.getChildNodes().item(i).getNodeName().equals("rules")) {
					Node tnode = node.getChildNodes().item(i);
					// The first attribute selects the rules class; any other value leaves rules as
					// it was, which is null if no earlier rules element matched.
					String s = tnode.getAttributes().item(0).getNodeValue();

					if (s.equals("BasicChessRules"))
						rules = new BasicChessRules();
					if (s.equals("ChessRules"))
						rules = new ChessRules();
				}
				
				if (node.getChildNodes().item(i).getNodeName().equals("desk"))
					createDesk(rules, node.getChildNodes().item(i));
				if (node.getChildNodes().item(i).getNodeName().equals("figures"))
					createFigures(node.getChildNodes().item(i));
				if (node.getChildNodes().item(i).getNodeName().equals("position"))
					createPosition(rules, node.getChildNodes().item(i));
			}
		rules.setFigures(myFigures);
		return rules;
	}

	/**
	 * A missing height or width attribute counts as 0.
	 */
	private void createDesk(Rules rules, Node node) {
		int h = 0;
		int w = 0;
		int length = node.getAttributes().getLength();
		
		for (int i = 0; i < length; i++) {
			if (node.getAttributes().item(i).getNodeName().equals("height"))
				h = Integer.valueOf(node.getAttributes().item(i)
						.getNodeValue());
			if (node.getAttributes().item(i).getNodeName().equals("width"))
				w = Integer.valueOf(node.getAttributes().item(i).getNodeValue());
		}
		rules.setHeight(h);
		rules.setWidth(w);
		
		// addMoves and addEates read this value, so the desk element must come before figures for
		// vect expansion to use the real board size.
		myLongestSide = Math.max(h, w);

		length = node.getChildNodes().getLength();
		for (int i = 0; i < length; i++)
			if (node.getChildNodes().item(i).getNodeType() == Document.ELEMENT_NODE) {
				if (node.getChildNodes().item(i).getNodeName().equals(
						"illegal")) {
					Node temp = node.getChildNodes().item(i);
					// The illegal element's text holds two whitespace-separated 1-based
					// coordinates; subtracting one gives the board index, so "3 4" marks square
					// (2, 3).
					String s = temp.getChildNodes().item(0).getNodeValue();
					Scanner sc = new Scanner(s);
					int x = Integer.valueOf(sc.next());
					int y = Integer.valueOf(sc.next());
					x--;
					y--;
					rules.addIllegalSquare(x, y);
				}
			}
	}

	private void createFigures(Node node) {
		int length = node.getChildNodes().getLength();

		for (int i = 0; i < length; i++) {
			if (node.getChildNodes().item(i).getNodeType() == Document.ELEMENT_NODE) {
				
				if (node.getChildNodes().item(i).getNodeName().equals("figure")) {
					// A later figure with the same name replaces the earlier template in the map.
					Figure temp = createFigure(node.getChildNodes().item(i));
					myFigures.put(temp.getName(), temp);
				}
			}
		}
	}

	private Figure createFigure(Node node) {
		Figure temp = new Figure();
		// The name is read only when it is the first attribute; otherwise the template keeps a
		// null name.
		if (node.getAttributes().item(0).getNodeName().equals("name"))
			temp.setName(node.getAttributes().item(0).getNodeValue());

		int length = node.getChildNodes().getLength();

		for (int i = 0; i < length; i++) {
			if (node.getChildNodes().item(i).getNodeType() == Document.ELEMENT_NODE) {

				String s = node.getChildNodes().item(i).getNodeName();

				if (s.equals("move"))
					addMoves(temp, node.getChildNodes().item(i));

				if (s.equals("eat"))
					addEates(temp, node.getChildNodes().item(i));

				if (s.equals("transform"))
					addTransform(temp, node.getChildNodes().item(i));
			}
		}
		return temp;

	}

	private void addTransform(Figure figure, Node node) {
		// line stays -1 when the attribute is absent; without a figure attribute nothing is
		// recorded and the figure cannot transform.
		int line = -1;
		String s = null;
		int n = node.getAttributes().getLength();
		
		for (int i = 0; i < n; i++) {
			Node tnode = node.getAttributes().item(i);
			
			if (tnode.getNodeName().equals("line"))
				line = Integer.valueOf(tnode.getNodeValue());
			
			if (tnode.getNodeName().equals("figure"))
				s = tnode.getNodeValue();
		}
		
		if (s != null)
			figure.addTransform(line , s);
        
	}

	private void addMoves(Figure figure, Node node) {

		// Type codes: slide 0, jump 1, fslide 2, fjump 3, special 4; an unknown or absent type
		// leaves n.
		char type = 'n';
		if (node.getAttributes().item(0).getNodeName().equals("type")) {
			String s = node.getAttributes().item(0).getNodeValue();
			if (s.equals("slide"))
				type = '0';
			if (s.equals("fslide"))
				type = '2';
			if (s.equals("jump"))
				type = '1';
			if (s.equals("fjump"))
				type = '3';
			if (s.equals("special"))
				type = '4';
		}

		// Only the first child of the move element is read, so the to or vect element must come
		// first with no text before it. Its text gives two whitespace-separated integers.
		String s = (node.getChildNodes().item(0)).getChildNodes().item(0)
				.getNodeValue();

		Scanner sc = new Scanner(s);
		int x = Integer.valueOf(sc.next());
		int y = Integer.valueOf(sc.next());
		
		// A to entry adds the offset once, exactly as given.
		if (node.getChildNodes().item(0).getNodeName().equals("to")) {
			figure.addMove(x, y, type);
		}
		// A vect repeats the step myLongestSide times: "0 1" on an 8 by 8 desk adds (0,1), (0,2)
		// ... (0,8).
		if (node.getChildNodes().item(0).getNodeName().equals("vect")) {
			int tx = 0;
			int ty = 0;
			for (int i = 0; i < myLongestSide; i++) {
				tx += x;
				ty += y;
				figure.addMove(tx, ty, type);
			}
		}
	}

	private void addEates(Figure figure, Node node) {
		// Same codes as addMoves, except that special is not matched here and stays n.
		char type = 'n';
		if (node.getAttributes().item(0).getNodeName().equals("type")) {
			String s = node.getAttributes().item(0).getNodeValue();
			if (s.equals("slide"))
				type = '0';
			if (s.equals("fslide"))
				type = '2';
			if (s.equals("jump"))
				type = '1';
			if (s.equals("fjump"))
				type = '3';
		}
		String s = (node.getChildNodes().item(0)).getChildNodes().item(0)
				.getNodeValue();

		Scanner sc = new Scanner(s);
		int x = Integer.valueOf(sc.next());
		int y = Integer.valueOf(sc.next());

		if (node.getChildNodes().item(0).getNodeName().equals("to")) {
			figure.addEat(x, y, type);
		}

		// With the step -1 0 on a 6 by 10 desk the longest side is 10, giving captures at (-1,0)
		// through (-10,0).
		if (node.getChildNodes().item(0).getNodeName().equals("vect")) {
			int tx = 0;
			int ty = 0;
			for (int i = 0; i < myLongestSide; i++) {
				tx += x;
				ty += y;
				figure.addEat(tx, ty, type);
			}
		}

	}

	
	/**
	 * Position coordinates go to setX and setY as read, without the minus one applied to illegal
	 * squares.
	 */
	private void createPosition(Rules rules, Node node) {
		int length = node.getChildNodes().getLength();
		for (int i = 0; i < length; i++) {
			if (node.getChildNodes().item(i).getNodeType() == Document.ELEMENT_NODE) {
				if (node.getChildNodes().item(i).getNodeName().equals("figure")) {
					Node temp = node.getChildNodes().item(i);
					// The first attribute is taken as the color and the second as the figure name.
					String color = temp.getAttributes().item(0).getNodeValue();
					String name = temp.getAttributes().item(1).getNodeValue();
					String s = temp.getChildNodes().item(0).getNodeValue();
					Scanner sc = new Scanner(s);
					int x = Integer.valueOf(sc.next());
					int y = Integer.valueOf(sc.next());
					// A name with no template gives null here and the call fails; cloning keeps
					// the shared template unchanged.
					Figure tmp = myFigures.get(name).clone();
					tmp.setX(x);
					tmp.setY(y);

					// A color other than white or black leaves the clone positioned but added to
					// neither side.
					if (color.equals("white")) {
						tmp.setColor(Figure.COLOR_WHITE);
						rules.addWhite(tmp);
					}
					if (color.equals("black")) {
						tmp.setColor(Figure.COLOR_BLACK);
						rules.addBlack(tmp);
					}
				}
			}
		}
	}

	
	public String getFileName() {
		return myFile;
	}

	public void setFileName(String name) {
		myFile = name;
	}
}
