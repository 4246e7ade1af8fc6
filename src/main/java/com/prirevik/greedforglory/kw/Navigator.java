/*
 * A single method the platform implements to open a given address.
 */
package com.prirevik.greedforglory.kw;

/** Opens web pages outside the game. */
public interface Navigator {
    void openUrl(String url);
}
