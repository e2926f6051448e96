package org.pritazo.grigory.dchess.rules;

import org.pritazo.grigory.dchess.kernel.Desk;
import org.pritazo.grigory.dchess.kernel.Figure;
import org.pritazo.grigory.dchess.kernel.Square;

/**
 * Class of rules, for game without castling and end of game
 * by check and mate 
 * 
 *
 */
public class BasicChessRules extends Rules {

	/**
	 * Figure templates in myFigures are shared with the copy. Both figure lists are refilled with
	 * a clone of each figure, and illegal squares are re-added one by one.
	 */
	public Rules clone() {
		Rules temp = new BasicChessRules();
		temp.myFigures = myFigures;
		int length;
		temp.setName(getName());
		temp.setHeight(getHeight());
		temp.setWidth(getWidth());
		length = getBlackNumber();
		for (int i = 0; i < length; i++)
			temp.myBlack.add(myBlack.get(i).clone());
		length = getWhiteNumber();
		for (int i = 0; i < length; i++)
			temp.myWhite.add(myWhite.get(i).clone());
		length = getIllegalSquareNumber();
		for (int i = 0; i < length; i++)
			temp.addIllegalSquare(getIllegalX(i), getIllegalY(i));
		return temp;
	}

	/**
	 * @param board - board of state
	 * @param color - color of player, which one may be in check
	 * @return result of the moment - is somebody caught mate, draw or game
	 *  can be continued
	 */
	public int isWin(Square[][] board, int color) {
		// Returns NOBODY_WIN as soon as any legal move exists for color. The full scan tries every
		// from/to pair, e.g. an 8 by 8 board gives 4096 canMove calls.
		for (int i = 1; i <= myWidth; i++) {
			for (int j = 1; j <= myHeight; j++) {
				for (int k = 1; k <= myWidth; k++) {
					for (int l = 1; l <= myHeight; l++) {
						if (canMove(board, i, j, k, l, color)) {
							return NOBODY_WIN;
						}
						
					}
				}
			}
		}
		// Here color has no legal move. If it is in check that is mate: BLACK_WIN when white is
		// mated, WHITE_WIN otherwise. Not in check gives DRAW.
		if (isCheck(board, color)) {
			if (color == COLOR_WHITE) {
				return BLACK_WIN;
			} else {
				return WHITE_WIN;
			}
		}
		return DRAW;
	}

	/**
	 * @param board - board of state
	 * @param x - x coordinate of start square of move
	 * @param y - y coordinate
	 * @param tx - x coordinate of end square of move
	 * @param ty - y coordinate
	 * @param color - color, whose queue is it
	 * @return is this move pssible or not - boolean value
	 */
	public boolean canMove(Square[][] board, int x, int y, int tx, int ty,
			int color) {
		if (!canSimplyMove(board, x, y, tx, ty, color)) {
			return false;
		}
		// The move is applied to a board of cloned squares, and only that copy is modified.
		Square[][] tboard = new Square[myWidth][myHeight];
		for (int i = 0; i < myWidth; i++)
			for (int j = 0; j < myHeight; j++)
				tboard[i][j] = board[i][j].clone();
		// Public coordinates are 1-based; the arrays are 0-based from here on.
		tx--;
		ty--;
		x--;
		y--;
		tboard[tx][ty].setColor(color);
		tboard[tx][ty].setFigure(board[x][y].getFigure());
		// A false moved flag marks a figure that has left its start square; start() sets it true
		// for every placed figure.
		tboard[tx][ty].setMoved(false);
		tboard[x][y].setColor(0);
		tboard[x][y].setFigure(null);

		// Rejects moves that leave the mover's own king attacked.
		if (isCheck(tboard, color)) {
			return false;
		}
		return true;
	}

