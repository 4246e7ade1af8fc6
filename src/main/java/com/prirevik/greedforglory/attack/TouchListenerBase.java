/*
 * Adapts scene2d's InputListener to three abstract hooks that receive the listener's own actor
 * instead of the event and coordinates. The positions are dropped, so subclasses can only act per
 * actor.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/** A touch listener that hands subclasses the actor it is attached to. */
public abstract class TouchListenerBase extends InputListener {

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Passes the listener actor, not the hit target, which may be a child. Returning true
        // makes this listener receive the rest of that touch.
        return touchDown(event.getListenerActor(), pointer, button);
    }

    @Override
    public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
        onEnter(event.getListenerActor());
    }

    @Override
    public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
        onExit(event.getListenerActor(), pointer);
    }

    /** A touch went down on the actor; returns whether the touch is used. */
    protected abstract boolean touchDown(Actor actor, int pointer, int button);

    /** A pointer moved onto the actor. */
    protected abstract void onEnter(Actor actor);

    /** A pointer moved off the actor. */
    protected abstract void onExit(Actor actor, int pointer);
}
