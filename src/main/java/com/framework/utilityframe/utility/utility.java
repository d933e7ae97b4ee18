package com.framework.utilityframe.utility;

public class utility {

	/**
	 * Case-insensitive equality that takes nulls: two nulls are equal, a null and a string are not.
	 */
	public static boolean stringCompareIgnoreCase(String first, String second) {
		if (first == null || second == null)
			return first == second;
		return first.equalsIgnoreCase(second);
	}
}
