/*
 * Commits the screen's pending building when a duration event arrives; with no pending building,
 * nothing happens. The building is placed for its type against the world and player data at the
 * current game time. It then takes the event's duration value as its id, is added to the world and
 * starts construction. Next it is updated once at time 0 and gets a listener and a screen refresh.
 * A GameException from any step cancels the current action and dispatches an OwnerEvent that
 * carries the exception.
 */
package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.kw.GameException;
import com.prirevik.greedforglory.assets.GameClock;
import com.prirevik.greedforglory.kw.game.ActionManager;
import com.prirevik.greedforglory.game.barracks.BuildingActions;
import com.prirevik.greedforglory.kw.game.event.DurationEvent;
import com.prirevik.greedforglory.kw.game.event.EventBus;
import com.prirevik.greedforglory.kw.game.event.EventHandler;
import com.prirevik.greedforglory.kw.game.event.OwnerEvent;

class UnitMoveHandler implements EventHandler<DurationEvent> {
    final EditorHelper screen;
    final CityBuilder kingdom;
    
    UnitMoveHandler(EditorHelper screen, CityBuilder kingdom) {
        this.screen = screen;
        this.kingdom = kingdom;
    }
    
    @Override
    public void handle(DurationEvent event) {
        if(screen.pendingBuilding != null) {
            try {
                BuildingActions.placeNewBuilding(screen.pendingBuilding.getBuildingType(),
                    screen.gameWorld, kingdom.getPlayerData(), GameClock.toGameTime(System.currentTimeMillis()));
                screen.pendingBuilding.setId(event.getDuration());
                screen.gameWorld.addBuilding(screen.pendingBuilding);
                BuildingActions.startConstruction(screen.pendingBuilding, screen.gameWorld,
                    kingdom.getPlayerData(), GameClock.toGameTime(System.currentTimeMillis()));
                screen.pendingBuilding.update(0L, false);
                screen.viewFactory.attachBuildingListener(screen.pendingBuilding, screen);
                screen.refreshBuilding(screen.pendingBuilding);
            } catch(GameException exception) {
                ActionManager.cancelAction();
                EventBus.dispatch(new OwnerEvent(exception));
            }
        }
    }
}
