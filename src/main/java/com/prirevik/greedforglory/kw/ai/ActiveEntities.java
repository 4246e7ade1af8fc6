package com.prirevik.greedforglory.kw.ai;

import com.badlogic.gdx.utils.SnapshotArray;
import com.prirevik.greedforglory.kw.game.entity.Building2;

/** Buildings that act on their own every world update besides the world's own building list. */
public class ActiveEntities {

    /**
     * Walked with begin()/end() by World.update, so entries may be added or removed while the
     * walk runs. A new World empties it.
     */
    public static final SnapshotArray<Building2> list = new SnapshotArray<Building2>(false, 16, Building2.class);
}
