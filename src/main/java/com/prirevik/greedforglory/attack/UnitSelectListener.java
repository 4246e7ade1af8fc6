/*
 * Turns a unit card tap into showing that unit in the research window it was built with.
 */
package com.prirevik.greedforglory.attack;

import com.prirevik.greedforglory.battle.UnitType;

/** Opens a unit's details in the research window when its card is tapped. */
class UnitSelectListener {

    final ResearchWindow researchWindow;

    UnitSelectListener(ResearchWindow researchWindow) {
        this.researchWindow = researchWindow;
    }

    /**
     * Passes the unit type straight to showUnit without any check.
     */
    void onUnitSelected(UnitType unitType) {
        researchWindow.showUnit(unitType);
    }
}
