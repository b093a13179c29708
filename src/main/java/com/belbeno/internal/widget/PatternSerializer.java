package com.belbeno.internal.widget;

import com.belbeno.internal.Point;

import java.util.List;

/**
 * Encodes each cell as one byte: x * 3 + y. E.g. (1,2) becomes 5. A null pattern gives "".
 */
public class PatternSerializer {

	/**
	 * This helps get a string of the list of points.
	 * @param pattern 
	 * The pattern to serialize.
	 * @return
	 * Converts pattern into string form.
	 */
	public static String serialize(List<Point> pattern) {

		if(pattern == null){
			return "";
		}

		byte[] serializedPattern = new byte[pattern.size()];

		for (int i = 0; i < serializedPattern.length; i++) {

			Point point = pattern.get(i);
			serializedPattern[i] = (byte) (point.x * 3 + point.y);
		}

		return new String(serializedPattern);
	}
}
