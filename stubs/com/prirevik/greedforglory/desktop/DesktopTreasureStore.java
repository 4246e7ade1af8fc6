/*
 * Stand-in for the app store's billing: the desktop has no in-app purchases. Its catalogue lists
 * five diamond packs and three VIP access offers, each with an amount and a price, but nothing is
 * ever paid: a purchase (an expansion) answers unpaid unless a test has set it to paid.
 */
package com.prirevik.greedforglory.desktop;

import com.prirevik.greedforglory.kw.store.TreasureStore;

import java.util.List;

public class DesktopTreasureStore implements TreasureStore {
    private static final List<String> PACKS = List.of("diamonds1", "diamonds2", "diamonds3", "diamonds4", "diamonds5");
    private static final List<String> VIP = List.of("vip_30", "vip_90", "vip_180");
    /** The packs' diamonds, then the VIP offers' days, in the order of the ids above. */
    private static final int[] AMOUNTS = {500, 1200, 2500, 6500, 14000, 30, 90, 180};
    private static final String[] PRICES = {"4.99", "9.99", "19.99", "49.99", "99.99", "9.99", "24.99", "44.99"};
    private boolean paid;

    /** Whether the purchase of the product was paid: never, unless set by a test. */
    public boolean purchase(String productId) {
        return paid;
    }

    /** For a test only: purchases from now on are paid or not. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    @Override
    public List<String> getProductIds() {
        return PACKS;
    }

    @Override
    public List<String> getVipProductIds() {
        return VIP;
    }

    @Override
    public int getAmount(String productId) {
        return AMOUNTS[index(productId)];
    }

    @Override
    public String getPrice(String productId) {
        return PRICES[index(productId)];
    }

    private static int index(String productId) {
        int index = PACKS.contains(productId) ? PACKS.indexOf(productId) : VIP.contains(productId) ? PACKS.size() + VIP.indexOf(productId) : -1;
        if (index < 0) {
            throw new IllegalArgumentException("No product " + productId);
        }
        return index;
    }

    @Override
    public String getCurrency() {
        return "USD";
    }
}
