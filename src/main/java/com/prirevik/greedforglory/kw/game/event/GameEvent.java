/*
 * Base of every event: implements libGDX Poolable and remembers its pool so release can return it.
 */
package com.prirevik.greedforglory.kw.game.event;

import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pool.Poolable;

public abstract class GameEvent implements Poolable {

    private Pool pool;

    public void setPool(Pool pool) {
        this.pool = pool;
    }

    public void release() {
        if (null != this.pool) {
            this.pool.free(this);
            // Nulling the pool makes a second release a no-op instead of freeing the same object
            // twice.
            this.pool = null;
        }
    }

}
