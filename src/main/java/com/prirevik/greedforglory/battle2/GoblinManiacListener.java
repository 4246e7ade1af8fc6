/*
 * Reacts to ItemTargetEvents from Unit2 entities while effects are shown. A GOBLIN_MANIAC gets a
 * pooled bomb effect at its position and an explosion sound. Then, for any Unit2 type, every
 * defender and attacker in the battle is passed to TargetingRules together with that unit. When
 * effects are hidden the handler returns first, so no retargeting happens either.
 */
package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.math.Vector3;
import com.prirevik.greedforglory.assets.ActionEvents;
import com.prirevik.greedforglory.kw.game.entity.Entity;
import com.prirevik.greedforglory.kw.game.entity.Unit2;
import com.prirevik.greedforglory.kw.game.event.EventHandler;
import com.prirevik.greedforglory.kw.game.event.ItemTargetEvent;
import com.prirevik.greedforglory.ai.TargetingRules;

class GoblinManiacListener implements EventHandler<ItemTargetEvent> {
    final AbstractBattleScreen screen;

    GoblinManiacListener(AbstractBattleScreen abstractBattleScreen) {
        this.screen = abstractBattleScreen;
    }

    @Override
    public void handle(ItemTargetEvent itemTargetEvent) {
        if (!this.screen.shouldShowEffects()) {
            return;
        }
        Entity source = itemTargetEvent.getValue();
        if (source instanceof Unit2) {
            Unit2 unit2 = (Unit2) source;
            switch (unit2.getType()) {
                case GOBLIN_MANIAC:
                    PooledEffect explosion = BaseGameplayScreen.bombPool.obtain();
                    Vector3 position = unit2.getPosition();
                    this.screen.renderLayer.addEffect(explosion, position.x, position.y, position.z);
                    this.screen.audioManager.playSound(ActionEvents.GOBLIN_MANIAC_EXPLODE);
                    break;
            }
            // Counting down from the last index means that if retargeting removes the current
            // entry, the next one is not skipped.
            for (int i = this.screen.battle.getDefenders().size - 1; i >= 0; i--) {
                TargetingRules.retargetDefender(this.screen.battle.getDefenders().get(i), unit2);
            }
            for (int j = this.screen.battle.getAttackers().size - 1; j >= 0; j--) {
                TargetingRules.retargetAttacker((Entity) this.screen.battle.getAttackers().get(j), unit2);
            }
        }
    }
}
