/*
 * Holds the buildings of one type and level that the editor has not placed, and lets BaseEditor
 * add, replace, remove and take them out one at a time. The type and level are fixed by the
 * building given to the constructor.
 */
package com.prirevik.greedforglory.assets;

import com.prirevik.greedforglory.battle.BuildingType;
import com.prirevik.greedforglory.kw.game.entity.Building;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class BuildingGroup {

    private BuildingType type;
    private int level;
    private Set<Building> buildings = new HashSet<>();

    public BuildingGroup(Building building) {
        buildings.add(building);
        this.type = building.getBuildingType();
        this.level = building.getLevel();
    }

    public BuildingType getType() {
        return this.type;
    }

    /**
     * Ignores a building of another type or level. Otherwise it drops any entry with the same id,
     * matching by id rather than by set equality, then adds the given object.
     */
    public void updateBuilding(Building building) {
        if (matchesType(building)) {
            Iterator<Building> iter = buildings.iterator();
            while (iter.hasNext()) {
                Building b = iter.next();
                if (b.getId() == building.getId()) {
                    iter.remove();
                    break;
                }
            }
            buildings.add(building);
        }
    }

    public void removeBuilding(Building building) {
        buildings.remove(building);
    }

    /**
     * Removes and returns whichever building the HashSet iterator yields first, or null when the
     * group is empty.
     */
    public Building pollBuilding() {
        Iterator<Building> iter = buildings.iterator();
        Building next = null;
        if (iter.hasNext()) {
            next = iter.next();
            iter.remove();
        }
        return next;
    }

    public int size() {
        return buildings.size();
    }

    public int getLevel() {
        return this.level;
    }

    public boolean matchesType(Building building) {
        return building.getBuildingType() == type && building.getLevel() == level;
    }

    @Override
    public String toString() {
        // For example, five level-3 walls give "Level 3 WALL (5)".
        return "Level " + level + " " + type.name() + " (" + size() + ")";
    }
}
