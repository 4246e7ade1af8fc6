/*
 * Builds one horizontal row with an avatar, a title that takes the spare width, a troop card, a
 * count drawn over a horse image, and a donate button. Callers fill the row through its setters.
 * The button's DonateRowClickListener reads listener and playerId from this row at the moment of
 * the press, so setPlayerId may be called at any time before the player presses. setDonateState
 * decides whether the button is enabled, and hideDonateButton takes the button out of the layout.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.prirevik.common.gdx.ui.AssetManager2;
import com.prirevik.common.gdx.ui.Cells;
import com.prirevik.greedforglory.assets.UiScale;
import com.prirevik.greedforglory.battle.AvatarAppearance;

/**
 * A row showing an avatar, a title, troop counts and a button to donate,
 * which is disabled when no more can be donated.
 */
public class DonateRow extends Table {

	private Label titleLabel;
	private Label countLabel;
	private AvatarView icon;
	private TroopCard troopCard;
	/**
	 * Package-private so that DonateRowClickListener can read it. It may be null, in which case
	 * presses do nothing.
	 */
	DonateListener listener;
	private AssetManager2 skin;
	private TextButton donateButton;
	/**
	 * Passed unchanged to the listener on each press. It stays 0 until setPlayerId is called.
	 */
	long playerId;

	public DonateRow(AssetManager2 skin, DonateListener listener) {
		super();
		this.skin = skin;
		this.listener = listener;
		initUi();
	}

	private void initUi() {
		this.troopCard = new TroopCard(skin);
		this.icon = new AvatarView(skin);
		// The title and the count each get their own LabelStyle instance, built from the same font
		// and colour.
		this.titleLabel = new Label("", new LabelStyle(skin.getFont("pb-shadow-24"), skin.getColor("white")));
		this.countLabel = new Label("", new LabelStyle(skin.getFont("pb-shadow-24"), skin.getColor("white")));

		icon.setSize(UiScale.scale(40f), UiScale.scale(40f));
		TextButtonStyle bs = new TextButtonStyle();
		bs.down = skin.getDrawable("kingdom/button_orange_down");
		bs.up = skin.getDrawable("kingdom/button_orange");
		bs.disabled = skin.getDrawable("kingdom/button_silver");
		bs.font = skin.getFont("pb-shadow-20");
		bs.fontColor = skin.getColor("white");
		donateButton = new TextButton("DONATE", bs);
		donateButton.addListener(new DonateRowClickListener(this));

		// The count label sits in a table stacked over the horse image, pushed to the right with 4
		// scaled pixels of padding, so the number is drawn on top of the picture.
		Stack stack = new Stack();
		Image horse = new Image(skin.getDrawable("war/war_horsesbg"));
		Table centeringTable = new Table();
		centeringTable.add(countLabel).expandX().right().padRight(UiScale.scale(4f));
		stack.add(horse);
		stack.add(centeringTable);

		this.setBackground(skin.getDrawable("kingdom/button_brown"));
		this.add(icon).width(UiScale.scale(40)).height(UiScale.scale(40));
		this.add(titleLabel).expandX().left();
		this.add(troopCard).padRight(UiScale.scale(5));
		this.add(stack).padRight(UiScale.scale(5));
		this.add(donateButton).padRight(UiScale.scale(5));
	}

	public void setIcon(AvatarAppearance picture) {
		icon.setAvatar(picture);
	}

	public void setTroopCapacity(int total, int currentUnderCap) {
		troopCard.setCounts(total, currentUnderCap);
	}

	public void setDonateState(int currentUnderCap, int troopDonateSpace) {
		// The button is disabled when currentUnderCap reaches 16, or when troopDonateSpace is
		// exactly 0. For example, (16, 5) and (3, 0) are disabled, and (3, 5) is enabled. The
		// label shows currentUnderCap in every case.
		donateButton.setDisabled(currentUnderCap >= 16 || troopDonateSpace == 0);
		countLabel.setText(Integer.toString(currentUnderCap));
	}

	public void setTitle(String label) {
		titleLabel.setText(label);
	}

	public void setPlayerId(long playerId) {
		this.playerId = playerId;
	}

	public void hideDonateButton() {
		donateButton.setVisible(false);
		// setVisible alone stops the drawing, but a scene2d Table still lays out invisible actors.
		// The button's cell is therefore also passed to Cells.setIgnored. The parent is this row,
		// because initUi added the button directly to it.
		Cells.setIgnored(((Table) donateButton.getParent()).getCell(donateButton), true);
	}
}
