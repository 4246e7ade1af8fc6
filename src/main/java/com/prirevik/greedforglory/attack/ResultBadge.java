/*
 * Holds a background image and a centred label. update picks the win or loss badge from won alone,
 * the text key from isAttack and won together, and the colour from isOwn, so construction and
 * later reuse take the same path.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.greedforglory.assets.Localizer;

/**
 * A battle's outcome as a badge: victory or defeat for an attack, defended or breached for a
 * defense. The player's own battles are written in yellow, other players' in white.
 */
public class ResultBadge extends Stack {
    private final Skin skin;
    private final Image background = new Image();
    private final Label label;

    public ResultBadge(Skin skin, boolean isAttack, boolean won, boolean isOwn) {
        this.skin = skin;
        label = new Label("", skin, "popup-subtitle");
        add(background);
        Table labelTable = new Table();
        labelTable.add(label);
        add(labelTable);
        update(isAttack, won, isOwn);
    }

    public void update(boolean isAttack, boolean won, boolean isOwn) {
        background.setDrawable(skin.getDrawable(won ? "battle_menu/log_badge_win" : "battle_menu/log_badge_loss"));
        String key;
        if (isAttack) {
            key = won ? "BATTLELOG_VICTORY" : "BATTLELOG_DEFEAT";
        } else {
            // For a defense, won means the defense held; e.g. isAttack false and won true gives
            // BATTLELOG_DEFENDED.
            key = won ? "BATTLELOG_DEFENDED" : "BATTLELOG_BREACHED";
        }
        label.setText(Localizer.getGenericText(key));
        label.setColor(skin.getColor(isOwn ? "campaign-yellow" : "white"));
    }
}
