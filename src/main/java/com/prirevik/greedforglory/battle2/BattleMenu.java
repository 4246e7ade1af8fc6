/*
 * Lays out the shared frame of the battle menus in one stack: the background, then a column of top
 * panel, root and bottom panel. Subclasses may assign background before buildLayout to replace the
 * default bar image, and must set menuType beforehand, because the switch button reads it while
 * the layout is built. Subclasses then fill root and set titleText and countLabel. Both Close and
 * the back key go through handleBack. The nested EventTracker sends analytics with the screen's
 * name and the player's details.
 */
package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.assets.UiScale;
import com.prirevik.greedforglory.attack.BackgroundActor;
import com.prirevik.greedforglory.kw.CityBuilder;

/**
 * A battle menu over the village: a background (a subclass may set its own before the layout is
 * built), a top panel with the title and the close button, the subclass's content in root, and a
 * bottom panel with a count (stages done, troops ready). Close, as back, leaves it.
 */
public abstract class BattleMenu extends GameScreen {

    /** The kinds of battle menu, by ordinal in menuType. */
    public enum BattleMenuType {
        SINGLEPLAYER,
        MULTIPLAYER
    }

    protected BackgroundActor background;
    protected Table root;
    protected Table topPanel;
    protected Table bottomPanel;
    protected Label countLabel;
    protected Label titleText;
    protected final Preferences prefs;
    protected int menuType;
    /** The menu's analytics events. */
    protected final EventTracker socialService = new EventTracker();

    protected BattleMenu(CityBuilder cityBuilder, String name) {
        super(cityBuilder, name);
        // Opened once per menu instance; subclasses share these preferences through prefs.
        this.prefs = Gdx.app.getPreferences("cbPrefs");
    }

    @Override
    public void buildLayout() {
        super.buildLayout();
        Stack stack = new Stack();
        stack.setFillParent(true);
        // Only a null background gets the default drawable, so one a subclass set earlier is kept.
        if (this.background == null) {
            this.background = new BackgroundActor(this.skin.getDrawable("play/bar_bg_nobevel"));
        }
        stack.add(this.background);
        Table layout = new Table();
        this.topPanel = new Table();
        this.titleText = new Label("", this.skin);
        this.topPanel.add(this.titleText).expandX().left().padLeft(UiScale.scale(10));
        TextButton close = new TextButton(Localizer.getGenericText("CLOSE"), this.skin);
        close.setName("battle-menu-close");
        close.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                handleBack();
            }
        });
        this.topPanel.add(close).right().pad(UiScale.scale(5));
        layout.add(this.topPanel).expandX().fillX().top();
        layout.row();
        this.root = new Table();
        layout.add(this.root).expand().fill();
        layout.row();
        this.bottomPanel = new Table();
        this.countLabel = new Label("", this.skin);
        this.bottomPanel.add(this.countLabel).pad(UiScale.scale(5));
        // Placed to the right of the count in the bottom bar.
        this.bottomPanel.add(createSwitchButton()).expandX().right().pad(UiScale.scale(5));
        layout.add(this.bottomPanel).expandX().fillX().bottom();
        stack.add(layout);
        this.rootGroup.addActor(stack);
    }

    /** The other menu's button: the campaign from the multiplayer menu, and back. */
    private TextButton createSwitchButton() {
        // Read once when the button is built; menuType defaults to 0, SINGLEPLAYER's ordinal, so a
        // menu that never sets it offers the multiplayer menu.
        final boolean singlePlayer = this.menuType == BattleMenuType.SINGLEPLAYER.ordinal();
        TextButton button = new TextButton(Localizer.getGenericText(singlePlayer ? "MULTIPLAYER" : "CAMPAIGN"), this.skin, "orange_button");
        button.setName("battle-menu-switch");
        button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // A new menu is built on each press and pushed over this one rather than replacing
                // it.
                BattleMenu other = singlePlayer ? new MultiplayerBattleMenu(cityBuilder) : new SinglePlayerBattleMenu(cityBuilder);
                cityBuilder.pushScreen(other, false);
            }
        });
        return button;
    }

    /** Sends analytics events with the player's details. */
    protected class EventTracker {
        public void trackEvent(String event) {
            // Each event carries the screen's name, the player id as a string, the player's name,
            // the account user id and the region code.
            cityBuilder.getPlatformServices().trackEvent(event, name, Long.toString(cityBuilder.getPlayerData().getId()),
                    cityBuilder.getPlayerData().getName(), cityBuilder.getAccountUserId(), cityBuilder.getPlayerData().getRegion().getCode());
        }
    }

    /** Whether the army has a troop to attack with. */
    public boolean hasAvailableUnits(Army army) {
        // True as soon as one counted troop exists, e.g. a single combatant outside the castle's
        // ownership.
        return army.getTroopCount() > 0;
    }
}
