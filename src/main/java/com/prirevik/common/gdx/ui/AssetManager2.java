/*
 * Extends the scene2d Skin so that a missing piece of art never stops a screen. Before the skin
 * file loads, the constructor registers a white one-pixel texture and region under "white" and
 * builds a grey placeholder drawable. Afterwards getDrawable hands out that placeholder under any
 * name the skin cannot resolve. Both textures are added to the skin as resources, so disposing the
 * skin disposes them.
 */
package com.prirevik.common.gdx.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * The game's interface skin: the fonts, colours and widget styles of ui/skin.json, and one blank
 * placeholder for every named piece of interface art the game does not ship.
 * <p>
 * The skin's own drawables are tinted regions of one white pixel, registered as "white"; the
 * placeholder is a region of one grey pixel (a TextureRegionDrawable, as atlas art would be).
 */
public class AssetManager2 extends Skin {

    /** The skin file, read from the internal files (the classpath). */
    public static final String SKIN_FILE = "ui/skin.json";

    /** The size a placeholder takes in a layout that sizes itself to its art. */
    private static final float PLACEHOLDER_SIZE = 64f;

    /** The placeholder's one plain colour: a translucent grey. */
    private static final Color PLACEHOLDER_COLOR = new Color(0.5f, 0.5f, 0.5f, 0.5f);

    /**
     * One drawable instance shared by every missing name, so changing its size or tint changes
     * them all.
     */
    private final Drawable placeholder;

    public AssetManager2() {
        this(Gdx.files.internal(SKIN_FILE));
    }

    public AssetManager2(FileHandle skinFile) {
        // The pixmap is needed only to fill the texture, so it is disposed once the texture
        // exists.
        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(Color.WHITE);
        pixmap.fill();
        Texture texture = new Texture(pixmap);
        pixmap.dispose();
        add("white", texture, Texture.class);
        TextureRegion white = new TextureRegion(texture);
        // Registered before load so that entries in the skin file that name "white" can resolve
        // it.
        add("white", white, TextureRegion.class);

        Pixmap blankPixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        blankPixmap.setColor(PLACEHOLDER_COLOR);
        blankPixmap.fill();
        Texture blankTexture = new Texture(blankPixmap);
        blankPixmap.dispose();
        add("placeholder", blankTexture, Texture.class);
        TextureRegionDrawable blank = new TextureRegionDrawable(new TextureRegion(blankTexture));
        // Without these minimums the placeholder would size to its one-pixel region; with them, a
        // layout that sizes itself to its art gives it 64 by 64.
        blank.setMinWidth(PLACEHOLDER_SIZE);
        blank.setMinHeight(PLACEHOLDER_SIZE);
        placeholder = blank;

        // Loaded last, after placeholder is set, so any getDrawable reached while the file is read
        // already finds it.
        load(skinFile);
    }

    /** Returns the named drawable, or the blank placeholder when the skin has no such art. */
    @Override
    public Drawable getDrawable(String name) {
        // A name held as any of these five kinds of resource is left to the base class.
        if (!has(name, Drawable.class) && !has(name, TextureRegion.class) && !has(name, Texture.class)
                && !has(name, NinePatch.class) && !has(name, Sprite.class)) {
            // Adding the placeholder under the name caches it, so later calls with this name pass
            // the Drawable check and return the same placeholder.
            add(name, placeholder, Drawable.class);
        }
        return super.getDrawable(name);
    }
}
