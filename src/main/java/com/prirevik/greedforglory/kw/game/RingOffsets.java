package com.prirevik.greedforglory.kw.game;

import com.badlogic.gdx.math.Vector2;

import java.util.Iterator;

/**
 * An iterable of grid offsets for the given range.
 *
 * @see GridIterator
 */
final class RingOffsets implements Iterable<Vector2> {

	/**
	 * Passed to each GridIterator as the search range.
	 */
	final int count;

	RingOffsets(int count) {
		this.count = count;
	}

	@Override
	public Iterator<Vector2> iterator() {
		// Each call starts a new GridIterator, so the offsets can be walked more than once.
		return new GridIterator(this);
	}

}
