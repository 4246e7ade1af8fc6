/*
 * Builds the shop card that leads to the VIP offers, on top of BuyCard. Unlike the store cards,
 * its price row shows a status text rather than a price. A press passes the stored option kind,
 * not the card, to the listener.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.kw.CityBuilder;

/**
 * Shop card leading to the VIP offers (VipOptionKind.VIEW_VIP_OPTIONS); it shows whether the
 * player already has VIP access.
 */
public class VipOptionsItem extends BuyCard {
    private final VipOptionKind kind;
    private VipOptionListener listener;

    public VipOptionsItem(Skin skin, CityBuilder cityBuilder, VipOptionKind kind) {
        super(skin);
        this.kind = kind;
        // Title and picture use the one skin; there is no separate label skin here.
        addTitle(skin, Localizer.getGenericText("VIP_ACCESS"), skin.getColor("popup-yellow"));
        addPicture(skin.getDrawable("buy/vip_buy_gold"));
        // VIP_ACTIVE or VIP_VIEW_OPTIONS is chosen once at construction from hasVipAccess; the
        // text does not change if access starts later.
        addPrice(skin, Localizer.getGenericText(cityBuilder.getPlayerData().hasVipAccess() ? "VIP_ACTIVE" : "VIP_VIEW_OPTIONS"), null);
        frame.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (listener != null) {
                    // Sends the kind given at construction, so one card always reports the same
                    // option.
                    listener.onVipSelected(VipOptionsItem.this.kind);
                }
            }
        });
    }

    public void setListener(VipOptionListener listener) {
        this.listener = listener;
    }
}
