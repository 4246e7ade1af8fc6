/*
 * Builds a scroll pane for a table of avatar items that draws an optional overlay on top of
 * everything. The overlay uses the pane's own bounds, so it stays fixed while the items scroll
 * beneath it.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * A scrolling row of avatar items, with an overlay drawn over the whole row above the items (the
 * row's frame).
 */
public class AvatarRowScroll extends ScrollPane {
    private Drawable overlay;

    public AvatarRowScroll(Table row) {
        // An empty style draws no background, knobs or scroll bars; only the row and the overlay
        // are visible.
        super(row, new ScrollPaneStyle());
    }

    public void setOverlay(Drawable overlay) {
        this.overlay = overlay;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if (this.overlay != null) {
            // Takes the pane's tint and multiplies alpha by parentAlpha, so the overlay fades with
            // the pane and its parents.
            batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);
            // Drawn after super.draw, so it covers the items; when overlay is null nothing extra
            // is drawn.
            this.overlay.draw(batch, getX(), getY(), getWidth(), getHeight());
        }
    }
}
