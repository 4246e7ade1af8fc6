/*
 * Places free-standing models by their own position, per-axis rotation and per-axis scale,
 * replacing Animator's angle and uniform scale. Each setter stores its value and rebuilds the
 * transforms at once, so the getters return the live vectors. dispose only returns the attached
 * effects to their pools.
 */
package com.prirevik.greedforglory.render.model;

import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.prirevik.greedforglory.kw.render.model.TrapEffect;

/**
 * A free model placed by its own position, rotation and scale: a beam, a shockwave, or the
 * overlay a trap keeps on its wall (a TrapEffect). Rotation is in degrees: y turns about the up
 * axis, then x tilts, then z rolls; the model's length runs along its z axis.
 */
public class ProjectileModel extends Animator implements TrapEffect {

    private final Vector3 rotation = new Vector3();
    /**
     * Per-axis scale; the inherited uniform scale is ignored by this class's applyTransform.
     */
    private final Vector3 scale3 = new Vector3(1f, 1f, 1f);

    public ProjectileModel(Array<ModelInstance> instances) {
        this.instances.addAll(instances);
    }

    public void setPosition(Vector3 position) {
        this.position.set(position);
        applyTransform();
    }

    public void setPosition(float x, float y, float z) {
        this.position.set(x, y, z);
        applyTransform();
    }

    public Vector3 getPosition() {
        return position;
    }

    public void setRotation(Vector3 rotation) {
        this.rotation.set(rotation);
        applyTransform();
    }

    public Vector3 getRotation() {
        return rotation;
    }

    public void setScale(float x, float y, float z) {
        scale3.set(x, y, z);
        applyTransform();
    }

    public Vector3 getScale() {
        return scale3;
    }

    /** Returns the attached effects to their pools. */
    @Override
    public void dispose() {
        // Only the attached effects are released here; the model instances are left as they are.
        clearEffects();
    }

    @Override
    protected void applyTransform() {
        for (ModelInstance instance : instances) {
            instance.transform.setToTranslation(position)
                .rotate(Vector3.Y, rotation.y).rotate(Vector3.X, rotation.x).rotate(Vector3.Z, rotation.z)
                .scale(scale3.x, scale3.y, scale3.z);
        }
    }
}
