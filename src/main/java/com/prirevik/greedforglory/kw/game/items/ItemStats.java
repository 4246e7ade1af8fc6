/*
 * Loads the avatar item table into one static map, keyed by id, when the class initializes, and
 * answers every query from that map: an item by id, the items a slot can wear, whether an item
 * costs diamonds, and a key for the newest item. The map keeps the file's row order, so slot lists
 * and the newest-item key both follow the order of the rows.
 */
package com.prirevik.greedforglory.kw.game.items;

import com.prirevik.common.data.TableLoader;
import com.prirevik.greedforglory.battle.AvatarSlot;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The avatar items, loaded once from avataritems.tab when the class initializes, in the table's
 * order: newest last. Columns: type (the item's id), name, slots (the avatar slots that can wear
 * it, comma separated), price (diamonds), owned (every player has it), needUnlock and unlocked
 * (earned with an achievement: achievementType, achievementLevel), salePercent, icon and
 * iconFemale (the item's art for either gender).
 */
public class ItemStats {
    /**
     * LinkedHashMap keeps insertion order, which getItemsForSlot and getNewItemsViewedKey rely on.
     * A row that repeats an id replaces the earlier item but keeps that id's first position.
     */
    private static final Map<String, ShopItem> items = new LinkedHashMap<String, ShopItem>();

    static {
        for (Map<String, String> row : TableLoader.loadRows(TableLoader.getBasePath(ItemStats.class) + "avataritems.tab")) {
            items.put(row.get("type"), new ShopItem(row));
        }
    }

    /** The item of the id, or null for an unknown (or null) id. */
    public static ShopItem getItem(String id) {
        return id == null ? null : items.get(id);
    }

    /** The items the slot can wear, in table order. */
    public static List<ShopItem> getItemsForSlot(AvatarSlot slot) {
        List<ShopItem> slotItems = new ArrayList<ShopItem>();
        for (ShopItem item : items.values()) {
            // Compares whole names after splitting on commas, so slots "HEAD,BODY" matches HEAD.
            // Spaces are not trimmed, so " BODY" does not match BODY. A missing cell gives [""],
            // which matches no slot.
            if (Arrays.asList(item.getAttribute("slots", "").split(",")).contains(slot.name())) {
                slotItems.add(item);
            }
        }
        return slotItems;
    }

    /** Whether the item costs diamonds: it has a price and is not every player's. */
    public static boolean isPurchasable(ShopItem item) {
        // A missing or empty price reads as 0 and so is never purchasable. A price of 50 with
        // owned "true" is not purchasable either.
        return item.getAttribute("price", 0) > 0 && !item.getAttribute("owned", false);
    }

    /** Names the newest items (the id of the table's last one); it changes when items are added. */
    public static String getNewItemsViewedKey() {
        String key = "";
        // Walks the whole map only to reach its last key. With no rows the loop never runs and the
        // initial value is returned.
        for (String id : items.keySet()) {
            key = id;
        }
        return key;
    }
}
