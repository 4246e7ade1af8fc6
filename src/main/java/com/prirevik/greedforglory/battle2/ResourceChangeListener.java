/*
 * Keeps the resource bars in step with resource change events. A gold or iron event refreshes the
 * matching value on the HUD bar from the player's totals. Every event, whatever its config, then
 * refreshes both values on the battle bar from the battle's coins and iron, if both the battle and
 * the bar exist.
 */
package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.kw.game.event.EventHandler;
import com.prirevik.greedforglory.kw.game.event.SourceConfigEvent;

class ResourceChangeListener implements EventHandler<SourceConfigEvent> {
	final DeployPanel owner;
	final CityBuilder context;

	ResourceChangeListener(DeployPanel panel, CityBuilder ourContext) {
		this.owner = panel;
		this.context = ourContext;
	}

	@Override
	public void handle(SourceConfigEvent event) {
		switch (event.getConfig()) {
			case GOLD:
				if (owner.hudResourceBar != null) {
					owner.hudResourceBar.setCoins(context.getPlayerData().getGold(), true);
				}
				break;
			case IRON:
				if (owner.hudResourceBar != null) {
					owner.hudResourceBar.setIron(context.getPlayerData().getIron(), true);
				}
				break;
			default:
				break;
		}
		if (owner.battle != null && owner.resourceBar != null) {
			owner.resourceBar.setCoins(owner.battle.getCoins(), true);
			owner.resourceBar.setIron(owner.battle.getIron(), true);
		}
	}
}
