/*
 * Attaches a pooled particle effect to the view of the object collected from. Gold takes an effect
 * from the coins pool and iron from the iron pool, while any other item gets none.
 */
package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.prirevik.greedforglory.kw.game.entity.Selectable;
import com.prirevik.greedforglory.kw.game.event.EventHandler;
import com.prirevik.greedforglory.kw.game.event.IndexedItemEvent;

/** Resources were collected from a mine (BuildingIncome.collect): coins or iron fly from it. */
class RefreshEventHandler implements EventHandler<IndexedItemEvent> {
    final BaseGameplayScreen screen;

    RefreshEventHandler(BaseGameplayScreen screen) {
        this.screen = screen;
    }

    @Override
    public void handle(IndexedItemEvent event) {
        // Stops when the screen is inactive, the subject is not Selectable, or it has no view,
        // because then there is nothing to attach the effect to.
        if (!screen.isActive() || !(event.getSubject() instanceof Selectable) || ((Selectable) event.getSubject()).getView() == null) {
            return;
        }
        ParticleEffectPool pool;
        switch (event.getItem()) {
            case GOLD:
                pool = BaseGameplayScreen.coinsPool;
                break;
            case IRON:
                pool = BaseGameplayScreen.ironPool;
                break;
            default:
                // Other items return before any effect is obtained, so no pooled effect is taken
                // and left unused.
                return;
        }
        ((Selectable) event.getSubject()).getView().addEffect(pool.obtain());
    }
}
