/*
 * Holds two mutable values with getters and setters. compareTo casts each value to Comparable and
 * compares first, then second, and seconds collects the second values from any iterable of pairs.
 */
package com.prirevik.common.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Two values held together. Pairs order by first, then second, when both are Comparable, so
 * they can key a TreeMap.
 */
public class Pair<A, B> implements Comparable<Pair<A, B>> {
    /**
     * Settable, so a pair changed while it keys a TreeMap is left at its old place in the tree.
     */
    private A first;
    private B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public A getFirst() {
        return first;
    }

    public void setFirst(A first) {
        this.first = first;
    }

    public B getSecond() {
        return second;
    }

    public void setSecond(B second) {
        this.second = second;
    }

    /** The second values of the pairs, in their order. */
    public static <A, B> List<B> seconds(Iterable<Pair<A, B>> pairs) {
        List<B> seconds = new ArrayList<B>();
        for (Pair<A, B> pair : pairs) {
            // Reads the field directly; the returned list is new and independent of the pairs.
            seconds.add(pair.second);
        }
        return seconds;
    }

    /** Throws ClassCastException when a value compared is not Comparable. */
    @Override
    @SuppressWarnings("unchecked")
    public int compareTo(Pair<A, B> other) {
        // Example: comparing (1, 5) with (1, 7) finds equal firsts, so the seconds decide and the
        // result is negative.
        int result = ((Comparable<Object>) first).compareTo(other.first);
        return result != 0 ? result : ((Comparable<Object>) second).compareTo(other.second);
    }
}
