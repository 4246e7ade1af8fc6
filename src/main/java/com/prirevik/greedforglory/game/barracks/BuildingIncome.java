package com.prirevik.greedforglory.game.barracks;

import com.prirevik.greedforglory.assets.GameClock;
import com.prirevik.greedforglory.battle.BuildingType;
import com.prirevik.greedforglory.battle.ResourceType;
import com.prirevik.greedforglory.kw.game.data.building.BuildingBadge;
import com.prirevik.greedforglory.kw.game.data.building.BuildingStats;
import com.prirevik.greedforglory.kw.game.entity.Building;
import com.prirevik.greedforglory.kw.game.entity.GameState;
import com.prirevik.greedforglory.kw.game.entity.Player;
import com.prirevik.greedforglory.kw.game.event.EventBus;
import com.prirevik.greedforglory.kw.game.event.IndexedItemEvent;

/**
 * Handles resource-producing buildings.
 */
public abstract class BuildingIncome {

    /**
     * Find the number of resources available to collect from
     * a resource producing building {@code building}, using the
     * current time and owner buff state.
     * @param building a resource producing building
     * @param owner the player who owns the building
     * @return the number of resources that can be collected
     */
    public static int getCollectable(Building building, Player owner, long currentTime) {
        // Delegates with the owner's current boost state, so the 1.25x bonus follows whether the
        // owner is boosted at the moment of the call.
        return getCollectable(building, owner.hasBoost(), currentTime);
    }

    /**
     * Find the number of resources available to collect from
     * a resource producing building {@code building}, using the
     * current time and a specified boost state
     * @param building a resource producing building
     * @param isBoosted true if the owner has a boost
     * @return the number of resources that can be collected
     */
    public static int getCollectable(Building building, boolean isBoosted, long currentTime) {
        int collectable = 0;

        // The build ticks value is the time to produce one unit. Zero or less means the building
        // produces nothing, so the result stays 0.
        long gain = BuildingStats.getBuildTicks(building.getBuildingType(), building.getLevel());
        if (gain > 0) {

            int cap = BuildingStats.getCapacity(building.getBuildingType(), building.getLevel());
            // While building or upgrading, nothing is produced, but the stored adjustment below
            // still runs.
            boolean isBuilding = building.getUpgradeEndTime() > currentTime || building.getBuildEndTime() > currentTime;
            if (!isBuilding) {

                // Strictly greater: when the last collect equals the boost end, one of the boosted
                // branches is used.
                if (building.getLastCollectionTime() > building.getBoostEndTime()) {
                    collectable = (int) ((currentTime - building.getLastCollectionTime()) / gain);
                }
                else if (building.getBoostEndTime() > currentTime) {
                    // Halving the ticks per unit doubles the rate while the boost lasts.
                    collectable = (int) ((currentTime - building.getLastCollectionTime()) / (gain / 2));
                }
                else {
                    // the boost ended between the last collect and now
                    collectable = (int) ((currentTime - building.getBoostEndTime()) / gain)
                            + (int) ((building.getBoostEndTime() - building.getLastCollectionTime()) / (gain / 2));
                }
            }

            if (isBoosted) {
                // The compound assignment casts back to int and truncates, so 14 becomes 17 rather
                // than 17.5.
                collectable *= 1.25f;
            }

            // Stored is negative when an earlier collect overflowed the player's cap. Subtracting
            // it adds that leftover back, so stored -20 adds 20.
            collectable = Math.max(0, collectable - building.getStoredResources());
            // Never more than the level's capacity, however long since the last collect.
            collectable = Math.min(cap, collectable);
        }

        return collectable;
    }

