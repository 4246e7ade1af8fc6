/*
 * Waits out its duration on the building, then applies the damage once through AttackBehavior and
 * passes the overshoot on as leftover time.
 */
package com.prirevik.greedforglory.kw.combat;

import com.prirevik.greedforglory.kw.game.data.unit.PreferredTarget;
import com.prirevik.greedforglory.kw.game.entity.Building2;
import com.prirevik.greedforglory.kw.game.entity.Entity;

/** An effect that burns its building for a time, then deals its damage (a fire demon's fireball). */
class Burn extends Action2<Building2> {

    private final Entity source;
    private final float damage;
    private final long duration;
    private long elapsed;

    Burn(Building2 building, Entity source, float damage, long duration) {
        super(building);
        this.source = source;
        this.damage = damage;
        this.duration = duration;
    }

    @Override
    public void update(long delta) {
        elapsed = advance(elapsed, delta);
        if (elapsed >= duration) {
            // Example: a duration of 3000 with updates of 1000 ms deals damage on the third update
            // with a remainder of 0; a duration of 0 deals it on the first.
            AttackBehavior.applyDamage(source, owner, damage, PreferredTarget.NONE, 1);
            finish(elapsed - duration);
        }
    }

    @Override
    public void resetState() {
        super.resetState();
        elapsed = 0;
    }
}
