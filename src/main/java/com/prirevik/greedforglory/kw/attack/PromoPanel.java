/*
 * Builds a single wrapped, centred hint label in a table that ignores touches.
 */
package com.prirevik.greedforglory.kw.attack;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.prirevik.greedforglory.assets.Localizer;

/**
 * The hint shown over the battle during a player's first attacks: how troops are deployed. It
 * lets taps through to the village under it.
 */
public class PromoPanel extends Table {

    public PromoPanel(Skin skin) {
        Label hint = new Label(Localizer.getGenericText("BATTLE_PROMO"), skin);
        hint.setWrap(true);
        hint.setAlignment(Align.center);
        // A wrapped label needs a set width to break lines. Here it is a fixed 400, not scaled
        // with UiScale. expand hands the cell all spare space, and bottom keeps the label at its
        // lower edge.
        add(hint).width(400).bottom().expand();
        setTouchable(Touchable.disabled);
    }
}
