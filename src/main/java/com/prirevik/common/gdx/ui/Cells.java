/*
 * Keeps each ignored cell's actor and its fourteen size, spacing and padding Values in a weak map,
 * then zeroes the cell. When the cell is brought back, the Values are written back in the same
 * index order the save used.
 */
package com.prirevik.common.gdx.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Value;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Leaves a table cell out of its table's layout and brings it back, as the older scene2d
 * Cell.ignore did: an ignored cell keeps its actor but takes no room (its sizes, spacing and
 * padding are zero) until it is brought back with what it had.
 */
public final class Cells {

    /** What an ignored cell had, with the actor it had it for. */
    private static final class Saved {
        /**
         * Compared on restore so that values are written back only to a cell that still holds the
         * same actor.
         */
        final Actor actor;
        final Value[] values;

        Saved(Actor actor, Value[] values) {
            this.actor = actor;
            this.values = values;
        }
    }

    /**
     * Weak keys, so a cell that nothing else refers to any longer can be collected together with
     * what was saved for it.
     */
    private static final Map<Cell<?>, Saved> ignored = new WeakHashMap<Cell<?>, Saved>();

    private Cells() {
    }

    public static void setIgnored(Cell<?> cell, boolean ignore) {
        if (ignore) {
            // Ignoring a cell that is already ignored does nothing, so the saved values stay the
            // real ones and are never overwritten by the zeros.
            if (!ignored.containsKey(cell)) {
                ignored.put(cell, new Saved(cell.getActor(), new Value[] {
                        cell.getMinWidthValue(), cell.getMinHeightValue(), cell.getPrefWidthValue(), cell.getPrefHeightValue(),
                        cell.getMaxWidthValue(), cell.getMaxHeightValue(), cell.getSpaceTopValue(), cell.getSpaceLeftValue(),
                        cell.getSpaceBottomValue(), cell.getSpaceRightValue(), cell.getPadTopValue(), cell.getPadLeftValue(),
                        cell.getPadBottomValue(), cell.getPadRightValue() }));
                // size(0f) zeroes the minimum, preferred and maximum width and height together,
                // which is why all six were saved above.
                cell.size(0f).space(0f).pad(0f);
            }
        } else {
            // Bringing back a cell that was never ignored finds nothing and changes nothing;
            // remove also drops the entry even when the actor check below fails.
            Saved saved = ignored.remove(cell);
            // A cell freed and reused by its table since it was ignored has nothing to bring back.
            if (saved != null && saved.actor == cell.getActor()) {
                Value[] v = saved.values;
                // Indices 0 to 13 follow the order the array was built in when the cell was
                // ignored.
                cell.minWidth(v[0]).minHeight(v[1]).prefWidth(v[2]).prefHeight(v[3]).maxWidth(v[4]).maxHeight(v[5]);
                cell.spaceTop(v[6]).spaceLeft(v[7]).spaceBottom(v[8]).spaceRight(v[9]);
                cell.padTop(v[10]).padLeft(v[11]).padBottom(v[12]).padRight(v[13]);
            }
        }
    }
}
