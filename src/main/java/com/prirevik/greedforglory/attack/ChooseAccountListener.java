/*
 * Handles an AccountRow's CHOOSE button by showing a confirm dialog on the app's stage that names
 * the account. It keeps the row, the account and the full account list so that
 * ChooseAccountConfirmListener can pass them on to ChooseAccountWindow.chooseAccount.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.battle.AccountInfo;

import java.util.List;

class ChooseAccountListener extends ChangeListener {
	
	final AccountRow row;
	final ChooseAccountWindow chooser; 
	final CityBuilder app;
	/**
	 * Display name as AccountRow built it, including any current-account suffix.
	 */
	final String accountName; 
	final AccountInfo account;
	final List accounts;

	ChooseAccountListener(AccountRow row, ChooseAccountWindow chooser, CityBuilder app, String accountName, AccountInfo account, List accounts) {
		this.row = row;
		this.chooser = chooser;
		this.app = app;
		this.accountName = accountName;
		this.account = account;
		this.accounts = accounts;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		ConfirmDialog dialog = new ConfirmDialog(app, Localizer.getGenericText("CHOOSE_ACCOUNT"), this.row.owner.skin, "popup_info", Localizer.formatText("CHOOSE_ACCOUNT_INFO", new Object[]{accountName}));
		dialog.setListener(new ChooseAccountConfirmListener(this, dialog));
		dialog.show(app.getStage());
	}
}
