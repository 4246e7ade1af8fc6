/*
 * Deducts a resource from a player after checking the balance, throwing a GameException with that
 * resource's not-enough error code when the amount exceeds what the player holds. spendResource
 * always asks for the shortfall to be reported, while spendResourceChecked lets the caller get -1
 * instead. Tags are forwarded to the gold, iron and diamond setters.
 */
package com.prirevik.greedforglory.game.barracks;

import com.prirevik.greedforglory.assets.ErrorCodes.ErrorCode;
import com.prirevik.greedforglory.battle.ResourceType;
import com.prirevik.greedforglory.kw.GameException;
import com.prirevik.greedforglory.kw.game.entity.Player;
import lombok.SneakyThrows;

public abstract class ResourceSpender {
    public static void spendResource(Player p, ResourceType resource, int amount, String... tags) {
        spendResourceChecked(p, resource, amount, true, tags);
    }

    /**
     * Lets GameException propagate without appearing in the method's throws clause.
     */
    @SneakyThrows
    public static void spendResourceChecked(Player p, ResourceType resource, int amount, boolean missingAmount, String... tags) {
        switch (resource) {
        case GOLD:
            int gold = p.getGold();
            if (amount > gold) {
                // With missingAmount true the error carries the shortfall, e.g. amount 150 against
                // 100 gold gives 50; otherwise it carries -1.
                throw new GameException(ErrorCode.NOT_ENOUGH_GOLD, missingAmount ? amount - gold : -1);
            }

            p.setGold(gold - amount, tags);
            break;
        case IRON:
            int iron = p.getIron();
            if (amount > iron) {
                throw new GameException(ErrorCode.NOT_ENOUGH_IRON, missingAmount ? amount - iron : -1);
            }

            p.setIron(iron - amount, tags);
            break;
        case DIAMONDS:
            int diamonds = p.getDiamonds();
            if (amount > diamonds) {
                throw new GameException(ErrorCode.NOT_ENOUGH_DIAMONDS, missingAmount ? amount - diamonds : -1);
            }

            p.setDiamonds(diamonds - amount, tags);
            break;
        case KEYS:
            int numKeys = p.getKeys();
            if(amount > numKeys) {
                throw new GameException(ErrorCode.NOT_ENOUGH_KEYS, missingAmount ? amount - numKeys : -1);
            }
            // Keys take no tags; with no break, control falls into default, which only breaks.
            p.setKeys(numKeys - amount);
        // Any other resource type is neither checked nor deducted.
        default:
            break;
        }
    }
}
