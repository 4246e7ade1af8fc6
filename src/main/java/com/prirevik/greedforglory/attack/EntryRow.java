/*
 * A two-label row on a black background; both labels start empty until setKey and setValue fill
 * them.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.greedforglory.assets.UiScale;

/** A row of a key on the left and its value on the right. */
class EntryRow extends Table {
    private final Label keyLabel;
    private final Label valueLabel;

    EntryRow(Skin skin, LabelStyle style) {
        setBackground(skin.getDrawable("common/black_bg"));
        pad(UiScale.scale(5f));
        keyLabel = new Label("", style);
        valueLabel = new Label("", style);
        // expandX gives the key all spare width, which pins the value label to the right edge.
        add(keyLabel).expandX().left();
        add(valueLabel).right().padLeft(UiScale.scale(10f));
    }

    void setKey(String key) {
        keyLabel.setText(key);
    }

    void setValue(String value) {
        valueLabel.setText(value);
    }

    /**
     * Copies the label's StringBuilder text into a String.
     */
    String getValue() {
        return valueLabel.getText().toString();
    }
}
