/*
 * Stand-in for the app store's billing: the desktop has no in-app purchases, so this catalogue
 * offers no diamond packs and no VIP access, and nothing is ever paid.
 */
package com.prirevik.greedforglory.desktop;

import com.prirevik.greedforglory.kw.store.TreasureStore;

import java.util.Collections;
import java.util.List;

public class DesktopTreasureStore implements TreasureStore {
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
