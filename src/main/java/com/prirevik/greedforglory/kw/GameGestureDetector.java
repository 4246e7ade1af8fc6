/*
 * Builds a libGDX GestureDetector whose listener is a private adapter that hands each recognised
 * gesture straight to a GameGestureListener and returns that listener's answer. The four timing
 * and distance values go unchanged to the libGDX constructor. Raw touch events must still be fed
 * into the detector by its owner, as GestureInputHandler does, before any gesture is recognised.
 */
package com.prirevik.greedforglory.kw;

import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;

/** libGDX's gesture detector delivering to a GameGestureListener (a game screen). */
public class GameGestureDetector extends GestureDetector {

    public GameGestureDetector(float halfTapSquareSize, float tapCountInterval, float longPressDuration, float maxFlingDelay, GameGestureListener listener) {
        // The Forwarder is created inline because super must be the first statement; the detector
        // keeps no other reference to the game listener.
        super(halfTapSquareSize, tapCountInterval, longPressDuration, maxFlingDelay, new Forwarder(listener));
    }

    /** Hands each gesture to the game listener; the end of a pinch needs no handling there. */
    private static class Forwarder extends GestureAdapter {
        private final GameGestureListener listener;

        Forwarder(GameGestureListener listener) {
            this.listener = listener;
        }

        /**
         * Each override returns the listener's result, which tells libGDX whether the event was
         * consumed.
         */
        @Override
        public boolean touchDown(float x, float y, int pointer, int button) {
            return listener.touchDown(x, y, pointer, button);
        }

        @Override
        public boolean tap(float x, float y, int count, int button) {
            return listener.tap(x, y, count, button);
        }

        @Override
        public boolean longPress(float x, float y) {
            return listener.longPress(x, y);
        }

        @Override
        public boolean fling(float velocityX, float velocityY, int button) {
            return listener.fling(velocityX, velocityY, button);
        }

        @Override
        public boolean pan(float x, float y, float deltaX, float deltaY) {
            return listener.pan(x, y, deltaX, deltaY);
        }

        @Override
        public boolean panStop(float x, float y, int pointer, int button) {
            return listener.panStop(x, y, pointer, button);
        }

        @Override
        public boolean zoom(float initialDistance, float distance) {
            return listener.zoom(initialDistance, distance);
        }

        @Override
        public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
            return listener.pinch(initialPointer1, initialPointer2, pointer1, pointer2);
        }
    }
}
