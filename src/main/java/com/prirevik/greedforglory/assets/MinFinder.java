package com.prirevik.greedforglory.assets;

/** Returns the least of a varargs of comparable elements; on ties the earlier one is kept */
@SuppressWarnings("unchecked")
public class MinFinder {
	/**
	 * An empty argument list returns null.
	 */
	public static <T extends Comparable<T>> T min(T... i) {
		T cur = null;
		for(T t : i) {
			if(cur == null || cur.compareTo(t) > 0) {
				cur = t;
			}
		}
		return cur;
	}
}
