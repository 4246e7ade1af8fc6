/*
 * Keeps two kinds of visuals for the world to drive each frame. Animated models are updated and
 * drawn until removed. Pooled particle effects are each paired by index with a world point. update
 * advances everything and frees the effects that complete, render draws the models and then each
 * effect at its point, and dispose frees every effect and empties all the lists.
 */
package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.prirevik.greedforglory.kw.render.model.EffectView;
import com.prirevik.greedforglory.render.model.Animator;
import com.prirevik.greedforglory.render.model.ModelCache;

/**
 * The battle's free-standing visuals: beams and shockwaves shown until their tween removes them,
 * and particle effects at a world point until they complete. The world updates and draws it.
 */
public class RenderLayer implements EffectView {

    private final Array<Animator> models = new Array<>();
    private final Array<PooledEffect> effects = new Array<>();
    /**
     * anchors.get(i) is the point of effects.get(i), so entries must always be added to and
     * removed from both lists together.
     */
    private final Array<Vector3> anchors = new Array<>();

    public void addModel(Animator model) {
        models.add(model);
    }

    public void removeModel(Animator model) {
        // Removal compares by identity, not by equals.
        models.removeValue(model, true);
    }

    /** The effect plays at the world point (x, y, z) until it completes. */
    public void addEffect(PooledEffect effect, float x, float y, float z) {
        effects.add(effect);
        // A new vector holds the coordinates, so the point is fixed when the effect is added.
        anchors.add(new Vector3(x, y, z));
    }

    @Override
    public void update(float delta) {
        for (Animator model : models) {
            model.update(delta);
        }
        // Walking backwards lets removeIndex drop an entry without skipping one. With four
        // effects, removing index 2 still leaves index 1, unchanged, as the next to visit.
        for (int i = effects.size - 1; i >= 0; i--) {
            PooledEffect effect = effects.get(i);
            effect.update(delta);
            if (effect.isComplete()) {
                effects.removeIndex(i);
                anchors.removeIndex(i);
                // The effect is returned to its pool only after it has left both lists.
                effect.free();
            }
        }
    }

    @Override
    public void render(ModelCache cache) {
        for (Animator model : models) {
            model.render(cache);
        }
        for (int i = 0; i < effects.size; i++) {
            Vector3 anchor = anchors.get(i);
            cache.renderEffect(effects.get(i), anchor.x, anchor.y, anchor.z);
        }
    }

    @Override
    public void dispose() {
        // Effects that have not finished are returned to their pools as well.
        for (PooledEffect effect : effects) {
            effect.free();
        }
        effects.clear();
        anchors.clear();
        models.clear();
    }
}
