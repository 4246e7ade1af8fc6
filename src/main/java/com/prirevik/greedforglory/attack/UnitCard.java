/*
 * Builds a tappable research card for one unit as a Button with stacked rows: icon, name, current
 * level, then one status row. The constructor gets every figure already worked out by the caller
 * and picks the status row from the flags in a fixed order. A tap sends the card's unit type to
 * the select listener, which may be set after construction.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.greedforglory.assets.AssetPaths;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.assets.UiScale;
import com.prirevik.greedforglory.battle.UnitType;

import java.text.DecimalFormat;

/**
 * A unit's card in the research grid: its icon, name and level, and either the iron cost of its
 * next level (red when the player cannot pay) or what it still needs: the town center level, or
 * the research building level. Tapping it tells the select listener, if one is set.
 */
public class UnitCard extends Button {
    private final UnitType unitType;
    private UnitSelectListener selectListener;

    /**
     * canStartUpgrade decides first, so meetsCityRequirement, requiredLevel and requiredCityLevel
     * only matter when it is false; canAfford only matters when it is true.
     */
    public UnitCard(Skin skin, UnitType unitType, boolean canAfford, boolean canStartUpgrade, boolean meetsCityRequirement, int requiredLevel, int requiredCityLevel, int upgradeCost, int currentLevel) {
        super(skin);
        this.unitType = unitType;
        Image icon = new Image(skin.getDrawable(AssetPaths.getTroopTrainIconPath(unitType)));
        icon.setScaling(Scaling.fit);
        // The icon row expands and fills, taking the space left after the text rows.
        add(icon).expand().fill();
        row();
        add(new Label(Localizer.getUnitName(unitType), skin, "unit-amount"));
        row();
        add(new Label(Localizer.formatText("LEVEL_X", currentLevel), skin, "train-time"));
        row();
        // Example: canStartUpgrade false and meetsCityRequirement false shows the town center
        // requirement; both false-then-true shows requiredLevel through LEVEL_X instead.
        if (canStartUpgrade) {
            // "#,##0" groups thousands with no decimals, e.g. 12500 becomes "12,500" in an English
            // locale.
            Label costLabel = new Label(new DecimalFormat("#,##0").format(upgradeCost), skin, "train-time");
            // Only the cost text turns soft red when the player cannot pay; the iron icon keeps
            // its color.
            costLabel.setColor(skin.getColor(canAfford ? "white" : "soft-red"));
            Image ironIcon = new Image(skin.getDrawable("common/icon_iron_small"));
            ironIcon.setScaling(Scaling.fit);
            // Cost and iron icon take two cells of the same last row, the cost aligned left.
            add(costLabel).left();
            add(ironIcon).size(UiScale.scale(16f));
        } else if (!meetsCityRequirement) {
            add(new Label(Localizer.formatText("TOWN_CENTER_LEVEL_REQ", requiredCityLevel), skin, "train-time"));
        } else {
            add(new Label(Localizer.formatText("LEVEL_X", requiredLevel), skin, "train-time"));
        }
        addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // With no select listener set, taps are silently ignored.
                if (selectListener != null) {
                    // Sends the unit type stored on this card, not any state of the button.
                    selectListener.onUnitSelected(UnitCard.this.unitType);
                }
            }
        });
    }

    public void setSelectListener(UnitSelectListener selectListener) {
        this.selectListener = selectListener;
    }
}
