/*
 * Declares only getters for an item's display text, identifiers, a BattleData payload, state flags
 * and numeric values. Implementations supply all behaviour, since the interface holds no default
 * methods or state.
 */
package com.prirevik.greedforglory.assets;

import com.prirevik.greedforglory.client.battle.data.BattleData;

public interface ItemInfo {
    String getColor();

    String getHint();
    String getSubtitle();

    BattleData getData();
    String getDescription();
    
    boolean isActive();
    String getLabel();
    String getName();
    
    String getTag();
    String getTarget();
    String getTitle();
    String getTypeName();
    
    boolean isLocked();
    boolean isVisible();

    String getId();
    String getIcon();
    String getKey();
    String getPath();
    String getSource();
    String getUrl();
    long getTimestamp();
    int getCount();
    int getCost();
    int getIndex();

    String getCategory();
    int getLevel();
    String getNote();
}
