/*
 * Keeps an orbit camera's state (looked-at point, rotation, tilt and distance) and turns it into a
 * position and view direction only when update runs, so changes made by gestures and
 * updateAnimation show after the next update. Each frame updateAnimation picks one mover in order
 * of priority: a followed CameraFocus while control is FOCUS, then an eased CameraTarget, then the
 * decaying fling. The gesture methods use the signatures of libGDX's GestureListener. They move
 * the state directly or start a fling or animation, and a touch, pan or zoom cancels a running
 * animation. Tilt, distance and panning limits depend on freeLook and on ground bounds that only
 * setFreeLook sets.
 */
package com.prirevik.greedforglory.kw;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.prirevik.greedforglory.kw.game.Board;
import com.prirevik.greedforglory.kw.game.entity.World;

/**
 * The camera of a world screen: it orbits a point on the ground at a distance, a rotation about
 * the vertical axis and a tilt (the angle above the ground, in degrees), moved by gestures, keys,
 * eased animations (CameraTarget) and a followed focus (CameraFocus).
 */
public class GameCamera extends PerspectiveCamera {
    private static final String LOG_TAG = "GameCamera";
    private static final float MIN_DISTANCE = 50.0f;
    private static final float DEFAULT_DISTANCE = 225.0f;
    private static final float DEFAULT_MAX_DISTANCE = 300.0f;
    private static final float DEFAULT_TILT = 50.0f;
    private static final float DEFAULT_ROTATION = 135.0f;
    private static final float MAX_TILT = 85.0f;
    /** Free look lets the camera go this low and this far. */
    private static final float FREE_LOOK_MIN_TILT = 5.0f;
    private static final float FREE_LOOK_MAX_DISTANCE = 450.0f;
    /** Fling speed is lost at this share per second. */
    private static final float FLING_DAMPING = 4.0f;

    private final Vector3 lookAt = new Vector3();
    private final float defaultMaxDistance;
    private float rotation = DEFAULT_ROTATION;
    private float tilt = DEFAULT_TILT;
    private float distance;
    private float maxDistance;
    /**
     * Lowest tilt in degrees outside free look, until setTiltLimit changes it.
     */
    private float tiltLimit = 10.0f;
    private CameraControl control = CameraControl.USER;
    private CameraTarget target;
    private CameraFocus focus;
    private boolean freeLook;
    /** Half the ground's width and depth; panning keeps the looked-at point inside. */
    private float boundX = Float.MAX_VALUE;
    /**
     * Both bounds stay unlimited until setFreeLook first runs, so panning is unclamped before
     * then.
     */
    private float boundZ = Float.MAX_VALUE;
    private final Vector2 flingVelocity = new Vector2();
    private float zoomStartDistance;
    /**
     * The initial finger distance of the current zoom gesture, or -1 when none is active, so a new
     * gesture can be told apart from the next event of the same one.
     */
    private float lastZoomInitial = -1.0f;
    private float pinchStartRotation;
    private boolean pinching;

    public GameCamera(float fieldOfView, float viewportWidth, float viewportHeight) {
        this(fieldOfView, viewportWidth, viewportHeight, DEFAULT_MAX_DISTANCE);
    }

    /** The camera may not zoom out past maxDistance (the tutorial keeps it close). */
    public GameCamera(float fieldOfView, float viewportWidth, float viewportHeight, float maxDistance) {
        super(fieldOfView, viewportWidth, viewportHeight);
        this.defaultMaxDistance = maxDistance;
        this.maxDistance = maxDistance;
        // The default 225 gives way to a smaller limit: a limit of 120 starts the camera at 120.
        this.distance = Math.min(DEFAULT_DISTANCE, maxDistance);
        // Places the camera once the orbit fields exist; PerspectiveCamera's own constructor call
        // cannot.
        this.update();
    }

    /** Puts the camera in its standard view at once: default rotation, tilt and distance. */
    public void resetView() {
        this.target = null;
        this.focus = null;
        this.control = CameraControl.USER;
        this.rotation = DEFAULT_ROTATION;
        // A tilt limit above the default raises the standard view, so a limit of 60 resets tilt to
        // 60, not 50.
        this.tilt = Math.max(DEFAULT_TILT, this.tiltLimit);
        // Discards any limit set by setDistanceLimit.
        this.maxDistance = this.defaultMaxDistance;
        this.distance = Math.min(DEFAULT_DISTANCE, this.maxDistance);
        this.lookAt.setZero();
        this.flingVelocity.setZero();
    }

