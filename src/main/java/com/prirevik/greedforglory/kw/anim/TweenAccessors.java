/*
 * Registers four tween engine accessors, one per target class, each reading and writing floats
 * picked by tween type. getValues fills the engine's array and returns how many values it used,
 * and setValues applies the tweened values back. A type an accessor does not handle returns 0
 * values and changes nothing, which is how NONE lets a target sit in a timeline. Widgets tween
 * rotation, scale, alpha and x. Entities and projectile models tween height. Projectile models
 * also tween rotation and scale per axis, and effects tween their position.
 */
package com.prirevik.greedforglory.kw.anim;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenAccessor;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.prirevik.greedforglory.kw.game.entity.Selectable;
import com.prirevik.greedforglory.render.model.ProjectileModel;

/**
 * The tween engine's accessors for the game's tween targets, by tween type: 0 nothing (a marker
 * that puts a target in a timeline), 1 rotation, 2 scale of a widget or height of a 3D object,
 * 3 alpha, 4 x of a widget, 7 position, 8 rotation and 9 scale of a 3D object.
 */
public final class TweenAccessors {

    public static final int NONE = 0;
    public static final int ROTATION = 1;
    public static final int SCALE_OR_Y = 2;
    public static final int ALPHA = 3;
    public static final int X = 4;
    public static final int POSITION = 7;
    public static final int ROTATION_XYZ = 8;
    public static final int SCALE_XYZ = 9;

    private TweenAccessors() {
    }

    /** Registers every accessor with the tween engine; called once at the start. */
    public static void register() {
        // Must run before any tween on these classes starts, since the engine needs an accessor
        // for the target's class.
        Tween.registerAccessor(Actor.class, new ActorAccessor());
        Tween.registerAccessor(Selectable.class, new SelectableAccessor());
        Tween.registerAccessor(ProjectileModel.class, new ProjectileModelAccessor());
        Tween.registerAccessor(EffectTarget.class, new EffectTargetAccessor());
    }

    /** Widgets: rotation, uniform scale, alpha and x. */
    static class ActorAccessor implements TweenAccessor<Actor> {
        @Override
        public int getValues(Actor target, int tweenType, float[] values) {
            switch (tweenType) {
            case ROTATION:
                values[0] = target.getRotation();
                return 1;
            case SCALE_OR_Y:
                // Only scaleX is read, and setScale sets both axes, so an unevenly scaled widget
                // becomes uniform once tweened.
                values[0] = target.getScaleX();
                return 1;
            case ALPHA:
                // getColor returns the actor's own colour object, so writing alpha here changes
                // the actor directly.
                values[0] = target.getColor().a;
                return 1;
            case X:
                values[0] = target.getX();
                return 1;
            default:
                return 0;
            }
        }

        @Override
        public void setValues(Actor target, int tweenType, float[] values) {
            switch (tweenType) {
            case ROTATION:
                target.setRotation(values[0]);
                break;
            case SCALE_OR_Y:
                target.setScale(values[0]);
                break;
            case ALPHA:
                target.getColor().a = values[0];
                break;
            case X:
                target.setX(values[0]);
                break;
            default:
                break;
            }
        }
    }

    /** Entities: height above the ground; type 0 changes nothing. */
    static class SelectableAccessor implements TweenAccessor<Selectable> {
        /**
         * Scratch vector reused on each call so setting a height allocates nothing.
         */
        private final Vector3 position = new Vector3();

        @Override
        public int getValues(Selectable target, int tweenType, float[] values) {
            if (tweenType == SCALE_OR_Y) {
                values[0] = target.getPosition().y;
                return 1;
            }
            return 0;
        }

        @Override
        public void setValues(Selectable target, int tweenType, float[] values) {
            if (tweenType == SCALE_OR_Y) {
                // The position is copied first so x and z stay and only y moves; for example, (3,
                // 0, 5) tweened to 2 becomes (3, 2, 5).
                position.set(target.getPosition());
                position.y = values[0];
                target.setPosition(position);
            }
        }
    }

    /** Free models: height, rotation and scale. */
    static class ProjectileModelAccessor implements TweenAccessor<ProjectileModel> {
        /**
         * Scratch vector reused to pass the three rotation values without allocating.
         */
        private final Vector3 vector = new Vector3();

        @Override
        public int getValues(ProjectileModel target, int tweenType, float[] values) {
            switch (tweenType) {
            case SCALE_OR_Y:
                values[0] = target.getPosition().y;
                return 1;
            case ROTATION_XYZ:
                return put(target.getRotation(), values);
            case SCALE_XYZ:
                return put(target.getScale(), values);
            default:
                return 0;
            }
        }

        @Override
        public void setValues(ProjectileModel target, int tweenType, float[] values) {
            switch (tweenType) {
            case SCALE_OR_Y:
                // x and z are read back from the model so only the height changes.
                target.setPosition(target.getPosition().x, values[0], target.getPosition().z);
                break;
            case ROTATION_XYZ:
                // The three values match the count put returned for this type in getValues.
                target.setRotation(vector.set(values[0], values[1], values[2]));
                break;
            case SCALE_XYZ:
                target.setScale(values[0], values[1], values[2]);
                break;
            default:
                break;
            }
        }
    }

    /** Effects moved through the world: position. */
    static class EffectTargetAccessor implements TweenAccessor<EffectTarget> {
        @Override
        public int getValues(EffectTarget target, int tweenType, float[] values) {
            // Only POSITION is handled; any other type returns 0, so the engine tweens nothing on
            // the effect.
            return tweenType == POSITION ? put(target.position, values) : 0;
        }

        @Override
        public void setValues(EffectTarget target, int tweenType, float[] values) {
            if (tweenType == POSITION) {
                target.position.set(values[0], values[1], values[2]);
            }
        }
    }

    /**
     * Copies a vector into the first three array slots and returns 3, the number of values used
     * for the three-axis types.
     */
    private static int put(Vector3 vector, float[] values) {
        values[0] = vector.x;
        values[1] = vector.y;
        values[2] = vector.z;
        return 3;
    }
}
