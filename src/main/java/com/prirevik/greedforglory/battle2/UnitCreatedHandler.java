/*
 * Creates one unit per positioned entry event. It plays a throttled spawn sound and builds the
 * unit from the entry's type and level with a fresh world id. The event building becomes the owner
 * and the event's position becomes the spawn point. After its full view loads, the unit is healed
 * to maximum, made persistent, added to the world and given a target.
 */
package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.assets.ActionEvents;
import com.prirevik.greedforglory.ai.TargetingRules;
import com.prirevik.greedforglory.kw.game.entity.Building;
import com.prirevik.greedforglory.kw.game.entity.Entity;
import com.prirevik.greedforglory.kw.game.entity.Unit;
import com.prirevik.greedforglory.kw.game.event.EventHandler;
import com.prirevik.greedforglory.kw.game.event.PositionedEntryEvent;
import com.prirevik.greedforglory.render.model.LoadMode;
import com.prirevik.greedforglory.battle.BarracksSlot;

class UnitCreatedHandler implements EventHandler<PositionedEntryEvent> {
    final EditorHelper screen;
    
    UnitCreatedHandler(EditorHelper screen) {
        this.screen = screen;
    }
    
    @Override
    public void handle(PositionedEntryEvent event) {
        screen.audioManager.playSoundThrottled(ActionEvents.UNIT_SPAWN);
        BarracksSlot thisUnit = event.getEntry();
        Unit newUnit = new Unit(screen.gameWorld, thisUnit.unitType);
        newUnit.setId(screen.gameWorld.getNextUnitId());
        // The level comes from the entry itself, unlike the world-level lookup used for trained
        // units.
        newUnit.setLevel(thisUnit.level.intValue());
        newUnit.setOwnerId(((Building)event.getSubject()).getId());
        newUnit.setPosition(event.getPosition());
        screen.viewFactory.loadUnitParts(newUnit, LoadMode.FULL);
        newUnit.setHealth((float)newUnit.getMaxHealth());
        newUnit.setPersistent(true);
        screen.gameWorld.addUnit(newUnit);
        TargetingRules.assignTarget((Entity) newUnit);    
    }
}
