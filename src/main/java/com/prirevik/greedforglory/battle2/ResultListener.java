/*
 * Generic callback for a result value and a success flag.
 */
package com.prirevik.greedforglory.battle2;

public interface ResultListener<R> {
    
    public void onResult(R result, boolean success);
    
}
