package com.belbeno.internal.widget;

/**
 * Marks every cell as touched, ignoring all arguments. It is the view's starting highlight mode
 * for the set pattern.
 */
public class DefaultHighlightMode implements HighlightMode{

	/**
	 * Returns the state of the cell that has been selected by the user.
	 * It's called by LockPatternView class in highlightCells function
	 * to provide correct/wrong/none feedback to user.
	 * 
	 * @param cell - needs to be highlighted based on highlighting mode
	 * @param index - the index of the current cell in pattern
	 * @param size - the size of the pattern
	 * @param row - the current coordinates of lockPattern's rows(x)
	 * @param column - the current coordinates of lockPattern's cols(y)
	 * @param gridSize - how many cells are there in each row/column
	 * @return cell state
	 */
	@Override
	public int getCellState(CellDrawable cell, int index, int size, int row, int column, int gridSize) {
		return CellDrawable.STATE_CELL_TOUCHED;
	}
}
