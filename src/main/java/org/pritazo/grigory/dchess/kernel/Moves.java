package org.pritazo.grigory.dchess.kernel;

import java.util.ArrayList;

/**
 * List of move offsets of a figure. Entry i is the step (x, y) and its type code, as XMLReader
 * gives them: slide '0', jump '1', fslide '2', fjump '3', special '4'.
 */
public class Moves {

	private ArrayList<Integer> myX = new ArrayList<Integer>();

	private ArrayList<Integer> myY = new ArrayList<Integer>();

	private ArrayList<Character> myType = new ArrayList<Character>();

	public int getNumber() {
		return myX.size();
	}

	public int getMoveX(int index) {
		return myX.get(index);
	}

	public int getMoveY(int index) {
		return myY.get(index);
	}

	public char getMoveType(int index) {
		return myType.get(index);
	}

	public void setMoveX(int index, int x) {
		myX.set(index, x);
	}

	public void setMoveY(int index, int y) {
		myY.set(index, y);
	}

	public void setMoveType(int index, char type) {
		myType.set(index, type);
	}

	public void add(int x, int y, char type) {
		myX.add(x);
		myY.add(y);
		myType.add(type);
	}

	/**
	 * Removes entry index from all three lists, so they stay paired.
	 */
	public void remove(int index) {
		myX.remove(index);
		myY.remove(index);
		myType.remove(index);
	}
}
