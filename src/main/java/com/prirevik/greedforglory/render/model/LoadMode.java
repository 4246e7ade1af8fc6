package com.prirevik.greedforglory.render.model;

/** How a view request treats its assets: load and build (FULL), only queue (LOAD_ONLY), or build from loaded assets (NO_LOAD). */
public enum LoadMode {
    /** Queues the assets, waits for them, and builds the view. */
    FULL,
    /** Only queues the assets; no view is built. */
    LOAD_ONLY,
    /** Builds the view from assets that are already loaded. */
    NO_LOAD
}
