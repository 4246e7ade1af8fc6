/*
 * Builds a diamond pack card on top of BuyCard: a blue title with the formatted diamond amount,
 * the diamonds picture, two hidden bonus rows and the price. setBonus and showBuilderBonus reveal
 * the bonus rows after construction, while a press on the frame passes this card to the listener.
 * The product id, source screen and session id are stored unchanged and handed back through
 * getters, so the listener can work out which purchase to start.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.assets.AssetPaths;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.kw.CityBuilder;

/**
 * Shop card for one diamond pack of the platform store: the diamonds it gives, its picture, any
 * bonus (extra diamonds, a free builder) and its price. The product id, the screen the shop was
 * opened from and the shop visit's session id go with the purchase.
 */
public class TreasureItem extends BuyCard {
    /**
     * Kept only to be handed back by getProductId; this card never reads it.
     */
    private final String productId;
    private final String sourceScreen;
    private final String sessionId;
    /**
     * Kept so that setBonus can work out the bonus diamonds from it.
     */
    private final int amount;
    private final Label bonusLabel;
    private final Label builderLabel;
    private TreasureItemListener listener;

    public TreasureItem(Skin skin, Skin labelSkin, CityBuilder cityBuilder, String productId, String currency, String price, int amount, String sourceScreen, String sessionId) {
        super(skin);
        this.productId = productId;
        this.sourceScreen = sourceScreen;
        this.sessionId = sessionId;
        this.amount = amount;
        addTitle(labelSkin, Localizer.formatText("TREASURE_DIAMONDS_DESC", NumberFormatter.format(amount)), labelSkin.getColor("diamond-blue"));
        addPicture(skin.getDrawable(AssetPaths.getBuyButtonPath("diamonds")));
        // Created empty and hidden; its text is set only once setBonus runs.
        bonusLabel = new Label("", labelSkin, "buy-card-cost");
        bonusLabel.setColor(labelSkin.getColor("rank-green"));
        bonusLabel.setVisible(false);
        body.add(bonusLabel);
        // Each bonus label takes its own row, so both sit between the picture and the price.
        body.row();
        // Its text is fixed here, so showBuilderBonus only needs to make it visible.
        builderLabel = new Label(Localizer.getGenericText("FREE_BUILDER_BONUS"), labelSkin, "buy-card-cost");
        builderLabel.setColor(labelSkin.getColor("rank-green"));
        builderLabel.setVisible(false);
        body.add(builderLabel);
        body.row();
        // Price and currency are joined with one space, e.g. "4.99" and "USD" give "4.99 USD".
        addPrice(skin, price + " " + currency, null);
        frame.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // With no listener set, presses are silently ignored.
                if (listener != null) {
                    listener.onTreasureSelected(TreasureItem.this);
                }
            }
        });
    }

    public void setListener(TreasureItemListener listener) {
        this.listener = listener;
    }

    /** Shows the pack's extra diamonds for a bonus fraction, as in 0.5 for half as many again. */
    public void setBonus(float bonus) {
        // Both numbers are rounded to whole values: with amount 1000 and bonus 0.5 the text gets
        // 50 as the percent and 500 formatted as the extra diamonds.
        bonusLabel.setText(Localizer.formatText("TREASURE_BONUS_DESC", Math.round(bonus * 100f), NumberFormatter.format(Math.round(amount * bonus))));
        // Calling it again replaces the text; nothing here ever hides the label again.
        bonusLabel.setVisible(true);
    }

    /** Shows that buying the pack also brings a free builder. */
    public void showBuilderBonus() {
        builderLabel.setVisible(true);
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
