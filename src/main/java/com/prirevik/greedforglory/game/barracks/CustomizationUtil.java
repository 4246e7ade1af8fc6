/*
 * Works out the price of an avatar appearance change and applies it to a player.
 * getCustomizationPrice charges a flat fee when gender, skin tone, hair or feature differ, plus
 * the shop price of every item in the new appearance the player does not own. applyCustomization
 * spends that many diamonds, writes each changed slot onto the player, records priced items as
 * owned and dispatches a display event. purchaseAndApply wraps that call: it sends the new
 * appearance over the network on success and shows a need-diamonds popup on any GameException. The
 * other helpers compare and copy appearances slot by slot.
 */
package com.prirevik.greedforglory.game.barracks;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.kw.GameException;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.assets.ErrorCodes.ErrorCode;
import com.prirevik.greedforglory.attack.NeedDiamondsPopup;
import com.prirevik.greedforglory.kw.game.data.building.BuildingCategory;
import com.prirevik.greedforglory.kw.game.entity.Player;
import com.prirevik.greedforglory.kw.game.entity.Config;
import com.prirevik.greedforglory.kw.game.event.EventBus;
import com.prirevik.greedforglory.kw.game.event.EventFactory;
import com.prirevik.greedforglory.kw.game.items.ItemStats;
import com.prirevik.greedforglory.kw.game.items.ShopItem;
import com.prirevik.greedforglory.battle.AvatarAppearance;
import com.prirevik.greedforglory.battle.AvatarSlot;
import com.prirevik.greedforglory.battle.Gender;
import com.prirevik.greedforglory.battle.ResourceType;

import java.util.LinkedList;
import java.util.List;

public abstract class CustomizationUtil {
    
    /**
     * Flat diamond fee for changing base features once the player already counts as customized.
     */
    private static final int CHANGE_CUSTOMIZATION_COST = 200;
    
    /**
     * The first customization is free: this returns 0 until isCustomized is set, then 200.
     */
    public static final int getCustomizationCost(Player p) {
        return p.isCustomized() ? CHANGE_CUSTOMIZATION_COST : 0;
    }
    
    /**
     * Loops over every item in the new appearance, changed or not. Example: a customized player
     * changes hair and wears two items, one owned and one unowned priced 150, giving 200 + 150 =
     * 350.
     */
    public static int getCustomizationPrice(Player player, AvatarAppearance newAppearance) {
        AvatarAppearance oldAppearance = player.getAppearance();
        int sum = 0;
        
        // Base cost if gender, skin tone, hair or feature changed
        if (newAppearance.gender != oldAppearance.gender 
                || isSlotChanged(oldAppearance, newAppearance, AvatarSlot.SKINTONE) 
                || isSlotChanged(oldAppearance, newAppearance, AvatarSlot.HAIR) 
                || isSlotChanged(oldAppearance, newAppearance, AvatarSlot.FEATURE)) {
            sum += getCustomizationCost(player);
        }
        
        //Cost of buying items
        for(String itemID: newAppearance.customizations.values()) {
            //Does player have item
            if (!player.getOwnedItems().contains(itemID)) {
                //If not, what's its price
                ShopItem shopItem = ItemStats.getItem(itemID);

                // Item ids unknown to ItemStats add nothing, and an item with no price attribute
                // counts as 0.
                if(shopItem != null) {
                    sum += shopItem.getAttribute("price", 0);
                }
            }
        }
        
        return sum;
    }
    
    /**
     * The network send runs only if applyCustomization returns normally. Any GameException it
     * throws leads to the same popup that points to the treasure shop.
     */
    public static void purchaseAndApply(final Skin uiSkin, final Player player, final AvatarAppearance newAppearance, final CityBuilder builder) {
        try {
            applyCustomization(player, newAppearance);
            builder.getNetwork().send(newAppearance);
        } catch (GameException e) {
            NeedDiamondsPopup ndp = new NeedDiamondsPopup(builder, Localizer.getGenericText("NEED_MORE_DIAMONDS"), uiSkin, "popup_info",
                    Localizer.getGenericText("BUY_DIAMONDS"), Localizer.getGenericText("ENTER_SHOP"), BuildingCategory.TREASURE);
            ndp.show(builder.getStage());
        }
    }
    
