/*
 * Drives the widget through touch events and setters on a 300-pixel square layout, then checks
 * cell states, angles, the in-progress pattern, vibration, listener events and rendered pixels.
 * The listener from setUp logs each callback as a string, so tests can compare whole event
 * sequences. drawCells turns cell coordinates into pixel centres. Most tests call layOut first,
 * because touches find cells by position.
 */
package com.belbeno.internal.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View.MeasureSpec;

import com.belbeno.internal.Point;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Drives LockPatternView as an app does: a 300 by 300 view, so cell centres are 50, 150 and 250.
 */
@RunWith(RobolectricTestRunner.class)
public class LockPatternViewTest {

	private LockPatternView view;
	/**
	 * The listener in setUp fills this with "started", "cleared", or "detected " followed by the
	 * pattern list's text.
	 */
	private final List<String> events = new ArrayList<String>();

	@Before
	public void setUp() {
		// setup() runs the activity through its lifecycle before the view is built on it.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		view = new LockPatternView(activity, null);
		view.setOnPatternListener(new OnPatternListener() {
			public void onPatternStarted() { events.add("started"); }
			public void onPatternDetected(List<Point> pattern) { events.add("detected " + pattern); }
			public void onPatternCleared() { events.add("cleared"); }
		});
	}

	private void layOut() {
		view.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY));
		view.layout(0, 0, 300, 300);
	}

	/** @param xy - cell coordinates, x then y for each cell. */
	private static List<Point> cells(int... xy) {
		List<Point> list = new ArrayList<Point>();
		for (int i = 0; i < xy.length; i += 2)
			list.add(new Point(xy[i], xy[i + 1]));
		return list;
	}

	/**
	 * Down time, event time and meta state are all 0, and the event goes through
	 * dispatchTouchEvent as a real touch would.
	 */
	private void touch(int action, int x, int y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** Puts the finger down on the first cell's centre, moves over the others and lifts it. */
	private void drawCells(int... xy) {
		// Each cell step adds 100 to a first centre of 50, so cell (2,1) becomes pixel (250,150).
		touch(MotionEvent.ACTION_DOWN, 50 + 100 * xy[0], 50 + 100 * xy[1]);
		for (int i = 2; i < xy.length; i += 2)
			touch(MotionEvent.ACTION_MOVE, 50 + 100 * xy[i], 50 + 100 * xy[i + 1]);
		touch(MotionEvent.ACTION_UP, 0, 0);
	}

	private int state(int x, int y) {
		return view.cells[x][y].state;
	}

	private void assertStates(int expected, int... xy) {
		for (int i = 0; i < xy.length; i += 2)
			assertEquals("cell " + xy[i] + "," + xy[i + 1], expected, state(xy[i], xy[i + 1]));
	}

	/**
	 * NATIVE graphics mode makes Robolectric actually rasterise the canvas, which the getPixel
	 * checks need.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void showsSetPatternSetBeforeLayout() {
		// The pattern is set before layOut, so this checks that the view still shows it once the
		// cells get their positions.
		view.setPattern(cells(0, 0, 1, 0, 2, 1));
		layOut();

		assertStates(CellDrawable.STATE_CELL_TOUCHED, 0, 0, 1, 0, 2, 1);
		assertStates(CellDrawable.STATE_CELL_UNCOLORED, 0, 1, 1, 1, 2, 0, 0, 2, 1, 2, 2, 2);
		// Angles are read as stored on each touched cell; the last cell of the pattern, (2,1), is
		// expected to keep NaN.
		assertEquals(Math.PI, view.cells[0][0].angle, 1e-6);
		assertEquals(Math.atan2(-100, -100), view.cells[1][0].angle, 1e-6);
		assertTrue(Float.isNaN(view.cells[2][1].angle));

		Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		assertEquals(0xffcccccc, bitmap.getPixel(100, 50)); // line between (0,0) and (1,0)
		assertEquals(0, bitmap.getPixel(100, 250)); // no line between unset cells
		assertEquals(0xff00cc00, bitmap.getPixel(80, 50)); // ring 0 of (0,0) over the line
		assertEquals(0xffffffff, bitmap.getPixel(50, 50)); // ring 2 of (0,0) over the line
	}

	@Test
	public void practiceRecordsTouchedCellsAndMarksThemCorrect() {
		layOut();
		view.setPattern(cells(0, 0, 1, 0, 2, 0));
		// Entering practice mode after setPattern uncolours the set pattern, as the next line
		// checks.
		view.setTactileFeedbackEnabled(true);
		view.setPracticeMode(true);
		assertStates(CellDrawable.STATE_CELL_UNCOLORED, 0, 0, 1, 0, 2, 0);

		touch(MotionEvent.ACTION_DOWN, 50, 50);
		assertTrue(shadowOf(view.vibrator).isVibrating());
		// Idling the main looper for 50 ms lets the vibration from the first cell end, so later
		// isVibrating checks see only new vibrations.
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		// The centre of (1,0) is at x 150, so x 190 is 40 pixels away, outside the hit radius.
		touch(MotionEvent.ACTION_MOVE, 190, 50); // cell (1,0), but outside its hit radius
		// Returning to a cell already recorded neither adds it again nor vibrates, as the next two
		// checks show.
		touch(MotionEvent.ACTION_MOVE, 55, 45); // cell (0,0) again
		assertFalse(shadowOf(view.vibrator).isVibrating());
		assertEquals(cells(0, 0), view.inProgressPattern);
		touch(MotionEvent.ACTION_MOVE, 150, 50);
		assertTrue(shadowOf(view.vibrator).isVibrating());
		touch(MotionEvent.ACTION_MOVE, 250, 50);
		assertStates(CellDrawable.STATE_CELL_TOUCHED, 0, 0, 1, 0, 2, 0);
		touch(MotionEvent.ACTION_UP, 250, 50);

		// The three cells match the set pattern in order, so practice marks them correct and the
		// listener sees exactly one start and one detection.
		assertTrue(view.isPatternCompleted());
		assertStates(CellDrawable.STATE_CELL_CORRECT, 0, 0, 1, 0, 2, 0);
		assertEquals(Arrays.asList("started", "detected " + cells(0, 0, 1, 0, 2, 0)), events);
	}

	@Test
	public void practiceMarksOtherCellsOrOtherOrderWrongWithoutVibrating() {
		layOut();
		view.setPattern(cells(0, 0, 1, 0, 2, 0));
		view.setPracticeMode(true);

		// These are the same three cells in reverse order, and all are marked wrong, so a match
		// depends on order and not just on which cells were drawn.
		drawCells(2, 0, 1, 0, 0, 0);
		assertFalse(shadowOf(view.vibrator).isVibrating());
		assertStates(CellDrawable.STATE_CELL_WRONG, 2, 0, 1, 0, 0, 0);

		view.clearPattern();
		// Cells outside the set pattern are marked wrong too.
		drawCells(0, 1, 1, 1);
		assertStates(CellDrawable.STATE_CELL_WRONG, 0, 1, 1, 1);
	}

	@Test
	public void clearPatternAndNewTouchUncolourDrawnCells() {
		layOut();
		view.clearPattern();
		view.setPracticeMode(true);
		drawCells(0, 0, 1, 1);

		view.clearPattern();
		assertStates(CellDrawable.STATE_CELL_UNCOLORED, 0, 0, 1, 1);
		assertTrue(view.inProgressPattern.isEmpty());
		assertFalse(view.isPatternCompleted());

		drawCells(0, 0, 1, 1);
		events.clear();
		// A new touch after a finished pattern clears it first, so "cleared" comes before
		// "started" and only (2,2) is in progress.
		touch(MotionEvent.ACTION_DOWN, 250, 250);
		assertStates(CellDrawable.STATE_CELL_UNCOLORED, 0, 0, 1, 1);
		assertEquals(cells(2, 2), view.inProgressPattern);
		assertEquals(Arrays.asList("cleared", "started"), events);
	}

	@Test
	public void leavingPracticeModeShowsSetPatternAgain() {
		layOut();
		view.setPattern(cells(0, 0, 1, 0));
		view.setPracticeMode(true);
		drawCells(0, 0, 2, 2);

		// Leaving practice drops the drawn cells, including (2,2), and shows the set pattern as
		// touched again.
		view.setPracticeMode(false);
		assertStates(CellDrawable.STATE_CELL_TOUCHED, 0, 0, 1, 0);
		assertStates(CellDrawable.STATE_CELL_UNCOLORED, 2, 2);
	}

	@Test
	public void highlightModeRecoloursSetPatternOutsidePracticeOnly() {
		layOut();
		view.setPattern(cells(0, 0, 1, 0));
		// Outside practice mode, a highlight mode recolours the set pattern at once.
		view.setHighlightMode(new CorrectHighlightMode());
		assertStates(CellDrawable.STATE_CELL_CORRECT, 0, 0, 1, 0);

		view.setPracticeMode(true);
		// A mode chosen during practice stays hidden until practice ends.
		view.setHighlightMode(new WrongHighlightMode());
		assertStates(CellDrawable.STATE_CELL_UNCOLORED, 0, 0, 1, 0);
		view.setPracticeMode(false);
		assertStates(CellDrawable.STATE_CELL_WRONG, 0, 0, 1, 0);
	}

	@Test
	public void gridLengthRebuildsCellsAndDropsPattern() {
		layOut();
		view.setPattern(cells(0, 0, 1, 0));
		// Changing the grid length rebuilds the cell array and empties the set pattern. Splitting
		// 300 four ways gives 75-pixel cells, so (3,1) spans x 225 to 300 and y 75 to 150; the
		// expected centre is the midpoints rounded down.
		view.setGridLength(4);

		assertEquals(4, view.cells.length);
		assertEquals(4, view.cells[3].length);
		assertTrue(view.getPattern().isEmpty());
		assertEquals(new Point(262, 112), view.cells[3][1].getCenter());

		view.setPracticeMode(true);
		// The finger goes down on cell (3,3) of the 4 by 4 grid, and shrinking the grid mid-touch
		// leaves no in-progress cells when the finger lifts.
		touch(MotionEvent.ACTION_DOWN, 262, 262);
		view.setGridLength(3);
		touch(MotionEvent.ACTION_UP, 0, 0);
		assertTrue(view.inProgressPattern.isEmpty());
	}

	@Test
	public void patternStringEncodesDrawnCells() {
		layOut();
		view.setPracticeMode(true);
		// The string is empty while nothing is drawn; drawing two cells gives a string of two
		// bytes.
		assertEquals("", view.getPatternString());

		drawCells(1, 2, 2, 1);
		assertEquals(new String(new byte[] { 5, 7 }), view.getPatternString());
	}

	@Test
	public void measureKeepsViewSquare() {
		int exact400 = MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY);
		int exact300 = MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY);
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

		// An exact 400 by 300 spec gives a 300 square, so the smaller side wins. With both sides
		// unspecified the size is 100, and a single exact side is copied to the unspecified one.
		view.measure(exact400, exact300);
		assertEquals(300, view.getMeasuredWidth());
		assertEquals(300, view.getMeasuredHeight());
		view.measure(unspecified, unspecified);
		assertEquals(100, view.getMeasuredHeight());
		view.measure(unspecified, exact300);
		assertEquals(300, view.getMeasuredWidth());
		view.measure(exact400, unspecified);
		assertEquals(400, view.getMeasuredHeight());
	}
}
