/*
 * Static helpers that build each kind of action, filling in values taken from the unit such as its
 * move speed or the board's cell size. Moves differ only in speed and interruptibility. Ordinary
 * walks use the unit's speed and stay interruptible, while forced moves and spawn flights are
 * marked uninterruptible so that a new order does not cut them short. Callers queue the returned
 * actions themselves; nothing here adds an action to an entity.
 */
package com.prirevik.greedforglory.kw.combat;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.greedforglory.kw.game.entity.Building2;
import com.prirevik.greedforglory.kw.game.entity.Entity;
import com.prirevik.greedforglory.kw.game.entity.Entity2;
import com.prirevik.greedforglory.kw.game.entity.Unit2;
import com.prirevik.greedforglory.render.model.AnimState;

/** Makes the actions entities queue: waits, moves, jumps, animations, attacks and effects. */
public class ActionFactory {

    /** The owner does nothing for millis milliseconds. */
    public static <T extends Entity> Action2<T> newWait(T owner, int millis) {
        return new Wait<T>(owner, millis);
    }

    /** The unit walks straight to the point at its move speed. */
    public static Motion<Unit2> walkTo(Unit2 unit, float x, float y, float z) {
        return new Motion<Unit2>(unit, x, y, z, unit.getMoveSpeed());
    }

    public static Motion<Unit2> walkTo(Unit2 unit, Vector3 destination) {
        // The vector's components are read here, so changing the vector later does not move the
        // destination.
        return walkTo(unit, destination.x, destination.y, destination.z);
    }

    /**
     * The unit is moved to the point at speed cells per second, whatever its own speed (a
     * knock-back); a forced move is not interrupted by new orders.
     */
    public static Motion<Unit2> walkTo(Unit2 unit, Vector3 destination, boolean forced, int speed) {
        // speed takes the place of the unit's own move speed for this move.
        Motion<Unit2> motion = new Motion<Unit2>(unit, destination.x, destination.y, destination.z, speed);
        // forced true gives an uninterruptible move; false keeps the default, interruptible one.
        motion.setInterruptible(!forced);
        return motion;
    }

    /** A unit just spawned (a vampire's bat) flies out to the point at its move speed, uninterrupted. */
    public static Motion<Unit2> createSpawnAction(Unit2 unit, float x, float y, float z) {
        Motion<Unit2> motion = new Motion<Unit2>(unit, x, y, z, unit.getMoveSpeed());
        motion.setInterruptible(false);
        return motion;
    }

    /** The owner turns to look at the point. */
    public static <T extends Entity> Action2<T> faceTowards(T owner, Vector3 point) {
        return new Face<T>(owner, point);
    }

    /** The unit jumps onto the point, one cell high. */
    public static Action2<Unit2> createLeapAction(Unit2 unit, Vector3 destination) {
        // The height is read from the board's cell size when the action is made. The target is
        // null, so the unit lands on the destination point.
        return new Arc<Unit2>(unit, null, destination, unit.getGameState().getBoard().getCellSize(), unit.getMoveSpeed());
    }

    /**
     * The unit jumps along an arc height world units high to the point, or onto the target when
     * there is one.
     */
    public static Action2<Unit2> arcTo(Unit2 unit, Entity target, Vector3 destination, int height) {
        return new Arc<Unit2>(unit, target, destination, height, unit.getMoveSpeed());
    }

    /** The owner's view plays the animation loops times (0: it just takes that pose). */
    public static <T extends Entity> Action2<T> playAnimation(T owner, AnimState state, int loops) {
        return new PlayAnimation<T>(owner, state, loops);
    }

    public static <T extends Entity> Action2<T> playAnimation(T owner, AnimState state) {
        // Without a loop count, the animation plays once.
        return playAnimation(owner, state, 1);
    }

    /**
     * The owner attacks the target (or the point when target is null) count times; -1 attacks
     * until the target is gone.
     */
    public static <T extends Entity> AttackBehavior<T> createAttack(T owner, Entity target, Vector3 targetLoc, int count) {
        // The attack is made with the no-argument constructor and filled in by configure with all
        // four values.
        AttackBehavior<T> attack = new AttackBehavior<T>();
        attack.configure(owner, target, targetLoc, count);
        return attack;
    }

    public static ActionList<Unit2> createActionList(Unit2 unit) {
        return new ActionList<Unit2>(unit);
    }

    /** A stone golem's shockwave: the projectile runs along the ground to the point. */
    public static Action2 newShockwave(Entity2 projectile, Unit2 golem, Vector3 targetLoc) {
        // The returned action moves the projectile to the point along the ground.
        return ProjectileAction.toLocation(projectile, targetLoc);
    }

    /**
     * An effect on the building (a fire demon's fireball) that deals damage, counted as an attack
     * by source, after duration milliseconds. The effect sits at the anchor; level is the level
     * of the attacker.
     */
    public static Action2 newEffect(Building2 building, Entity source, float damage, int duration, Anchor anchor, int level) {
        return new Burn(building, source, damage, duration);
    }
}
