/*
 * Base of the shop cards. Subclasses call addTitle, addPicture and addPrice in that order, because
 * each one adds a row to the body and the rows stack from top to bottom. The frame is a Button, so
 * subclasses listen for its change events and can disable or tint it. getCurrencyIcon supplies the
 * icon that goes with addPrice.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.greedforglory.assets.UiScale;
import com.prirevik.greedforglory.battle.ResourceType;

/**
 * A card of the shop: a pressable frame (the skin's default button) holding the card's body. The
 * body never takes touches, so a press anywhere on the card is a press of the frame.
 */
public class BuyCard extends Table {
    protected final Button frame;
    protected final Table body = new Table();

    public BuyCard(Skin skin) {
        frame = new Button(skin);
        frame.add(body).expand().fill();
        body.setTouchable(Touchable.disabled);
        add(frame).expand().fill();
    }

    /** Adds the title line ("buy-card-title") at the top of the body; color null keeps the style's. */
    protected Label addTitle(Skin labelSkin, String text, Color color) {
        Label title = new Label(text, labelSkin, "buy-card-title");
        if (color != null) {
            title.setColor(color);
        }
        // The pad is scaled through UiScale so the spacing follows the screen size.
        body.add(title).pad(UiScale.scale(5f));
        body.row();
        return title;
    }

    /** Adds the card's picture, taking the height the title and price leave. */
    protected Image addPicture(Drawable picture) {
        Image image = new Image(picture);
        image.setScaling(Scaling.fit);
        // Only the picture expands vertically, so any extra card height goes to it, and
        // Scaling.fit keeps its aspect ratio.
        body.add(image).expandY();
        body.row();
        return image;
    }

    /**
     * Adds the price line at the bottom of the body: the text ("buy-card-cost") on the cost
     * background, with the currency icon after it when one is given.
     */
    protected CostLabel addPrice(Skin skin, String text, Drawable currencyIcon) {
        Stack priceBack = new Stack();
        priceBack.add(new Image(skin.getDrawable("build/building_cost_bg")));
        // Uses the PB_SHADOW font family; the label picks its size from the height its cell gives
        // it.
        CostLabel price = new CostLabel(skin, LabelEffect.PB_SHADOW, text);
        price.setIcon(currencyIcon);
        priceBack.add(price);
        // The stack layers the background under the label, and both take the stack's size.
        body.add(priceBack).padBottom(UiScale.scale(20f));
        body.row();
        return price;
    }

    /** The small icon of a currency, as the cost buttons show it. */
    protected static Drawable getCurrencyIcon(Skin skin, ResourceType type) {
        switch (type) {
        case GOLD:
            return skin.getDrawable("common/icon_coin_small");
        case IRON:
            return skin.getDrawable("common/icon_iron_small");
        case KEYS:
            return skin.getDrawable("common/icon_key_small");
        default:
            // Diamonds are the fallback for every type not listed above, DIAMONDS included.
            return skin.getDrawable("common/icon_diamond_small");
        }
    }
}
