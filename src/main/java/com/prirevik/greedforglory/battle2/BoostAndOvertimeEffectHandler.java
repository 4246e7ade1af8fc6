/*
 * Reacts to building modifier events with visual and sound feedback. A boost end-time change adds
 * one boost particle effect to the building's view and a fire effect through the view factory, but
 * only while the boost still runs past the current time. An overtime-resources change on a gold
 * mine or iron quarry whose overtime flag now reads false adds 18 coin or iron effects and plays
 * the matching collect sound. All particle effects come from static pools on BaseGameplayScreen.
 */
package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.prirevik.greedforglory.assets.ActionEvents;
import com.prirevik.greedforglory.assets.BoundingBoxPool;
import com.prirevik.greedforglory.kw.game.entity.Building;
import com.prirevik.greedforglory.kw.game.entity.ModifierType;
import com.prirevik.greedforglory.kw.game.event.EventHandler;
import com.prirevik.greedforglory.kw.game.event.SubjectModifierEvent;
import com.prirevik.greedforglory.render.model.Animator;
import com.prirevik.greedforglory.battle.BuildingType;

class BoostAndOvertimeEffectHandler implements EventHandler<SubjectModifierEvent> {
    final EditorHelper screen;
    
    BoostAndOvertimeEffectHandler(EditorHelper screen) {
        this.screen = screen;
    }
    
    @Override
    public void handle(SubjectModifierEvent event) {
        if(event.getModifier() == ModifierType.BOOST_END_TIME) {
            Building bld = ((Building)event.getSubject());
            // The end time is compared with wall-clock milliseconds, so an end time at or before
            // now, such as an expired boost, shows nothing.
            if(bld.getBoostEndTime() > System.currentTimeMillis()) {
                ParticleEffectPool.PooledEffect minigameFinish = BaseGameplayScreen.boostPool.obtain();
                // The effect plays at the building: anchored at its view.
                Animator boostAnimator = bld.getView();
                if(boostAnimator != null) {
                    boostAnimator.addEffect(minigameFinish);
                }
                screen.viewFactory.addBuildingFire(bld);
            }
        }
        if(event.getModifier() == ModifierType.OVERTIME_RESOURCES) {
            Building bld = ((Building)event.getSubject());
            // Only a gold mine whose overtime flag is now false gets the burst. The same event
            // with the flag still true, or on any other building type, does nothing here.
            if(bld.getBuildingType() == BuildingType.GOLD_MINE && !bld.isOvertimeResources()) {
                // Obtains 18 coin effects from the pool, one on each pass, and attaches each one
                // to the building's view when the building has a view.
                for (int i = 0; i < 18; ++i) {
                    ParticleEffectPool.PooledEffect minigameFinish = BaseGameplayScreen.coinsPool.obtain();
                    Animator currAnimator = bld.getView();
                    if(currAnimator != null) {
                        currAnimator.addEffect(minigameFinish);
                    }
                }
                Vector3 buildingPosition = new Vector3(bld.getPosition());
                BoundingBox tempBounds = BoundingBoxPool.obtain();
                bld.getBounds(tempBounds);
                buildingPosition.y += tempBounds.getHeight();
                BoundingBoxPool.free(tempBounds);
                screen.audioManager.playSound(ActionEvents.GOLD_COLLECT);
            }
            // This is the same burst as the gold mine's, using iron effects and the iron collect
            // sound.
            if(bld.getBuildingType() == BuildingType.IRON_QUARRY && !bld.isOvertimeResources()) {
                for (int i = 0; i < 18; ++i) {
                    ParticleEffectPool.PooledEffect minigameFinish = BaseGameplayScreen.ironPool.obtain();
                    Animator currAnimator = bld.getView();
                    if(currAnimator != null) {
                        currAnimator.addEffect(minigameFinish);
                    }
                }
                Vector3 buildingPosition = new Vector3(bld.getPosition());
                BoundingBox tempBounds = BoundingBoxPool.obtain();
                bld.getBounds(tempBounds);
                buildingPosition.y += tempBounds.getHeight();
                BoundingBoxPool.free(tempBounds);
                screen.audioManager.playSound(ActionEvents.IRON_COLLECT);
            }
        }
    }
}
