/*
 * Lists the past accounts found in a scrolling column of AccountRow entries, each leading through
 * a confirm dialog to switchAccount. When at most one account is listed, a NEW_USER button also
 * leads to resetAccountRecovery. Both paths can clear the listed accounts on the server and from
 * saved accounts, then close the window and store the accountRecoveryID preference before
 * restarting the game. Choosing the account already in use skips the restart.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.prirevik.common.gdx.ui.AssetManager2;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.assets.UiScale;
import com.prirevik.greedforglory.battle.AccountInfo;
import com.prirevik.greedforglory.battle.AccountList;
import com.prirevik.greedforglory.battle.ClearAccountRequest;
import com.prirevik.greedforglory.battle2.GameScreen;

import java.util.Iterator;
import java.util.List;

public class ChooseAccountWindow extends PopupWindow {

	/** Whether the listed accounts get cleared when an account is chosen. */
	private boolean clearOthers;

	/**
	 * Package entry point that lets ChooseAccountConfirmListener run the private switch.
	 */
	static void chooseAccount(ChooseAccountWindow window, AccountInfo account, List accounts) {
		window.switchAccount(account, accounts);
	}

	/**
	 * Package entry point that lets NewUserConfirmListener run the private reset.
	 */
	static void startNewUser(ChooseAccountWindow window, List accounts) {
		window.resetAccountRecovery(accounts);
	}

	public ChooseAccountWindow(AssetManager2 skin, AccountList accountList, boolean clearOthers) {
		// Sized to 70% of the screen width and 95% of its height; for example, a 1280x720 screen
		// gives 896x684.
		super(skin, (float)Gdx.graphics.getWidth() * 0.7F, (float)Gdx.graphics.getHeight() * 0.95F, "ChooseAccount");
		this.clearOthers = clearOthers;
		Label titleLabel = new Label(Localizer.getGenericText("PAST_ACCOUNT_FOUND"), skin, "popup-title");
		titleTable.add(titleLabel);
		Label infoLabel = new Label(Localizer.getGenericText("FOUND_PAST_ACCOUNT_INFO"), new LabelStyle(skin.getFont("pb-shadow-24"), skin.getColor("light-orange")));
		infoLabel.setAlignment(Align.center, Align.center);
		infoLabel.setWrap(true);
		contentTable.add(infoLabel).expandX().fillX().pad(UiScale.scale(10.0F)).padTop(UiScale.scale(15.0F));
		contentTable.row();
		Table accountTable = new Table();
		Iterator iterator = accountList.accounts.iterator();

		while(iterator.hasNext()) {
			AccountInfo account = (AccountInfo)iterator.next();
			accountTable.add(new AccountRow(this, account, accountList.accounts)).expandX().fillX().padLeft(UiScale.scale(20.0F)).padRight(UiScale.scale(20.0F)).padTop(UiScale.scale(5.0F));
			accountTable.row();
		}

		// The new-user option appears only when zero or one account is listed.
		if(accountList.accounts.size() <= 1) {
			TextButton newUserButton = new TextButton(Localizer.getGenericText("NEW_USER"), skin, "orange_button");
			newUserButton.addListener(new NewUserListener(this, skin, accountList));
			accountTable.add(newUserButton).expandX().pad(UiScale.scale(5.0F));
			accountTable.row();
		}

		ScrollPane scrollPane = new ScrollPane(accountTable);
		// Horizontal scrolling is off and vertical scrolling stays on, so a long list moves only
		// up and down.
		scrollPane.setScrollingDisabled(true, false);
		contentTable.add(scrollPane).expandX().fillX().left().padBottom(UiScale.scale(5.0F));
		setClosable(false);
	}

	@Override
	public void show(Stage stage, CityBuilder app) {
		this.game = app;
		// The screen is switched first because the cast below reads whichever screen the app now
		// shows. Pack runs before centering so that getWidth holds the packed size; a 1280-wide
		// stage and an 896-wide window give x = 192.
		app.switchScreen(screenId);
		this.pack();
		this.setPosition((stage.getWidth() - getWidth()) / 2f, (stage.getHeight() - getHeight()) / 2f);
		screen = (GameScreen)app.getScreen();
		stage.getRoot().addActor(this);
		stage.setKeyboardFocus(this);
		stage.setScrollFocus(this);
		screen.addPopup(this);
	}

	private void switchAccount(AccountInfo selected, List<AccountInfo> accounts) {
		CityBuilder app = (CityBuilder)Gdx.app.getApplicationListener();
		// When clearing, every listed account is dropped from saved accounts, the selected one
		// included. The branch decides per account whether a ClearAccountRequest goes out or only
		// a skip is logged.
		if (clearOthers) {
			Iterator iterator = accounts.iterator();

			while(iterator.hasNext()) {
				AccountInfo account = (AccountInfo)iterator.next();
				if(account.id == selected.id) {
					Gdx.app.log("ChooseAccountWIndow", "skipping clear: " + account.id);
				} else {
					ClearAccountRequest request = new ClearAccountRequest();
					request.accountId = account.id;
					app.getNetwork().send(request);
					Gdx.app.log("ChooseAccountWindow", "clear: " + request);
				}

				app.removeSavedAccount(account.id.longValue());
			}
		}

		this.close();
		// Picking the account already in use only closes the window. Otherwise the chosen id is
		// stored under accountRecoveryID and flushed before the restart, so the write is on disk
		// when the game comes back up.
		if(app.getPlayerData().getId() != selected.id.longValue()) {
			Preferences preferences = Gdx.app.getPreferences("cbPrefs");
			preferences.putLong("accountRecoveryID", selected.id);
			preferences.flush();
			app.restartGame();
		}

	}

	private void resetAccountRecovery(List<AccountInfo> accounts) {
		CityBuilder app = (CityBuilder)Gdx.app.getApplicationListener();
		// Unlike switchAccount, no account is spared: every listed one gets a ClearAccountRequest
		// and is removed from saved accounts.
		if (clearOthers) {
			Iterator iterator = accounts.iterator();

			while(iterator.hasNext()) {
				AccountInfo account = (AccountInfo)iterator.next();
				ClearAccountRequest request = new ClearAccountRequest();
				request.accountId = account.id;
				app.getNetwork().send(request);
				Gdx.app.log("ChooseAccountWindow", "clear: " + request);
				app.removeSavedAccount(account.id.longValue());
			}
		}

		this.close();
		Preferences preferences = Gdx.app.getPreferences("cbPrefs");
		// -1 replaces any stored account id, and the restart here always happens.
		preferences.putLong("accountRecoveryID", -1L);
		preferences.flush();
		app.restartGame();
	}
}
