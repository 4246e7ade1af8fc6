/*
 * Holds league reward data along with kingdom and castle helpers. A reward is read from a nested
 * table by league, by tier clamped to 1–4 and by resource. It is doubled while an event is active,
 * then scaled by a rank percentage from a 50-entry table and rounded up. Each kingdom helper takes
 * the running CityBuilder from the libGDX application listener and sends one network message. The
 * castle helpers scan the game state for the first KINGDOM_CASTLE building and total the housing
 * space of the units it owns.
 */
package com.prirevik.greedforglory.game.barracks;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.kw.game.EventSchedule;
import com.prirevik.greedforglory.kw.game.data.unit.UnitStats;
import com.prirevik.greedforglory.kw.game.entity.Building2;
import com.prirevik.greedforglory.kw.game.entity.GameState;
import com.prirevik.greedforglory.kw.game.entity.Player;
import com.prirevik.greedforglory.kw.game.entity.Unit2;
import com.prirevik.greedforglory.battle.BuildingType;
import com.prirevik.greedforglory.battle.ClaimThroneMessage;
import com.prirevik.greedforglory.battle.EntityId;
import com.prirevik.greedforglory.battle.JoinKingdomMessage;
import com.prirevik.greedforglory.battle.LeagueTier;
import com.prirevik.greedforglory.battle.LeaveKingdomMessage;
import com.prirevik.greedforglory.battle.ResourceType;
import com.prirevik.greedforglory.attack.ErrorPopup;
import com.prirevik.greedforglory.assets.Localizer;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public abstract class LeagueUtils {

    public static final int[] rewardCaps = {20000, 10000, 6000};
    /**
     * Weight per league, filled in the static block below and summed into totalLeagueWeight.
     */
    public static final Map<LeagueTier, Integer> leagueWeights = new EnumMap<>(LeagueTier.class);
    /**
     * Ten times the sum of all league weights, set once in the static block: 1+1+2+4+8+8+8 = 32,
     * so 320.
     */
    public static final int totalLeagueWeight;

    static {
        leagueWeights.put(LeagueTier.TOP_DIAMOND, 1);
        leagueWeights.put(LeagueTier.DIAMOND, 1);
        leagueWeights.put(LeagueTier.PLATINUM, 2);
        leagueWeights.put(LeagueTier.GOLD, 4);
        leagueWeights.put(LeagueTier.SILVER, 8);
        leagueWeights.put(LeagueTier.BRONZE, 8);
        leagueWeights.put(LeagueTier.COPPER, 8);

        int total = 0;
        for (int weight : leagueWeights.values()) {
            total += weight;
        }
        // The total is summed from the map rather than written as a constant, so changing a weight
        // above changes it; the multiplication by 10 happens after the loop.
        totalLeagueWeight = total * 10;
    }
    
    /** League -> tier (1 to 4) -> reward amount per resource */
    private static final Map<LeagueTier, Map<Integer, Map<ResourceType, Integer>>> rewardTable = new EnumMap<>(LeagueTier.class);
    static {
        // Each league maps tiers 1 to 4 to amounts of GOLD, IRON and DIAMONDS. Because getReward
        // clamps the tier into 1–4, all four tiers must exist for every league, or the lookup
        // returns null and the unboxing throws. In TOP_DIAMOND only diamonds fall with tier: 1000,
        // 750, 500, 250.
        Map<Integer, Map<ResourceType, Integer>> topDiamond = new HashMap<>();
        rewardTable.put(LeagueTier.TOP_DIAMOND, topDiamond);
        Map<ResourceType, Integer> topDiamondTier1 = new EnumMap<>(ResourceType.class);
        topDiamond.put(1, topDiamondTier1);
        topDiamondTier1.put(ResourceType.GOLD, 500_000);
        topDiamondTier1.put(ResourceType.IRON, 500_000);
        topDiamondTier1.put(ResourceType.DIAMONDS, 1_000);
        Map<ResourceType, Integer> topDiamondTier2 = new EnumMap<>(ResourceType.class);
        topDiamond.put(2, topDiamondTier2);
        topDiamondTier2.put(ResourceType.GOLD, 500_000);
        topDiamondTier2.put(ResourceType.IRON, 500_000);
        topDiamondTier2.put(ResourceType.DIAMONDS, 750);
        Map<ResourceType, Integer> topDiamondTier3 = new EnumMap<>(ResourceType.class);
        topDiamond.put(3, topDiamondTier3);
        topDiamondTier3.put(ResourceType.GOLD, 500_000);
        topDiamondTier3.put(ResourceType.IRON, 500_000);
        topDiamondTier3.put(ResourceType.DIAMONDS, 500);
        Map<ResourceType, Integer> topDiamondTier4 = new EnumMap<>(ResourceType.class);
        topDiamond.put(4, topDiamondTier4);
        topDiamondTier4.put(ResourceType.GOLD, 500_000);
        topDiamondTier4.put(ResourceType.IRON, 500_000);
        topDiamondTier4.put(ResourceType.DIAMONDS, 250);

        // DIAMOND keeps 500,000 gold and iron in every tier and lowers diamonds from 250 to 0.
        // This and TOP_DIAMOND are the only leagues with non-zero diamonds.
        Map<Integer, Map<ResourceType, Integer>> diamond = new HashMap<>();
        rewardTable.put(LeagueTier.DIAMOND, diamond);
        Map<ResourceType, Integer> diamondTier1 = new EnumMap<>(ResourceType.class);
        diamond.put(1, diamondTier1);
        diamondTier1.put(ResourceType.GOLD, 500_000);
        diamondTier1.put(ResourceType.IRON, 500_000);
        diamondTier1.put(ResourceType.DIAMONDS, 250);
        Map<ResourceType, Integer> diamondTier2 = new EnumMap<>(ResourceType.class);
        diamond.put(2, diamondTier2);
        diamondTier2.put(ResourceType.GOLD, 500_000);
        diamondTier2.put(ResourceType.IRON, 500_000);
        diamondTier2.put(ResourceType.DIAMONDS, 100);
        Map<ResourceType, Integer> diamondTier3 = new EnumMap<>(ResourceType.class);
        diamond.put(3, diamondTier3);
        diamondTier3.put(ResourceType.GOLD, 500_000);
        diamondTier3.put(ResourceType.IRON, 500_000);
        diamondTier3.put(ResourceType.DIAMONDS, 50);
        Map<ResourceType, Integer> diamondTier4 = new EnumMap<>(ResourceType.class);
        diamond.put(4, diamondTier4);
        diamondTier4.put(ResourceType.GOLD, 500_000);
        diamondTier4.put(ResourceType.IRON, 500_000);
        diamondTier4.put(ResourceType.DIAMONDS, 0);

        // From PLATINUM down, diamonds are 0 and gold and iron fall together with tier, here from
        // 500,000 at tier 1 to 200,000 at tier 4.
        Map<Integer, Map<ResourceType, Integer>> platinum = new HashMap<>();
        rewardTable.put(LeagueTier.PLATINUM, platinum);
        Map<ResourceType, Integer> platinumTier1 = new EnumMap<>(ResourceType.class);
        platinum.put(1, platinumTier1);
        platinumTier1.put(ResourceType.GOLD, 500_000);
        platinumTier1.put(ResourceType.IRON, 500_000);
        platinumTier1.put(ResourceType.DIAMONDS, 0);
        Map<ResourceType, Integer> platinumTier2 = new EnumMap<>(ResourceType.class);
        platinum.put(2, platinumTier2);
        platinumTier2.put(ResourceType.GOLD, 350_000);
        platinumTier2.put(ResourceType.IRON, 350_000);
        platinumTier2.put(ResourceType.DIAMONDS, 0);
        Map<ResourceType, Integer> platinumTier3 = new EnumMap<>(ResourceType.class);
        platinum.put(3, platinumTier3);
        platinumTier3.put(ResourceType.GOLD, 275_000);
        platinumTier3.put(ResourceType.IRON, 275_000);
        platinumTier3.put(ResourceType.DIAMONDS, 0);
        Map<ResourceType, Integer> platinumTier4 = new EnumMap<>(ResourceType.class);
        platinum.put(4, platinumTier4);
        platinumTier4.put(ResourceType.GOLD, 200_000);
        platinumTier4.put(ResourceType.IRON, 200_000);
        platinumTier4.put(ResourceType.DIAMONDS, 0);

        // GOLD tier 1 matches PLATINUM tier 4 at 200,000, so the amounts continue downward from
        // one league into the next.
        Map<Integer, Map<ResourceType, Integer>> gold = new HashMap<>();
        rewardTable.put(LeagueTier.GOLD, gold);
        Map<ResourceType, Integer> goldTier1 = new EnumMap<>(ResourceType.class);
        gold.put(1, goldTier1);
        goldTier1.put(ResourceType.GOLD, 200_000);
        goldTier1.put(ResourceType.IRON, 200_000);
        goldTier1.put(ResourceType.DIAMONDS, 0);
        Map<ResourceType, Integer> goldTier2 = new EnumMap<>(ResourceType.class);
        gold.put(2, goldTier2);
        goldTier2.put(ResourceType.GOLD, 150_000);
        goldTier2.put(ResourceType.IRON, 150_000);
        goldTier2.put(ResourceType.DIAMONDS, 0);
        Map<ResourceType, Integer> goldTier3 = new EnumMap<>(ResourceType.class);
        gold.put(3, goldTier3);
        goldTier3.put(ResourceType.GOLD, 125_000);
        goldTier3.put(ResourceType.IRON, 125_000);
        goldTier3.put(ResourceType.DIAMONDS, 0);
        Map<ResourceType, Integer> goldTier4 = new EnumMap<>(ResourceType.class);
        gold.put(4, goldTier4);
        goldTier4.put(ResourceType.GOLD, 100_000);
        goldTier4.put(ResourceType.IRON, 100_000);
        goldTier4.put(ResourceType.DIAMONDS, 0);

        // SILVER again starts where GOLD tier 4 ends, at 100,000, and drops to 50,000 at tier 4.
        Map<Integer, Map<ResourceType, Integer>> silver = new HashMap<>();
        rewardTable.put(LeagueTier.SILVER, silver);
        Map<ResourceType, Integer> silverTier1 = new EnumMap<>(ResourceType.class);
        silver.put(1, silverTier1);
        silverTier1.put(ResourceType.GOLD, 100_000);
        silverTier1.put(ResourceType.IRON, 100_000);
        silverTier1.put(ResourceType.DIAMONDS, 0);
        Map<ResourceType, Integer> silverTier2 = new EnumMap<>(ResourceType.class);
        silver.put(2, silverTier2);
        silverTier2.put(ResourceType.GOLD, 80_000);
        silverTier2.put(ResourceType.IRON, 80_000);
        silverTier2.put(ResourceType.DIAMONDS, 0);
        Map<ResourceType, Integer> silverTier3 = new EnumMap<>(ResourceType.class);
        silver.put(3, silverTier3);
        silverTier3.put(ResourceType.GOLD, 65_000);
        silverTier3.put(ResourceType.IRON, 65_000);
        silverTier3.put(ResourceType.DIAMONDS, 0);
        Map<ResourceType, Integer> silverTier4 = new EnumMap<>(ResourceType.class);
        silver.put(4, silverTier4);
        silverTier4.put(ResourceType.GOLD, 50_000);
        silverTier4.put(ResourceType.IRON, 50_000);
        silverTier4.put(ResourceType.DIAMONDS, 0);

        // BRONZE runs from 50,000 down to 25,000, with tier 1 again equal to the tier 4 of the
        // league above.
        Map<Integer, Map<ResourceType, Integer>> bronze = new HashMap<>();
        rewardTable.put(LeagueTier.BRONZE, bronze);
        Map<ResourceType, Integer> bronzeTier1 = new EnumMap<>(ResourceType.class);
        bronze.put(1, bronzeTier1);
        bronzeTier1.put(ResourceType.GOLD, 50_000);
        bronzeTier1.put(ResourceType.IRON, 50_000);
        bronzeTier1.put(ResourceType.DIAMONDS, 0);
        Map<ResourceType, Integer> bronzeTier2 = new EnumMap<>(ResourceType.class);
        bronze.put(2, bronzeTier2);
        bronzeTier2.put(ResourceType.GOLD, 40_000);
        bronzeTier2.put(ResourceType.IRON, 40_000);
        bronzeTier2.put(ResourceType.DIAMONDS, 0);
        Map<ResourceType, Integer> bronzeTier3 = new EnumMap<>(ResourceType.class);
        bronze.put(3, bronzeTier3);
        bronzeTier3.put(ResourceType.GOLD, 32_000);
        bronzeTier3.put(ResourceType.IRON, 32_000);
        bronzeTier3.put(ResourceType.DIAMONDS, 0);
        Map<ResourceType, Integer> bronzeTier4 = new EnumMap<>(ResourceType.class);
        bronze.put(4, bronzeTier4);
        bronzeTier4.put(ResourceType.GOLD, 25_000);
        bronzeTier4.put(ResourceType.IRON, 25_000);
        bronzeTier4.put(ResourceType.DIAMONDS, 0);

        // COPPER is filled from tier 4 up to tier 1, which makes no difference to a HashMap
        // lookup. Tier 4 gives 0 of everything, so getReward returns 0 for it whatever the rank
        // and even with event doubling.
        Map<Integer, Map<ResourceType, Integer>> copper = new HashMap<>();
        rewardTable.put(LeagueTier.COPPER, copper);
        Map<ResourceType, Integer> copperTier4 = new EnumMap<>(ResourceType.class);
        copper.put(4, copperTier4);
        copperTier4.put(ResourceType.GOLD, 0);
        copperTier4.put(ResourceType.IRON, 0);
        copperTier4.put(ResourceType.DIAMONDS, 0);
        Map<ResourceType, Integer> copperTier3 = new EnumMap<>(ResourceType.class);
        copper.put(3, copperTier3);
        copperTier3.put(ResourceType.GOLD, 12_000);
        copperTier3.put(ResourceType.IRON, 12_000);
        copperTier3.put(ResourceType.DIAMONDS, 0);
        Map<ResourceType, Integer> copperTier2 = new EnumMap<>(ResourceType.class);
        copper.put(2, copperTier2);
        copperTier2.put(ResourceType.GOLD, 17_000);
        copperTier2.put(ResourceType.IRON, 17_000);
        copperTier2.put(ResourceType.DIAMONDS, 0);
        Map<ResourceType, Integer> copperTier1 = new EnumMap<>(ResourceType.class);
        copper.put(1, copperTier1);
        copperTier1.put(ResourceType.GOLD, 25_000);
        copperTier1.put(ResourceType.IRON, 25_000);
        copperTier1.put(ResourceType.DIAMONDS, 0);
    }
    
    /**
     * Percentage of the base reward by rank, indexed by rank − 1: rank 1 gets 100, rank 10 gets 60
     * and rank 50 gets the last entry, 10. The table has 50 entries, and getScorePercent sends any
     * rank past 50 to that last entry.
     */
    private static final int[] scorePercentTable = {
            100,
            90,
            85,
            80,
            75,
            72,
            69,
            66,
            63,
            60,
            58,
            56,
            54,
            52,
            50,
            48,
            46,
            44,
            42,
            40,
            39,
            38,
            37,
            36,
            35,
            34,
            33,
            32,
            31,
            30,
            29,
            28,
            27,
            26,
            25,
            24,
            23,
            22,
            21,
            20,
            19,
            18,
            17,
            16,
            15,
            14,
            13,
            12,
            11,
            10     
    };
    
    /**
     * Takes the base amount for the league, clamped tier and resource and doubles it while
     * DOUBLE_LEAGUE_REWARDS is active. It then scales by the rank percentage and rounds up.
     * Example: SILVER, tier 2, rank 15, GOLD gives 80,000 × 50% = 40,000, or 160,000 × 50% =
     * 80,000 with the event.
     */
    public static int getReward(LeagueTier league, int tier, int rank, ResourceType type) {
        // The tier is clamped into 1–4, so tier 0 reads tier 1 and tier 9 reads tier 4. Only GOLD,
        // IRON and DIAMONDS have entries; any other resource type gets null here, and the unboxing
        // into int throws NullPointerException.
        int result = rewardTable.get(league).get(Math.min(Math.max(1, tier), 4)).get(type);
        // Doubling happens before the percentage is applied, so the rounding up is done once, on
        // the doubled amount.
        if (EventSchedule.isEventActive(EntityId.DOUBLE_LEAGUE_REWARDS, null)) {
            result *= 2;
        }
        int bonus = getScorePercent(rank);
        // bonus / 100f is float division, so rank 3 (85) scales by 0.85; Math.ceil turns any
        // fractional product into the next whole amount.
        result = (int) Math.ceil(result * (bonus / 100f));
        return result;
    }
    
    /**
     * Ranks above 50 all read the last entry, 10. Rank is expected to be at least 1, since rank 0
     * or below gives a negative index and the array access throws ArrayIndexOutOfBoundsException.
     */
    public static int getScorePercent(int rank) {
        return scorePercentTable[Math.min(rank - 1, scorePercentTable.length - 1)];
    }
        
    /** Switches the player's kingdom to the given one */
    public static void switchToKingdom(long kingdomId) {
        // The notification is shown before the message is sent, and the method does not wait for
        // any reply.
        ErrorPopup.show(Localizer.getGenericText("SWITCH_KINGDOM_NOTIF"), false);
        // The application listener is cast to CityBuilder to reach its network; a listener of
        // another type would throw ClassCastException.
        CityBuilder app = ((CityBuilder)Gdx.app.getApplicationListener());
        JoinKingdomMessage message = new JoinKingdomMessage();
        message.kingdomId = kingdomId;
        message.joinNow = false;
        app.getNetwork().send(message);
    }
    
    /** Sends a leave kingdom message over the network */
    public static void openKingdomScreen() {
        // Only a bare LeaveKingdomMessage is sent; no fields are set and no screen is opened here.
        CityBuilder app = ((CityBuilder)Gdx.app.getApplicationListener());
        LeaveKingdomMessage message = new LeaveKingdomMessage();
        app.getNetwork().send(message);
    }
    
    /** Sends a claim throne message over the network */
    public static void openLeagueScreen() {
        // As above, only a bare ClaimThroneMessage is sent and no screen is opened.
        CityBuilder app = ((CityBuilder)Gdx.app.getApplicationListener());
        ClaimThroneMessage message = new ClaimThroneMessage();
        app.getNetwork().send(message);
    }

    /** Charges the player the 40K gold cost of creating a kingdom */
    public static void grantKingdomCreationBonus(Player player) {
        // A fixed 40,000 GOLD is spent with the reason text "create kingdom"; this method itself
        // adds nothing to the player.
        ResourceSpender.spendResource(player, ResourceType.GOLD, 40000, "create kingdom");
    }

    /**
     * Returns -1 when the state has no KINGDOM_CASTLE building.
     */
    public static long getCastleId(GameState state) {
        Building2 castle = findCastle(state);
        return castle == null ? -1 : castle.getId();
    }

    /**
     * Linear scan that returns the first KINGDOM_CASTLE in the order getBuildings yields, or null
     * when there is none; if there were several, only the first would be found.
     */
    public static Building2 findCastle(GameState state) {
        for (Building2 b : state.getBuildings()) {
            if (b.getBuildingType() == BuildingType.KINGDOM_CASTLE) {
                return b;
            }
        }
        return null;
    }

    /** Returns the total housing space of the units owned by the castle */
    public static int sumCastleUnitPower(GameState state) {
        // Without a castle the id is -1, so only units whose owner id is -1 would be counted.
        long castleId = getCastleId(state);
        int total = 0;
        for (Unit2 unit : state.getUnits()) {
            // Each unit owned by the castle adds its type's housing space and other units leave
            // the total unchanged, e.g. owned units of space 5 and 10 give 15.
            total = unit.getOwnerId() == castleId
                    ? total + UnitStats.getHousingSpace(unit.getType())
                    : total;
        }
        return total;
    }
}
