/*
 * Moves a projectile each update toward either an entity, followed as it moves, or a fixed point;
 * on arrival it snaps there, makes its source strike and is removed from the game state. The
 * Target is built and handed to the projectile on the first update, which also records the start
 * point that arcs are measured from. Speed is read from the projectile type's maximum speed on
 * every update.
 */
package com.prirevik.greedforglory.kw.combat;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.greedforglory.kw.game.data.unit.ProjectileStats;
import com.prirevik.greedforglory.kw.game.entity.Entity;
import com.prirevik.greedforglory.kw.game.entity.Entity2;
import com.prirevik.greedforglory.kw.game.entity.ProjectileType;
import com.prirevik.greedforglory.kw.game.entity.Selectable;

/**
 * The flight of a projectile to its target at the projectile type's speed (world units per
 * second), straight or along an arc; on arrival its source strikes and the projectile is removed.
 */
public class ProjectileAction extends Action2<Entity2> {

    /**
     * The entity followed; null for the two point-based factories.
     */
    private final Entity entity;
    private final Vector3 point = new Vector3();
    private final float height;
    private final boolean arc;
    private final Vector3 from = new Vector3();
    private final Vector3 step = new Vector3();
    private Target target;
    private float travelled;

    private ProjectileAction(Entity2 projectile, Entity entity, Vector3 point, float height, boolean arc) {
        super(projectile);
        this.entity = entity;
        if (point != null) {
            this.point.set(point);
        }
        this.height = height;
        this.arc = arc;
    }

    /** Follows the entity, aiming height above its feet. */
    public static Action2 toTarget(Entity2 projectile, Entity target, float height) {
        return new ProjectileAction(projectile, target, null, height, false);
    }

    /** Flies straight to the point. */
    public static Action2 toLocation(Entity2 projectile, Vector3 location) {
        return new ProjectileAction(projectile, null, location, 0, false);
    }

    /** Flies to the point along an arc peaking height above the straight line. */
    public static Action2 toLocationArc(Entity2 projectile, Vector3 location, float height) {
        return new ProjectileAction(projectile, null, location, height, true);
    }

    @Override
    public void update(long delta) {
        Vector3 position = owner.getPosition();
        // target doubles as the started flag: while it is null this is the first update.
        if (target == null) {
            target = new Target(entity, point, entity != null);
            owner.setTarget(target);
            from.set(position);
            travelled = 0;
        }
        // aim reuses the step vector, so it is rebuilt from the target every update.
        Vector3 aim = step.set(target.getPosition());
        if (entity != null) {
            aim.y += height;
        }
        if (owner instanceof Selectable) {
            Motion.face((Selectable) owner, aim.x - position.x, aim.z - position.z);
        }
        ProjectileType type = owner.getProjectileType();
        float perMilli = (type == null ? 0 : ProjectileStats.getMaxSpeed(type)) / 1000.0f;
        if (arc) {
            // Arcs measure progress along the straight chord from the start: t is the fraction
            // travelled, and the lift 4·h·t·(1−t) peaks at height halfway.
            float total = from.dst(aim);
            travelled += perMilli * delta;
            if (perMilli <= 0 || travelled >= total) {
                arrive(position, aim);
                return;
            }
            float t = travelled / total;
            position.set(from).lerp(aim, t);
            position.y += 4 * height * t * (1 - t);
        } else {
            float distance = position.dst(aim);
            float reach = perMilli * delta;
            // Example: a maximum speed of 500 units per second gives 0.5 units per ms, so a 16 ms
            // update moves 8 units; a missing type or a non-positive speed arrives at once.
            if (perMilli <= 0 || reach >= distance) {
                arrive(position, aim);
                return;
            }
            aim.sub(position).scl(reach / distance);
            position.add(aim);
        }
    }

    private void arrive(Vector3 position, Vector3 aim) {
        position.set(aim);
        ProjectileSource source = owner.getSource();
        if (source != null) {
            source.strike();
        }
        owner.getGameState().removeProjectile(owner);
        // Arrival ends with no remainder, so the rest of the update's time is not passed on.
        finish(0);
    }
}
