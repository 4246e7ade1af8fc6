/*
 * Spawns the stone golem impact effect once UnitDeathListener's delay ends: the stored world
 * position is projected through the camera to screen coordinates, the pooled effect is placed
 * there and added to the battle, and the pooled position vector is freed.
 */
package com.prirevik.greedforglory.battle2;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.math.Vector3;
import com.prirevik.greedforglory.assets.BoundingBoxPool;

class SpawnEffectCallback implements TweenCallback {
   final UnitDeathListener listener;
   final Vector3 position;

   SpawnEffectCallback(UnitDeathListener listener, Vector3 position) {
      this.listener = listener;
      this.position = position;
   }

   @Override
   public void onEvent(int type, BaseTween<?> source) {
      PooledEffect effect = BaseGameplayScreen.stonegolemAttackPool.obtain();
      // A copy is projected because Camera.project overwrites its argument; the original is freed
      // to the pool below, so this callback must not run twice.
      Vector3 screenPos = this.listener.screen.camera.project(new Vector3(this.position));
      effect.setPosition(screenPos.x, screenPos.y);
      this.listener.screen.battle.addEffect(effect);
      BoundingBoxPool.freeVector(this.position);
   }
}