	/**
	 * this method checks is this move possible in this game
	 */
	private boolean canSimplyMove(Square[][] board, int x, int y, int tx,
			int ty, int color) {
		// Both squares must lie within 1..myWidth by 1..myHeight before any array access.
		if (x <= 0 || x > myWidth || y <= 0 || y > myHeight) {
			return false;
		}
		if (tx <= 0 || tx > myWidth || ty <= 0 || ty > myHeight) {
			return false;
		}
		x--; y--; tx--; ty--; // because computer can begin count at 0
		Figure figure = board[x][y].getFigure();
		if (figure == null) {
			return false;
		}
		if (board[x][y].getColor() != color) {
			return false;
		}
		if (board[tx][ty].getIllegal() == 1) {
			return false;
		}
		int length = 0;
		char type = 'n'; int dx = tx - x; int dy = ty - y;
		boolean canM = false;
		// An empty target is matched against move patterns, an occupied one against capture
		// patterns. The first matching offset decides the type, so with duplicate offsets the
		// earlier entry wins.
		if (board[tx][ty].getFigure() == null) {
			length = figure.getMovesCount();
			for (int i = 0; i < length; i++) {
				if ((dx == figure.getMoveX(i)) && (dy == figure.getMoveY(i))) {
					canM = true;
					type = figure.getMoveType(i);
					break;
				}
			}
		} else {
			if (board[tx][ty].getColor() == color) {
				return false;
			}
			length = figure.getEatCount();
			for (int i = 0; i < length; i++) {
				if ((dx == figure.getEatX(i)) && (dy == figure.getEatY(i))) {
					canM = true;
					type = figure.getEatType(i);
					break;
				}
			}
		}
		if (!canM) {
			return false;
		}
		
		// '0' slides and needs a clear path; '1' jumps; '2' is allowed only while the figure is
		// unmoved and also needs a clear path; '3' is always refused. '4', '5' and any other
		// character add no condition.
		switch (type) {
			case '0':
				if (!canSlide(board, x, y, tx, ty, figure)) {
					canM = false;
				}
				break;
			case '1':
				break;
			case '2':
				if (board[x][y].getMoved()) {
					if (!canSlide(board, x, y, tx, ty, figure)) {
						canM = false;
					}
				} else {
					canM = false;
				}
				break;
			case '3':
				canM = false;
				break;
			case '4':
				break;
			case '5':
				break;
		}
		return canM;
	}
	
	// is this Color - King under check?
	private final boolean isCheck(Square[][] board, int color) {
		// break leaves only the inner loop, so with several kings of this color the one in the
		// highest column is used.
		int x = -1;
		int y = -1;
		for (int i = 0; i < myWidth; i++) {
			for (int j = 0; j < myHeight; j++) {
				if (board[i][j].getFigure() != null) {
					if (board[i][j].getFigure().getName().equals("King")) {
						if (board[i][j].getColor() == color) {
							x = i;
							y = j;
							break;
						}
					}
				}
			}
		}
		if (x == -1) {
			throw new RuntimeException("Where is the KING?!");
		}
		// Attacks use canSimplyMove, so the attacker's own pins are ignored and isCheck does not
		// recurse.
		for (int i = 0; i < myWidth; i++) {
			for (int j = 0; j < myHeight; j++) {
				if (x == i && y == j) {
					continue;
				} 
				// The opponent is -color: 1 and -1 are the two sides, 0 an empty square.
				if (canSimplyMove(board, i + 1, j + 1, x + 1, y + 1, -color)) {
					return true;
				}
			}
		}
		return false;
	}
	
	// check is the way from x, y to tx, ty free for a sliding figure
	private final boolean canSlide(Square[][] board, int x, int y, int tx, int ty,
			Figure figure) {
		int vx = tx - x; 
		int vy = ty - y; 
		// Only straight lines and exact diagonals can slide; an offset such as (2, 1) is refused.
		if ((Math.abs(vx)!= Math.abs(vy)) && (vx != 0) && (vy != 0)) {
			return false;
		}                      
		if (vx > 0) {
			vx = 1;
		}
		if (vx < 0) {
			vx = -1;
		}
		if (vy > 0) {
			vy = 1;
		}
		if (vy < 0) {
			vy = -1;
		}
		// Only squares strictly between start and target are tested; the target is handled by the
		// caller.
		int tempx = x + vx;
		int tempy = y + vy;
		while ((tempy != ty) || (tempx != tx)) {
			if (board[tempx][tempy].getFigure() != null) {
				return false;
			}
			if (board[tempx][tempy].getIllegal() == 1) {
				return false;
			}
			tempy += vy;
			tempx += vx;
		}
		return true;
	}
	
