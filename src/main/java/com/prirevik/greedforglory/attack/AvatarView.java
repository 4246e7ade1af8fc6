/*
 * Stacks a frame, a portrait and a corner flag. The portrait changes by gender or by preset id,
 * and the flag is swapped through setFlagIcon.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.greedforglory.battle.AvatarAppearance;

/**
 * A player's portrait in a frame, with the player's kingdom flag, when set, in the lower right
 * corner. The portrait is the appearance's ("avatar/portrait_default", "avatar/portrait_female")
 * or a numbered preset one ("avatar/portrait_7").
 */
public class AvatarView extends Stack {
    private final Skin skin;
    private final Image portrait = new Image();
    private final Table flagTable = new Table();

    public AvatarView(Skin skin) {
        this.skin = skin;
        portrait.setScaling(Scaling.fit);
        // Stack order: frame first, then portrait, then flag, so the portrait and flag draw over
        // the frame.
        add(new Image(skin.getDrawable("avatar/portrait_frame")));
        add(portrait);
        add(flagTable);
    }

    /** Shows the portrait of the appearance's gender. */
    public void setAvatar(AvatarAppearance appearance) {
        // Skin.getDrawable throws when no drawable has the built name, so each gender needs a
        // matching portrait asset.
        portrait.setDrawable(skin.getDrawable("avatar/portrait_" + appearance.gender.name().toLowerCase()));
    }

    /** Shows the numbered preset portrait. */
    public void setAvatarId(long avatarId) {
        // The same applies to preset ids: each id used needs a "portrait_<id>" drawable in the
        // skin.
        portrait.setDrawable(skin.getDrawable("avatar/portrait_" + avatarId));
    }

    /** Puts the flag in the lower right corner, in place of any earlier one. */
    public void setFlagIcon(FlagIcon flag) {
        // Clearing first keeps at most one flag in the corner.
        flagTable.clearChildren();
        // expand with bottom and right pins the flag to the lower right of the full stack area.
        flagTable.add(flag).expand().bottom().right();
    }
}
