package com.belbeno.internal.widget;

import android.content.Context;

/**
 * Loads a context's resources, for LockPatternView when building its cells is slow.
 */
class ResourceWarmer {

	/**
	 * @param context - the context whose resources are loaded.
	 */
	static void warm(Context context) {
		// The returned Resources is dropped; only the loading call matters here.
		context.getResources();
	}
}
