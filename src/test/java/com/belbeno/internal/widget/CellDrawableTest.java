/*
 * Checks how a CellDrawable passes its state to its paints: the state colour goes on ring 0 and
 * the fill paint while ring 2 stays white, the default state takes the base colour, the uncoloured
 * state clears the angle, and alpha and colour filter reach every ring.
 */
package com.belbeno.internal.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ShapeDrawable;

import com.belbeno.internal.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CellDrawableTest {

	/**
	 * JUnit makes a new test instance for each test method, so each test starts from a fresh
	 * drawable.
	 */
	private final CellDrawable cell = new CellDrawable(75, new Point(50, 50));

	@Test
	public void stateColoursRingZeroAndArrow() {
		cell.setState(CellDrawable.STATE_CELL_WRONG);
		assertEquals(CellDrawable.STATE_COLORS[CellDrawable.STATE_CELL_WRONG], cell.rings[0].getPaint().getColor());
		assertEquals(CellDrawable.STATE_COLORS[CellDrawable.STATE_CELL_WRONG], cell.fillPaint.getColor());
		assertEquals(Color.WHITE, cell.rings[2].getPaint().getColor());

		// The base colour is set before switching back to default, so the asserts show that
		// default uses it and not a STATE_COLORS entry.
		cell.setBaseColor(0xff123456);
		cell.setState(CellDrawable.STATE_CELL_DEFAULT);
		assertEquals(0xff123456, cell.rings[0].getPaint().getColor());
		assertEquals(0xff123456, cell.fillPaint.getColor());

		// A real angle is set first, so the NaN afterwards shows that the uncoloured state clears
		// it.
		cell.setAngle(1f);
		cell.setState(CellDrawable.STATE_CELL_UNCOLORED);
		assertTrue(Float.isNaN(cell.angle));
	}

	@Test
	public void alphaAndColorFilterReachAllRings() {
		ColorFilter filter = new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
		cell.setAlpha(100);
		cell.setColorFilter(filter);

		for (ShapeDrawable ring : cell.rings) {
			assertEquals(100, ring.getAlpha());
			assertSame(filter, ring.getPaint().getColorFilter());
		}
	}
}