    /**
     * Returns how long until a resource producing building
     * is full for the given player, or -1 if it produces nothing.
      */
    public static long getTimeUntilFull(Building building, Player owner, long currentTime) {
        long timeUntilFull = 0;
        long gain = BuildingStats.getBuildTicks(building.getBuildingType(), building.getLevel());
        if (gain > 0) {

            int currentCollectable = getCollectable(building, owner, currentTime);
            // Zero or less means already full, and the method returns 0.
            int remaining = BuildingStats.getCapacity(building.getBuildingType(), building.getLevel()) - currentCollectable;

            // Either the boost ended before the last collect, in which case all of the time
            // until full happens at normal gain, or the boost ended after the last
            // collect, and we have to account for both the boost and non-boost time
            if (remaining > 0) {
                if (building.getLastCollectionTime() > building.getBoostEndTime()) {
                    // Example: gain 1000 with 10 units remaining gives 10000.
                    timeUntilFull = remaining * gain;
                }
                else {
                    // Counts the units still produced at the boosted rate between now and
                    // the boost end.
                    int nonBoostTime = (int) ((Math.max(0L, building.getBoostEndTime() - currentTime) / (gain / 2)));
                    if (nonBoostTime > remaining) {
                        timeUntilFull = remaining * (gain / 2);
                    }
                    else {
                        timeUntilFull = nonBoostTime * (gain / 2) + (remaining - nonBoostTime) * gain;
                    }
                }
            }
        }
        else {
            timeUntilFull = -1;
        }

        return timeUntilFull;
    }

    /**
     * Returns true if a player can collect from a complete resource
     * producing building {@code building}, false otherwise.
     */
    public static boolean canCollect(Building building, GameState gameState, Player owner, long currentTime) {
        // Any nonzero upgrade end blocks collection, including the value overtime writes there.
        return (getCollectable(building, owner, currentTime) > 0)
            && isBelowStorageLimit(building, owner)
            && building.getUpgradeEndTime() == 0;
    }

    /**
     * Checks the given building and player for badging, returns one of
     * NONE, NORMAL, OVERTIME_READY, or FULL.
     */
    public static BuildingBadge getCollectState(Building building, Player owner) {
        // Checked first, so a building still under construction never shows a badge.
        if (building.getBuildEndTime() != 0L) {
            return BuildingBadge.NONE;
        }
        // Uses the wall clock, not a caller-supplied time, so the result changes between calls.
        long currTime = GameClock.toGameTime(System.currentTimeMillis());
        int collectable = getCollectable(building, owner, currTime);
        if (collectable <= 0) {
            return BuildingBadge.NONE;
        }
        if (building.getUpgradeEndTime() != 0) {
            return BuildingBadge.NONE;
        }
        // Overtime badges skip the 1% threshold and the recent-collect check below.
        if (building.isOvertimeResources()) {
            if (!isBelowStorageLimit(building, owner)) {
                return BuildingBadge.FULL;
            }
            return BuildingBadge.OVERTIME_READY;
        }
        // One percent of capacity. A cap of 5000 needs at least 50 collectable before a normal
        // badge shows.
        int normalBadgeLevel = BuildingStats.getCapacity(building.getBuildingType(), building.getLevel()) / 100;
        // Also hidden while the last collect is within 90000 of now.
        if (collectable < normalBadgeLevel || building.getLastCollectionTime() >= currTime - 90000) {
            return BuildingBadge.NONE;
        }
        if (!isBelowStorageLimit(building, owner)) {
            return BuildingBadge.FULL;
        }
        return BuildingBadge.NORMAL;
    }

    private static boolean isBelowStorageLimit(Building building, Player owner) {
        // Figure out if the player is at their max for the resource
        // produced by this building.
        ResourceType resourceType = BuildingStats.getMineResourceType(building.getBuildingType());
        // Uses the building's own game state, not one passed in.
        int maxResource = getResourceCap(resourceType, building.getGameState());
        boolean notAtLimit = true;
        switch (resourceType) {
        case GOLD:
            notAtLimit = owner.getGold() < maxResource;
            break;
        case IRON:
            notAtLimit = owner.getIron() < maxResource;
            break;
        // Diamonds have no cap here, so they always count as below the limit.
        case DIAMONDS:
            break;
        }
        return notAtLimit;
    }

