package com.prirevik.greedforglory.kw.game.data;

import com.prirevik.greedforglory.assets.EnumHelper;

/**
 * Base for per-level stat tables whose rows are Level2 constants, with levels limited to
 * 1..maxLevel.
 */
public abstract class BaseStats<Col extends Enum<Col>> extends GeneralStats<Level2, Col> {
    /** Max level for these stats */
    public final int maxLevel;

    public BaseStats(int max) {
        this.maxLevel = max;
    }

    /**
     * maxLevel is the level of the Level2 constant with this name, such as "FIVE".
     */
    public BaseStats(String max) {
        this.maxLevel = EnumHelper.parseEnum(Level2.class, max, Level2.ONE).getLevel();
    }
    
    protected void loadColumns(String fileName, Class<Col> clazz) {
        super.loadTable(fileName, Level2.class, clazz);
    }

    @Override
    protected void setCell(Level2 row, Col col, String val) {
        // Subclasses see only the level number, not the Level2 constant.
        this.setCellAt(row.getLevel(), col, val);
    }

    protected abstract void setCellAt(int level, Col col, String value);

    @Override
    /**
     * Override to only log missing building level cells for the available levels
     */
    protected void logMissingRow(String fileName, Level2 row) {
        // Ignore levels out of our range
        if (row.getLevel() > this.maxLevel || row.getLevel() <= 0) {
            // The table enum lists more levels than a building uses, so only missing rows in
            // 1..maxLevel are reported.
            return;
        }
        super.logMissingRow(fileName, row);
    }
}
