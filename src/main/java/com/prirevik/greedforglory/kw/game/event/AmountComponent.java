/*
 * Event that carries a LevelStatusMessage together with an integer amount, both set once in the
 * constructor.
 */
package com.prirevik.greedforglory.kw.game.event;

import com.prirevik.greedforglory.battle.LevelStatusMessage;

public class AmountComponent extends GameEvent {

    private LevelStatusMessage item;
    private int amount;

    public AmountComponent(LevelStatusMessage item, int amount) {
        this.item = item;
        this.amount = amount;
    }

    @Override
    public void reset() {
        // Only the reference is cleared; amount keeps its old value.
        this.item = null;
    }

}