    /**
     * Returns null when no priced item was newly set, otherwise the newly set priced item ids in
     * AvatarSlot.values() order.
     */
    public static List<String> applyCustomization(Player player, AvatarAppearance newApprearance) throws GameException {
        int totalCost = getCustomizationPrice(player, newApprearance);
        // With a total of 0, nothing is spent and ResourceSpender is not called.
        if (totalCost > 0) {
            ResourceSpender.spendResource(player, ResourceType.DIAMONDS, totalCost, "customization");
        }
        AvatarAppearance oldAppearance = player.getAppearance();
        
        // A gender change marks the player customized, so the next base change costs the fee.
        boolean setGender = oldAppearance.gender != newApprearance.gender;
        if(setGender) {
            player.setGender(newApprearance.gender);
            player.setCustomized(true);
        }
        
        List<String> purchasedItems = null;
        
        for (AvatarSlot slot : AvatarSlot.values()) {
            if (isSlotChanged(oldAppearance, newApprearance, slot)) {
                // The VIP check runs only when ACCESSORY_2 actually changes. Removing or keeping
                // that item needs no VIP.
                if (slot == AvatarSlot.ACCESSORY_2 && !player.hasVipAccess()) {
                    throw new GameException(ErrorCode.NOT_VIP);
                }
                String newItemID = newApprearance.customizations.get(slot);
                // A null id, meaning the slot was emptied, is passed to the player as is.
                player.setSlotItem(slot, newItemID);
                
                if(newItemID != null) {
                    //If the item has a price
                    ShopItem newItem = ItemStats.getItem(newItemID);
                    // Only items with a positive price are added to the owned list and the
                    // returned list. Free items are never recorded as owned.
                    if (newItem != null && newItem.getAttribute("price", 0) > 0) {
                        //Add new item to player item list
                        player.addOwnedItem(newItemID);
                        if(purchasedItems == null) {
                            purchasedItems = new LinkedList<String>();
                        }
                        purchasedItems.add(newItemID);
                        
                        //Set the item's price to zero unless the flag is enabled
                        if(!BuildingFlags.isEnabled()) {
                            // Writes "0" into the price attribute of the ShopItem that ItemStats
                            // returned.
                            newItem.setValue("price", "0");
                        }
                    }
                }
                
                // Only the three base-feature slots mark the player customized. Item slots never
                // do.
                switch (slot) {
                    case SKINTONE:
                    case HAIR:
                    case FEATURE:
                        player.setCustomized(true);
                        break;
                        
                    default:
                        break;
                }
            }
        }
        
        // Notify listeners of the display change
        EventBus.dispatch(EventFactory.newSourceConfig(player, Config.DISPLAY));
        
        return purchasedItems;
    }
    
    /**
     * Treats an absent entry as a value: two absent entries count as unchanged, an absent entry
     * against a present one counts as changed, and otherwise the ids are compared with equals.
     * Example: HAIR "h1" against no HAIR gives true.
     */
    private static boolean isSlotChanged(AvatarAppearance first, AvatarAppearance second, AvatarSlot slot) {
        String secondValue = second.customizations.get(slot);
        String firstValue = first.customizations.get(slot);
        
        if (secondValue == null) {
            return firstValue == null ? false : true;
        }
        if (firstValue == null) {
            return secondValue == null ? false : true;
        }
        return !firstValue.equals(secondValue);
    }
    
    /**
     * Returns null for null. Otherwise it builds a new map holding the same slot-to-id entries, so
     * later puts on the copy leave the source map alone.
     */
    public static AvatarAppearance copyAppearance(AvatarAppearance current) {
        AvatarAppearance result;
        if (current == null) {
            result = null;
        } else {
            result = new AvatarAppearance();
            result.gender = current.gender;
            for (AvatarSlot slot : current.customizations.keySet()) {
                result.customizations.put(slot, current.customizations.get(slot));
            }
        }
        return result;
    }
    
    /**
     * Two nulls are equal, and null against an appearance counts as a change. Otherwise it
     * compares gender, then each slot through isSlotChanged, and stops at the first difference.
     */
    public static boolean hasAppearanceChanged(AvatarAppearance first, AvatarAppearance second) {
        if (first == null) {
            return second == null ? false : true;
        }
        if (second == null) {
            return true;
        }
        if (first.gender != second.gender) {
            return true;
        }
        for (AvatarSlot s : AvatarSlot.values()) {
            if (isSlotChanged(first, second, s)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Looks only at gender, so slots are ignored. A null argument throws a NullPointerException.
     */
    public static boolean isNotDefaultAppearance(AvatarAppearance userAppearance) {
        return userAppearance.gender != Gender.DEFAULT;
    }

}
