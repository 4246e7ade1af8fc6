/*
 * When a unit's level changes and the screen is ready, reloads that unit's parts with a full load;
 * other item modifiers are ignored.
 */
package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.kw.game.event.EventHandler;
import com.prirevik.greedforglory.kw.game.event.ItemModifierEvent;
import com.prirevik.greedforglory.kw.game.entity.Unit;
import com.prirevik.greedforglory.render.model.LoadMode;

class LevelEventListener implements EventHandler<ItemModifierEvent> {
	final EditorHelper screen;

	LevelEventListener(EditorHelper screen) {
		this.screen = screen;
	}

	@Override
	public void handle(ItemModifierEvent data) {
		if (this.screen.isReady()) {
			switch (data.getModifier()) {
				case LEVEL:
					// The item is cast to Unit, so LEVEL events handled here must carry units.
					this.screen.viewFactory.loadUnitParts((Unit) data.getItem(), LoadMode.FULL);
					return;
				default:
					return;
			}
		}
	}
}
