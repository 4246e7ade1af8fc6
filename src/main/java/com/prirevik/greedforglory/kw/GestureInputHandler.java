/*
 * Sits between raw input and the screen. Raw touches feed a GameGestureDetector that calls back
 * into this class, which tries a deploy on tap or long press and otherwise forwards to the
 * screen's listener. A long press that deploys records the point and arms a repeat timer. update,
 * called each frame, then deploys again every REPEAT_SECONDS until a deploy fails. Lifting a
 * finger, panning or zooming stops the repeat.
 */
package com.prirevik.greedforglory.kw;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.prirevik.greedforglory.assets.UiScale;
import com.prirevik.greedforglory.battle.UnitType;
import com.prirevik.greedforglory.battle2.DeployPanel;

/**
 * The deploy screen's input: a tap on the ground deploys the selected flag there, and holding a
 * finger on the ground keeps deploying it until none is left; every other gesture goes to the
 * screen (the camera).
 */
public class GestureInputHandler extends InputAdapter implements GameGestureListener {
    /** Seconds between two deployments while a finger is held. */
    private static final float REPEAT_SECONDS = 0.15f;

    private final DeployPanel panel;
    private final GameGestureListener listener;
    private final GameGestureDetector detector;
    private final Vector3 deployPosition = new Vector3();
    private boolean holding;
    private float holdX;
    private float holdY;
    private float repeatTimer;

    public GestureInputHandler(DeployPanel panel, GameGestureListener listener) {
        this.panel = panel;
        this.listener = listener;
        // Tap slop scales with the UI; taps within 0.4 seconds count together, a press becomes
        // long after 1.1 seconds, and a fling needs release within 0.15 seconds.
        this.detector = new GameGestureDetector(UiScale.scale(20.0f), 0.4f, 1.1f, 0.15f, this);
    }

    /** Deploys again while a finger is held on the ground. */
    public void update(float delta) {
        if (!this.holding) {
            return;
        }
        this.repeatTimer -= delta;
        // The loop catches up after a long frame: timer 0.1 minus delta 0.4 gives -0.3, then three
        // deploys leave it at -0.15, 0 and 0.15, unless a failed deploy ends the hold first.
        while (this.holding && this.repeatTimer <= 0.0f) {
            this.repeatTimer += REPEAT_SECONDS;
            this.holding = this.deployAt(this.holdX, this.holdY);
        }
    }

    /** Deploys the selected flag where the screen point meets the ground; returns whether it did. */
    private boolean deployAt(float x, float y) {
        // With nothing left to place, the call returns false, which also ends a hold.
        if (!this.panel.hasPendingUnits()) {
            return false;
        }
        UnitType flagType = this.panel.getSelectedFlagType();
        // tryDeployAt fills deployPosition with the ground point; when it returns false nothing is
        // deployed and the gesture can go on to the screen.
        if (flagType == null || !this.panel.tryDeployAt(flagType, x, y, this.deployPosition)) {
            return false;
        }
        this.panel.deploySelected(this.deployPosition);
        return true;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return this.detector.touchDown(screenX, screenY, pointer, button);
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // Any finger lifted ends the hold, before the detector sees the release.
        this.holding = false;
        return this.detector.touchUp(screenX, screenY, pointer, button);
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return this.detector.touchDragged(screenX, screenY, pointer);
    }

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        return this.listener.touchDown(x, y, pointer, button);
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        // A tap that deploys is consumed; only a tap that deploys nothing reaches the screen.
        return this.deployAt(x, y) || this.listener.tap(x, y, count, button);
    }

    /** A long press on the ground starts deploying repeatedly at that point. */
    @Override
    public boolean longPress(float x, float y) {
        if (this.deployAt(x, y)) {
            this.holding = true;
            this.holdX = x;
            this.holdY = y;
            // The first repeat waits a full interval after the deploy the long press itself made.
            this.repeatTimer = REPEAT_SECONDS;
            return true;
        }
        return this.listener.longPress(x, y);
    }

    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        return this.listener.fling(velocityX, velocityY, button);
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        // A drag means the camera moves, so repeated deploying stops.
        this.holding = false;
        return this.listener.pan(x, y, deltaX, deltaY);
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        return this.listener.panStop(x, y, pointer, button);
    }

    @Override
    public boolean zoom(float initialDistance, float distance) {
        this.holding = false;
        return this.listener.zoom(initialDistance, distance);
    }

    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
        return this.listener.pinch(initialPointer1, initialPointer2, pointer1, pointer2);
    }
}
