/*
 * Keeps a running sum of weights beside the values; pick draws a number below the total and walks
 * to the first running sum above it.
 */
package com.prirevik.common.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** Picks one of its values at random, each as often as its weight says. */
public class WeightedRandom<T> {
    private final List<T> values = new ArrayList<T>();
    /** Sum of the weights of values[0..i] at index i. */
    private final List<Integer> cumulativeWeights = new ArrayList<Integer>();
    private int totalWeight;

    public void add(T value, int weight) {
        totalWeight += weight;
        values.add(value);
        cumulativeWeights.add(totalWeight);
    }

    /** A value with chance weight / total weight; throws when nothing of positive weight was added. */
    public T pick(Random random) {
        // Example: add(a, 2) then add(b, 3) gives sums [2, 5] and a total of 5; an r of 0 or 1
        // picks a and 2 to 4 picks b, so a comes 2 times in 5.
        int r = random.nextInt(totalWeight);
        int i = 0;
        while (cumulativeWeights.get(i) <= r) {
            i++;
        }
        return values.get(i);
    }
}
