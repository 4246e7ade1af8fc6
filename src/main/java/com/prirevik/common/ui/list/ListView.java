/*
 * A Stack that layers the scroll pane and, once set, the empty view. notifyDataSetChanged empties
 * the table and re-adds one view per adapter row, offering the adapter the view kept at that index
 * from the previous rebuild. It then shows either the pane or the empty view.
 */
package com.prirevik.common.ui.list;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Array;

/**
 * A vertically scrolling list whose rows come from an adapter; row views are kept and reused
 * when the data changes. While the adapter has no rows the empty view shows instead.
 */
public class ListView extends Stack {
    private final ListAdapter adapter;
    private final Table rows = new Table();
    private final ScrollPane scrollPane = new ScrollPane(rows);
    /**
     * Kept across rebuilds and never shrunk, so when the count drops, the surplus views wait here
     * for a later, longer rebuild.
     */
    private final Array<WidgetGroup> views = new Array<WidgetGroup>();
    private Actor emptyView;

    public ListView(ListAdapter adapter) {
        this.adapter = adapter;
        // Rows gather at the top of the pane when they do not fill it.
        rows.top();
        // Horizontal scrolling is off and vertical scrolling on, so rows fill the width.
        scrollPane.setScrollingDisabled(true, false);
        add(scrollPane);
        // Runs from the constructor, so the adapter must already answer getCount and build views;
        // no empty view is set yet.
        notifyDataSetChanged();
    }

    /** The actor shown while the list has no rows. */
    public void setEmptyView(Actor emptyView) {
        // Replacing the empty view takes the old one out of the stack first, so only one is ever
        // layered over the list.
        if (this.emptyView != null) {
            this.emptyView.remove();
        }
        this.emptyView = emptyView;
        // Added after the scroll pane, so it lies above it in the stack.
        add(emptyView);
        emptyView.setVisible(adapter.getCount() == 0);
    }

    /** Rebuilds the rows from the adapter, reusing the row views built before. */
    public void notifyDataSetChanged() {
        // Only takes the views out of the table; views keeps them for reuse below.
        rows.clearChildren();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // Reuse goes by index: row i is offered the view row i had last time, or null beyond
            // the old count.
            WidgetGroup recycled = i < views.size ? views.get(i) : null;
            WidgetGroup view = adapter.obtainView(i, recycled);
            if (i < views.size) {
                views.set(i, view);
            } else {
                views.add(view);
            }
            adapter.bindView(i, view);
            // Each view stretches to the table width, and the spacing becomes top padding, so the
            // first row is padded too.
            rows.add(view).expandX().fillX().padTop(adapter.getSpacing(i));
            rows.row();
        }
        scrollPane.setVisible(count > 0);
        if (emptyView != null) {
            emptyView.setVisible(count == 0);
        }
    }
}
