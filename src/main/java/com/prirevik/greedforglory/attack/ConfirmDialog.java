/*
 * Lays out a Popup's body as a two-column table: the wrapped message across both columns, then the
 * skip and wait labels side by side, then the confirm and cancel buttons under them. Each button
 * carries an AnswerListener with its fixed answer. That listener reads the listener field when
 * pressed, so setListener may be called after construction. Nothing here dismisses the dialog.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.assets.UiScale;
import com.prirevik.greedforglory.kw.CityBuilder;

/**
 * A popup that asks a yes/no question: a title, a message and a confirm and a cancel button. The
 * answer goes to the listener, which decides whether the dialog is dismissed.
 */
public class ConfirmDialog extends Popup implements Dismissable {
    /** A line over the confirm button, such as what confirming costs; empty unless set. */
    protected final Label skipLabel;
    /** A line over the cancel button, such as what waiting means; empty unless set. */
    protected final Label waitLabel;
    /**
     * Null until it is set; answers are then ignored.
     */
    private ResultCallback listener;

    /** A dialog with Yes (orange) and No (red) buttons. */
    public ConfirmDialog(CityBuilder app, String title, Skin skin, String windowStyle, String message) {
        this(app, title, skin, windowStyle, message, Localizer.getGenericText("YES"), Localizer.getGenericText("NO"), "orange_button", "red_button");
    }

    /**
     * The button texts and styles are free, so callers can reuse the dialog for answers other than
     * yes and no.
     */
    public ConfirmDialog(CityBuilder app, String title, Skin skin, String windowStyle, String message, String confirmText, String cancelText, String confirmButtonStyle, String cancelButtonStyle) {
        super(app, title, skin, windowStyle);
        titleArea.add(new Label(title, skin, "popup-title"));

        Label messageLabel = new Label(message, skin, "diamond-upsale");
        messageLabel.setWrap(true);
        // Spanning both columns keeps the message full width above the paired rows.
        bodyTable.add(messageLabel).colspan(2).expand().fill().padBottom(UiScale.scale(10f));
        bodyTable.row();

        skipLabel = new Label("", skin, "diamond-upsale");
        skipLabel.setWrap(true);
        waitLabel = new Label("", skin, "diamond-upsale");
        waitLabel.setWrap(true);
        // The opposite paddings leave a gap between the two columns; the button pairs below repeat
        // them, so each label sits over its button.
        bodyTable.add(skipLabel).expandX().fillX().padRight(UiScale.scale(10f));
        bodyTable.add(waitLabel).expandX().fillX().padLeft(UiScale.scale(10f));
        bodyTable.row();

        // Confirm reports true and cancel reports false.
        TextButton confirmButton = new TextButton(confirmText, skin, confirmButtonStyle);
        confirmButton.addListener(new AnswerListener(true));
        TextButton cancelButton = new TextButton(cancelText, skin, cancelButtonStyle);
        cancelButton.addListener(new AnswerListener(false));
        bodyTable.add(confirmButton).padRight(UiScale.scale(10f));
        bodyTable.add(cancelButton).padLeft(UiScale.scale(10f));
    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    /** Passes a button's answer to the listener, if one is set. */
    private class AnswerListener extends ChangeListener {
        private final boolean answer;

        AnswerListener(boolean answer) {
            this.answer = answer;
        }

        @Override
        public void changed(ChangeEvent event, Actor actor) {
            // Without a listener a press is ignored and the dialog stays open.
            if (listener != null) {
                listener.onResult(answer);
            }
        }
    }
}
