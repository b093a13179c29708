package com.belbeno.internal.widget;

import com.belbeno.internal.Point;

import java.util.Iterator;

/**
 * Iterates a pattern but yields each cell's centre in pixels. Every element must be a Point inside
 * the current grid.
 */
class PatternCellIterator implements Iterator{

	private Iterator iterator;
	final LockPatternView view;

	/**
	 * @param view - the view whose cells are looked up.
	 * @param iterator - iterator over the pattern's cell set.
	 */
	public PatternCellIterator(LockPatternView view, Iterator iterator) {
		this.view = view;
		this.iterator = iterator;
	}

	public Point nextCenter(){
		
		Point cellPoint = (Point) iterator.next();

		return view.cells[cellPoint.x][cellPoint.y].getCenter();
	}

	@Override
	public boolean hasNext() {
		return iterator.hasNext();
	}

	@Override
	public Object next() {
		return nextCenter();
	}

	@Override
	public void remove() {
		// Removal is unsupported; the pattern list is only read here.
		throw new UnsupportedOperationException();
	}
}
