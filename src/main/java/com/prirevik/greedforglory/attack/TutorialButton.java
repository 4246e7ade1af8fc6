/*
 * Lays out a portrait next to a speech bubble in one table row. The bubble holds a wrapping
 * message label above an orange button. The setters change the message, the button text, the
 * button's visibility and the portrait after construction, so one instance can be reused from step
 * to step. Each press of the button runs the callback given at construction.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.greedforglory.assets.UiScale;

/**
 * The tutorial's advisor: a portrait beside a speech bubble with a message and, when shown, a
 * button that runs the callback. The portrait stands on the right or the left of the bubble.
 */
public class TutorialButton extends Table {
    private final Image portrait = new Image();
    private final Label messageLabel;
    private final TextButton button;

    /**
     * The callback is called without a null check, so it must not be null when the button is
     * pressed.
     */
    public TutorialButton(Skin skin, boolean rightSide, final AttackCallback callback) {
        // Fit keeps the picture's aspect ratio inside the 160-unit square cell set below.
        portrait.setScaling(Scaling.fit);
        messageLabel = new Label("", skin, "diamond-upsale");
        // With wrap on, the fixed width of 300 scaled units makes long messages break into several
        // lines rather than widen the bubble.
        messageLabel.setWrap(true);
        button = new TextButton("", skin, "orange_button");
        button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Runs on every press; nothing here stops repeated calls.
                callback.onCallback();
            }
        });
        Table bubble = new Table();
        bubble.setBackground(skin.getDrawable("popup/note_bg"));
        // All sizes go through UiScale.scale so the layout follows the UI scale.
        bubble.pad(UiScale.scale(10f));
        bubble.add(messageLabel).width(UiScale.scale(300f));
        bubble.row();
        bubble.add(button).padTop(UiScale.scale(5f));
        // The bubble is added first when rightSide is true, which puts the portrait on its right;
        // bottom() lines the bubble up with the portrait's base.
        if (rightSide) {
            add(bubble).bottom();
            add(portrait).size(UiScale.scale(160f));
        } else {
            add(portrait).size(UiScale.scale(160f));
            add(bubble).bottom();
        }
    }

    public void setButtonText(String text) {
        button.setText(text);
    }

    /**
     * Only toggles visibility; the button stays inside the bubble.
     */
    public void setButtonShown(boolean shown) {
        button.setVisible(shown);
    }

    public void setMessage(String message) {
        messageLabel.setText(message);
    }

    public void setPortrait(Drawable drawable) {
        portrait.setDrawable(drawable);
    }
}
