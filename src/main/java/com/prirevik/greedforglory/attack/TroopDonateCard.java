/*
 * Shows one troop type as a pressable button. The troop icon is drawn over the button, with an
 * overlay holding a level bar, a donated count and a remaining count; a footer gives the troop's
 * housing space. TroopDonateClickListener asks donateHandler to donate. On success it lowers
 * donatesLeft and raises donated through the setters, which refresh the labels, the enabled state
 * and the icon. setDonatesLeft reads the target, so setTarget should come first, or the training
 * check sees null. The label styles are static and shared by all cards.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.greedforglory.assets.AssetPaths;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.assets.UiScale;
import com.prirevik.greedforglory.battle.ChatMessage;
import com.prirevik.greedforglory.battle.UnitType;
import com.prirevik.greedforglory.game.barracks.TrainingUtil;
import com.prirevik.greedforglory.kw.game.data.unit.UnitStats;

/**
 * This represents a single troop type with a donate button you can click on it,
 * and it tracks how many more troops you can donate.
 */

public class TroopDonateCard extends Table {
	DonateHandler donateHandler;
	private Skin skin;
	private Label donatedLabel;
	private Label leftLabel;
	/**
	 * Both counts start at 0 and change only through the setters. They are package-private so that
	 * the click listener can read them.
	 */
	int donatesLeft, donated;
	/**
	 * These styles are built once, from the skin of the first card that calls initStyles. Later
	 * cards reuse them even if they were given a different skin.
	 */
	private static LabelStyle countStyle, leftStyle;
	private Button donateButton;
	private Image troopImage;
	UnitType troop;
	private LevelBarTable progress;
	private ChatMessage target;

	public TroopDonateCard(Skin skin, UnitType troop, DonateHandler donateHandler) {
		this.skin = skin;
		initStyles();
		Stack stack = new Stack();
		this.troop = troop;
		this.donateHandler = donateHandler;
		troopImage = new Image();
		troopImage.setTouchable(Touchable.disabled);
		// The icon starts with its "_disabled" variant and keeps it until setDonatesLeft
		// re-evaluates the button.
		troopImage.setDrawable(skin.getDrawable(AssetPaths.getTroopQueueIconPath(troop) + "_disabled"));
		donateButton = new Button(skin.getDrawable("popup/button_train_unit"), skin.getDrawable("popup/button_train_unit_training"));
		donateButton.getStyle().disabled = skin.getDrawable("popup/button_train_unit_disabled");
		donateButton.addListener(new TroopDonateClickListener(this));
		Table stackContents = new Table();
		stackContents.add(troopImage);

		// The donated count stays hidden until setDonated receives a non-zero amount.
		donatedLabel = new Label("0x", countStyle);
		donatedLabel.setVisible(false);
		leftLabel = new Label("0 left", leftStyle);

		progress = new LevelBarTable(skin);
		Table border = new Table();
		Table bk = new Table();
		// The overlay is sized to the icon's preferred size, so the level bar and labels lie on
		// top of the icon.
		border.add(bk).width(troopImage.getPrefWidth()).height(troopImage.getPrefHeight());
		bk.setTouchable(Touchable.disabled);
		bk.add(progress).top().left().expandX();
		bk.row();
		bk.add(donatedLabel).top().left().expand().padLeft(UiScale.scale(5));
		bk.row();
		bk.add(leftLabel).left().padLeft(UiScale.scale(5));

		stack.add(donateButton);
		stack.add(stackContents);
		// In the stack, the button is at the bottom, then the icon, then the overlay. The icon and
		// the overlay's inner table don't take touches, so presses reach the button.
		stack.add(border);
		Label footItem = new Label(Localizer.formatText("DONATE_TROOP_BUTTON_CAPACITY", new Object[] { UnitStats.getHousingSpace(troop) }), new LabelStyle(
			skin.getFont("myriad-16"), skin.getColor("info-dark-brown")));
		add(stack);
		row();
		add(footItem);
	}

	public void setDonated(int donatedAmount) {
		// Hidden at 0; otherwise the label shows the amount with a trailing "x", for example 3
		// shows "3x".
		donatedLabel.setVisible(!(donatedAmount == 0));
		donatedLabel.setText(donatedAmount + "x");
		donated = donatedAmount;
	}

	public void setDonatesLeft(int newAmount) {
		donatesLeft = newAmount;
		leftLabel.setText(newAmount + " " + Localizer.getGenericText("DONATE_LEFT"));
		// The button is disabled when no donations are left, or when TrainingUtil.canTrainUnit
		// rejects this troop for the current target. For example, 2 left with training refused
		// gives a disabled button. The icon then switches to its "_disabled" drawable to match.
		donateButton.setDisabled(donatesLeft <= 0 || !TrainingUtil.canTrainUnit(troop, getTarget()));
		String basePath = AssetPaths.getTroopQueueIconPath(troop);
		basePath = (donateButton.isDisabled()) ? basePath + "_disabled" : basePath;
		troopImage.setDrawable(skin.getDrawable(basePath));
	}

	public UnitType getTroop() {
		return troop;
	}

	/**
	 * Creates each shared style only if it is still null, so calling this again on any card
	 * changes nothing.
	 */
	public void initStyles() {
		if (countStyle == null)
			countStyle = new LabelStyle(skin.getFont("pb-shadow-24"), skin.getColor("white"));
		if (leftStyle == null)
			leftStyle = new LabelStyle(skin.getFont("pb-shadow-20"), skin.getColor("chat-tan"));
	}

	public int getDonatesLeft() {
		return donatesLeft;
	}

	public ChatMessage getTarget() {
		return target;
	}

	public void setTarget(ChatMessage target) {
		this.target = target;
	}

	public void setProgress(int level) {
		progress.setLevel(level);
	}
}
