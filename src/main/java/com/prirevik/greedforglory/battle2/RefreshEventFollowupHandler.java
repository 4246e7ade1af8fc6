/*
 * Reacts to a collect on the active screen. Gold and iron each play their own collect sound and
 * other items play none. A screen that is an EditorHelper refreshes its HUD for every item.
 */
package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.assets.ActionEvents;
import com.prirevik.greedforglory.kw.game.event.EventHandler;
import com.prirevik.greedforglory.kw.game.event.IndexedItemEvent;

/** After a collect: the collect sound, and the village HUD shows the new amount. */
class RefreshEventFollowupHandler implements EventHandler<IndexedItemEvent> {
    final BaseGameplayScreen screen;

    RefreshEventFollowupHandler(BaseGameplayScreen screen) {
        this.screen = screen;
    }

    @Override
    public void handle(IndexedItemEvent event) {
        // An inactive screen skips both the sound and the refresh, so a collect under another
        // screen makes no sound.
        if (!screen.isActive()) {
            return;
        }
        switch (event.getItem()) {
            case GOLD:
                screen.audioManager.playSound(ActionEvents.GOLD_COLLECT);
                break;
            case IRON:
                screen.audioManager.playSound(ActionEvents.IRON_COLLECT);
                break;
            default:
                break;
        }
        if (screen instanceof EditorHelper) {
            ((EditorHelper) screen).refreshHud();
        }
    }
}
