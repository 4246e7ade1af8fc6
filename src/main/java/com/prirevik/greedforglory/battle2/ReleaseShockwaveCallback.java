/*
 * Removes a shockwave model from the screen's render layer; UnitDeathListener calls it as the last
 * step of the shockwave timeline, after both 0.35 s tweens.
 */
package com.prirevik.greedforglory.battle2;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.prirevik.greedforglory.render.model.ProjectileModel;

class ReleaseShockwaveCallback implements TweenCallback {
   final UnitDeathListener listener;
   final ProjectileModel shockwave;

   ReleaseShockwaveCallback(UnitDeathListener listener, ProjectileModel shockwave) {
      this.listener = listener;
      this.shockwave = shockwave;
   }

   @Override
   public void onEvent(int type, BaseTween<?> source) {
      this.listener.screen.renderLayer.removeModel(this.shockwave);
   }
}
