/*
 * Declares the catalogue queries: product ids, VIP product ids, a product's amount and price text,
 * and the currency.
 */
package com.prirevik.greedforglory.kw.store;

import java.util.List;

/** The platform's in-app purchase catalogue of diamond packs and VIP access. */
public interface TreasureStore {
    List<String> getProductIds();

    List<String> getVipProductIds();

    int getAmount(String productId);

    String getPrice(String productId);

    String getCurrency();
}
