package com.prirevik.greedforglory.kw.game;

import com.prirevik.greedforglory.kw.game.entity.Entity;

import java.io.Serializable;

/**
 * Raw Comparable; compareTo throws ClassCastException for anything but an Interval.
 */
public class Interval implements Serializable, Comparable {
	private static final long serialVersionUID = 1L;

	public Entity startNode, endNode;
	
	public IntervalOwner owner;
	
	public Interval parent;
	
	public final int startIndex;
	
	public final int endIndex;
	
	public final float startPosition;
	
	public final float endPosition;
	
	public float start, length;
	
	public Interval next, previous;
	
	public int depth;
	
	public int lowIndex, highIndex;
	
	public boolean fixedStart;
	
	public boolean fixedEnd;
	
	public boolean removed;
	
	public boolean merged;
	
	/** Cells near the edge of the board, where nothing may be placed. */
	public boolean border;
	
	/** Cells units cannot walk through. */
	public boolean blocked;
	
	/** How many placed entities touch this cell or the ring around it. */
	public int neighborCount;
	
	public Interval(int start, int end, float startPosition, float endPosition) {
		// lowIndex and highIndex start at -1, before any value is assigned.
		depth = 0;
		lowIndex = highIndex = -1;
		this.startIndex = start;
		this.endIndex = end;
		this.startPosition = startPosition;
		this.endPosition = endPosition;
	}
	
	@Override
	public int compareTo(Object o) {
		return compareSpan((Interval)o);
	}
	
	/** Orders intervals by the sum of start and length. */
    public int compareSpan(Interval o) {
        // Compares end points; signum keeps the result in -1..1. Example: start 2, length 3
        // against start 4, length 0 gives 5 vs 4, so 1. A NaN sum casts to 0.
        return (int)(Math.signum(start + length - (o.start + o.length)));
    }
}
