/*
 * Stand-in for the app store's billing: the desktop has no in-app purchases, so this catalogue
 * offers no diamond packs and no VIP access, and a purchase (an expansion) answers unpaid unless a
 * test has set it to paid.
 */
package com.prirevik.greedforglory.desktop;

import com.prirevik.greedforglory.kw.store.TreasureStore;

import java.util.Collections;
import java.util.List;

public class DesktopTreasureStore implements TreasureStore {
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
        return Collections.emptyList();
    }

    @Override
    public List<String> getVipProductIds() {
        return Collections.emptyList();
    }

    @Override
    public int getAmount(String productId) {
        throw new IllegalArgumentException("No product " + productId);
    }

    @Override
    public String getPrice(String productId) {
        throw new IllegalArgumentException("No product " + productId);
    }

    @Override
    public String getCurrency() {
        return "";
    }
}
