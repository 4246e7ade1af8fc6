/*
 * Lists two prize screen states, INITIAL and RESULTS.
 */
package com.prirevik.greedforglory.battle2;

enum PrizeScreenState {
    INITIAL,
    RESULTS
}
