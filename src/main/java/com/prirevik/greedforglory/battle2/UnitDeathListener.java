/*
 * Picks sounds and visual effects for a TravelEvent while effects are shown. The event's source
 * entity is sorted by kind, Unit2, Building2, Trap or Projectile, and then by its type; each
 * listed type gets its own sound and some get an effect, while types not listed get nothing.
 * Separately, and whatever the source, the event's unit is then checked for a martyr hit sound.
 * Stone golem impacts and shockwaves run timelines on the screen's animation manager, whose
 * callbacks SpawnEffectCallback and ReleaseShockwaveCallback later spawn the impact effect or
 * remove the shockwave model.
 */
package com.prirevik.greedforglory.battle2;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.prirevik.greedforglory.assets.BoundingBoxPool;
import com.prirevik.greedforglory.assets.ActionEvents;
import com.prirevik.greedforglory.kw.game.data.trap.TrapStats;
import com.prirevik.greedforglory.kw.game.data.unit.UnitStats;
import com.prirevik.greedforglory.kw.game.entity.Building2;
import com.prirevik.greedforglory.kw.game.entity.Entity;
import com.prirevik.greedforglory.kw.game.entity.Projectile;
import com.prirevik.greedforglory.kw.game.entity.Trap;
import com.prirevik.greedforglory.kw.game.entity.Unit;
import com.prirevik.greedforglory.kw.game.entity.Unit2;
import com.prirevik.greedforglory.kw.game.event.EventHandler;
import com.prirevik.greedforglory.kw.game.event.TravelEvent;
import com.prirevik.greedforglory.kw.game.status.StatusType;
import com.prirevik.greedforglory.render.model.Animator;
import com.prirevik.greedforglory.kw.render.model.AttachedEffect;
import com.prirevik.greedforglory.kw.anim.TweenAccessors;
import com.prirevik.greedforglory.render.model.ProjectileModel;

class UnitDeathListener implements EventHandler<TravelEvent> {
    final AbstractBattleScreen screen;

    UnitDeathListener(AbstractBattleScreen abstractBattleScreen) {
        this.screen = abstractBattleScreen;
    }

