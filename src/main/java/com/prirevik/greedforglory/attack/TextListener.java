/*
 * Package-private single-method callback that receives the entered text as one string.
 */
package com.prirevik.greedforglory.attack;

/** Told the text the player entered. */
interface TextListener {
    void onTextEntered(String text);
}
