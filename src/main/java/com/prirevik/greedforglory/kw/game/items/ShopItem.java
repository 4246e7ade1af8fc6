/*
 * Wraps one table row, a map from column name to cell text, and reads a cell as a string, an int,
 * a boolean or an enum constant, falling back to the caller's default. The constructor keeps the
 * given map itself, so setValue changes what every later read of this item returns.
 */
package com.prirevik.greedforglory.kw.game.items;

import java.util.Map;

/**
 * One avatar item of the item table: its cells by column name. "type" is the item's id, "price"
 * its price in diamonds; an empty or missing cell reads as the default the caller gives.
 */
public class ShopItem {
    private final Map<String, String> values;

    public ShopItem(Map<String, String> values) {
        this.values = values;
    }

    public String getAttribute(String key, String defaultValue) {
        String value = this.values.get(key);
        // Only a missing cell gives the default here; an empty cell comes back as it is, unlike in
        // the typed readers below.
        return value == null ? defaultValue : value;
    }

    public int getAttribute(String key, int defaultValue) {
        String value = this.values.get(key);
        // Integer.parseInt throws NumberFormatException on text such as "12.5" or " 12"; "12"
        // gives 12.
        return value == null || value.isEmpty() ? defaultValue : Integer.parseInt(value);
    }

    public boolean getAttribute(String key, boolean defaultValue) {
        String value = this.values.get(key);
        // Boolean.parseBoolean never throws: only "true", in any case, is true. So "yes" or "1"
        // read as false, not as the default.
        return value == null || value.isEmpty() ? defaultValue : Boolean.parseBoolean(value);
    }

    /** The cell as a constant of the enum, by its name. */
    public <E extends Enum<E>> E getAttribute(String key, E defaultValue, Class<E> type) {
        String value = this.values.get(key);
        // Enum.valueOf throws IllegalArgumentException when the cell names no constant of type,
        // and the match is case sensitive.
        return value == null || value.isEmpty() ? defaultValue : Enum.valueOf(type, value);
    }

    /** Changes the cell for the rest of the session (a bought item's price becomes 0). */
    public void setValue(String key, String value) {
        this.values.put(key, value);
    }
}
