/*
 * Holds the live board for one game: a grid of squares indexed [x][y] from zero, the side to move,
 * and an undo and redo history. Every move is checked and applied by the desk's own copy of Rules.
 * makeMove passes the desk itself to Rules.makeMove, and the square snapshots collected through
 * newChange and addChange become one PreviousMove entry. After each board change checkFigures
 * rescans the grid to rebuild the white and black figure lists, so those lists are current only
 * after a move, undo, redo or start.
 */
package org.pritazo.grigory.dchess.kernel;

import java.util.ArrayList;

import org.pritazo.grigory.dchess.rules.Rules;

public final class Desk {

	private Rules myRules;
	private Square[][] myBoard;
	private int myColor = Rules.COLOR_WHITE;
	private ArrayList<Figure> myWhite;
	private ArrayList<Figure> myBlack;
	/**
	 * History of recorded moves; myCurrent indexes the last applied entry, -1 when none is
	 * applied, and the entries after it form the redo tail.
	 */
	private ArrayList<PreviousMove> myPreviousMove;
	private int myCurrent = -1;
	/**
	 * Parallel lists: the n-th square snapshot in myChangeSq was taken at position n of myChangeX
	 * and myChangeY.
	 */
	private ArrayList<Integer> myChangeX;
	private ArrayList<Integer> myChangeY;
	private ArrayList<Square> myChangeSq;

	public Desk(Rules rules) {
		// The desk works on the copy returned by clone rather than on the caller's Rules object.
		myRules = rules.clone();
		myWhite = new ArrayList<Figure>();
		myBlack = new ArrayList<Figure>();
		myPreviousMove = new ArrayList<PreviousMove>();
		myChangeX = new ArrayList<Integer>();
		myChangeY = new ArrayList<Integer>();
		myChangeSq = new ArrayList<Square>();
		int width = myRules.getWidth();
		int height = myRules.getHeight();
		myBoard = new Square[width][height];
		myColor = Rules.COLOR_WHITE;
		// The rules fill the empty grid with the starting position before the figure lists are
		// built from it.
		myRules.start(myBoard);
		checkFigures();
	}

	public String toString() {
		String temp = "";
		temp += ("Name=" + myRules.getName() + "\n");
		temp += ("Height=" + myRules.getHeight() + "\n");
		temp += ("Width=" + myRules.getWidth() + "\n");
		if (myBoard != null) {
			// Cells are built per [x][y] and printed with y as the row, so a board 3 wide and 2
			// high prints two rows of three. A white figure named King shows as |wKi|, so names
			// need at least two characters.
			String[][] c = new String[myRules.getWidth()][myRules.getHeight()];

			for (int i = 0; i < myRules.getWidth(); i++)
				for (int j = 0; j < myRules.getHeight(); j++)
					if (myBoard[i][j].getFigure() == null)
						c[i][j] = "|---|";
					else {
						c[i][j] = "|";
						if (myBoard[i][j].getColor() == Rules.COLOR_BLACK)
							c[i][j] += "b";
						else
							c[i][j] += "w";
						c[i][j] += myBoard[i][j].getFigure().getName()
								.substring(0, 2);
						c[i][j] += "|";
					}
			for (int i = 0; i < myRules.getIllegalSquareNumber(); i++) {
				int x = myRules.getIllegalX(i);
				int y = myRules.getIllegalY(i);
				// Illegal squares print as blanks over whatever the first pass put there.
				c[x][y] = "     ";
			}

			temp += "\n  ";
			for (int i = 0; i < myRules.getWidth(); i++)
				temp += ("  " + (i + 1) + "  ");
			temp += "\n";

			for (int i = 0; i < myRules.getHeight(); i++) {
				temp += ((i + 1) + " ");
				for (int j = 0; j < myRules.getWidth(); j++)
					temp += c[j][i];
				temp += "\n";
			}

		}
		return temp;
	}

	public int getHeight() {
		return myRules.getHeight();
	}

