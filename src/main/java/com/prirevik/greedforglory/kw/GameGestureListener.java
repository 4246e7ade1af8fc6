/*
 * Lists the gesture callbacks a screen must answer, each returning true when it consumed the
 * event. It matches libGDX's gesture callbacks except pinchStop, which GameGestureDetector does
 * not forward.
 */
package com.prirevik.greedforglory.kw;

import com.badlogic.gdx.math.Vector2;

/** Receives the touch gestures a GameGestureDetector recognises, in screen coordinates. */
public interface GameGestureListener {
    boolean touchDown(float x, float y, int pointer, int button);

    boolean tap(float x, float y, int count, int button);

    boolean longPress(float x, float y);

    boolean fling(float velocityX, float velocityY, int button);

    boolean pan(float x, float y, float deltaX, float deltaY);

    boolean panStop(float x, float y, int pointer, int button);

    boolean zoom(float initialDistance, float distance);

    boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2);
}
