/*
 * Keeps the screen's list of damage markers, each pairing a building with a float that starts at
 * 0. A building not yet listed gets a new pair, and a building already listed has its value reset
 * to 0.
 */
package com.prirevik.greedforglory.battle2;

import com.prirevik.common.util.Pair;
import com.prirevik.greedforglory.kw.game.entity.Selectable;
import com.prirevik.greedforglory.kw.game.event.EventHandler;
import com.prirevik.greedforglory.kw.game.event.SubjectEvent;

/**
 * A unit took a building as its target: the attack marker plays over the building, from its
 * first frame again when the building is already marked.
 */
class SubjectEventHandler implements EventHandler<SubjectEvent> {
    final AbstractBattleScreen screen;

    SubjectEventHandler(AbstractBattleScreen screen) {
        this.screen = screen;
    }

    @Override
    public void handle(SubjectEvent event) {
        Selectable building = (Selectable) event.getSubject();
        for (Pair<Selectable, Float> marker : screen.damageMarkers) {
            // Matching is by reference, and a match returns before the add, so the list holds at
            // most one pair per building.
            if (marker.getFirst() == building) {
                marker.setSecond(0f);
                return;
            }
        }
        screen.damageMarkers.add(new Pair<Selectable, Float>(building, 0f));
    }
}
