package org.pritazo.grigory.dchess.rules;

import org.pritazo.grigory.dchess.kernel.Desk;
import org.pritazo.grigory.dchess.kernel.Figure;
import org.pritazo.grigory.dchess.kernel.Square;

/**
 * Class of rules, for chess game 
 * 
 *
 */
public class ChessRules extends Rules {

	/**
	 * @param board - board of state
	 * @param color - color of player, which one may be in check
	 * @return result of the moment - is somebody caught mate, draw or game
	 *  can be continued
	 */
	public int isWin(Square[][] board, int color) {
		// Returns NOBODY_WIN as soon as any legal move exists; e.g. an 8 by 8 board needs up to
		// 4096 canMove calls.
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
		// No legal move: in check is mate (BLACK_WIN if white is mated, else WHITE_WIN); otherwise
		// DRAW.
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
	 * The figure template map is shared with the copy, while both figure lists get clones of each
	 * figure.
	 */
	public Rules clone() {
		Rules temp = new ChessRules();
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
		temp.myFigures = myFigures; 
		return temp;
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
		tx--;
		ty--;
		x--;
		y--;
		// The move is played on the live board and undone by putting back clones of both squares.
		// The original Square objects are replaced, so references to them taken before the call no
		// longer point into the board.
		Square squareTo = board[tx][ty].clone();  Square squareFrom = board[x][y].clone();
		board[tx][ty].setColor(color);
		board[tx][ty].setFigure(board[x][y].getFigure());
		board[tx][ty].setMoved(false);
		board[x][y].setColor(0);
		board[x][y].setFigure(null);
		// Both exits restore the two squares, so the position seen by the caller is unchanged.
		if (isCheck(board, color)) {
			board[tx][ty] = squareTo; board[x][y] = squareFrom;
			return false;
		}
		board[tx][ty] = squareTo; board[x][y] = squareFrom;
		return true;
	}
	
	/**
	 * this method takes figure from x, y to tx, ty if the move is possible,
	 * without recording the change
	 */
	public boolean makeSMove(Square[][] board, int x, int y, int tx, int ty,
			int color) {
		if (canMove(board, x, y, tx, ty, color)) {
			// A king moving two columns is castling. Its rook squares go into a fresh Desk, so
			// nothing is kept.
			if (board[x - 1][y - 1].getFigure().getName().equals("King")) { //castlling
				if (Math.abs(tx - x) == 2) {
					castling(board, x, y, tx, ty, color, new Desk(new BasicChessRules()));
					return true;
				}
			}
			// Promotion: when the 1-based target row equals the transform line, the figure on the
			// source square is swapped before the ordinary move carries it across.
			if(board[x - 1][y - 1].getFigure().canTransform()) {
				if(ty == board[x - 1][y - 1].getFigure().getTransformLine()) {
					String s = board[x - 1][y - 1].getFigure().getTransformName();
					Figure temp = getTransformFigure(s, board[x - 1][y - 1].getFigure().getColor());
					// The new figure gets the 1-based source position.
					temp.setX(x); temp.setY(y);
					board[x - 1][y - 1].setFigure(temp);
				}
			}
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
	 * @return true if everything is OK, else - false
	 */
	public boolean start(Square[][] board) {
		// The board must already be allocated at myWidth by myHeight; every square is replaced.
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
			// Illegal-square coordinates are used as 0-based indices, unlike the 1-based figure
			// positions.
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
		// isWin first, so a check with no legal reply is reported as mate.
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
	 * this method checks is this move possible in this game
	 */
	private boolean canSimplyMove(Square[][] board, int x, int y, int tx,
			int ty, int color) {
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
		// An empty target uses move patterns, an occupied one capture patterns; the first matching
		// offset decides the type.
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
		
		// '0' slides, '1' jumps, '2' needs an unmoved figure and a clear path, '3' is refused;
		// unlisted types add no condition.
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
			// Type '4' is castling for a king; other figures take it as a plain move.
			if (board[x][y].getFigure().getName().equals("King")) {
				canM = canCasstle(board, x, y, tx, ty, color);
			}
			break;
		case '5':
			break;
		}
		return canM;
	}

		
	// is this Color - King under check?
	private final boolean isCheck(Square[][] board, int color) {
		int x = -1;
		int y = -1;
		// break leaves only the inner loop, so with several kings of one color the highest column
		// wins.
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
		for (int i = 0; i < myWidth; i++) {
			for (int j = 0; j < myHeight; j++) {
				if (x == i && y == j) {
					continue;
				} 
				// canSimplyMove ignores the attacker's pins and avoids recursion; the opponent is
				// -color.
				if (canSimplyMove(board, i + 1, j + 1, x + 1, y + 1, -color)) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Relies on canCasstle having found the rook. The rook is searched again from two squares
	 * beyond the king and lands on the square the king passed over. E.g. king 0-based column 4 to
	 * 6, rook at 7 lands on 5.
	 */
	private final void castling(Square[][] board, int x, int y, int tx, int ty,
			int color, Desk desk) {
		x--; y--; tx--; ty--;
		int vx = 0; int vy = 0;
		if (tx > x) {
			vx = 1;
		}
		if (tx < x) {
			vx = -1;
		}
		if (ty > y) {
			vy = 1;
		}
		if (ty < y) {
			vy = -1;
		}
		int tempx = x + 2 * vx;
		int tempy = y + 2 * vy;
		while (tempx < myWidth && tempy < myHeight && 
				tempx > -1 && tempy > -1) {
			if (board[tempx][tempy].getFigure() != null) {
				String s = board[tempx][tempy].getFigure().getName();
				if (s.equals("Rook")) {
					break;
				} 
			}
			tempx += vx;
			tempy += vy;
		}
		board[tx][ty].setColor(color);
		board[tx][ty].setFigure(board[x][y].getFigure());
		board[tx][ty].setMoved(false);
		board[x][y].setColor(0);
		board[x][y].setFigure(null);
		// The king's squares were recorded by the caller; only the rook's landing and starting
		// squares are added here.
		desk.addChange(board[tx - vx][ty - vy], tx - vx, ty - vy);
		board[tx - vx][ty - vy].setColor(color);
		board[tx - vx][ty - vy].setFigure(board[tempx][tempy].getFigure());
		board[tx - vx][ty - vy].setMoved(false);
		desk.addChange(board[tempx][tempy], tempx, tempy);
		board[tempx][tempy].setColor(0);
		board[tempx][tempy].setFigure(null);
	}
	
	/**
	 * Coordinates are 0-based. Requires an unmoved king and an empty square next to it. Only empty
	 * squares may lie between it and the first rook, which must be unmoved. No square from the
	 * king's start up to the target may be attacked.
	 */
	private final boolean canCasstle(Square[][] board, int x, int y, 
			int tx, int ty, int color) {
		if (!board[x][y].getMoved()) {
			return false;
		}
		int vx = 0; int vy = 0;
		if (tx > x) {
			vx = 1;
		}
		if (tx < x) {
			vx = -1;
		}
		if (ty > y) {
			vy = 1;
		}
		if (ty < y) {
			vy = -1;
		}
		boolean found = false;
		int tempx = x + 2 * vx;
		int tempy = y + 2 * vy;
		if (board[x + vx][y + vy].getFigure() != null) {   
			return false;
		}
		while (tempx < myWidth && tempy < myHeight && 
				tempx > -1 && tempy > -1) {
			if (board[tempx][tempy].getFigure() != null) {
				String s = board[tempx][tempy].getFigure().getName();
				if (s.equals("Rook")) {
					found = true;
					break;
				} 
				return false;} else {
					tempx += vx;
					tempy += vy;
				}
		}
		if (!found) {
			return false;
		}
		int i = x;
		int j = y;
		// The target is not tested here; canMove's check test covers the king's final square.
		while (i != tx) {
			if (isBeaten(board, i, j, color)) {
				return false;
			}
			i += vx;
			j += vy;
		}
		if (!board[tempx][tempy].getMoved()) {
			return false; 
		}
		
		return true;
	}
	
	/**
	 * Takes 0-based coordinates, unlike canMove. An empty square is tested with a figure of this
	 * color standing on it, so canSimplyMove judges attackers by their capture patterns.
	 */
	public boolean isBeaten(Square[][] board, int  x, int  y, int  color) {
		Square square = board[x][y];
		if (square.getFigure() == null) {
			board[x][y] = square.clone();
			board[x][y].setFigure(new Figure());
			board[x][y].setColor(color);
		}
		 for (int i = 0; i < myWidth; i++) {
				for (int j = 0; j < myHeight; j++) {
					if (x == i && y == j) {
						continue;
					} 
					// a king on i, j only attacks squares in neighbouring columns
					if (board[i][j].getFigure() != null &&
							board[i][j].getFigure().getName().equals("King") &&
							Math.abs(x - i) > 1) {
						continue;
					}
					if (canSimplyMove(board, i + 1, j + 1, x + 1, y + 1, -color)) {
						board[x][y] = square;
						return true;
					}
				}
			}
		board[x][y] = square;
		return false;
	}
	
	
	// check is the way from x, y to tx, ty free for a sliding figure
	private final boolean canSlide(Square[][] board, int x, int y, int tx,
			int ty, Figure figure) {
		int vx = tx - x; 
		int vy = ty - y; 
		// Only straight lines and exact diagonals slide; squares strictly between start and target
		// must be empty and legal.
		if ((Math.abs(vx) != Math.abs(vy)) && (vx != 0) && (vy != 0)) {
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
	 * this method take figure from x, y to tx, ty 
	 */
	public boolean makeMove(Square[][] board, int x, int y, int tx, int ty,
			int color, Desk desk) {
		if (canMove(board, x, y, tx, ty, color)) {
				// Source and target are recorded before castling or promotion changes them.
				desk.newChange();
				desk.addChange(board[x - 1][y - 1], x - 1, y - 1);
				desk.addChange(board[tx - 1][ty - 1], tx - 1, ty - 1);
				if (board[x - 1][y - 1].getFigure().getName().equals("King")) { //castlling
					if (Math.abs(tx - x) == 2) {
						castling(board, x, y, tx, ty, color, desk);
						return true;
					}
				}
				if(board[x - 1][y - 1].getFigure().canTransform()) {
					if(ty == board[x - 1][y - 1].getFigure().getTransformLine()) {
						String s = board[x - 1][y - 1].getFigure().getTransformName();
						Figure temp = getTransformFigure(s, 
								board[x - 1][y - 1].getFigure().getColor());
						temp.setX(x); temp.setY(y);
						board[x - 1][y - 1].setFigure(temp);
					}
				}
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
	 * The template is used unchanged for white. For black the y offsets of moves and captures are
	 * negated and the transform line is mirrored, e.g. line 8 on a height-8 board becomes 1.
	 */
	private Figure getTransformFigure(String s, int col) {
		Figure f = myFigures.get(s).clone();
		if (col == Figure.COLOR_BLACK) {
			int length = f.getMovesCount();
			for (int i = 0; i < length; i++) {
				f.setMoveY(i, -f.getMoveY(i));
			}
			length = f.getEatCount();
			for (int i = 0; i < length; i++) {
				f.setEatY(i, -f.getEatY(i));
			}
			f.addTransform(myHeight + 1 - f.getTransformLine(), 
					f.getTransformName());
			f.setColor(Figure.COLOR_BLACK);
		}
		return f;
	}
}
