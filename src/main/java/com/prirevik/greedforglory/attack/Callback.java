/*
 * Single hook the rate-app buttons call after dismissing their popup.
 */
package com.prirevik.greedforglory.attack;

public interface Callback {

    void onDone();
}
