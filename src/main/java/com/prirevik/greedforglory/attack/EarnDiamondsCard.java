/*
 * Fills the BuyCard body with three rows from top to bottom: a title tinted diamond-blue, an icon
 * fitted to its cell, and a "complete offers" label over a cost background. Presses on the card's
 * frame go to EarnDiamondsClickListener, which calls whatever listener setListener last stored.
 * Until one is set, presses do nothing.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.assets.Localizer;

/**
 * Shop card inviting the player to earn diamonds by completing offers.
 */

public class EarnDiamondsCard extends BuyCard {
	/**
	 * Package-private so that EarnDiamondsClickListener can read it. It stays null until
	 * setListener is called.
	 */
	EarnDiamondsListener listener;

	public EarnDiamondsCard(Skin skin, Skin labelSkin, CityBuilder cityBuilder) {
		super(skin);
		frame.addListener(new EarnDiamondsClickListener(this));
		Label titleLabel = new Label(Localizer.getGenericText("EARN_DIAMONDS"), labelSkin, "buy-card-title");
		titleLabel.setColor(labelSkin.getColor("diamond-blue"));
		Image icon = new Image(skin.getDrawable("buy/buy_diamonds_download"));
		icon.setScaling(Scaling.fit);
		Label costLabel = new Label(Localizer.getGenericText("COMPLETE_OFFERS"), labelSkin, "buy-card-cost");
		Stack costBack = new Stack();
		Table costStack = new Table();
		costBack.add(new Image(skin.getDrawable("build/building_cost_bg")));
		costStack.add(costLabel).expandY();
		costBack.add(costStack);
		// The title, icon and cost stack never take touches themselves. The only press handler is
		// the one on frame.
		titleLabel.setTouchable(Touchable.disabled);
		icon.setTouchable(Touchable.disabled);
		costBack.setTouchable(Touchable.disabled);
		body.add(titleLabel);
		body.row();
		body.add(icon).expandY();
		body.row();
		// The 20-pixel bottom padding is not passed through UiScale, unlike the sizes in the other
		// cards.
		body.add(costBack).padBottom(20);
	}

	public void setListener(EarnDiamondsListener listener) {
		this.listener = listener;
	}
}
