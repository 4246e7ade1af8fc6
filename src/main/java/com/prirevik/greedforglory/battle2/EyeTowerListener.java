/*
 * Draws an eye tower's lightning attack when a PathEvent comes from a Building2 of type EYE_TOWER
 * and effects are shown. A beam model and a pooled particle effect start 22 units above the tower.
 * Two timelines run on the screen's animation manager: one grows the beam and then turns it from
 * point to point, the other moves the effect along the same points. ReleaseBeamCallback and
 * ReleaseEffectCallback remove the beam and the effect when their timelines call back. Other
 * buildings, other entities and an empty or null path do nothing.
 */
package com.prirevik.greedforglory.battle2;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.math.Vector3;
import com.prirevik.greedforglory.kw.anim.EffectTarget;
import com.prirevik.greedforglory.assets.BoundingBoxPool;
import com.prirevik.greedforglory.assets.ActionEvents;
import com.prirevik.greedforglory.kw.util.VectorMath;
import com.prirevik.greedforglory.kw.game.entity.Building2;
import com.prirevik.greedforglory.kw.game.entity.Entity;
import com.prirevik.greedforglory.kw.game.event.EventHandler;
import com.prirevik.greedforglory.kw.game.event.PathEvent;
import com.prirevik.greedforglory.kw.anim.TweenAccessors;
import com.prirevik.greedforglory.render.model.ProjectileModel;

class EyeTowerListener implements EventHandler<PathEvent> {
   final AbstractBattleScreen screen;

   EyeTowerListener(AbstractBattleScreen screen) {
      this.screen = screen;
   }

   @Override
   public void handle(PathEvent event) {
      if(this.screen.shouldShowEffects()) {
         Entity source = event.getValue();
         if(source instanceof Building2) {
            Building2 building = (Building2)source;
            switch(building.getBuildingType()) {
            case EYE_TOWER:
               Vector3[] path = event.getPath();
               if(path != null && path.length != 0) {
                  Vector3 origin = BoundingBoxPool.obtainVector().set(source.getPosition().x, source.getPosition().y + 22.0F, source.getPosition().z);
                  ProjectileModel beam = this.screen.viewFactory.createLightning(origin, path[0]);
                  this.screen.renderLayer.addModel(beam);
                  // The factory's z scale is kept as the full beam length, then zeroed so the
                  // tween below grows the beam from the tower to the first point.
                  float beamLength = beam.getScale().z;
                  beam.setScale(1.0F, 1.0F, 0.0F);
                  PooledEffect effect = BaseGameplayScreen.towerLightningLaserPool.obtain();
                  EffectTarget effectTarget = new EffectTarget(effect);
                  effectTarget.setPosition(origin);
                  this.screen.battle.addEffect(effect);
                  Timeline beamTimeline = Timeline.createSequence().push(Tween.set(building, TweenAccessors.NONE).target());
                  Timeline effectTimeline = Timeline.createSequence().push(Tween.set(building, TweenAccessors.NONE).target());
                  // The beam grows towards the first point while the effect travels along the whole path.
                  beamTimeline.push(Tween.to(beam, TweenAccessors.SCALE_XYZ, 0.4F).target(1.0F, 1.0F, beamLength));
                  // The effect follows 1 unit above each path point.
                  effectTimeline.push(Tween.to(effectTarget, TweenAccessors.POSITION, 0.4F).target(path[0].x, path[0].y + 1.0F, path[0].z));

                  // Each further point adds 0.2 s to both timelines: the beam turns to face it
                  // from the origin while the effect moves there. A 3-point path makes the beam
                  // timeline 0.4 + 2 × 0.2 = 0.8 s.
                  for(int i = 1; i < path.length; ++i) {
                     Vector3 angles = VectorMath.anglesBetween(origin, path[i]);
                     VectorMath.alignAngles(beam.getRotation(), angles);
                     beamTimeline.push(Tween.to(beam, TweenAccessors.ROTATION_XYZ, 0.2F).target(angles.x, angles.y, angles.z));
                     effectTimeline.push(Tween.to(effectTarget, TweenAccessors.POSITION, 0.2F).target(path[i].x, path[i].y + 1.0F, path[i].z));
                  }

                  beamTimeline = beamTimeline.setCallbackTriggers(264);
                  beamTimeline = beamTimeline.setCallback(new ReleaseBeamCallback(this, beam));
                  beamTimeline.start(this.screen.animationManager);
                  // The effect then jumps back to the origin and pauses 0.3 s, so its timeline
                  // ends 0.3 s after the beam's, at 1.1 s for a 3-point path.
                  effectTimeline = effectTimeline.push(Tween.set(effectTarget, TweenAccessors.POSITION).target(origin.x, origin.y, origin.z)).pushPause(0.3F).setCallbackTriggers(264);
                  effectTimeline = effectTimeline.setCallback(new ReleaseEffectCallback(this, effect));
                  effectTimeline.start(this.screen.animationManager);
                  // origin goes back to the pool after its last use in this method.
                  BoundingBoxPool.freeVector(origin);
                  this.screen.audioManager.playSoundThrottled(ActionEvents.EYE_TOWER_ATTACK);
               }
               break;
            default:
               return;
            }
         }

      }
   }
}
