package com.belbeno.internal.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belbeno.internal.Point;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Square grid of gridSize by gridSize cells. Outside practice mode it only shows the set pattern.
 * In practice mode it records touched cells into inProgressPattern and compares the finished list
 * with pattern.
 */
public class LockPatternView extends View {

	protected HighlightMode correctMode, wrongMode, highlightMode;
	protected Set<Point> selectedCells;
	protected Paint paint;
	private OnPatternListener patternListener;
	protected int viewSize = 100, gridSize = 3, cellSize;
	/**
	 * Indexed [x][y], that is [column][row]. The constructor builds it at the default size, so a
	 * pattern can be set before the first layout; onSizeChanged rebuilds it at the real size.
	 */
	protected CellDrawable cells[][];
	protected List<Point> pattern = Collections.emptyList(),
			inProgressPattern;
	/**
	 * currentCell is reused for every touch event. It must be copied before being stored, because
	 * selectedCells and inProgressPattern keep the objects they are given.
	 */
	protected Point touchPoint = new Point(-1,-1), currentCell = new Point(-1,-1);
	protected Handler handler;
	protected Vibrator vibrator;
	protected int hitRadius;
	protected boolean tactileFeedbackEnabled, patternInProgress, patternCompleted, practiceMode;

	/**
	 * Returns the given cells to the uncolored state.
	 * 
	 * @param cells cells to be reset
	 */
	private void resetCells(List<Point> cells) {
		for (Point point : cells) {
			this.cells[point.x][point.y].setState(CellDrawable.STATE_CELL_UNCOLORED);
		}
	}

	/**
	 * Marks the cell as touched, points the arrow of the last cell in the list
	 * towards it if size(cells) > 0 and adds it to the cells list
	 * 
	 * @param cells list of cells to add cell to
	 * @param point representing cell selected
	 */
	private void addCell(List<Point> cells, Point point) {

		CellDrawable currentCell = this.cells[point.x][point.y];
		currentCell.setState(CellDrawable.STATE_CELL_TOUCHED);

		if (cells.size() > 0) {

			Point previous = cells.get(cells.size() - 1);
			CellDrawable previousCell = this.cells[previous.x][previous.y];

			// The angle points from the current cell back to the previous one, and setAngle
			// subtracts along it, so the previous cell's arrow points at the new cell. E.g.
			// previous (50,50) and current (150,50) give atan2(0,-100) = π, and the tip lands to
			// the right of (50,50).
			Point previousCenter = previousCell.getCenter();
			Point currentCenter = currentCell.getCenter();

			double xDiff = previousCenter.x - currentCenter.x;
			double yDiff = previousCenter.y - currentCenter.y;

			previousCell.setAngle((float) Math.atan2(yDiff, xDiff));
		}

		// The point is appended only after the arrow update, so the lookup above finds the old
		// last cell and not this one.
		cells.add(point);
	}

	/**
	 * Highlight the cells in the view based on the highlight mode to provide
	 * correct/wrong/default feedback to user.
	 * Also points the arrow of each cell towards the next one
	 * 
	 * @param cells - list of cells to be highlighted
	 * @param mode - highlight mode that provides details on which color to use
	 */
	private void highlightCells(List<Point> cells, HighlightMode mode) {

		for (int i = 0; i < cells.size(); i++) {

			Point current = cells.get(i);
			CellDrawable currentCell = this.cells[current.x][current.y];

			// The mode receives the index and size so it can vary along the pattern; every mode
			// shown ignores them.
			int state = mode.getCellState(currentCell, i, cells.size(), current.x, current.y, gridSize);
			currentCell.setState(state);

			// The last cell has no successor, so its arrow keeps its current angle.
			if (i < cells.size() - 1) {

				Point next = cells.get(i + 1);
				Point currentCenter = this.cells[current.x][current.y].getCenter();
				Point nextCenter = this.cells[next.x][next.y].getCenter();

				double xDiff = currentCenter.x - nextCenter.x;
				double yDiff = currentCenter.y - nextCenter.y;

				this.cells[current.x][current.y].setAngle((float) Math
						.atan2(yDiff, xDiff));
			}
		}
	}

	private void recalculateLayout() {

		cells = new CellDrawable[gridSize][gridSize];
		// Integer layout, e.g. viewSize 300 and gridSize 3 give cellSize 100, radius 75, hitRadius
		// 37, offset 50 and centres at 50, 150 and 250.
		cellSize = viewSize / gridSize;

		float radius = cellSize * 0.75F;

		paint.setStrokeWidth(radius * 0.2F);

		hitRadius = (int) (radius / 2);

		int offset = cellSize / 2;
		long time = System.currentTimeMillis();

		for (int row = 0; row < gridSize; row++) {
			for (int col = 0; col < gridSize; col++) {

				if (System.currentTimeMillis() - time >= 1000) {
					ResourceWarmer.warm(getContext());
				}

				// Filled as [col][row], matching the [x][y] lookups elsewhere.
				cells[col][row] = new CellDrawable(radius, new Point(cellSize
						* col + offset, cellSize * row + offset));
			}
		}

		// The rebuilt cells start uncolored, so the set pattern has to be painted again.
		if (!practiceMode)
			highlightCells(pattern, highlightMode);
	}

