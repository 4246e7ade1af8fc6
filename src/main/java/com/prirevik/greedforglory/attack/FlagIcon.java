/*
 * An image whose drawable is looked up in the skin from the descriptor's value; setFlag both swaps
 * the drawable and decides visibility, so construction and later updates share one path.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.greedforglory.battle.BattleCounter;

/**
 * A kingdom's flag, drawn from the flag descriptor (BattleCounter.value) as the skin's art
 * "flags/<descriptor>". No flag (null) shows nothing.
 */
public class FlagIcon extends Image {
    private final Skin skin;
    private BattleCounter battleCounter;

    public FlagIcon(Skin skin, BattleCounter battleCounter, boolean visible) {
        this.skin = skin;
        setScaling(Scaling.fit);
        setFlag(battleCounter, visible);
    }

    /** Shows the given flag, or nothing when it is null or visible is false. */
    public void setFlag(BattleCounter battleCounter, boolean visible) {
        this.battleCounter = battleCounter;
        setDrawable(battleCounter == null ? null : skin.getDrawable("flags/" + battleCounter.value));
        setVisible(visible && battleCounter != null);
    }

    public BattleCounter getBattleCounter() {
        return battleCounter;
    }

    /** Scales the flag about its centre, such as for a smaller row. */
    public void setIconScale(float scale) {
        // The origin is taken from the current size on each call, so call this after layout has
        // sized the icon, or the scale pivots on an old centre.
        setOrigin(getWidth() / 2f, getHeight() / 2f);
        setScale(scale);
    }

    public void hide() {
        setVisible(false);
    }
}