    /**
     * Collect resources from a fully built resource producing
     * building {@code building}.
     * <p>
     * Upon success, an {@link IndexedItemEvent} is dispatched via the {@link EventBus}.
     */
    public static int collect(Building building, GameState gameState, Player owner, long currentTime) {
        int actualAmount = 0;
        int collected = 0;
        int amount = getCollectable(building, owner, currentTime);

        if (amount > 0) {
            ResourceType resourceType = BuildingStats.getMineResourceType(building.getBuildingType());
            // Example: gold 900, cap 1000, amount 250 gives new amount 1000, actual 100 and stored
            // -150.
            int maxResourceAmount = getResourceCap(resourceType, gameState);
            int newAmount;

            switch (resourceType) {
            case GOLD:
                collected = owner.getGold();
                newAmount = Math.min(collected + amount, maxResourceAmount);
                owner.setGold(newAmount, "collect");
                actualAmount = newAmount - collected;
                break;
            case IRON:
                collected = owner.getIron();
                newAmount = Math.min(collected + amount, maxResourceAmount);
                owner.setIron(newAmount, "collect");
                actualAmount = newAmount - collected;
                break;
            // Other resource types are counted in full but not added to the player here. The event
            // then reports 0 as the new amount.
            default:
                newAmount = 0;
                actualAmount = amount;
                break;
            }

            // Replaces rather than adds to stored. Any earlier negative stored was already
            // included in amount by getCollectable, so only the new overflow is kept.
            building.setStoredResources(-(amount - actualAmount));
            // Restarts the production clock, so the next getCollectable counts from now.
            building.setLastCollectionTime(currentTime);
            // The event carries the player's amount before and after the collect.
            EventBus.dispatch(new IndexedItemEvent(building, resourceType, collected, newAmount));
        }
        else {
            actualAmount = amount;
        }

        return actualAmount;
    }

    /**
     * Find the players resource cap for {@code resourceType}
     * in the game state {@code gameState}.
     *
     * @param resourceType the resource type to check the cap of
     * @param gameState the gameState whose finished storage buildings are counted
     * @return {@code resourceType}s cap for the given gameState
     */
    public static int getResourceCap(ResourceType resourceType, GameState gameState) {
        // Base cap of 1000 for every resource. Types other than gold and iron get only this.
        int max = 1000;

        switch (resourceType) {
        case GOLD:
            for (Building b : gameState.getBuildings()) {
                // Only storage that is fully built (build end 0) raises the cap.
                if (b.getBuildEndTime() == 0) {
                    switch (b.getBuildingType()) {
                    case GOLD_HOARD:
                        // Example: hoards with values 1500 and 2500 give 1000 + 4000 = 5000.
                        max += BuildingStats.getCapacity(b.getBuildingType(), b.getLevel());
                        break;
                    default:
                        break;
                    }
                }
            }
            break;
        case IRON:
            for (Building b : gameState.getBuildings()) {
                if (b.getBuildEndTime() == 0) {
                    switch (b.getBuildingType()) {
                    case IRON_PIT:
                        max += BuildingStats.getCapacity(b.getBuildingType(), b.getLevel());
                        break;
                    default:
                        break;
                    }
                }
            }
            break;
        default:
            break;
        }
        return max;
    }

    /**
     * Find how much of the owner's resources above the base amount of 1000
     * falls to {@code building}, in proportion to the capacity of all
     * buildings of its type.
     *
     * @param building the building to check the share for
     * @param owner the owner of the building
     * @return the share for {@code building} and {@code owner}
     */
    public static int getHoardShare(Building building, Player owner) {
        int share = 0;

        GameState gameState = building.getGameState();

        // Any type other than GOLD_HOARD reads iron.
        int ownAmount = (building.getBuildingType() == BuildingType.GOLD_HOARD ? owner.getGold() : owner.getIron());
        // Only the amount above the 1000 base is shared out. At or below it, the share is 0.
        ownAmount -= 1000;

        if (ownAmount > 0) {
            int total = 0;
            for (Building b : gameState.getBuildings()) {
                // Counts every building of this type, finished or not, unlike getResourceCap.
                if (b.getBuildingType() == building.getBuildingType()) {
                    total += BuildingStats.getCapacity(b.getBuildingType(), b.getLevel());
                }
            }
            // Example: gold 6000 leaves 5000; a hoard with 2000 of 5000 total capacity gets 0.4 *
            // 5000 = 2000.
            share = (int) Math.floor((BuildingStats.getCapacity(building.getBuildingType(), building.getLevel()) / (float) total) * ownAmount);
        }
        return share;
    }
}