	public int getWidth() {
		return myRules.getWidth();
	}

	public String getName() {
		return myRules.getName();
	}

	public int getIllegalSquareNumber() {
		return myRules.getIllegalSquareNumber();
	}

	public int getIllegalX(int index) {
		return myRules.getIllegalX(index);
	}

	public int getIllegalY(int index) {
		return myRules.getIllegalY(index);
	}

	public String getFigureName(int x, int y) {
		if (myBoard[x][y].getFigure() == null)
			return null;
		return myBoard[x][y].getFigure().getName();
	}

	public int getFigureColor(int x, int y) {
		// The color comes from the square, not from its figure.
		return myBoard[x][y].getColor();
	}

	public int getColor() {
		return myColor;
	}

	public String getMessage() {
		return myRules.getMessage(myBoard, myColor);
	}

	public boolean undo() {
		if (myCurrent == -1)
			return false;
		PreviousMove pmove = myPreviousMove.get(myCurrent);
		int n = pmove.getCount();
		// Each snapshot square of the current entry is cloned back onto the board, so the history
		// copy stays unchanged if the board is edited later.
		for (int i = 0; i < n; i++)
			myBoard[pmove.getX(i)][pmove.getY(i)] = pmove.getSquare(i).clone();

		myCurrent--;
		myColor = -myColor;
		checkFigures();
		return true;
	}

