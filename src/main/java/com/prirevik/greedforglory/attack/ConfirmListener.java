/*
 * Callback that receives a yes/no outcome; the update popup reports true through it.
 */
package com.prirevik.greedforglory.attack;

public interface ConfirmListener {
    void onResult(boolean ok);
}
