/*
 * Running it puts the captured array reference back into World.retrainQueue without copying, so
 * any later edit to that array shows through.
 */
package com.prirevik.greedforglory.kw.game.entity;

import com.badlogic.gdx.utils.Array;
import com.prirevik.greedforglory.battle.BarracksSlot;

/**
 * Runnable that puts back the previous retrain queue.
 */
class CostsRunnable implements Runnable {
    final World world;
    final Array<BarracksSlot> queue;

    CostsRunnable(World world, Array<BarracksSlot> queue) {
        this.world = world;
        this.queue = queue;
    }

    @Override
    public void run() {
        world.retrainQueue = queue;
    }
}
