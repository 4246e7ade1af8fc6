/*
 * Lays out a confirmation popup for joining a kingdom war. It holds a title, a description beside
 * a shield icon with a flag overlay, NO and YES buttons, and a red caution banner below them. NO
 * closes the popup through ConfirmKingdomWarNoListener, and YES sends the war request through
 * ConfirmKingdomWarYesListener.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.prirevik.common.gdx.ui.AssetManager2;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.assets.UiScale;

public class ConfirmKingdomWarPopup extends PopupWindow {

	public ConfirmKingdomWarPopup(AssetManager2 skin, float width, float height) {
		super(skin, width, height, "confirmkindgomwar");
		LabelStyle titleStyle = new LabelStyle(skin.getFont("pb-shadow-30"), skin.getColor("white"));
		LabelStyle textStyle = new LabelStyle(skin.getFont("myriad-20"), skin.getColor("black"));
		Label titleLabel = new Label(Localizer.getGenericText("ARE_YOU_SURE"), titleStyle);
		titleLabel.setAlignment(Align.center, Align.center);
		this.titleTable.add(titleLabel).expand().fill();
		
		Table descTable = new Table();
		Image shieldImage = new Image(skin.getDrawable("war/war_icon_shield"));
		Image flagImage = new Image(skin.getDrawable("war/war_icon_shield_flag"));
		// A Stack draws its children in the order they were added, so the flag sits on top of the
		// shield.
		Stack shieldStack = new Stack();
		shieldStack.add(shieldImage);
		shieldStack.add(flagImage);
		Label descLabel = new Label(Localizer.getGenericText("CONFIRM_KINGDOM_DESC"), textStyle);
		descLabel.setWrap(true);
		descTable.add(shieldStack).padLeft(UiScale.scale(10.0F)).padRight(UiScale.scale(5.0F));
		// Only the description expands and fills horizontally, so the icon keeps its own width and
		// the text wraps in the remaining space.
		descTable.add(descLabel).padLeft(UiScale.scale(10.0F)).expandX().fillX();
		
		Table buttonTable = new Table();
		Stack noStack = new Stack();
		Button noButton = new Button(skin.getDrawable("popup/button_red"), skin.getDrawable("popup/button_red_down"));
		noButton.addListener(new ConfirmKingdomWarNoListener(this));
		Label noLabel = new Label(Localizer.getGenericText("NO"), titleStyle);
		noLabel.setAlignment(Align.center, Align.center);
		// The label lies over the button in the stack; making it untouchable lets clicks pass
		// through to the button beneath it.
		noLabel.setTouchable(Touchable.disabled);
		noStack.add(noButton);
		noStack.add(noLabel);
		Stack yesStack = new Stack();
		Button yesButton = new Button(skin.getDrawable("popup/button_orange"), skin.getDrawable("popup/button_orange_down"));
		yesButton.addListener(new ConfirmKingdomWarYesListener(this));
		Label yesLabel = new Label(Localizer.getGenericText("YES"), titleStyle);
		yesLabel.setAlignment(Align.center, Align.center);
		yesLabel.setTouchable(Touchable.disabled);
		yesStack.add(yesButton);
		yesStack.add(yesLabel);
		buttonTable.add(noStack).pad(UiScale.scale(10.0F));
		buttonTable.add(yesStack).pad(UiScale.scale(10.0F));
		// All three content cells expand and share the spare height, while top() keeps the buttons
		// and the banner at the upper edge of their share.
		this.contentTable.add(descTable).expand().left().fill().top().padTop(UiScale.scale(20.0F));
		this.contentTable.row();
		this.contentTable.add(buttonTable).expand().top();
		Stack cautionStack = new Stack();
		Image cautionBackground = new Image(skin.getDrawable("play/bar_bg_nobevel_red"));
		Table cautionTable = new Table();
		Image alertImage = new Image(skin.getDrawable("war/war_icon_info_alert"));
		Label cautionLabel = new Label(Localizer.getGenericText("CONFIRM_WAR_CAUTION"), textStyle);
		cautionLabel.setWrap(true);
		cautionTable.add(alertImage).padLeft(UiScale.scale(10.0F)).padRight(UiScale.scale(10.0F)).padTop(UiScale.scale(5.0F)).padBottom(UiScale.scale(5.0F));
		cautionTable.add(cautionLabel).expand().fill().pad(UiScale.scale(5.0F));
		// The background is added first so the caution table draws over the red bar.
		cautionStack.add(cautionBackground);
		cautionStack.add(cautionTable);
		this.contentTable.row();
		// Cell.pad takes top, left, bottom, right, giving 10 on three sides and 5 at the bottom.
		this.contentTable.add(cautionStack).expand().top().fillX().pad(UiScale.scale(10.0F), UiScale.scale(10.0F), UiScale.scale(5.0F), UiScale.scale(10.0F));
	}
}
