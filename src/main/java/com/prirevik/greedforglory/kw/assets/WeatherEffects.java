/*
 * Spawns weather particles on a libGDX Timer. start schedules a task that fires at once and then
 * every half second; each run takes a pooled effect, places it at a random spot and hands it to
 * the world. The task cancels itself once the world is no longer active, and stop cancels it from
 * outside and clears the handle.
 */
package com.prirevik.greedforglory.kw.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Timer;
import com.prirevik.greedforglory.kw.game.entity.World;

/**
 * Weather over a battle's village (snow in winter): once started, a puff of the weather's
 * particles drifts down somewhere over the screen every half second, for as long as the world is
 * shown.
 */
public class WeatherEffects {

    private final Camera camera;
    private final ParticleEffectPool particles;
    private final World world;
    /**
     * Null while nothing is scheduled; start checks it to avoid scheduling a second timer.
     */
    private Timer.Task task;

    public WeatherEffects(Camera camera, ParticleEffectPool particles, World world) {
        this.camera = camera;
        this.particles = particles;
        this.world = world;
    }

    public void start() {
        // A second start while a task is held, or a missing pool, returns without scheduling
        // anything.
        if (task != null || particles == null) {
            return;
        }
        task = Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                if (!world.isActive()) {
                    cancel();
                    return;
                }
                PooledEffect effect = particles.obtain();
                // x spans the camera's viewport width. y is the screen height times 0.5 to 1, so
                // on an 800-pixel screen it lands between 400 and 800.
                effect.setPosition(MathUtils.random(0f, camera.viewportWidth), Gdx.graphics.getHeight() * MathUtils.random(0.5f, 1f));
                world.addEffect(effect);
            }
        }, 0f, 0.5f);
    }

    public void stop() {
        if (task != null) {
            task.cancel();
            task = null;
        }
    }
}
