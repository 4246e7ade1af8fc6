/*
 * Builds a VIP access card on top of BuyCard: a yellow title, a picture chosen from the product
 * id, and the store price. A press on the frame passes this card to the listener, which reads the
 * product id, source screen and session id through the getters to start the purchase. Those three
 * values are stored unchanged.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.assets.AssetPaths;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.kw.CityBuilder;

/**
 * Shop card for one VIP access product of the platform store (ids ending in vip_30, vip_90 or
 * vip_180): its picture and price. The product id, the screen the shop was opened from and the
 * shop visit's session id go with the purchase.
 */
public class VipItem extends BuyCard {
    private final String productId;
    private final String sourceScreen;
    private final String sessionId;
    /**
     * Null until setListener is called; read only at press time.
     */
    private VipItemListener listener;

    public VipItem(Skin skin, Skin labelSkin, CityBuilder cityBuilder, String productId, String currency, String price, String sourceScreen, String sessionId) {
        super(skin);
        this.productId = productId;
        this.sourceScreen = sourceScreen;
        this.sessionId = sessionId;
        addTitle(labelSkin, Localizer.getGenericText("VIP_ACCESS"), labelSkin.getColor("popup-yellow"));
        // The picture depends on the product id, so each VIP product id needs a matching asset.
        addPicture(skin.getDrawable(AssetPaths.getVipBuyPath(productId)));
        // Price and currency are joined with one space, as on the diamond pack cards.
        addPrice(skin, price + " " + currency, null);
        frame.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // With no listener set, presses are silently ignored.
                if (listener != null) {
                    listener.onVipItemSelected(VipItem.this);
                }
            }
        });
    }

    public void setListener(VipItemListener listener) {
        this.listener = listener;
    }

    public String getProductId() {
        return productId;
    }

    public String getSourceScreen() {
        return sourceScreen;
    }

    public String getSessionId() {
        return sessionId;
    }
}
