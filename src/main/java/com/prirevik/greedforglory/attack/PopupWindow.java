/*
 * A fixed-size Table with a title cell beside the close button, a full-width button row, then a
 * content table stretched over the rest. The constructor's size is reported as the preferred size,
 * so pack in show sizes the window to exactly that. show must run before close, since close uses
 * the screen that show stored; close then lets subclasses clean up in onHide.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.greedforglory.assets.UiScale;
import com.prirevik.greedforglory.battle2.GameScreen;
import com.prirevik.greedforglory.kw.CityBuilder;

import java.text.DecimalFormat;

/**
 * A large popup window of a given size: a title row with a close button, a row of buttons (such
 * as tabs) and the content. Showing it puts it in the middle of the stage and registers it with
 * the current screen; closing it takes it away again.
 */
public class PopupWindow extends Table {
    protected CityBuilder game;
    protected final Skin skin;
    /** The name of the screen this window counts as while shown. */
    protected final String screenId;
    /** The screen the window was shown on, which it leaves when closed. */
    protected GameScreen screen;
    protected final Table titleTable = new Table();
    protected final Table buttonTable = new Table();
    /** The content area; its minimum size is the room the window leaves for content. */
    protected final Table contentTable;
    protected final Button closeButton;
    protected final DecimalFormat numberFormat = new DecimalFormat("#,###");

    private final float windowWidth;
    private final float windowHeight;

    public PopupWindow(Skin skin, float width, float height, String screenId) {
        // The running application listener must be a CityBuilder, or this cast fails.
        this.game = (CityBuilder) Gdx.app.getApplicationListener();
        this.skin = skin;
        this.screenId = screenId;
        this.windowWidth = width;
        this.windowHeight = height;
        final float pad = UiScale.scale(20f);
        setBackground(skin.getDrawable("popup/prompt"));
        // Enabled touch lets the window itself take hits on its background, so taps there don't
        // reach actors beneath.
        setTouchable(Touchable.enabled);
        pad(pad);

        closeButton = new Button(skin, "popup_close");
        closeButton.addListener(new DismissClickListener(this));
        // The title row is as tall as the close button, and that same height is taken off the
        // content's minimum height.
        final float titleHeight = closeButton.getPrefHeight();
        // The minimum size is what remains after padding and title; e.g. a 600 by 400 window with
        // a pad of 20 and a 60-high button leaves 560 by 300.
        contentTable = new Table() {
            @Override
            public float getMinWidth() {
                return windowWidth - 2 * pad;
            }

            @Override
            public float getMinHeight() {
                return windowHeight - 2 * pad - titleHeight;
            }
        };

        add(titleTable).expandX().fillX().height(titleHeight);
        add(closeButton).top().right();
        row();
        add(buttonTable).colspan(2).expandX().fillX();
        row();
        add(contentTable).colspan(2).expand().fill();
    }

    @Override
    public float getPrefWidth() {
        return windowWidth;
    }

    @Override
    public float getPrefHeight() {
        return windowHeight;
    }

    public Button getCloseButton() {
        return closeButton;
    }

    /** A window that is not closable hides its close button. */
    public void setClosable(boolean closable) {
        closeButton.setVisible(closable);
    }

    /** Puts the window in the middle of the stage, above everything, and registers it with the screen. */
    public void show(Stage stage, CityBuilder app) {
        pack();
        // Centres using the size pack just set; e.g. a 1280-wide stage and a 600-wide window put x
        // at 340.
        setPosition((stage.getWidth() - getWidth()) / 2f, (stage.getHeight() - getHeight()) / 2f);
        stage.addActor(this);
        stage.setKeyboardFocus(this);
        stage.setScrollFocus(this);
        // The current screen must be a GameScreen; it is kept so that close removes the popup from
        // the same screen.
        screen = (GameScreen) app.getScreen();
        screen.addPopup(this);
    }

    /** Takes the window off the stage and the screen's popups. */
    public void close() {
        screen.removePopup(this);
        remove();
        onHide();
    }

    /** Called once the window is closed; subclasses release what they hold while shown. */
    protected void onHide() {
    }
}
