package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class DrawableUtils {
    /**
     * The skin drawable must be a TextureRegionDrawable, or the cast throws. Its region is changed
     * in place, so later users of that drawable see the shifted coordinates.
     */
    public static Drawable loadDrawable( final Skin skin, final String drawableName ) {
        final TextureRegionDrawable union = (TextureRegionDrawable) (skin.getDrawable( drawableName ));
        fixRegionBleed( union.getRegion() );
        return union;
    }

    // Outside iOS, shifts the region's U coordinates by 1.01 once (while U is still below 1.01).
    private static void fixRegionBleed( final TextureRegion region ) {
        if ((Gdx.app.getType() != ApplicationType.iOS) && (region.getU() < 1.01f)) {
            region.setU( region.getU() + 1.01f );
            region.setU2( region.getU2() + 1.01f );
        }
    }
}
