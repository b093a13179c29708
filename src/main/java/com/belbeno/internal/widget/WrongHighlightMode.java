package com.belbeno.internal.widget;

/**
 * Marks every cell of the pattern as wrong, whatever its position. LockPatternView uses it after a
 * drawn pattern that differs from the set one.
 */
public class WrongHighlightMode implements HighlightMode{
	
	/**
	 * Returns the state of the cell that has been selected by the user.
	 * It's called by LockPatternView class in highlightCells function
	 * to provide correct/wrong/none feedback to user.
	 * 
	 * @param cellDrawable - needs to be highlighted based on highlighting mode
	 * @param cellIndexInPattern - the index of the current cell in pattern
	 * @param patternSize - the size of the pattern
	 * @param pointX - the current coordinates of lockPattern
	 * @param pointY - the current coordinates of lockPattern
	 * @param gridSize - how many cells are there in each row/column
	 * @return cellDrawable state
	 */
	@Override
	public int getCellState(CellDrawable cellDrawable, int cellIndexInPattern,
			int patternSize, int pointX, int pointY, int gridSize) {
		
		return CellDrawable.STATE_CELL_WRONG;
	}
}
