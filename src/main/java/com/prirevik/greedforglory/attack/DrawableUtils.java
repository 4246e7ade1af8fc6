/*
 * Fetches a named drawable from a skin and insets its texture coordinates before returning it.
 * loadDrawable expects the name to map to a region-backed drawable and passes that region to
 * fixRegionBleed, which edits it in place.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class DrawableUtils {
    public static Drawable loadDrawable( final Skin skin, final String drawableName ) {
        // A drawable of any other type makes this cast throw ClassCastException.
        final TextureRegionDrawable union = (TextureRegionDrawable) (skin.getDrawable( drawableName ));
        fixRegionBleed( union.getRegion() );
        return union;
    }

    // Outside iOS, insets the region's U coordinates by 0.01 of a texel, measured from its pixel bounds.
    private static void fixRegionBleed( final TextureRegion region ) {
        if ((Gdx.app.getType() != ApplicationType.iOS) && (region.getU() < 1.01f)) {
            // For a 512-pixel-wide texture and a region at x 64 with width 32, U becomes 64.01/512
            // and U2 becomes 95.99/512.
            final float invTexWidth = 1f / region.getTexture().getWidth();
            final int x = region.getRegionX();
            final int width = region.getRegionWidth();
            region.setU( (x + 0.01f) * invTexWidth );
            region.setU2( (x + width - 0.01f) * invTexWidth );
        }
    }
}
