/*
 * Builds one row of the account chooser, with a name, user-id and town-center-level block stacked
 * beside a CHOOSE button. The row works out the text to show, marks the account the running player
 * already uses, and hands that text, the account and the whole account list to the button's
 * listener, which asks for confirmation before the window switches accounts.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.assets.UiScale;
import com.prirevik.greedforglory.battle.AccountInfo;

import java.util.List;

class AccountRow extends Table {
	
	/**
	 * Window that built this row; the confirm step reaches ChooseAccountWindow.chooseAccount
	 * through it.
	 */
	final ChooseAccountWindow owner;

	public AccountRow(ChooseAccountWindow window, AccountInfo account, List accounts) {
		this.owner = window;
		CityBuilder app = (CityBuilder) Gdx.app.getApplicationListener();
		this.setBackground(window.skin.getDrawable("common/black_bg"));
		Table infoTable = new Table();
		LabelStyle style = new LabelStyle(window.skin.getFont("pb-shadow-24"), window.skin.getColor("white"));
		String displayName = account.name;
		// A null or empty name falls back to the localized NO_NAME text.
		if (displayName == null || displayName.length() == 0)
			displayName = Localizer.getGenericText("NO_NAME");
		
		// Tags the player's own account. With an empty name and a matching id, the label reads the
		// NO_NAME text, a space, then the CURRENT_ACCOUNT text. The null check lets a row build
		// before any player data exists.
		if(app.getPlayerData() != null && app.getPlayerData().getId() == account.id.longValue()) {
			displayName = displayName + " " + Localizer.getGenericText("CURRENT_ACCOUNT");
		}
		Label nameLabel = new Label(displayName, style);
		Label idLabel = new Label(Localizer.formatText("USER_ID_FORMAT", new Object[]{account.id}), style);
		Label levelLabel = new Label(Localizer.formatText("TOWN_CENTER_LEVEL_FORMAT", new Object[]{account.townCenterLevel}), style);
		infoTable.add(nameLabel).expandX().left();
		infoTable.row();
		infoTable.add(idLabel).expandX().left();
		infoTable.row();
		infoTable.add(levelLabel).expandX().left();
		this.add(infoTable).expandX().fillX();
		TextButton chooseButton = new TextButton(Localizer.getGenericText("CHOOSE"), window.skin, "orange_button");
		// The listener gets the final display name, so the confirm prompt shows the same text as
		// this label, suffix included.
		chooseButton.addListener(new ChooseAccountListener(this, window, app, displayName, account, accounts));
		this.add(chooseButton).pad(UiScale.scale(10.0F));
	}
}
