/*
 * On every rebuild, ListView calls these for each index from 0 to getCount() minus one, in the
 * order obtainView, bindView, getSpacing.
 */
package com.prirevik.common.ui.list;

import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

/** Supplies a ListView's rows: how many, the gap before each, and a view for each. */
public abstract class ListAdapter {

    /**
     * Read on every rebuild and by setEmptyView; zero shows the empty view instead of the rows.
     */
    public abstract int getCount();

    /** The space above the row at the index. */
    public abstract int getSpacing(int index);

    /** Returns a view for the row: the recycled one (a row view built earlier) or a new one. */
    public abstract WidgetGroup obtainView(int index, WidgetGroup recycled);

    /** Shows the row's data in the view. */
    public abstract void bindView(int index, WidgetGroup view);
}
