/*
 * Lays out a full-screen, one-column table on the base GameScreen root: a title, a wrapped info
 * text, a Find Kingdom button and a Close button. buildLayout builds the base layout first and
 * adds this table afterwards. Find opens KingdomScreen with the game, and Close goes through the
 * base handleBack.
 */
package com.prirevik.greedforglory.kw.battle2;

import com.prirevik.greedforglory.battle2.KingdomScreen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.assets.UiScale;
import com.prirevik.greedforglory.battle2.GameScreen;
import com.prirevik.greedforglory.kw.CityBuilder;

/**
 * Where a player outside a kingdom goes to join one (the campaign's kingdom stages open it): what
 * a kingdom gives, the kingdom search (or the player's kingdom), and back.
 */
public class JoinKingdomScreen extends GameScreen {

    public JoinKingdomScreen(CityBuilder game) {
        super(game, "joinKingdom");
    }

    @Override
    public void buildLayout() {
        // The base layout is built before this table is added, so the table comes after anything
        // the base put into rootGroup and is drawn over it.
        super.buildLayout();
        Table layout = new Table();
        layout.setFillParent(true);
        layout.setBackground(this.skin.getDrawable("play/bar_bg_nobevel"));
        layout.add(new Label(Localizer.getGenericText("JOIN_KINGDOM"), this.skin)).pad(UiScale.scale(10));
        layout.row();
        Label info = new Label(Localizer.getGenericText("JOIN_KINGDOM_INFO"), this.skin);
        info.setWrap(true);
        // Wrapping needs a set width: 60% of the screen width, e.g. 600 on a screen 1000 wide.
        layout.add(info).width(getScreenWidth() * 0.6f).pad(UiScale.scale(10));
        layout.row();
        // The orange_button style sets Find apart from the plainly styled Close button.
        TextButton find = new TextButton(Localizer.getGenericText("FIND_KINGDOM"), this.skin, "orange_button");
        find.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                KingdomScreen.open(cityBuilder);
            }
        });
        layout.add(find).pad(UiScale.scale(10));
        layout.row();
        TextButton close = new TextButton(Localizer.getGenericText("CLOSE"), this.skin);
        close.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                handleBack();
            }
        });
        layout.add(close).pad(UiScale.scale(10));
        this.rootGroup.addActor(layout);
    }
}
