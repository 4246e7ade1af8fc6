/*
 * Modal popup built on BasePopup: the constructor lays out a stacked frame of a skin background
 * image, a title and body section, and a close-button overlay. Subclasses fill titleArea and
 * bodyTable after the super constructor returns. show packs the popup, centers or top-anchors it
 * on a stage, gives it keyboard and scroll focus and registers it with the current GameScreen.
 * dismiss undoes that registration, queues the popup's removal and notifies the optional
 * DismissListener.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.assets.UiScale;
import com.prirevik.greedforglory.battle2.GameScreen;

import java.text.DecimalFormat;

public class Popup extends BasePopup {
    protected Stack frame;
    protected Table titleTable;
    protected Table bodyTable;
    protected Table titleArea;
    protected Button closeButton;
    protected Drawable background;
    protected DismissListener callback;
    protected CityBuilder app;
    /** The screen the popup was shown on, which it leaves when dismissed. */
    protected GameScreen screen;

    protected static final DecimalFormat format = new DecimalFormat();

    public Popup(CityBuilder app, String title, Skin uiSkin, String styleName) {
        super(title, uiSkin, styleName);
        this.app = app;
        this.titleText = title;
        buildLayout(uiSkin);
    }

    public float getPrefHeight() {
        return super.getPrefHeight();
    }

    public float getPrefWidth() {
        return super.getPrefWidth();
    }

    public Button getCloseButton() {
        return closeButton;
    }

    public void setCallback(DismissListener callback) {
        this.callback = callback;
    }

    protected void buildLayout(Skin uiSkin) {
        setPopupModal(true);
        setHeaderText("");
        float standardPadding = 20;
        frame = new Stack();
        background = uiSkin.getDrawable("popup/prompt");
        frame.add(new Image(background));

        Table bodySection = new Table();
        titleTable = new Table();
        bodyTable = new Table();
        // The title and body heights are fixed fractions of the background's min height. For
        // example, a 400-pixel background gives a 100-pixel title row and a 324-pixel body row.
        float titleHeight = background.getMinHeight() * 0.25f;
        float buttonHeight = background.getMinHeight() * 0.81f;

        bodySection.add(titleTable)
                .expandX().fillX()
                .height(titleHeight);
        bodySection.row();
        bodySection.add(bodyTable)
                .fill().expand()
                .padLeft(standardPadding).padRight(standardPadding)
                .height(buttonHeight)
                .padBottom(UiScale.scale(10f));

        frame.add(bodySection);

        // The close button sits in its own table stacked over the body, pushed into the top-right
        // corner by expand with top and right alignment.
        closeButton = new Button(uiSkin, "popup_close");
        closeButton.addListener(new CloseListener(this));
        titleArea = new Table();

        Table buttonTable = new Table();
        buttonTable.add(closeButton)
                .top().right().expand()
                .padTop(UiScale.scale(10f))
                .padRight(UiScale.scale(20));

        titleTable.add(titleArea).expand().top().padTop(UiScale.scale(20f));

        frame.add(buttonTable);
        add(frame).left().expand().width(getPrefWidth());
    }

    protected boolean isAnchoredTop() {
        return false;
    }

    public void show(Stage stage) {
        // pack runs first so getWidth and getHeight hold the laid-out size used for positioning.
        // For example, a 400x300 popup on an 800x480 stage lands at (200, 90), or at (200, 180)
        // when anchored top.
        pack();
        if (isAnchoredTop()) {
            setPosition((stage.getWidth() - getWidth()) / 2f, stage.getHeight() - getHeight());
        }
        else {
            setPosition((stage.getWidth() - getWidth()) / 2f, (stage.getHeight() - getHeight()) / 2f);
        }
        stage.addActor(this);
        stage.setKeyboardFocus(this);
        stage.setScrollFocus(this);

        // The screen is stored here and used by dismiss, so dismiss only works after show; the
        // app's current screen must be a GameScreen or the cast fails.
        screen = (GameScreen) app.getScreen();
        screen.addPopup(this);
    }

    public void dismiss() {
        screen.removePopup(this);
        addAction(Actions.removeActor());
        if (this.callback != null) {
            this.callback.onDismiss();
        }
    }
}
