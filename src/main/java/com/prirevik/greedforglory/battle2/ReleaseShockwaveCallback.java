package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.render.model.ProjectileModel;

/**
 * Removes the shockwave model from the render layer; type and source are ignored.
 */
class ReleaseShockwaveCallback implements a.a.m {
   final UnitDeathListener listener;
   final ProjectileModel shockwave;

   ReleaseShockwaveCallback(UnitDeathListener listener, ProjectileModel shockwave) {
      this.listener = listener;
      this.shockwave = shockwave;
   }

   @Override
   public void a(int type, a.a.a_2<?> source) {
      this.listener.screen.renderLayer.removeModel(this.shockwave);
   }
}
