package com.belbeno.internal.widget;

/**
 * Maps a pattern cell to a CellDrawable state. The caller passes the cell's x as row and its y as
 * column.
 */
public interface HighlightMode {

	/**
	 * 
	 * @param cell
	 * A representation of a pattern's cell.
	 * @param index
	 * The index of cell in the pattern.
	 * @param patternSize
	 * Number of cells in a pattern
	 * @param row
	 * The cell's x index in the grid.
	 * @param column
	 * The cell's y index in the grid.
	 * @param gridSize
	 * The length of cells in a column or row.
	 * @return
	 * An integer value representing a specific state (A specific color in CellDrawable).
	 */
	public int getCellState(CellDrawable cell, int index, int patternSize, int row, int column, int gridSize);

}
