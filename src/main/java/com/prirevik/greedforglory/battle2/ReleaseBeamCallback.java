package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.render.model.ProjectileModel;

/**
 * Removes the beam model added by EyeTowerListener from the render layer; type and source are
 * ignored.
 */
class ReleaseBeamCallback implements a.a.m {
    final EyeTowerListener listener;

    final ProjectileModel beam;

    ReleaseBeamCallback(EyeTowerListener eyeTowerListener, ProjectileModel projectileModel) {
        this.listener = eyeTowerListener;
        this.beam = projectileModel;
    }

    @Override
    public void a(int type, a.a.a_2<?> source) {
        this.listener.screen.renderLayer.removeModel(this.beam);
    }
}
