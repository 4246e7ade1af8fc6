/*
 * Walks the border cells of a square grid row by row, yielding each cell as a Vector2. Coordinates
 * run from 0 to grid.count inclusive on both axes. The first and last rows visit every column;
 * interior rows visit only columns 0 and count.
 */
package com.prirevik.greedforglory.kw.game;

import com.badlogic.gdx.math.Vector2;

import java.util.Iterator;

class GridIterator implements Iterator {
    final RingOffsets grid;
    int cursorX;
    int cursorY;

    GridIterator(RingOffsets ringGrid) {
        this.grid = ringGrid;
        this.cursorX = 0;
        this.cursorY = 0;
    }

    @Override
    public Object next() {
        return nextPosition();
    }

    @Override
    public boolean hasNext() {
        // Iteration ends once cursorY passes count. For count 2 this yields 8 cells; for count 0
        // it yields the single cell (0,0).
        return cursorX <= grid.count && cursorY <= grid.count;
    }

    @Override
    public void remove() {
    }

    /**
     * The position is captured before the cursor moves. When x reaches count, x wraps to 0 and the
     * cursor moves down a row.
     */
    public Vector2 nextPosition() {
        final Vector2 page = new Vector2( cursorX, cursorY );

        // Interior rows only visit the first and last column
        final int step = ( cursorY == 0 || cursorY == grid.count ) ? 1 : grid.count;
        if (cursorX < grid.count) {
            cursorX += step;
        }
        else {
            cursorX = 0;
            cursorY++;
        }

        return page;
    }
}
