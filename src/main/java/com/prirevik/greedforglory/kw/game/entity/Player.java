package com.prirevik.greedforglory.kw.game.entity;

import java.util.HashMap;
import java.util.Map;

/** The record of a player: what the player owns and has done. */
public class Player {

    /** Named int values the record carries, such as the "tut9982" tutorial variant. */
    private final Map<String, Integer> ints = new HashMap<String, Integer>();

    /** Returns the int stored under the key, or 0 when the record has none. */
    public int getInt(String key) {
        Integer value = ints.get(key);
        return value == null ? 0 : value.intValue();
    }
}
