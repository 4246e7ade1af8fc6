/*
 * Plays building effects when a building's amount changes during the battle: the battle must be
 * active, the building must belong to this panel's battle, and the panel's getSpawnCount for the
 * event amount must be positive. Gold buildings get a hit effect, iron buildings a death effect,
 * town centers and orc strongholds both, and other types none.
 */
package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.kw.game.entity.Building;
import com.prirevik.greedforglory.kw.game.event.EventHandler;
import com.prirevik.greedforglory.kw.game.event.SubjectAmountEvent;

class BuildingEventListener implements EventHandler<SubjectAmountEvent> {
	final DeployPanel owner;

	BuildingEventListener(DeployPanel panel) {
		owner = panel;
	}

	@Override
	public void handle(SubjectAmountEvent event) {
		if (owner.isBattleActive()) {
			// The event subject is cast to Building, so a subject of any other type throws
			// ClassCastException.
			Building building = (Building) event.getSubject();
			if (building.getGameState() == owner.battle) {
				if (owner.getSpawnCount(building, event.getAmount()) > 0) {
					switch (building.getBuildingType()) {
						case GOLD_MINE:
							// fall through
						case GOLD_HOARD:
							owner.playHitEffect(building);
							break;
						case IRON_QUARRY:
							// fall through
						case IRON_PIT:
							owner.playDeathEffect(building);
							break;
						case TOWN_CENTER:
							owner.playHitEffect(building);
							owner.playDeathEffect(building);
						break;
					case ORC_STRONGHOLD:
						owner.playHitEffect(building);
						owner.playDeathEffect(building);
					break;
						default:
							break;
					}
				}
			}
		}
	}

}
