/*
 * Runs a queue of actions in order as a single action, giving each update's time to the head and
 * passing what a finished head leaves over to the next one in the same update. The head is
 * activated once, before its first update, which headActive tracks; only that activated head is
 * deactivated with the list.
 */
package com.prirevik.greedforglory.kw.combat;

import com.badlogic.gdx.utils.Array;
import com.prirevik.greedforglory.kw.game.entity.Entity;

/** Actions run one after another as one action; it finishes when the last one has. */
public class ActionList<T extends Entity> extends Action2<T> {

    private final Array<Action2> actions = new Array<Action2>();
    /** The action at the head has been activated. */
    private boolean headActive;

    public ActionList(T owner) {
        super(owner);
    }

    /** The actions still to run, the running one first. */
    public Array<Action2> getActions() {
        return actions;
    }

    public void addAction(Action2 action) {
        actions.add(action);
    }

    @Override
    public void update(long delta) {
        long time = delta;
        // Example: with 100 ms and a head that finishes after 40, the head is removed and the next
        // is activated and updated with 60 in the same pass; an empty list finishes at once with
        // the whole delta.
        while (actions.size > 0) {
            Action2 head = actions.first();
            if (!headActive) {
                head.activate();
                headActive = true;
            }
            head.update(time);
            if (!head.isFinished()) {
                return;
            }
            // The time the finished step did not use goes to the next one.
            time = head.getRemainder();
            actions.removeIndex(0);
            headActive = false;
        }
        finish(time);
    }

    @Override
    public void deactivate() {
        if (headActive && actions.size > 0) {
            actions.first().deactivate();
        }
        headActive = false;
    }

    @Override
    public void reset() {
        super.reset();
        actions.clear();
        headActive = false;
    }
}
