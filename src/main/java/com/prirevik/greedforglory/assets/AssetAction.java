package com.prirevik.greedforglory.assets;

/**
 * These are the kinds of request that can be carried by ActionRequest.action.
 */
public enum AssetAction {
    RELOAD,
    UPDATE,
    ATTACK_IN_PROGRESS, // Attack is in progress
}
