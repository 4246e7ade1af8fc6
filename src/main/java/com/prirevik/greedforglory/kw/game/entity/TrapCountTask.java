/*
 * Runnable that Trap.setAmmo posts with the count held before the change; run hands that count
 * back to setAmmo.
 */
package com.prirevik.greedforglory.kw.game.entity;

class TrapCountTask implements Runnable {
    final Trap trap;
    final int count;
    
    TrapCountTask(Trap trap, int count) {
        this.trap = trap;
        this.count = count;
    }
    
    @Override
    public void run() {
        this.trap.setAmmo(count);
    }
}
