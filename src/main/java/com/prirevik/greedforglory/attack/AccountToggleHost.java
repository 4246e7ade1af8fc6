/*
 * Builds a two-row table: the toggle button on top and the account ChooserPanel below it, with a
 * minimum width. The toggle's listener gets the host itself, and the panel is a package field so
 * that listener can reach it.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.assets.UiScale;
import com.prirevik.greedforglory.kw.CityBuilder;

/** The settings' Accounts button, which opens and closes the account chooser under it. */
class AccountToggleHost extends Table {
    /**
     * Reached by AccountToggleListener through the host it is given; it is built once here and is
     * never replaced.
     */
    final ChooserPanel panel;

    AccountToggleHost(Skin skin, CityBuilder game) {
        TextButton toggle = new TextButton(Localizer.getGenericText("ACCOUNTS"), skin);
        toggle.addListener(new AccountToggleListener(this));
        panel = new ChooserPanel(skin, game);
        add(toggle).expandX().fillX().row();
        // The minimum width and the top pad are scaled, so the panel keeps its proportions on
        // every screen size.
        add(panel).expandX().fillX().minWidth(UiScale.scale(360f)).padTop(UiScale.scale(5f));
    }
}
