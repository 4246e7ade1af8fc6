/*
 * Fills a PopupWindow's title with the building's name and level, and its content with one StatRow
 * per stat, read from BuildingStats for the building's current level. Stores and mines get a gold
 * or iron capacity row, and mines also get a production row. Camps and castles get an army size
 * row, and every building ends with a hit points row.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.battle.BuildingType;
import com.prirevik.greedforglory.battle.ResourceType;
import com.prirevik.greedforglory.kw.game.data.building.BuildingStats;
import com.prirevik.greedforglory.kw.game.entity.Building;

/**
 * A building's name, level and its stats at that level, with the stat rows of the upgrade window.
 */
public class BuildingInfoWindow extends PopupWindow {

    public BuildingInfoWindow(Skin skin, Building building, float width, float height) {
        super(skin, width, height, "buildingInfo");
        BuildingType type = building.getBuildingType();
        int level = building.getLevel();
        titleTable.add(new Label(Localizer.getBuildingName(type), skin, "popup-title")).row();
        titleTable.add(new Label(Localizer.formatText("LEVEL_X", level), skin, "popup-subtitle"));
        if (BuildingStats.isResourceStore(type) || BuildingStats.isResourceMine(type)) {
            // Stores and mines name their resource through different lookups; any resource that is
            // not gold is shown as iron.
            boolean gold = (BuildingStats.isResourceStore(type) ? BuildingStats.getResourceType(type) : BuildingStats.getMineResourceType(type)) == ResourceType.GOLD;
            // Example: a gold store gives the key GOLD_STORAGE, and an iron mine gives
            // IRON_CAPACITY.
            String capacity = BuildingStats.isResourceStore(type) ? "_STORAGE" : "_CAPACITY";
            addRow(skin, (gold ? "GOLD" : "IRON") + capacity, BuildingStats.getCapacity(type, level), gold ? "common/icon_coin_large" : "common/icon_iron_large");
            if (BuildingStats.isResourceMine(type)) {
                addRow(skin, "PRODUCTION_RATE", BuildingStats.getProduction(type, level), gold ? "common/icon_coin_large" : "common/icon_iron_large");
            }
        }
        if (BuildingStats.isCampOrCastle(type)) {
            addRow(skin, "ARMY_SIZE", BuildingStats.getCapacity(type, level), "popup/icon_armysize");
        }
        addRow(skin, "HIT_POINTS", BuildingStats.getHp(type, level), "popup/icon_hp");
    }

    private void addRow(Skin skin, String key, int value, String icon) {
        // Each row is left aligned and starts a new table row; the value goes through the window's
        // numberFormat.
        contentTable.add(new StatRow(skin, Localizer.getGenericText(key), numberFormat.format(value), icon)).left().row();
    }
}
