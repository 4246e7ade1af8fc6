/*
 * Holds the world view of one entity: its model instances, an optional ground plate, attached
 * particle effects, tint, selection marker and timer label. setTransform and setScale rebuild the
 * transforms of the instances. update(delta) advances the animations and retires finished effects.
 * update(delta, camera) keeps the screen label in place. render sends the models and effect
 * anchors to a ModelCache, and draw adds the selection decal. The static scratch objects are
 * shared by every view, so these calls must stay on one thread.
 */
package com.prirevik.greedforglory.render.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.kw.render.model.AttachedEffect;

/**
 * The view of an entity in the 3D world: its model instances, the particle effects attached to
 * it, its animation, tint and selection marker. The entity places it with setTransform.
 */
public abstract class Animator {

    /**
     * A 1x1 white texture shared by every view's marker; draw creates it on the first draw of a
     * selected view.
     */
    private static Texture markerTexture;
    /**
     * Scratch boxes shared by all views. getBounds writes tmpInstanceBounds, and its callers pass
     * tmpBounds, so the two must stay separate.
     */
    private static final BoundingBox tmpBounds = new BoundingBox();
    private static final BoundingBox tmpInstanceBounds = new BoundingBox();
    private static final Vector3 tmp = new Vector3();
    private static final Vector2 labelPosition = new Vector2();

    protected final Array<ModelInstance> instances = new Array<>();
    /** The ground plate under the model, or null. */
    protected ModelInstance base;
    protected final Vector3 position = new Vector3();
    /** Degrees about the up axis. */
    protected float angle;
    protected float scale = 1f;
    /**
     * While false, render, draw and the timer label all skip the view.
     */
    protected boolean loaded = true;
    protected boolean selected;
    protected boolean dimmed;
    protected float tintR = 1f;
    protected float tintG = 1f;
    protected float tintB = 1f;
    protected final Array<AttachedEffect> effects = new Array<>();
    protected AnimState state;
    /** The skin and the stage layer of the timer label; null for views without one. */
    protected Skin uiSkin;
    protected Group effectLayer;
    /** Milliseconds left on the entity's timer; the label shows while it is above zero. */
    protected long remainingTime;
    private Label timerLabel;
    private Decal marker;

    /** Places the view at the entity's position, turned by angle degrees about the up axis. */
    public void setTransform(Vector3 position, float angle) {
        this.position.set(position);
        this.angle = angle;
        applyTransform();
    }

    public void setScale(float scale) {
        this.scale = scale;
        applyTransform();
    }

    /**
     * Builds each matrix as translation, then rotation, then scale, so scaling happens about the
     * model's own origin. The ground plate is never scaled, so it keeps its footprint size.
     */
    protected void applyTransform() {
        for (ModelInstance instance : instances) {
            instance.transform.setToTranslation(position).rotate(Vector3.Y, angle).scale(scale, scale, scale);
        }
        if (base != null) {
            base.transform.setToTranslation(position).rotate(Vector3.Y, angle);
        }
    }

    /** Advances the animations and the attached effects; finished effects go back to their pool. */
    public void update(float delta) {
        // Only AnimatedModel instances advance; other instances have no animation.
        for (ModelInstance instance : instances) {
            if (instance instanceof AnimatedModel) {
                ((AnimatedModel)instance).update(delta);
            }
        }
        // Wall-clock time, in the same unit as the end times given to addTimedEffect.
        long now = System.currentTimeMillis();
        // Runs backward, so removeIndex does not shift an effect that has not been visited yet.
        for (int i = effects.size - 1; i >= 0; i--) {
            AttachedEffect attached = effects.get(i);
            attached.effect.update(delta);
            if (attached.isFinished(now)) {
                effects.removeIndex(i);
                // The effect is freed after it leaves the list, so the pool cannot hand it out
                // while this view still updates it.
                attached.effect.free();
            }
        }
    }

    /** Keeps the timer label above the model on screen; the view advances in update(delta). */
    public void update(float delta, Camera camera) {
        // Only views given a skin and layer show a label.
        if (effectLayer == null) {
            return;
        }
        // The label is taken off the stage when the timer has run out or the view is not loaded.
        if (remainingTime <= 0 || !loaded) {
            if (timerLabel != null) {
                timerLabel.remove();
                timerLabel = null;
            }
            return;
        }
        if (timerLabel == null) {
            timerLabel = new Label("", uiSkin);
        }
        // The delayed removal below may have taken the label off the stage, so it is added back
        // here.
        if (timerLabel.getParent() == null) {
            effectLayer.addActor(timerLabel);
        }
        timerLabel.setText(Localizer.formatDuration(remainingTime, 2));
        timerLabel.pack();
        // A view that stops being updated (replaced or removed) loses its label shortly after.
        timerLabel.clearActions();
        timerLabel.addAction(Actions.sequence(Actions.delay(0.5f), Actions.removeActor()));
        getBounds(tmpBounds);
        // Projects the top centre of the bounds, so the label sits just above the highest point of
        // the model.
        camera.project(tmp.set(tmpBounds.getCenterX(), tmpBounds.max.y, tmpBounds.getCenterZ()));
        // camera.project counts y up from the bottom of the screen, while screen coordinates count
        // down from the top. For example, with a 720 pixel screen a projected y of 600 becomes
        // 120.
        labelPosition.set(tmp.x, Gdx.graphics.getHeight() - tmp.y);
        if (effectLayer.getStage() != null) {
            effectLayer.getStage().screenToStageCoordinates(labelPosition);
            effectLayer.stageToLocalCoordinates(labelPosition);
        }
        // Centres the label horizontally on the point, with its bottom edge at the model's top.
        timerLabel.setPosition(labelPosition.x - timerLabel.getWidth() / 2f, labelPosition.y);
    }

