package com.belbeno.internal;

/**
 * A cell or pixel position. Android's Point gives it the x and y fields and value equality, so
 * patterns can be compared with List.equals and cells kept in a HashSet.
 */
public class Point extends android.graphics.Point {

	/**
	 * Copies x and y, so changing the copy leaves the source point unchanged.
	 */
	public Point(int x, int y) {
		super(x, y);
	}

	public Point(Point point) {
		super(point);
	}
}
