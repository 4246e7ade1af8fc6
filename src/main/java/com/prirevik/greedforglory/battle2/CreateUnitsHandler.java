/*
 * Turns a finished training event into live units. For each barracks slot it creates count units,
 * each with a fresh world id, the world's level for its type, an owning building, full view parts,
 * full health and persistence, and adds them to the world. Stone golems start below ground with a
 * spawn particle effect and a three-second tween; other types appear at the event building's
 * position. One completion sound plays per event. During the training tutorial step, each addition
 * may advance the tutorial.
 */
package com.prirevik.greedforglory.battle2;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.assets.ActionEvents;
import com.prirevik.greedforglory.kw.combat.ActionFactory;
import com.prirevik.greedforglory.ai.TargetingRules;
import com.prirevik.greedforglory.game.barracks.BarracksTraining;
import com.prirevik.greedforglory.kw.game.data.unit.UnitStats;
import com.prirevik.greedforglory.kw.game.entity.Building;
import com.prirevik.greedforglory.kw.game.entity.Unit;
import com.prirevik.greedforglory.kw.game.event.EventHandler;
import com.prirevik.greedforglory.kw.game.event.SubjectEntriesEvent;
import com.prirevik.greedforglory.kw.anim.TweenAccessors;
import com.prirevik.greedforglory.render.model.AnimState;
import com.prirevik.greedforglory.render.model.Animator;
import com.prirevik.greedforglory.render.model.LoadMode;
import com.prirevik.greedforglory.battle.BarracksSlot;
import com.prirevik.greedforglory.battle.TutorialStep;
import com.prirevik.greedforglory.battle.UnitType;

class CreateUnitsHandler implements EventHandler<SubjectEntriesEvent> {
    final EditorHelper screen;
    final CityBuilder kingdom;
    
    CreateUnitsHandler(EditorHelper screen, CityBuilder kingdom) {
        this.screen = screen;
        this.kingdom = kingdom;
    }
    
    @Override
    public void handle(SubjectEntriesEvent event) {
        // With no world no unit can be built, so the problem is logged through the platform
        // services, naming the current screen, and the event is dropped.
        if(screen.gameWorld == null) {
            Throwable exception = new Throwable("world=null when trying to handle CreateUnitsEvent. currScreen=" + kingdom.getScreen());
            ((CityBuilder)Gdx.app.getApplicationListener()).getPlatformServices().logException(exception);
            return;
        }
        
        // This sound plays once per event, not once per unit.
        if(screen.audioManager.isSoundEnabled()) {
            screen.audioManager.playSoundThrottled(ActionEvents.TASK_COMPLETE, 0.5f);
        }
        for(BarracksSlot entry : event.getEntries()) {
            // A slot count of zero creates no units for that slot.
            for(int slot = 0; slot < entry.count.intValue(); slot++) {
                Unit newUnit = new Unit(screen.gameWorld, entry.unitType);
                newUnit.setId(screen.gameWorld.getNextUnitId());
                // The level comes from the world's current level for the type, not from the slot.
                newUnit.setLevel(screen.gameWorld.getUnitLevel(entry.unitType));
                
                // Fall back to the event's building when no owner is found
                Building actualOwner = (Building) BarracksTraining.findBarracksForOrder(newUnit, screen.gameWorld);
                if (actualOwner == null) {
                    actualOwner = (Building) event.getSubject();
                }
                newUnit.setOwnerId(actualOwner.getId());
                // Parts load before the golem branch, because that branch reads the view's bounds.
                screen.viewFactory.loadUnitParts(newUnit, LoadMode.FULL);
                if (UnitType.STONE_GOLEM == newUnit.getType()) {
                    // A golem without a view skips placement and the spawn effect, but it still
                    // plays its sound.
                    if(newUnit.getView() != null) {
                        BoundingBox bounds = new BoundingBox();
                        Vector3 groundLocation = new Vector3(actualOwner.getPosition());
                                                
                        TargetingRules.adjustSpawnPoint(screen.gameWorld,
                            UnitStats.getGroupSize(newUnit.getType()), groundLocation);
                        // Start the golem below ground by the height of its model
                        Animator animator = newUnit.getView();
                        if(animator != null) {
                            animator.getBounds(bounds);
                            // Example: a model 4 tall with a ground y of 0 starts at y −4.
                            groundLocation.y -= bounds.getDimensions(new Vector3()).y;
                        }
                        newUnit.setPosition(groundLocation);
                        // Queues an idle animation and then a 5000 ms wait while the three-second
                        // tween runs.
                        newUnit.addAction(ActionFactory.playAnimation(newUnit,
                        AnimState.idle, 0));
                        newUnit.addAction(ActionFactory.newWait(newUnit, 5000));
                        ParticleEffectPool.PooledEffect effect = screen.viewFactory.getStoneGolemProjectilePool().obtain();
                        // The effect sits in screen space. The world point at x − 3, height 0 and
                        // z + 3 from the spawn is projected by the camera, and only its x and y
                        // are kept.
                        Vector3 effectPosition = screen.camera.project(new Vector3(groundLocation.x - 3.0f, 0, groundLocation.z + 3.0f));
                        effect.setPosition(effectPosition.x, effectPosition.y);
                        effect.start();
                        // The effect keeps running until AnimationCompletionCallback lets it
                        // complete at the end of the tween.
                        screen.gameWorld.addEffect(effect);
                        // Tween the golem in, then let the spawn effect finish
                        Timeline.createSequence().push(Tween.to(newUnit, TweenAccessors.SCALE_OR_Y, 3.0f).target(0.0f))
                            .push(Tween.call(new AnimationCompletionCallback(this, effect)))
                            .start(screen.animationManager);
                    }
                    screen.audioManager.playSoundThrottled(ActionEvents.GOLEM_SPAWN);
                } else {
                    // Non-golem units spawn at the event building, even when the barracks lookup
                    // found a different owner.
                    newUnit.setPosition(((Building)event.getSubject()).getPosition());
                }
                newUnit.setHealth((float)newUnit.getMaxHealth());
                newUnit.setPersistent(true);
                screen.gameWorld.addUnit(newUnit);
                // During the FINISH_TRAINING tutorial step, the tutorial moves on once the world
                // holds 20 or more knights (as in TutorialSteps.skipCompletedSteps). The count runs
                // over all units after each add.
                if (kingdom.getTutorial().currentStep == TutorialStep.FINISH_TRAINING) {
                    int count = 0;
                    for (Unit u : screen.gameWorld.getUnits()) {
                        // Only KNIGHT units count, and knights added before this event count too.
                        count = u.getType() == UnitType.KNIGHT ? count + 1 : count;
                    }
                    if (count >= 20) {
                        screen.tutorialHelper.advance();
                    }
                }
            }
        }
    }
}
