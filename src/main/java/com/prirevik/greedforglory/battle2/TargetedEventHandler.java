/*
 * Maps a status effect's type to one of the screen's shared static particle pools and attaches an
 * effect obtained from that pool to the target's view. Types without a pool are ignored, as are
 * inactive screens.
 */
package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.prirevik.greedforglory.kw.game.entity.Selectable;
import com.prirevik.greedforglory.kw.game.event.EventHandler;
import com.prirevik.greedforglory.kw.game.event.TargetedEvent;
import com.prirevik.greedforglory.kw.game.status.StatusEffect;

/**
 * A status effect began on a unit (StatusEffects.apply): fear and hot oil show their particle
 * effect on the unit's view.
 */
class TargetedEventHandler implements EventHandler<TargetedEvent> {
    final BaseGameplayScreen screen;

    TargetedEventHandler(BaseGameplayScreen screen) {
        this.screen = screen;
    }

    @Override
    public void handle(TargetedEvent event) {
        if (!screen.isActive()) {
            return;
        }
        StatusEffect effect = event.getEffect();
        // Targets that are not Selectable, or that have no view yet, are dropped before anything
        // is obtained, so no pooled effect is taken without a view to hold it.
        if (!(effect.getTarget() instanceof Selectable) || ((Selectable) effect.getTarget()).getView() == null) {
            return;
        }
        ParticleEffectPool pool;
        // FEAR maps to fearBasePool and HOT_OIL maps to trapOilPool.
        switch (effect.getType()) {
            case FEAR:
                pool = BaseGameplayScreen.fearBasePool;
                break;
            case HOT_OIL:
                pool = BaseGameplayScreen.trapOilPool;
                break;
            // Any other effect type returns without touching a pool.
            default:
                return;
        }
        ((Selectable) effect.getTarget()).getView().addEffect(pool.obtain());
    }
}
