/*
 * A text button whose highlight tints the whole actor yellow; clearing it restores white, which
 * replaces any other colour set on the button.
 */
package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

/**
 * A button of the village HUD that can be highlighted to draw the eye, as the create button is
 * when a town centre level unlocks new buildings.
 */
public class HudButton extends TextButton {

    public HudButton(String text, Skin skin, String styleName) {
        super(text, skin, styleName);
    }

    public void setHighlighted(boolean highlighted) {
        this.setColor(highlighted ? Color.YELLOW : Color.WHITE);
    }
}
