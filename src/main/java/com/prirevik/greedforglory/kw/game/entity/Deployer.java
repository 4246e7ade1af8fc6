/*
 * Holds the attacker's chosen drop point and tests where troops may land, using the battle's board
 * for cell size and cell lookups. setPosition copies the given vector into a private one,
 * optionally shifted by whole cells, and getPosition hands out that same vector. The checks turn
 * world x and z into a board cell and inspect its 3x3 neighbourhood.
 */
package com.prirevik.greedforglory.kw.game.entity;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.greedforglory.kw.game.Board;
import com.prirevik.greedforglory.kw.game.Interval;

/**
 * Where the attacker places troops: the point under the player's tap, moved back for a group so
 * the group stands centred on it. A place is valid on the board and away from any building's
 * footprint (one free cell around each).
 */
public class Deployer {

    private final Battle battle;
    private final Vector3 position = new Vector3();

    Deployer(Battle battle) {
        this.battle = battle;
    }

    public void setPosition(Vector3 position) {
        this.position.set(position);
    }

    /** offset in cells along x, negative to the left: a group of 5 passes -2. */
    public void setPosition(Vector3 position, int offset) {
        this.position.set(position);
        // The shift is offset times the cell size along x; for example, offset -2 on cells of size
        // 1.5 moves x by -3.
        this.position.x += offset * battle.getBoard().getCellSize();
    }

    public Vector3 getPosition() {
        return position;
    }

    public boolean isValidPosition(float x, float z) {
        Board board = battle.getBoard();
        int col = board.toColumn(x);
        int row = board.toRow(z);
        if (board.cellAt(col, row) == null) {
            return false;
        }
        // Neighbour cells that fall off the board come back null and are skipped, so only a
        // building cell nearby rejects the spot.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                Interval cell = board.cellAt(col + dx, row + dy);
                if (cell != null && cell.startNode instanceof Building2) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Every one of count units, side by side one cell apart from x, must stand validly. */
    public boolean isValidPosition(float x, float z, int count) {
        float cell = battle.getBoard().getCellSize();
        // Checks one spot per unit, stepping right one cell at a time; a count of 0 or less is
        // always valid.
        for (int i = 0; i < count; i++) {
            if (!isValidPosition(x + i * cell, z)) {
                return false;
            }
        }
        return true;
    }
}
