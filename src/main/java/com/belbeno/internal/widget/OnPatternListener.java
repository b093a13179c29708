package com.belbeno.internal.widget;

import com.belbeno.internal.Point;

import java.util.List;

/**
 * Callbacks from LockPatternView. onPatternCleared also fires when a new touch clears a completed
 * pattern.
 */
public interface OnPatternListener {

	/**
	 * Occurs as soon as a pattern is started.
	 * Only called when the practice mode is enabled.
	 */
	public void onPatternStarted();

	/**
	 * This event occurs after pattern is detected.
	 * Only called when the practice mode is enabled.
	 * @param pattern
	 */
	public void onPatternDetected(List<Point> pattern);

	/**
	 * The event is raised by calling the clearPattern function.
	 */
	public void onPatternCleared();
}