	private void finishPattern() {

		patternCompleted = true;
		// List.equals is order-sensitive: the same cells in a different order count as wrong.
		HighlightMode mode = !inProgressPattern.equals(pattern) ? wrongMode : correctMode;

		highlightCells(inProgressPattern, mode);

		if (patternListener != null) {
			// The listener receives the live list, which clearPattern later empties. A listener
			// that keeps it must copy it.
			patternListener.onPatternDetected(inProgressPattern);
		}
	}

	/**
	 * Changing the highlight mode will change the colors of the cells to
	 * indicate users if they have entered the correct or wrong pattern.
	 * 
	 * @param mode - the mode of highlight to work with
	 * @param practiceModeEnabled - whether practice mode is on; if so the set pattern is not highlighted
	 */
	public void applyHighlightMode(HighlightMode mode, boolean practiceModeEnabled) {

		highlightMode = mode;

		if (!practiceModeEnabled)
			highlightCells(pattern, highlightMode);
	}

	/**
	 * Returns true to indicate that a pattern has been fully detected by the view.
	 * @return
	 * True indicates that a full pattern has been detected by the view.
	 */
	public boolean isPatternCompleted(){
		return patternCompleted;
	}

	/**
	 * Clears the current pattern set and returns the view to the default mode.
	 */
	public void clearPattern() {

		// inProgressPattern and selectedCells exist only after setPracticeMode(true). Before that,
		// both are null and there is nothing to reset.
		if (inProgressPattern != null) {
			resetCells(inProgressPattern);
			inProgressPattern.clear();
			selectedCells.clear();
		}

		patternCompleted = false;

		if (patternListener != null) {
			patternListener.onPatternCleared();
		}
	}

	/**
	 * Gets the length of cells.
	 * @return
	 * An integer that represents the length of cells.
	 */	
	public int getGridLength() {
		return gridSize;
	}

	/**
	 * Returns the current highlight mode.   
	 * @return
	 * HighlightMode
	 */
	public HighlightMode getHighlightMode() {
		return highlightMode;
	}

	/**
	 * Gets the pattern set to the view.
	 * 
	 * @return
	 * A list object that represents the pattern's cells set.
	 */
	public List<Point> getPattern() {
		return pattern;
	}

	/**
	 * Returns the string form of the current pattern set.
	 * @return
	 * If no pattern is set an empty string will be returned. If a pattern is set, a string object is returned. 
	 */
	public String getPatternString() {
		// This serializes the pattern the user has drawn, not the set pattern.
		if(inProgressPattern != null && !inProgressPattern.isEmpty()){
			return PatternSerializer.serialize(inProgressPattern);
		}

		return "";
	}

	/**
	 * Return the current mode of this view.
	 * True indicates the pattern practice mode is enabled.
	 * False indicates the pattern practice mode is disabled.
	 * @return boolean
	 */
	public boolean getPracticeMode(){
		return practiceMode;
	}

