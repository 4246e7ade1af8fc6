/*
 * Wraps a battle's numeric id so lists and selections pass battles around as objects.
 */
package com.prirevik.greedforglory.battle2;

/** A battle's id, as the platform hands it in (MapListLoader) and the server knows the battle by. */
public class BattleId {
    public final long id;

    public BattleId(long id) {
        this.id = id;
    }
}
