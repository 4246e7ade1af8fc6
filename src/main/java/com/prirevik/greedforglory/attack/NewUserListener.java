/*
 * Handles the NEW_USER button by showing the account confirm dialog with the NEW_USER text in
 * place of an account name. The answer goes to NewUserConfirmListener.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.common.gdx.ui.AssetManager2;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.battle.AccountList;

class NewUserListener extends ChangeListener {
	
	final ChooseAccountWindow window;
	final AssetManager2 skin; 
	final AccountList accountList;

	NewUserListener(ChooseAccountWindow window, AssetManager2 skin, AccountList accountList) {
		this.window = window;
		this.skin = skin;
		this.accountList = accountList;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		// window.game is assigned in ChooseAccountWindow.show, so this handler depends on the
		// window having been shown first.
		ConfirmDialog dialog = new ConfirmDialog(this.window.game, Localizer.getGenericText("CHOOSE_ACCOUNT"), skin, "popup_info", Localizer.formatText("CHOOSE_ACCOUNT_INFO", new Object[]{Localizer.getGenericText("NEW_USER")}));
		dialog.setListener(new NewUserConfirmListener(this, dialog));
		dialog.show(this.window.game.getStage());
	}
}