    @Override
    public void handle(TravelEvent travelEvent) {
        // Returning here skips every sound and effect below, the martyr hit included.
        if (!this.screen.shouldShowEffects()) {
            return;
        }
        Entity source = travelEvent.getValue();
        if (source instanceof Unit2) {
            Unit2 unit2 = (Unit2) source;
            switch (unit2.getType()) {
                case KNIGHT:
                    this.screen.audioManager.playRandomSound(ActionEvents.KNIGHT_ATTACK);
                    break;
                case ELVEN_ARCHER:
                    this.screen.audioManager.playRandomSound(ActionEvents.ARCHER_ATTACK);
                    break;
                case HALFLING:
                    this.screen.audioManager.playSound(ActionEvents.HALFLING_ATTACK);
                    break;
                case BRUTE:
                case YETI:
                    this.screen.audioManager.playSound(ActionEvents.BRUTE_ATTACK);
                    break;
                case WIZARD:
                    this.screen.audioManager.playSound(ActionEvents.WIZARD_ATTACK);
                    break;
                case GRIFFIN:
                    this.screen.audioManager.playSound(ActionEvents.GRIFFIN_ATTACK);
                    break;
                case DRAGON:
                    this.screen.audioManager.playSound(ActionEvents.DRAGON_ATTACK);
                    break;
                case HEALER:
                    this.screen.audioManager.playSound(ActionEvents.HEALER_ATTACK);
                    break;
                case PHANTOM:
                    this.screen.audioManager.playSound(ActionEvents.PHANTOM_ATTACK);
                    break;
                case FIRE_DEMON:
                    this.screen.audioManager.playSound(ActionEvents.FIRE_DEMON_ATTACK);
                    break;
                case RAM:
                    // A ram with the RAM status gets the ramming sound; any other ram gets the
                    // plain attack sound.
                    if (unit2.getStatus(StatusType.RAM) != null) {
                        this.screen.audioManager.playSound(ActionEvents.RAM_RAMMING);
                        break;
                    } else {
                        this.screen.audioManager.playSound(ActionEvents.RAM_ATTACK);
                        break;
                    }
                case BAT:
                    this.screen.audioManager.playSound(ActionEvents.BAT_ATTACK);
                    break;
                case MARTYR:
                    this.screen.audioManager.playSound(ActionEvents.MARTYR_ATTACK);
                    break;
                case VAMPIRE:
                    this.screen.audioManager.playSound(ActionEvents.VAMPIRE_ATTACK);
                    break;
                case STONE_GOLEM:
                    // The pooled vector is handed to SpawnEffectCallback, which frees it, so it is
                    // not freed here.
                    Vector3 impactPosition = BoundingBoxPool.obtainVector();
                    // The event's own position wins; failing that the target unit's position is
                    // used, and with neither the vector keeps whatever value the pool gave it.
                    if (travelEvent.getPosition() != null) {
                        impactPosition.set(travelEvent.getPosition());
                    } else if (travelEvent.getUnit() != null) {
                        impactPosition.set(travelEvent.getUnit().getPosition());
                    }
                    // The impact effect is spawned after the delay from UnitStats.
                    Timeline.createSequence().delay(UnitStats.getCorpseTime(unit2.getType()) / 1000.0f).push(Tween.call(new SpawnEffectCallback(this, impactPosition))).start(this.screen.animationManager);
                    this.screen.audioManager.playSound(ActionEvents.GOLEM_ATTACK);
                    break;
            }
        } else if (source instanceof Building2) {
            switch (((Building2) source).getBuildingType()) {
                case ARCHER_TOWER:
                    this.screen.audioManager.playRandomSound(ActionEvents.ARCHER_TOWER_ATTACK);
                    break;
                case BALLISTA:
                    this.screen.audioManager.playRandomSound(ActionEvents.BALLISTA_ATTACK);
                    break;
                case WIZARD_SPIRE:
                    this.screen.audioManager.playSound(ActionEvents.WIZARD_SPIRE_ATTACK);
                    break;
                case WIZARD_ROCKETS:
                    this.screen.audioManager.playSound(ActionEvents.WIZARD_ROCKETS_ATTACK);
                    break;
                case POISON_DART_TOWER:
                    this.screen.audioManager.playSound(ActionEvents.POISON_DART_TOWER_ATTACK);
                    break;
            }
        } else if (source instanceof Trap) {
            Trap trap = (Trap) source;
            switch (trap.getTrapType()) {
                case SCARECROW:
                    Animator scarecrowAnimator = trap.getView();
                    // Only an untriggered scarecrow gets the fear effects.
                    if (!trap.isTriggered()) {
                        // The base effect sits 10 units up and expires lifespan seconds from now,
                        // counted in milliseconds: a lifespan of 8 gives now + 8000.
                        scarecrowAnimator.addTimedEffect(BaseGameplayScreen.fearBasePool.obtain(), 0.0f, 10.0f, 0.0f, System.currentTimeMillis() + (TrapStats.getLifespan(trap.getTrapType(), trap.getLevel()) * 1000));
                        // Level 1 adds the first continuous fear effect; every other level,
                        // including 0 and anything above 1, adds the second.
                        switch (trap.getLevel()) {
                            case 1:
                                scarecrowAnimator.addEffect(BaseGameplayScreen.fearContPool.obtain(), 0.0f, 10.0f, 0.0f);
                                break;
                            default:
                                scarecrowAnimator.addEffect(BaseGameplayScreen.fear2ContPool.obtain(), 0.0f, 10.0f, 0.0f);
                                break;
                        }
                    }
                    break;
                case HOT_OIL:
                    Animator oilAnimator = trap.getView();
                    // With no view there is no effect at all.
                    if (oilAnimator != null) {
                        // allowCompletion lets each old attached effect finish its current
                        // particles instead of looping, so the new oil effect takes over without a
                        // hard cut.
                        for (AttachedEffect attached : oilAnimator.getAttachedEffects()) {
                            attached.effect.allowCompletion();
                        }
                        // The oil effect sits 10 units up and 1.5 units along the trap's rotation:
                        // at 90 degrees the offset is x 1.5, z 0, and at 0 degrees it is x 0, z
                        // 1.5.
                        oilAnimator.addEffect(BaseGameplayScreen.trapOilPool.obtain(), MathUtils.sinDeg(trap.getRotation()) * 1.5f, 10.0f, MathUtils.cosDeg(trap.getRotation()) * 1.5f);
                        break;
                    }
                    break;
                case FLARE:
                    if (!trap.isTriggered()) {
                        PooledEffect flareEffect = BaseGameplayScreen.flarePool.obtain();
                        // The flare sits at the trap's x and z but at a fixed height of 21.
                        this.screen.renderLayer.addEffect(flareEffect, trap.getPosition().x, 21.0f, trap.getPosition().z);
                        break;
                    }
                    break;
            }
        } else if (source instanceof Projectile) {
            Projectile projectile = (Projectile) source;
            switch (projectile.getProjectileType()) {
                case SHOCKWAVE:
                    ProjectileModel shockwave = this.screen.viewFactory.createShockwave(projectile.getPosition());
                    this.screen.renderLayer.addModel(shockwave);
                    // The model's bounds are measured into a pooled box, which is freed once the
                    // height is read; getDimensions writes into the fresh vector it is given.
                    BoundingBox box = BoundingBoxPool.obtain();
                    shockwave.getBounds(box);
                    float height = box.getDimensions(new Vector3()).y;
                    // The model is lowered by its own height, so a height of 4 starts it at y -4.
                    shockwave.setPosition(shockwave.getPosition().x, -height, shockwave.getPosition().z);
                    BoundingBoxPool.free(box);
                    // The timeline tweens SCALE_OR_Y to 0 and back to -height, 0.35 s each, then
                    // removes the model through ReleaseShockwaveCallback 0.7 s after it starts.
                    Timeline.createSequence().push(Tween.to(shockwave, TweenAccessors.SCALE_OR_Y, 0.35f).target(0.0f)).push(Tween.to(shockwave, TweenAccessors.SCALE_OR_Y, 0.35f).target(-height)).push(Tween.call(new ReleaseShockwaveCallback(this, shockwave))).start(this.screen.animationManager);
                    this.screen.audioManager.playSound(ActionEvents.SHOCKWAVE);
                    break;
            }
        }
        // The target is checked after any source branch, so one event can play both a source sound
        // and the martyr hit sound.
        Entity target = travelEvent.getUnit();
        if (target instanceof Unit) {
            Unit unit = (Unit) target;
            switch (unit.getType()) {
                case MARTYR:
                    // Only a martyr in descent or flight plays the hit sound.
                    if (unit.getStatus(StatusType.MARTYR_DESCENT) != null || unit.getStatus(StatusType.MARTYR_FLIGHT) != null) {
                        this.screen.audioManager.playSound(ActionEvents.MARTYR_HIT);
                    }
                    break;
            }
        }
    }
}
