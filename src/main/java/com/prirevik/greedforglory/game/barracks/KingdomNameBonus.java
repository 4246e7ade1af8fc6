/*
 * Gives a player a flat 200 bonus when their kingdom name is non-empty, and 0 otherwise.
 */
package com.prirevik.greedforglory.game.barracks;

import com.prirevik.greedforglory.kw.game.entity.Player;

public class KingdomNameBonus {
    public static int baseBonus = 3;

    public static int getNameBonus(Player player) {
        return (player.getKingdomName() != null) && (player.getKingdomName().length() > 0) ? 200 : 0;
    }
}
