/*
 * Builds a hidden panel holding a ListView of accounts, an entry row for a user ID and a Choose
 * button. open shows the panel and sends a GetAccountsMessage. The reply is moved to the render
 * thread with postRunnable and fills entries, which EntryListAdapter displays. Tapping the entry
 * row opens an InputDialog, whose accepted text goes to TextEntryListener. Choose passes chosen()
 * to a ChooseAccountWindow.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.prirevik.common.ui.list.ListView;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.assets.UiScale;
import com.prirevik.greedforglory.battle.AccountInfo;
import com.prirevik.greedforglory.battle.AccountList;
import com.prirevik.greedforglory.battle.GetAccountsMessage;
import com.prirevik.greedforglory.battle.GetAccountsResponseMessage;
import com.prirevik.greedforglory.kw.CityBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The settings' account chooser: the accounts of this device, a row each of user ID and name, as
 * the server lists them when the panel opens, and a row for the user ID of another account to
 * recover, which a tap asks for. Choose opens the ChooseAccountWindow with the device's accounts,
 * or with the account of the entered ID.
 */
class ChooserPanel extends Table {
    final Skin skin;
    /**
     * Shared with the adapter and the entry row, so every row uses the same font and colour.
     */
    final LabelStyle entryStyle;
    /** The accounts of this device: user ID, name. */
    final Map<String, String> entries = new LinkedHashMap<>();
    /** The user ID of the account to recover; blank until one is entered. */
    final EntryRow inputField;
    private final CityBuilder game;
    private final ListView list;
    /**
     * Starts empty, so chosen() has a list to return before the server answers.
     */
    private AccountList accounts = new AccountList();

    ChooserPanel(Skin skin, CityBuilder game) {
        this.skin = skin;
        this.game = game;
        this.entryStyle = new LabelStyle(skin.getFont("pb-shadow-24"), skin.getColor("white"));
        list = new ListView(new EntryListAdapter(this));
        // Caps the list at a scaled height, so the panel cannot grow past it however many accounts
        // arrive.
        add(list).colspan(2).expandX().fillX().maxHeight(UiScale.scale(84f)).row();
        inputField = new EntryRow(skin, entryStyle);
        inputField.setKey(Localizer.getGenericText("RECOVER_USER_ID"));
        // Enabled so that the row itself receives the taps the click listener handles.
        inputField.setTouchable(Touchable.enabled);
        inputField.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                askForId();
            }
        });
        add(inputField).expandX().fillX().padTop(UiScale.scale(4f));
        TextButton choose = new TextButton(Localizer.getGenericText("CHOOSE"), skin, "orange_button");
        choose.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                new ChooseAccountWindow(ChooserPanel.this.game.getSkin(), chosen(), false).show(ChooserPanel.this.game.getStage(), ChooserPanel.this.game);
            }
        });
        add(choose).padTop(UiScale.scale(4f)).padLeft(UiScale.scale(5f));
        // Starts closed; together with getPrefHeight the panel then takes no layout space.
        setVisible(false);
    }

    /** Closed, the panel takes no room. */
    @Override
    public float getPrefHeight() {
        // A zero height while hidden lets the surrounding table collapse; open and close
        // invalidate the hierarchy so the parent asks again.
        return isVisible() ? super.getPrefHeight() : 0f;
    }

    boolean isOpen() {
        return isVisible();
    }

    /** Shows the panel and asks the server for the accounts of this device. */
    void open(boolean animate) {
        // Clears a running fade-out, which would otherwise hide the panel again after it has been
        // shown.
        clearActions();
        setVisible(true);
        invalidateHierarchy();
        if (animate) {
            getColor().a = 0f;
            addAction(Actions.fadeIn(0.2f));
        } else {
            getColor().a = 1f;
        }
        GetAccountsMessage request = new GetAccountsMessage();
        // postRunnable runs the update on the render thread, so the list is never changed from the
        // network thread.
        request.addHandler(GetAccountsResponseMessage.class, (connection, response) -> Gdx.app.postRunnable(() -> setAccounts(response.accounts)));
        game.getNetwork().send(request);
    }

    void close(boolean animate) {
        clearActions();
        if (animate) {
            // Hiding and relayout wait until the fade ends, so the panel keeps its room while it
            // fades.
            addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.visible(false), Actions.run(this::invalidateHierarchy)));
        } else {
            setVisible(false);
            invalidateHierarchy();
        }
    }

    /** Shows the entries and the entered ID as they are now. */
    void refresh() {
        list.notifyDataSetChanged();
    }

    private void setAccounts(AccountList accounts) {
        this.accounts = accounts;
        entries.clear();
        for (AccountInfo account : accounts.accounts) {
            // Keys are the formatted user ID text, so when two accounts share an ID only the last
            // name is kept.
            entries.put(Localizer.formatText("USER_ID_FORMAT", new Object[]{account.id}), account.name);
        }
        refresh();
    }

    private void askForId() {
        final InputDialog dialog = new InputDialog(game, Localizer.getGenericText("RECOVER_USER_ID"), skin, "popup_info", Localizer.getGenericText("RECOVER_USER_ID_INFO"), inputField.getValue());
        final TextListener listener = new TextEntryListener(this);
        dialog.setListener(accepted -> {
            if (accepted) {
                // Only accepted text reaches the TextEntryListener, trimmed; the dialog is
                // dismissed either way.
                listener.onTextEntered(dialog.getText().trim());
            }
            dialog.dismiss();
        });
        dialog.show(game.getStage());
    }

    /** The device's accounts, or only the account of the entered ID (as the device lists it, if it does). */
    private AccountList chosen() {
        String id = inputField.getValue();
        // Up to 18 digits always fits in a long, so parseLong below cannot overflow; any other
        // value, blank included, returns the device's whole list.
        if (!id.matches("\\d{1,18}")) {
            return accounts;
        }
        AccountList chosen = new AccountList();
        for (AccountInfo account : accounts.accounts) {
            // The IDs are compared as longs, so leading zeros in the entered text still match.
            if (account.id.longValue() == Long.parseLong(id)) {
                chosen.accounts.add(account);
            }
        }
        // An ID the device does not list still becomes an account with only its id set.
        if (chosen.accounts.isEmpty()) {
            AccountInfo account = new AccountInfo();
            account.id = Long.parseLong(id);
            chosen.accounts.add(account);
        }
        return chosen;
    }
}
