/*
 * Holds the unplaced traps of one type for the editor, with the same add, replace and take-one
 * operations as BuildingGroup. Membership checks the type only; the level reported is that of the
 * constructor's trap.
 */
package com.prirevik.greedforglory.assets;

import com.prirevik.greedforglory.battle.TrapType;
import com.prirevik.greedforglory.kw.game.entity.Trap;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class TrapGroup {

    private TrapType kind;
    private int level;
    private Set<Trap> traps = new HashSet<>();

    public TrapGroup(Trap trap) {
        traps.add(trap);
        this.kind = trap.getTrapType();
        this.level = trap.getLevel();
    }

    public TrapType getKind() {
        return this.kind;
    }

    /**
     * Any trap of the same type is accepted whatever its level, and an entry with the same id is
     * replaced.
     */
    public void updateTrap(Trap trap) {
        if (matchesKind(trap)) {
            Iterator<Trap> iter = traps.iterator();
            while (iter.hasNext()) {
                Trap t = iter.next();
                if (t.getId() == trap.getId()) {
                    iter.remove();
                    break;
                }
            }
            traps.add(trap);
        }
    }

    /**
     * Returns null when the group is empty; otherwise removes and returns whichever trap the
     * HashSet iterator yields first.
     */
    public Trap pollTrap() {
        Iterator<Trap> iter = traps.iterator();
        Trap next = null;
        if (iter.hasNext()) {
            next = iter.next();
            iter.remove();
        }
        return next;
    }

    public int size() {
        return traps.size();
    }

    public int getLevel() {
        return this.level;
    }

    public boolean matchesKind(Trap trap) {
        return trap.getTrapType() == kind;
    }

    @Override
    public String toString() {
        return "Level " + level + " " + kind.name() + " (" + size() + ")";
    }
}
