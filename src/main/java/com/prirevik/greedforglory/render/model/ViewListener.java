/*
 * Declares the one callback a view invokes after each refresh.
 */
package com.prirevik.greedforglory.render.model;

/** Told by a building or obstacle view each time the view is refreshed. */
public interface ViewListener {

    void onRefresh();
}
