/*
 * A skinned button holding a single avatar view, sized by UiScale from 90. Each update passes the
 * new appearance on to that view, so what is shown is whatever appearance was passed last.
 */
package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.prirevik.greedforglory.assets.UiScale;
import com.prirevik.greedforglory.attack.AvatarModelView;
import com.prirevik.greedforglory.battle.AvatarAppearance;

/** The home screen's avatar of the player, wearing the player's items; tapping it opens the avatar panel. */
class PlayerDisplayPanel extends Button {
    final AvatarModelView avatar;

    PlayerDisplayPanel(Skin skin) {
        super(skin);
        this.avatar = new AvatarModelView(skin);
        add(this.avatar).size(UiScale.scale(90f));
    }

    /** Shows the appearance. */
    void update(AvatarAppearance appearance) {
        this.avatar.setAppearance(appearance, true);
    }
}
