/*
 * A single hook through which the game passes action names to platform code.
 */
package com.prirevik.greedforglory.kw;

/** Actions the game hands to the platform, such as "reload-desync" or "TutorialFinished". */
public interface PlatformCallbacks {
    void handleAction(String action);
}
