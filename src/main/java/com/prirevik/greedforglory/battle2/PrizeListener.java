/*
 * Callback that receives the result of opening a chest.
 */
package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.battle.OpenChestResult;

public interface PrizeListener {
    void onPrize(OpenChestResult prize);
}
