/*
 * Renders models through ModelBatch with a fixed ambient and directional light. For each
 * ModelCacheType it can also merge models into a library ModelCache: render calls between
 * beginCaching and endCaching fill that cache, and drawCached draws it. Particle effects queued
 * with renderEffect are projected with the batch camera and drawn in 2D by end.
 */
package com.prirevik.greedforglory.render.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.RenderableProvider;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.environment.DirectionalLight;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;

import java.util.EnumMap;
import java.util.EnumSet;

/**
 * The world's model renderer: a ModelBatch lit by the world light that also keeps one merged
 * cache per ModelCacheType for static models, and draws the views' particle effects over the
 * models at the screen point of their 3D anchor.
 */
public class ModelCache extends ModelBatch {

    private final Environment environment = new Environment();
    /**
     * One merged cache per group, created for every type in the constructor, so get never returns
     * null.
     */
    private final EnumMap<ModelCacheType, com.badlogic.gdx.graphics.g3d.ModelCache> caches = new EnumMap<>(ModelCacheType.class);
    /** When each group was last invalidated, in milliseconds. */
    private final EnumMap<ModelCacheType, Long> invalidatedAt = new EnumMap<>(ModelCacheType.class);
    /**
     * Every group starts stale, so each must be built once before its cache holds anything.
     */
    private final EnumSet<ModelCacheType> stale = EnumSet.allOf(ModelCacheType.class);
    /** The group being filled between beginCaching and endCaching, or null. */
    private ModelCacheType caching;
    /** Effects queued this frame, with their world anchors (three floats each). */
    private final Array<PooledEffect> effects = new Array<>();
    private final FloatArray anchors = new FloatArray();
    private SpriteBatch effectBatch;
    private final Vector3 tmp = new Vector3();

    public ModelCache() {
        environment.set(new ColorAttribute(ColorAttribute.AmbientLight, 0.6f, 0.6f, 0.6f, 1f));
        environment.add(new DirectionalLight().set(0.5f, 0.5f, 0.5f, -0.4f, -1f, -0.3f));
        for (ModelCacheType type : ModelCacheType.values()) {
            caches.put(type, new com.badlogic.gdx.graphics.g3d.ModelCache());
            invalidatedAt.put(type, 0L);
        }
    }

    /** Marks a group as changed: it is rebuilt the next time it is drawn through the cache. */
    public void invalidate(ModelCacheType type) {
        stale.add(type);
        invalidatedAt.put(type, System.currentTimeMillis());
    }

    /** Milliseconds since the group was last invalidated. */
    public long getAge(ModelCacheType type) {
        // Before any invalidate the stored time is 0, so the age equals the current time in
        // milliseconds since the epoch.
        return System.currentTimeMillis() - invalidatedAt.get(type);
    }

    public boolean isStale(ModelCacheType type) {
        return stale.contains(type);
    }

    /** Models rendered from now until endCaching go into the group's cache instead of the frame. */
    public void beginCaching(ModelCacheType type) {
        // Must be called between begin and end of the batch, because getCamera is only set while
        // the batch is in use.
        caching = type;
        caches.get(type).begin(getCamera());
    }

    public void endCaching() {
        // Must follow beginCaching. Only finishing the cache clears the stale mark.
        caches.get(caching).end();
        stale.remove(caching);
        caching = null;
    }

    public void drawCached(ModelCacheType type) {
        // Draws whatever the cache holds, even while the group is stale.
        super.render(caches.get(type), environment);
    }

    /** Renders a model with the world light, or adds it to the group being cached. */
    @Override
    public void render(RenderableProvider model) {
        // While a group is caching, models are collected into its cache and not drawn this frame.
        if (caching != null) {
            caches.get(caching).add(model);
        } else {
            super.render(model, environment);
        }
    }

    /** Queues a particle effect to be drawn this frame at the screen point of a world position. */
    public void renderEffect(PooledEffect effect, float x, float y, float z) {
        // The two lists stay parallel: the anchor of effect i is stored at indices 3i, 3i+1 and
        // 3i+2.
        effects.add(effect);
        anchors.add(x, y, z);
    }

    /** Draws the queued models, then the queued effects over them. */
    @Override
    public void end() {
        // The camera is read before super.end(), because ModelBatch clears it when it ends.
        Camera camera = getCamera();
        super.end();
        if (effects.size == 0) {
            return;
        }
        if (effectBatch == null) {
            effectBatch = new SpriteBatch();
        }
        // Pixel projection with its origin at the bottom left, which matches the x and y that
        // camera.project returns.
        effectBatch.getProjectionMatrix().setToOrtho2D(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        effectBatch.begin();
        for (int i = 0; i < effects.size; i++) {
            camera.project(tmp.set(anchors.get(i * 3), anchors.get(i * 3 + 1), anchors.get(i * 3 + 2)));
            // Behind the camera the projected depth leaves 0..1.
            if (tmp.z >= 0f && tmp.z <= 1f) {
                effects.get(i).setPosition(tmp.x, tmp.y);
                effects.get(i).draw(effectBatch);
            }
        }
        effectBatch.end();
        // Both lists are emptied every frame, so effects must be queued again before each end.
        effects.clear();
        anchors.clear();
    }

    @Override
    public void dispose() {
        super.dispose();
        for (com.badlogic.gdx.graphics.g3d.ModelCache cache : caches.values()) {
            cache.dispose();
        }
        if (effectBatch != null) {
            effectBatch.dispose();
        }
    }
}