	public boolean redo() {
		if (canRedo()) {
			// Replays the next entry from its first recorded square to its second; the stored
			// coordinates have 1 added before they go to makeSMove.
			PreviousMove nmove = myPreviousMove.get(myCurrent + 1);
			simpleMakeMove(nmove.getX(0) + 1, nmove.getY(0) + 1, nmove.getX(1) + 1,
					nmove.getY(1) + 1);
			myCurrent++;
			checkFigures();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Resets the board, the turn and the history; the change lists are left as they are.
	 */
	public void start() {
		int width = myRules.getWidth();
		int height = myRules.getHeight();
		myBoard = new Square[width][height];
		myColor = Rules.COLOR_WHITE;
		myRules.start(myBoard);
		myPreviousMove = new ArrayList<PreviousMove>();
		myCurrent = -1;
		checkFigures();
	}

	public boolean canMove(int x, int y, int tx, int ty) {
		return myRules.canMove(myBoard, x , y, tx, ty, myColor);
	}

	public boolean makeMove(int x, int y, int tx, int ty) {
		if (myRules.canMove(myBoard, x, y, tx, ty, myColor)) {
			// A new move after an undo drops the redo tail: with 5 entries and myCurrent 2,
			// entries 3 and 4 are cleared.
			if (myCurrent + 1 < myPreviousMove.size())
				myPreviousMove.subList(myCurrent + 1 , myPreviousMove.size()).clear();
			if (myRules.makeMove(myBoard, x , y, tx, ty, myColor,
					this)) {
				// The side to move flips only when Rules.makeMove reports success, but the entry
				// is recorded and true is returned whenever canMove passed.
				myColor = -myColor;
				checkFigures();
			}
			// The entry takes the current change lists; newChange allocates new lists instead of
			// clearing these, so later addChange calls do not alter this entry's lists.
			PreviousMove pmove = new PreviousMove(myChangeSq, myChangeX, myChangeY);
			myPreviousMove.add(pmove);
			myCurrent++;
			return true;
		}
		return false;
	}

	private boolean simpleMakeMove(int x, int y, int tx, int ty) {
		if (myRules.makeSMove(myBoard,x, y, tx, ty, myColor)) {
			myColor = -myColor;
			checkFigures();
			return true;
		} else
			return false;
	}

	public int isWin() {
		return myRules.isWin(myBoard, myColor);
	}

	public Desk clone() {
		// The constructor clones the rules again and sets up a start position, which the copied
		// squares below then replace.
		Desk temp = new Desk(myRules);
		temp.myColor = myColor;
		int w = myRules.getWidth();
		int h = myRules.getHeight();
		temp.myBoard = new Square[w][h];
		for (int i = 0; i < w; i++)
			for (int j = 0; j < h; j++) {
				temp.myBoard[i][j] = myBoard[i][j].clone();
			}
		temp.myWhite = new ArrayList<Figure>(myWhite.size());
		temp.myBlack = new ArrayList<Figure>(myBlack.size());

		// The side lists of the copy hold the same Figure references as this desk's lists.
		for (int i = 0; i < myWhite.size(); i++)
			temp.myWhite.add(myWhite.get(i));
		for (int i = 0; i < myBlack.size(); i++)
			temp.myBlack.add(myBlack.get(i));
		temp.myPreviousMove = new ArrayList<PreviousMove>();
		for (int i = 0; i < myPreviousMove.size(); i++)
			temp.myPreviousMove.add(myPreviousMove.get(i).clone());
		temp.myCurrent = myCurrent;
		return temp;
	}

	/**
	 * Each figure also gets its 1-based position, so the figure in cell [0][0] gets X 1 and Y 1;
	 * any color other than white is treated as black and set to COLOR_BLACK.
	 */
	public void checkFigures() {
		myWhite = new ArrayList<Figure>();
		myBlack = new ArrayList<Figure>();
		for (int i = 0; i < myRules.getWidth(); i++)
			for (int j = 0; j < myRules.getHeight(); j++)
				if (myBoard[i][j].getFigure() != null)
					if (myBoard[i][j].getFigure().getColor() == Figure.COLOR_WHITE) {
						myBoard[i][j].getFigure().setX(i + 1);
						myBoard[i][j].getFigure().setY(j + 1);
						myBoard[i][j].getFigure().setColor(Figure.COLOR_WHITE);
						myWhite.add(myBoard[i][j].getFigure());
					} else {
						myBoard[i][j].getFigure().setX(i + 1);
						myBoard[i][j].getFigure().setY(j + 1);
						myBoard[i][j].getFigure().setColor(Figure.COLOR_BLACK);
						myBlack.add(myBoard[i][j].getFigure());
					}
	}

	public Figure getWhiteFigure(int index) {
		return myWhite.get(index);
	}

	public Figure getBlackFigure(int index) {
		return myBlack.get(index);
	}

	public int getWhiteCount() {
		return myWhite.size();
	}

	public int getBlackCount() {
		return myBlack.size();
	}

	public boolean canUndo() {
		if (myPreviousMove == null)
			return false;
		return !(myCurrent == -1);
	}

	public boolean canRedo() {
		if (myPreviousMove == null)
			return false;
		if (myPreviousMove.size() == 0)
			return false;
		// Redo is possible while myCurrent is behind the last entry: with 3 entries and myCurrent
		// 1, one redo remains.
		return !((myPreviousMove.size() - 1) == myCurrent);
	}

	public Move getMove(int index) {
		if (index < 0)
			return null;
		if (index >= myPreviousMove.size())
			return null;
		PreviousMove move = myPreviousMove.get(index);
		// Index 0 of an entry is the first recorded square and index 1 the second, returned as
		// stored, without the +1 that redo adds.
		int fx = move.getX(0);
		int fy = move.getY(0);
		int tx = move.getX(1);
		int ty = move.getY(1);
		return new Move(fx, fy, tx, ty);
	}

	public int getCurrentMoveNumber() {
		return myCurrent;
	}

	public int getMoveCount() {
		return myPreviousMove.size();
	}

	public void newChange() {
		myChangeSq = new ArrayList<Square>();
		myChangeX = new ArrayList<Integer>();
		myChangeY = new ArrayList<Integer>();
	}

	public void addChange(Square square, int x, int y) {
		// The square is cloned so later board changes do not alter the snapshot.
		myChangeSq.add(square.clone());
		myChangeX.add(x);
		myChangeY.add(y);
	}
}
