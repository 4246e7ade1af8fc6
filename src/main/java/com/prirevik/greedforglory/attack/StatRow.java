/*
 * Lays out a fixed stat line: an icon 32 scaled units square that keeps its proportions, then a
 * nested table with the name above the value, both left aligned. The text is set once; the row has
 * no setter to change it.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.greedforglory.assets.UiScale;

/** One statistic of a window: an icon, then the statistic's name above its value. */
public class StatRow extends Table {

    public StatRow(Skin skin, String label, String value, String iconRegion) {
        Image icon = new Image(skin.getDrawable(iconRegion));
        icon.setScaling(Scaling.fit);
        Label nameLabel = new Label(label, skin, "info-stats-subheader");
        Label valueLabel = new Label(value, skin, "info-stats-subtitle");
        add(icon).size(UiScale.scale(32f)).padRight(UiScale.scale(5f));
        Table text = new Table();
        text.add(nameLabel).left();
        text.row();
        text.add(valueLabel).left();
        add(text).left();
    }
}
