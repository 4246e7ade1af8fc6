/*
 * Builds a price row (diamond icon and label) above an apply button. The button compares the
 * appearance being edited in BaseFeatureScreen with the one the player wears, and pays through
 * CustomizationUtil only when they differ. After that it closes the screen only if the worn
 * appearance now matches the chosen one. setPrice is called by the owner to keep the label
 * current; the button never reads the price.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.assets.UiScale;
import com.prirevik.greedforglory.battle.AvatarAppearance;
import com.prirevik.greedforglory.battle2.BaseFeatureScreen;
import com.prirevik.greedforglory.game.barracks.CustomizationUtil;
import com.prirevik.greedforglory.kw.CityBuilder;

/**
 * What the avatar being edited costs, in diamonds, and the button that pays for it and puts it
 * on the player: then the panel closes. Without enough diamonds nothing changes and the
 * need-diamonds popup shows (CustomizationUtil.purchaseAndApply).
 */
public class AvatarPreview extends Table {
    private final Label priceLabel;
    private final TextButton applyButton;

    public AvatarPreview(final CityBuilder host, final Skin skin) {
        this.priceLabel = new Label("", skin, "buy-card-cost");
        add(new Image(skin.getDrawable("common/icon_diamond_large"))).size(UiScale.scale(20f));
        add(this.priceLabel).padLeft(UiScale.scale(5f)).row();
        this.applyButton = new TextButton(Localizer.getGenericText("AVATAR_APPLY"), skin, "diamond_buy_button");
        this.applyButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The edited appearance is read once per click, so the comparison before and after
                // the purchase uses the same chosen value.
                AvatarAppearance chosen = CustomizationUtil.copyAppearance(BaseFeatureScreen.getAppearance());
                // Unchanged appearances skip the purchase entirely, so no free or duplicate charge
                // is attempted.
                if (CustomizationUtil.hasAppearanceChanged(host.getPlayerData().getAppearance(), chosen)) {
                    CustomizationUtil.purchaseAndApply(skin, host.getPlayerData(), chosen, host);
                }
                // Paid for (or nothing to pay): the player wears the chosen avatar.
                if (!CustomizationUtil.hasAppearanceChanged(host.getPlayerData().getAppearance(), chosen)) {
                    host.popScreen();
                }
            }
        });
        add(this.applyButton).colspan(2).padTop(UiScale.scale(5f));
    }

    /** The diamonds the change costs; 0 shows that it is free. */
    public void setPrice(int price) {
        // Any value of zero or less shows the localized FREE text instead of a number.
        this.priceLabel.setText(price > 0 ? Integer.toString(price) : Localizer.getGenericText("FREE"));
    }
}
