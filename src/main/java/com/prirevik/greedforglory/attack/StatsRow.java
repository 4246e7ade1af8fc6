/*
 * Shows a battle result as three star images followed by a percentage label. The images are
 * created once in the constructor; update only swaps their drawables and the text, so the row can
 * be reused for a new result.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.greedforglory.assets.UiScale;

/** A battle's result in a row: its stars out of three and the percentage destroyed. */
public class StatsRow extends Table {
    private static final int MAX_STARS = 3;

    private final Skin skin;
    private final Image[] stars = new Image[MAX_STARS];
    private final Label destructionLabel;

    public StatsRow(Skin skin, int starCount, int destruction) {
        this.skin = skin;
        for (int i = 0; i < MAX_STARS; i++) {
            stars[i] = new Image();
            stars[i].setScaling(Scaling.fit);
            add(stars[i]).size(UiScale.scale(24f));
        }
        destructionLabel = new Label("", skin, "battle-next-cost");
        add(destructionLabel).padLeft(UiScale.scale(5f));
        update(starCount, destruction);
    }

    public void update(int starCount, int destruction) {
        for (int i = 0; i < MAX_STARS; i++) {
            // Star i is lit when i is below the count: 2 stars give on, on, off; counts above
            // three light all three, and zero or less lights none.
            stars[i].setDrawable(skin.getDrawable(i < starCount ? "battle_menu/log_star_on" : "battle_menu/log_star_off"));
        }
        destructionLabel.setText(destruction + "%");
    }
}