    public float getDefaultTilt() {
        return DEFAULT_TILT;
    }

    /** The lowest tilt the player may reach. */
    public void setTiltLimit(float tiltLimit) {
        this.tiltLimit = tiltLimit;
    }

    /** The farthest the player may zoom out. */
    public void setDistanceLimit(float distanceLimit) {
        // The current distance is not clamped here; only zoom, tap and turning free look off keep
        // to the new limit.
        this.maxDistance = distanceLimit;
    }

    public float getMaxDistance() {
        return this.freeLook ? FREE_LOOK_MAX_DISTANCE : this.maxDistance;
    }

    private float getMinTilt() {
        return this.freeLook ? FREE_LOOK_MIN_TILT : this.tiltLimit;
    }

    public float getTilt() {
        return this.tilt;
    }

    public float getRotation() {
        return this.rotation;
    }

    public float getDistance() {
        return this.distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setControl(CameraControl control) {
        this.control = control;
        if (control == CameraControl.USER) {
            // Dropping the focus stops the focus branch of updateAnimation; a running target
            // animation is kept.
            this.focus = null;
        }
    }

    /** Eases the camera towards the target's values (the ones it sets). */
    public void animateTo(CameraTarget target) {
        this.target = target;
        this.flingVelocity.setZero();
    }

    /** Follows the focus until the player takes control. */
    public void setTarget(CameraFocus focus) {
        this.focus = focus;
        this.target = null;
        this.control = CameraControl.FOCUS;
    }

    public boolean isFreeLook() {
        return this.freeLook;
    }

    /**
     * Free look lifts the tilt and distance limits. Turning it off brings the camera back inside
     * them and inside the world's ground.
     */
    public void setFreeLook(World world, boolean freeLook) {
        this.freeLook = freeLook;
        Board terrain = world.getBoard();
        // Ground is centred on the origin: 40 columns of cell size 10 give boundX 200, so x stays
        // within -200 to 200.
        this.boundX = terrain.getColumns() * terrain.getCellSize() / 2.0f;
        this.boundZ = terrain.getRows() * terrain.getCellSize() / 2.0f;
        if (!freeLook) {
            this.tilt = MathUtils.clamp(this.tilt, this.getMinTilt(), MAX_TILT);
            this.distance = MathUtils.clamp(this.distance, MIN_DISTANCE, this.getMaxDistance());
            this.clampLookAt();
        }
    }

    /** Advances the animation, the followed focus and the fling by delta seconds. */
    public void updateAnimation(float delta) {
        if (this.control == CameraControl.FOCUS && this.focus != null) {
            // Focus values are not clamped to the tilt or distance limits.
            float share = this.shareFor(this.focus.smoothing, delta);
            // The focus offset gives both distance and tilt: offsetY 100 and offsetZ 100 give
            // distance about 141.4 and tilt 45.
            float focusDistance = (float) Math.sqrt(this.focus.offsetY * this.focus.offsetY + this.focus.offsetZ * this.focus.offsetZ);
            float focusTilt = MathUtils.atan2(this.focus.offsetY, this.focus.offsetZ) * MathUtils.radiansToDegrees;
            this.lookAt.x += (this.focus.centerX - this.lookAt.x) * share;
            this.lookAt.z += (this.focus.centerZ - this.lookAt.z) * share;
            this.distance += (focusDistance - this.distance) * share;
            this.tilt += (focusTilt - this.tilt) * share;
            // Rotation 0 puts the camera on the +z side of the looked-at point, the side the
            // offsetZ points to.
            this.rotation += (0.0f - this.rotation) * share;
        } else if (this.target != null) {
            float share = this.shareFor(this.target.speed, delta);
            // NaN fields of the target are left alone; the target is dropped once every set field
            // is within 0.05 of its goal.
            boolean done = true;
            if (!Float.isNaN(this.target.rotation)) {
                this.rotation += (this.target.rotation - this.rotation) * share;
                done &= Math.abs(this.target.rotation - this.rotation) < 0.05f;
            }
            if (!Float.isNaN(this.target.tilt)) {
                float goal = MathUtils.clamp(this.target.tilt, this.getMinTilt(), MAX_TILT);
                this.tilt += (goal - this.tilt) * share;
                done &= Math.abs(goal - this.tilt) < 0.05f;
            }
            if (!Float.isNaN(this.target.distance)) {
                // Unlike tilt, the target distance is not clamped to the distance limits.
                this.distance += (this.target.distance - this.distance) * share;
                done &= Math.abs(this.target.distance - this.distance) < 0.05f;
            }
            if (!Float.isNaN(this.target.x)) {
                this.lookAt.x += (this.target.x - this.lookAt.x) * share;
                done &= Math.abs(this.target.x - this.lookAt.x) < 0.05f;
            }
            if (!Float.isNaN(this.target.z)) {
                this.lookAt.z += (this.target.z - this.lookAt.z) * share;
                done &= Math.abs(this.target.z - this.lookAt.z) < 0.05f;
            }
            if (done) {
                this.target = null;
            }
        } else if (!this.flingVelocity.isZero(0.5f)) {
            this.moveOnScreen(this.flingVelocity.x * delta, this.flingVelocity.y * delta);
            // At 60 frames per second the speed keeps about 93% per frame; a frame of 0.25 s or
            // more stops it at once.
            this.flingVelocity.scl(Math.max(0.0f, 1.0f - FLING_DAMPING * delta));
        } else {
            this.flingVelocity.setZero();
        }
    }

    /** A speed given per 1/60 s as the share covered in delta seconds. */
    private float shareFor(float speed, float delta) {
        // Raising the per-frame rest to delta*60 keeps easing independent of frame rate: speed 0.1
        // at delta 1/30 gives 1-0.9^2 = 0.19, the same as two frames at 60. Speed 1 jumps at once,
        // speed 0 never moves.
        return 1.0f - (float) Math.pow(1.0f - MathUtils.clamp(speed, 0.0f, 1.0f), delta * 60.0f);
    }

    /** Places the camera on its orbit around the looked-at point before computing the matrices. */
    @Override
    public void update(boolean updateFrustum) {
        if (this.lookAt == null) {
            // PerspectiveCamera's constructor updates before this class's fields exist.
            super.update(updateFrustum);
            return;
        }
        float tiltRad = this.tilt * MathUtils.degreesToRadians;
        float rotationRad = this.rotation * MathUtils.degreesToRadians;
        // With tilt 50, distance 225 and rotation 135 the camera sits about 172.4 above the point
        // and 102.3 off in +x and -z.
        float horizontal = MathUtils.cos(tiltRad) * this.distance;
        this.position.set(this.lookAt.x + MathUtils.sin(rotationRad) * horizontal, this.lookAt.y + MathUtils.sin(tiltRad) * this.distance,
                this.lookAt.z + MathUtils.cos(rotationRad) * horizontal);
        this.up.set(Vector3.Y);
        this.direction.set(this.lookAt).sub(this.position).nor();
        super.update(updateFrustum);
    }

    /** Moves the looked-at point so the ground follows a drag of (dx, dy) pixels. */
    private void moveOnScreen(float dx, float dy) {
        // The world height visible at this distance over the screen height: field of view 67,
        // distance 225 and 1080 pixels give about 0.276 units per pixel, so panning feels the same
        // at every zoom.
        float unitsPerPixel = this.distance * 2.0f * (float) Math.tan(this.fieldOfView * 0.5f * MathUtils.degreesToRadians) / this.viewportHeight;
        float rotationRad = this.rotation * MathUtils.degreesToRadians;
        float sin = MathUtils.sin(rotationRad);
        float cos = MathUtils.cos(rotationRad);
        // Screen right is the camera's right on the ground, screen down is towards the camera.
        float mx = -dx * unitsPerPixel;
        float mz = -dy * unitsPerPixel;
        // Rotates the screen movement by the camera rotation so it runs along the ground as seen
        // from the camera.
        this.lookAt.x += mx * cos + mz * sin;
        this.lookAt.z += -mx * sin + mz * cos;
        this.clampLookAt();
    }

    private void clampLookAt() {
        if (!this.freeLook) {
            this.lookAt.x = MathUtils.clamp(this.lookAt.x, -this.boundX, this.boundX);
            this.lookAt.z = MathUtils.clamp(this.lookAt.z, -this.boundZ, this.boundZ);
        }
    }

    /** A touch stops the camera's fling and animation. */
    public boolean touchDown(float x, float y, int pointer, int button) {
        this.flingVelocity.setZero();
        this.target = null;
        // Returns false so the screen's own handlers still receive the touch.
        return false;
    }

    /** A double tap zooms in one step; single taps are left to the screen. */
    public boolean tap(float x, float y, int count, int button) {
        if (count < 2) {
            return false;
        }
        CameraTarget zoomIn = new CameraTarget();
        // Each double tap keeps 70% of the distance: 225, 157.5, 110.25, 77.2, 54.0, then 50 at
        // the floor. Only the distance is set on the target.
        zoomIn.setDistance(Math.max(MIN_DISTANCE, this.distance * 0.7f));
        this.animateTo(zoomIn);
        return true;
    }

    /** A long press is left to the screen; it only stops a fling. */
    public boolean longPress(float x, float y) {
        this.flingVelocity.setZero();
        return false;
    }

    public boolean fling(float velocityX, float velocityY, int button) {
        if (this.pinching) {
            // While two fingers are down the fling that ends the gesture is ignored, and returning
            // false leaves it to the screen.
            return false;
        }
        this.flingVelocity.set(velocityX, velocityY);
        return true;
    }

    public boolean pan(float x, float y, float deltaX, float deltaY) {
        if (this.pinching) {
            // Pan events that come during a pinch are consumed without moving the camera.
            return true;
        }
        this.setControl(CameraControl.USER);
        this.target = null;
        this.moveOnScreen(deltaX, deltaY);
        return true;
    }

    public boolean panStop(float x, float y, int pointer, int button) {
        boolean wasPinching = this.pinching;
        // The pinching flag is cleared only here, when the fingers lift; returning true consumes
        // the stop that ends a pinch.
        this.pinching = false;
        this.lastZoomInitial = -1.0f;
        return wasPinching;
    }

    public boolean zoom(float initialDistance, float distance) {
        if (initialDistance != this.lastZoomInitial) {
            this.lastZoomInitial = initialDistance;
            // The distance at the gesture's start is kept, so each event scales from it rather
            // than compounding.
            this.zoomStartDistance = this.distance;
        }
        this.setControl(CameraControl.USER);
        this.target = null;
        // Fingers moving apart zoom in: start distance 200, fingers from 100 to 200 pixels apart
        // give 100. The floor of 1 avoids dividing by zero.
        this.distance = MathUtils.clamp(this.zoomStartDistance * initialDistance / Math.max(1.0f, distance), MIN_DISTANCE, this.getMaxDistance());
        return true;
    }

    /** Turning two fingers turns the camera about the looked-at point. */
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
        if (!this.pinching) {
            this.pinching = true;
            // As with zoom, rotation is measured from where the pinch began.
            this.pinchStartRotation = this.rotation;
        }
        float initialAngle = MathUtils.atan2(initialPointer2.y - initialPointer1.y, initialPointer2.x - initialPointer1.x);
        float angle = MathUtils.atan2(pointer2.y - pointer1.y, pointer2.x - pointer1.x);
        // Fingers turning by 30 degrees turn the camera 30 degrees from its start; rotation is not
        // wrapped, and tilt and distance stay.
        this.rotation = this.pinchStartRotation + (angle - initialAngle) * MathUtils.radiansToDegrees;
        return true;
    }

    /** Debug key I: logs where the camera is. */
    public void onDebugKeyI() {
        Gdx.app.log(LOG_TAG, "look at " + this.lookAt + ", rotation " + this.rotation + ", tilt " + this.tilt + ", distance " + this.distance + ", fov " + this.fieldOfView);
    }

    /** Debug key O: narrows the field of view by 5 degrees. */
    public void onDebugKeyO() {
        // Like P, this only changes the field; the projection follows on the next update.
        this.fieldOfView = Math.max(5.0f, this.fieldOfView - 5.0f);
    }

    /** Debug key P: widens the field of view by 5 degrees. */
    public void onDebugKeyP() {
        this.fieldOfView = Math.min(120.0f, this.fieldOfView + 5.0f);
    }

    /** Debug key U: back to the standard view. */
    public void onDebugKeyU() {
        this.resetView();
    }
}
