package com.belbeno.internal.widget;

/**
 * Marks every cell of the pattern as correct. LockPatternView uses it when the drawn pattern
 * equals the set one.
 */
public class CorrectHighlightMode implements HighlightMode{

	/**
	 * Returns the state of the cell that has been selected by the user.
	 * It's called by LockPatternView class in highlightCells function
	 * to provide correct/wrong/none feedback to user.
	 * 
	 * @param cell - needs to be highlighted based on highlighting mode
	 * @param index - the index of the current cell in pattern
	 * @param size - the size of the pattern
	 * @param x - the current coordinates of lockPattern
	 * @param y - the current coordinates of lockPattern
	 * @param gridSize - how many cells are there in each row/column
	 * @return cell state
	 */
	@Override
	public int getCellState(CellDrawable cell, int index, int size, int x,	int y, int gridSize) {
		return CellDrawable.STATE_CELL_CORRECT;
	}
}
