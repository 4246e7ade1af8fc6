/*
 * Lists the obstacle stats table's columns, which ObstacleStats reads for each obstacle type.
 */
package com.prirevik.greedforglory.kw.game.data.obstacle;

enum ObstacleColumn {
    SIZE, REMOVAL_TIME, EXP, REMOVAL_COST, COST_TYPE, RESPAWN_WEIGHT, TEXTURE, MODEL, GROUND_TEXTURE, TEXTURE_CHARRED, MODEL_CHARRED, TEXTURE_WINTER, MODEL_WINTER;
}
