/*
 * Names the per-level stat fields a stats subclass can request.
 */
package com.prirevik.greedforglory.kw.game.data.unit;

enum UnitStatField {
    DAMAGE, HP, TEXTURE, MODEL, TRAINING_COST, RESEARCH_COST, LIBRARY_LEVEL, RESEARCH_TIME, DARK_TEXTURE, WINTER_TEXTURE, HEAL
}