	/**
	 * Returns the tactile feedback status which indicates whether it's enabled or disabled. 
	 * @return
	 * Returns true to indicate that tactile feedback is enabled and false to indicate that it's disabled. By default it's disabled upon initialization. 
	 */
	public boolean getTactileFeedbackEnabled() {
		return tactileFeedbackEnabled;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		
		List<Point> displayedPattern;
		
		// In practice mode the set pattern is never drawn, so it is not revealed.
		if(practiceMode)
			displayedPattern = inProgressPattern; //Pattern displayed only by user progress
		else
			displayedPattern = pattern;

		PatternCellIterator iterator = new PatternCellIterator(this, displayedPattern.iterator());
		
		// nextCenter throws on an empty pattern, so the first call is guarded.
		if(iterator.hasNext()){
			
			Point lastPoint, point = iterator.nextCenter();
			
			while(iterator.hasNext()){
				
				lastPoint = point;
				point = iterator.nextCenter();
				
				canvas.drawLine(lastPoint.x, lastPoint.y, point.x, point.y, paint);
			}
			
			// While the finger is down, a trailing line runs from the last cell to the touch
			// point.
			if(patternInProgress){
				canvas.drawLine(point.x, point.y, touchPoint.x, touchPoint.y, paint);
			}
		}

		// Cells are drawn after the lines so they cover the line ends.
		for (int row = 0; row < gridSize; row++) {
			for (int col = 0; col < gridSize; col++) {
				cells[col][row].draw(canvas);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
		int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
		int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);

		int finalWidth = -1;

		// The view is always square. E.g. an exact size of 400 by 300 measures 300 by 300, and a
		// fully unspecified size measures 100.
		if(widthMode == View.MeasureSpec.UNSPECIFIED && heightMode == View.MeasureSpec.UNSPECIFIED){
			finalWidth = 100;
		}else if(widthMode == View.MeasureSpec.UNSPECIFIED){
			finalWidth = heightSize;
		}else if(heightMode == View.MeasureSpec.UNSPECIFIED){
			finalWidth = widthSize;
		}else{
			finalWidth = Math.min(widthSize, heightSize);
		}

		setMeasuredDimension(finalWidth, finalWidth);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {

		viewSize = Math.min(w, h);
		recalculateLayout();

		if (!practiceMode)
			highlightCells(pattern, highlightMode);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Touches are recorded only in practice mode.
		if (!practiceMode)
			return super.onTouchEvent(event);
		
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:{
				
				/*
				 * A completed pattern is cleared before a new one is started.
				 */
				if(patternCompleted) 
					clearPattern();
				
				if(patternListener != null)
					patternListener.onPatternStarted();
				
				patternInProgress = true;
				
			}
			
			// ACTION_DOWN falls through on purpose, so the first touch point can already select a
			// cell.
			case MotionEvent.ACTION_MOVE:{
			
				float x = event.getX();
				float y = event.getY();
	
				touchPoint.x = (int) x;
				touchPoint.y = (int) y;
	
				// (int)x is cast before dividing. Small negative coordinates truncate to cell 0,
				// and the distance check below then rejects them.
				currentCell.x = (int) x / cellSize;
				currentCell.y = (int) y / cellSize;
	
				if (currentCell.x >= 0 && currentCell.x < gridSize
						&& currentCell.y >= 0 && currentCell.y < gridSize) {
	
					Point cellCenter = cells[currentCell.x][currentCell.y].getCenter();
					int cellDistance = (int) Math.sqrt(Math.pow((x - cellCenter.x), 2) + Math.pow((y - cellCenter.y), 2));
	
					// A cell counts only within hitRadius of its centre. It can be added once per
					// pattern.
					if (cellDistance < hitRadius && !selectedCells.contains(currentCell)) {
	
						if (tactileFeedbackEnabled)
							vibrator.vibrate(35);
	
						// A copy is stored because currentCell is overwritten on the next event.
						Point cell = new Point(currentCell);
	
						addCell(inProgressPattern, cell);
						selectedCells.add(cell);
	
					}
				}
				
				break;
			}
			
			case MotionEvent.ACTION_UP:{
				
				patternInProgress = false;
				finishPattern();
				
				break;
				
			}default:{
				return super.onTouchEvent(event);
			}
		}

		// Any handled down, move or up redraws the view.
		invalidate();
		
		return true;
	}

	/**
	 * Sets the number of cells in each row/column.
	 * Setting the number of cells in each row/column will clear out any
	 * patterns currently set for the view.
	 * 
	 * @param gridLength - the length of each row/column for cells
	 */
	public void setGridLength(int gridLength) {

		// Old coordinates may lie outside the new grid, so the drawn attempt and the set pattern
		// are dropped.
		clearPattern();
		gridSize = gridLength;
		pattern = Collections.emptyList();

		recalculateLayout();
	}

	/**
	 * This function enables changing the current mode of highlighting cells.
	 * The set pattern is highlighted with the mode's colors unless practice
	 * mode is enabled.
	 * 
	 * @param mode - mode of highlight to set for the view
	 */
	public void setHighlightMode(HighlightMode mode) {
		applyHighlightMode(mode, practiceMode);
	}

	/**
	 * Allows setting a listener for pattern events: a pattern being started,
	 * detected or cleared.
	 * 
	 * @param listener
	 */
	public void setOnPatternListener(OnPatternListener listener) {
		patternListener = listener;
	}

	/**
	 * Sets the pattern stored inside the LockPatternView and highlights it
	 * with the current highlight mode.
	 * 
	 * @param pattern - pattern to be set for the view
	 */
	public void setPattern(List<Point> pattern) {

		// Old cells are reset before the new ones are highlighted. Reversing the order would
		// uncolor cells shared by both patterns.
		resetCells(this.pattern);
		highlightCells(pattern, this.highlightMode);
		// The caller's list is kept by reference.
		this.pattern = pattern;
	}

	/**
	 * Telling the pattern view to record the pattern the user draws and notify
	 * when the pattern is complete.
	 */
	public void setPracticeMode(boolean inPracticeMode) {

		patternCompleted = false;
		practiceMode = inPracticeMode;

		if (inPracticeMode) {

			// Each switch into practice mode starts an empty attempt.
			inProgressPattern = new ArrayList<Point>();
			selectedCells = new HashSet<Point>();

			resetCells(pattern);

		} else {

			// inProgressPattern is null if practice mode was never enabled.
			if (inProgressPattern != null)
				resetCells(inProgressPattern);
			highlightCells(pattern, highlightMode);
		}
	}
		
	/**
	 * Enabling tactile feedback will make the view vibrate when the cells are selected.
	 * 
	 * @param tactileFeedbackEnabled - enables vibration on touch event
	 */
	public void setTactileFeedbackEnabled(boolean tactileFeedbackEnabled) {
		this.tactileFeedbackEnabled = tactileFeedbackEnabled;
	}

	public LockPatternView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);

		correctMode = new CorrectHighlightMode();
		wrongMode = new WrongHighlightMode();
		highlightMode = new DefaultHighlightMode();

		handler = new Handler();
		vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);

		paint = new Paint();
		paint.setColor(Color.LTGRAY);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);

		recalculateLayout();
	}
}
