/*
 * Selection modes: none, an object, a row, or placing a new building.
 */
package com.prirevik.greedforglory.battle2;

public enum SelectionState {
    NORMAL,
    OBJECT_SELECTED,
    ROW_SELECTED,
    PLACING_BUILDING
}
