/*
 * Lays out the common frame of the avatar feature screens: a stacked title bar over a content
 * table that fills the rest of the screen. Each new screen takes a fresh copy of the player's
 * appearance into one static field, so every widget that reads or writes through the static
 * accessors works on the copy of the screen built last. Changes stay in that copy; the player's
 * own appearance is not touched here. Subclasses set variant before buildLayout runs, because the
 * header's background is picked from it there. When the screen is not full screen, the nav bar
 * also shows a diamond count that updates itself from config events.
 */
package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.assets.UiScale;
import com.prirevik.greedforglory.attack.AvatarModelView;
import com.prirevik.greedforglory.attack.DrawableUtils;
import com.prirevik.greedforglory.battle.AvatarAppearance;
import com.prirevik.greedforglory.battle.AvatarSlot;
import com.prirevik.greedforglory.game.barracks.CustomizationUtil;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.kw.game.entity.Config;
import com.prirevik.greedforglory.kw.game.event.SourceConfigEvent;

/**
 * Base of the avatar's feature screens: a title bar (the header, its title the text of
 * "&lt;name&gt;_TITLE") with the nav bar's close button, and the content table under it. The
 * screen edits a copy of the player's avatar appearance, taken when it opens, which its widgets
 * share through getAppearance, getEquippedItem and setEquippedItem. A screen that is not full
 * screen shows the player's diamonds in its header.
 */
public abstract class BaseFeatureScreen extends GameScreen {
    /** The appearance being edited. */
    private static AvatarAppearance appearance = new AvatarAppearance();

    /** The header's look: 0 the wood title bar of the shops, others the feature bar of that number. */
    protected int variant;
    /**
     * Decides whether the diamond count is added to the nav bar; fixed at construction.
     */
    private final boolean fullscreen;
    protected Table content;
    protected Table header;
    protected Table navBar;
    protected AvatarModelView avatarModel;

    public BaseFeatureScreen(CityBuilder cityBuilder, String name, boolean fullscreen) {
        super(cityBuilder, name);
        this.fullscreen = fullscreen;
        // Replaces the shared static copy, so opening a second feature screen discards any edits
        // made in the first one's copy.
        appearance = CustomizationUtil.copyAppearance(cityBuilder.getPlayerData().getAppearance());
    }

    /** The appearance being edited. */
    public static AvatarAppearance getAppearance() {
        return appearance;
    }

    /** The id of the item the edited appearance wears in the slot, null for none. */
    public static String getEquippedItem(AvatarSlot slot) {
        // Reads the edited copy only, so it reflects unsaved changes made through setEquippedItem.
        return appearance.customizations.get(slot);
    }

    /**
     * Writes into the shared copy; every screen and widget reading getAppearance sees the change
     * at once.
     */
    public static void setEquippedItem(AvatarSlot slot, String itemId) {
        appearance.customizations.put(slot, itemId);
    }

    @Override
    public void buildLayout() {
        super.buildLayout();
        setupHud();
        Table root = new Table();
        root.setFillParent(true);
        root.top();
        this.rootGroup.addActor(root);

        Stack titleBar = new Stack();
        // Variant 0 loads the wood bar from the ui skin; any other value builds a key such as
        // "feature/header_bar_2" in the screen skin, so that drawable must exist.
        titleBar.add(new Image(this.variant == 0 ? DrawableUtils.loadDrawable(this.uiSkin, "build_woodbar")
                : this.skin.getDrawable("feature/header_bar_" + this.variant), Scaling.stretch));
        Table title = new Table();
        title.add(new Label(Localizer.getGenericText(this.name + "_TITLE"), this.skin, "screen-title")).expandX();
        titleBar.add(title);
        this.navBar = new Table();
        // The label is declared final so the event handler below can capture it and update it
        // later.
        if (!this.fullscreen) {
            final Label diamonds = new Label(numberFormat.format(this.cityBuilder.getPlayerData().getDiamonds()), this.skin, "resource-current");
            this.navBar.add(new Image(this.skin.getDrawable("common/icon_diamond_large"))).size(UiScale.scale(20f));
            this.navBar.add(diamonds).padRight(UiScale.scale(15f));
            // Only a DIAMONDS config event refreshes the label; it rereads the player's current
            // diamonds and ignores other configs.
            registerHandler(SourceConfigEvent.class, event -> {
                if (event.getConfig() == Config.DIAMONDS) {
                    diamonds.setText(numberFormat.format(this.cityBuilder.getPlayerData().getDiamonds()));
                }
            });
        }
        Button closeButton = new Button(this.uiSkin, "popup_close");
        closeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                handleBack();
            }
        });
        this.navBar.add(closeButton);
        Table navBarTable = new Table();
        // The right padding is 3% of the screen width, e.g. 38.4 pixels on a 1280-wide screen.
        navBarTable.add(this.navBar).expandX().right().padRight(getScreenWidth() * 0.03f);
        titleBar.add(navBarTable);
        this.header = new Table();
        this.header.add(titleBar).expandX().fillX();
        root.add(this.header).expandX().fillX().row();

        this.content = new Table();
        // Defaults set before anything is added, so every cell later added to content expands and
        // fills.
        this.content.defaults().expand().fill();
        root.add(this.content).expand().fill();
    }
}