	/**
	 * this method takes figure from x, y to tx, ty if the move is possible,
	 * without recording the change
	 */
	public final boolean makeSMove(Square[][] board, int x, int y, int tx, int ty,
			int color) {
		// Same board update as makeMove, but nothing is recorded in a Desk.
		if (canMove(board, x, y, tx, ty, color)) {
				tx--;
				ty--;
				x--;
				y--;
			   board[tx][ty].setColor(color);
			   board[tx][ty].setFigure(board[x][y].getFigure());
			   board[tx][ty].setMoved(false);
			   board[x][y].setColor(0);
			   board[x][y].setFigure(null);
			   return true;
			}
		return false;
	}
	
	
	/**
	 * this method put figure in start position
	 * @return true if everything is OK, false if not
	 */
	public boolean start(Square[][] board) {
		// The board must already be allocated at myWidth by myHeight; every square is replaced by
		// a new one.
		int width = myWidth;
		int height = myHeight;
		for (int i = 0; i < width; i++) {
			for (int j = 0; j < height; j++) {
				board[i][j] = new Square();
				board[i][j].setMoved(false);
			}
		}
		int length = getBlackNumber();
		for (int i = 0; i < length; i++) {
			Figure f = getBlack(i);
			int x = f.getX() - 1; int y = f.getY() - 1;
			board[x][y].setFigure(f);
			board[x][y].setColor(COLOR_BLACK);
			board[x][y].setMoved(true);
		}
		length = getWhiteNumber();
		for (int i = 0; i < length; i++) {
			Figure f = getWhite(i);
			int x = f.getX() - 1; int y = f.getY() - 1;
			board[x][y].setFigure(f);
			board[x][y].setColor(COLOR_WHITE);
			board[x][y].setMoved(true);
		}
		length = getIllegalSquareNumber();
		for (int i = 0; i < length; i++) {
			// Illegal-square coordinates are used directly as 0-based indices, unlike the 1-based
			// figure positions.
			board[getIllegalX(i)][getIllegalY(i)].setIllegal(1);
		}
		return true;
	}
	
	/**
	 * @param board - board of state
	 * @param color - color of player, which one may be in check
	 * @return if we logically can go to the next step - say here about chech,
	 * mate and stuff like this
	 */
	public String getMessage(Square[][] board, int color) {
		// isWin must come first, so a check with no legal reply is reported as mate rather than
		// check.
		int t = isWin(board, color);
		if (t == DRAW) {
			return "\nDRAW!!!";
		}
		if (t == BLACK_WIN) {
			return "\nCheck and Mate!\nBlack has won!";
		}
		if (t == WHITE_WIN) {
			return "\nCheck and Mate!\nWhite has won!";
		}
		if (isCheck(board, color)) {
			return "\nCheck!";
		}
		return "";
	} 
	
	/**
	 * this method take figure from x, y to tx, ty 
	 */
	public boolean makeMove(Square[][] board, int x, int y, int tx, int ty,
			int color, Desk desk) {
		if (canMove(board, x, y, tx, ty, color)) {
				tx--;
				ty--;
				x--;
				y--;
				// Both squares are recorded as one change before either is modified.
				desk.newChange();
				desk.addChange(board[x][y], x, y);
				desk.addChange(board[tx][ty], tx, ty);
			   board[tx][ty].setColor(color);
			   board[tx][ty].setFigure(board[x][y].getFigure());
			   board[tx][ty].setMoved(false);
			   board[x][y].setColor(0);
			   board[x][y].setFigure(null);
			   return true;
			}
		return false;
	}
	
}
