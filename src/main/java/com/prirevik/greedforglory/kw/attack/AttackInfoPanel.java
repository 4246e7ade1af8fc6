/*
 * Builds the opponent summary as a two-row table: a star row spanning all three columns, then the
 * level, unit power and unit count labels side by side. The constructor lays out empty labels.
 * Each setter fills its label with a localized caption followed by the number, and can be called
 * again at any time to replace that text.
 */
package com.prirevik.greedforglory.kw.attack;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.assets.UiScale;

/** The opponent at the top of the battle screen: its difficulty in stars, level and army. */
public class AttackInfoPanel extends Table {

    private final Skin skin;
    private final Table stars = new Table();
    private final Label levelLabel;
    private final Label powerLabel;
    private final Label unitsLabel;

    public AttackInfoPanel(Skin skin) {
        this.skin = skin;
        this.levelLabel = new Label("", skin);
        this.powerLabel = new Label("", skin);
        this.unitsLabel = new Label("", skin);
        add(stars).colspan(3);
        row();
        add(levelLabel).padRight(UiScale.scale(10));
        add(powerLabel).padRight(UiScale.scale(10));
        add(unitsLabel);
    }

    public void setStars(int count) {
        // Clearing first makes repeated calls replace the stars rather than add to them; a count
        // of 0 or less leaves the row empty.
        stars.clearChildren();
        for (int i = 0; i < count; i++) {
            // Every star uses the same drawable, so only the number of stars shows the difficulty.
            stars.add(new Image(skin.getDrawable("battle/damage_star1")));
        }
    }

    public void setLevel(int level) {
        levelLabel.setText(Localizer.getGenericText("LEVEL") + " " + level);
    }

    public void setUnitPower(int power) {
        powerLabel.setText(Localizer.getGenericText("UNIT_POWER") + " " + power);
    }

    public void setUnits(int units) {
        unitsLabel.setText(Localizer.getGenericText("UNITS") + " " + units);
    }
}