    /** Renders the models and queues the effects at their place in the world. */
    public void render(ModelCache cache) {
        if (!loaded) {
            return;
        }
        if (base != null) {
            cache.render(base);
        }
        for (ModelInstance instance : instances) {
            cache.render(instance);
        }
        for (AttachedEffect attached : effects) {
            // Effect offsets turn with the view's angle but are not scaled. An offset of (1,0,0)
            // at 90 degrees lands at (0,0,-1) from the position.
            tmp.set(attached.x, attached.y, attached.z).rotate(Vector3.Y, angle).add(position);
            cache.renderEffect(attached.effect, tmp.x, tmp.y, tmp.z);
        }
    }

    /** Draws the selection marker, a flat square over the model's footprint, while selected. */
    public void draw(DecalBatch decalBatch, Camera camera) {
        if (!selected || !loaded) {
            return;
        }
        if (markerTexture == null) {
            Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
            pixmap.setColor(1f, 1f, 1f, 1f);
            pixmap.fill();
            markerTexture = new Texture(pixmap);
            pixmap.dispose();
        }
        getBounds(tmpBounds);
        if (marker == null) {
            // A unit-size decal; its real size is set on every draw, so it follows the current
            // bounds.
            marker = Decal.newDecal(1f, 1f, new TextureRegion(markerTexture), true);
            marker.setColor(1f, 1f, 0.5f, 0.35f);
            // Turning it 90 degrees about x lays the square flat on the ground.
            marker.setRotationX(90f);
        }
        // Adds one unit of margin: a 3 by 3 footprint gets a 4 by 4 marker.
        marker.setDimensions(tmpBounds.getWidth() + 1f, tmpBounds.getDepth() + 1f);
        // Placed at the view's height plus 0.1, not at the bottom of the bounds, so it sits just
        // above the ground the view stands on.
        marker.setPosition(tmpBounds.getCenterX(), position.y + 0.1f, tmpBounds.getCenterZ());
        decalBatch.add(marker);
    }

    /** Applies the tint and dimming to the models' materials. */
    public void refresh() {
        // Dimming scales the tint, so a tint of (1, 0.5, 0.5) becomes (0.4, 0.2, 0.2).
        float shade = dimmed ? 0.4f : 1f;
        for (ModelInstance instance : instances) {
            for (Material material : instance.materials) {
                // Replaces the diffuse colour of every material in the instances; the ground plate
                // keeps its own colour.
                material.set(ColorAttribute.createDiffuse(tintR * shade, tintG * shade, tintB * shade, 1f));
            }
        }
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** Attaches an effect at the view's origin until it completes. */
    public void addEffect(PooledEffect effect) {
        addEffect(effect, 0f, 0f, 0f);
    }

    public void addEffect(PooledEffect effect, float x, float y, float z) {
        // Untimed: the end time is Long.MAX_VALUE, which the current time never reaches.
        effects.add(new AttachedEffect(effect, x, y, z, Long.MAX_VALUE, true));
    }

    /** Attaches an effect until the given real time in milliseconds. */
    public void addTimedEffect(PooledEffect effect, float x, float y, float z, long endTime) {
        effects.add(new AttachedEffect(effect, x, y, z, endTime, true));
    }

    public Iterable<AttachedEffect> getAttachedEffects() {
        return effects;
    }

    /** Removes every attached effect and returns it to its pool. */
    public void clearEffects() {
        // Every effect is returned to its pool before the list is emptied, so none stays in use
        // after the clear.
        for (AttachedEffect attached : effects) {
            attached.effect.free();
        }
        effects.clear();
    }

    /** The number of effects attached. */
    public int getActiveCount() {
        return effects.size;
    }

    public void playAnimation(AnimState state) {
        // The state is kept even when no instance is animated, so it can be read back later.
        this.state = state;
        for (ModelInstance instance : instances) {
            if (instance instanceof AnimatedModel) {
                ((AnimatedModel)instance).play(state);
            }
        }
    }

    /** The world bounds of the models and ground plate; at the view's position when it has none. */
    public void getBounds(BoundingBox out) {
        // Resets the box to empty, so the ext calls below build it from nothing.
        out.inf();
        for (ModelInstance instance : instances) {
            instance.calculateBoundingBox(tmpInstanceBounds);
            // mul moves the local box into world space using the instance's transform.
            out.ext(tmpInstanceBounds.mul(instance.transform));
        }
        if (base != null) {
            base.calculateBoundingBox(tmpInstanceBounds);
            out.ext(tmpInstanceBounds.mul(base.transform));
        }
        // With no instances and no plate the box stays invalid, so it is collapsed to the single
        // point of the position.
        if (!out.isValid()) {
            out.set(position, position);
        }
    }

    /** Marks the models as ready, so the view is drawn. */
    public void load() {
        loaded = true;
    }
}
