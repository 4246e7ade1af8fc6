/*
 * Handles the server's chest result by posting the work to the render thread. When spendKey is
 * set, one key is spent from the player data first, and then the callback always receives the
 * result.
 */
package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.battle.OpenChestResult;
import com.prirevik.greedforglory.battle.ResourceType;
import com.prirevik.greedforglory.game.barracks.ResourceSpender;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.kw.GameException;
import com.prirevik.greedforglory.kw.game.event.EventBus;
import com.prirevik.greedforglory.kw.game.event.OwnerEvent;
import com.prirevik.net.client.Connection;
import com.prirevik.net.client.ResponseHandler;

/**
 * The server's prizes for an opened chest. On the game's thread a chest unlocked with a key takes
 * the key, then the prizes go to the callback.
 */
class OpenResultListener implements ResponseHandler<OpenChestResult> {
    final boolean spendKey;
    final PrizeListener callback;

    OpenResultListener(boolean spendKey, PrizeListener callback) {
        this.spendKey = spendKey;
        this.callback = callback;
    }

    @Override
    public void onResponse(Connection connection, final OpenChestResult result) {
        Gdx.app.postRunnable(() -> {
            if (this.spendKey) {
                // A failed spend is published at once as an OwnerEvent, which OwnerEventHandler
                // shows as a notification. The prizes are still passed on afterwards.
                try {
                    // The player data comes from the running application listener, which is cast
                    // to CityBuilder.
                    ResourceSpender.spendResource(((CityBuilder) Gdx.app.getApplicationListener()).getPlayerData(), ResourceType.KEYS, 1, "open treasure chest");
                } catch (GameException e) {
                    EventBus.sendNow(new OwnerEvent(e));
                }
            }
            this.callback.onPrize(result);
        });
    }
}
