/*
 * Builds an expansion popup in the constructor from two hooks, getIcon and getInfoItems, plus an
 * action button. The perks, one row per item, sit in a vertical-only scroll pane beside the icon.
 * The pack constructor sets the title from the pack's localized name and an action that activates
 * that pack's booster; the title-only constructor leaves the action null, so the button does
 * nothing. The flag is accepted and not used by the shown code.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.assets.UiScale;
import com.prirevik.greedforglory.game.barracks.ExpansionPack;
import com.prirevik.greedforglory.kw.CityBuilder;

/**
 * The introduction popup of an expansion (a kingdom booster): its icon, what it brings (one row
 * per info item) and a button that runs the popup's action. Subclasses supply the icon, the items
 * and the action where they are known.
 */
public class BoosterPopupBase extends Popup {
    protected final Skin skin;
    /**
     * Read at click time, not at construction, so a callback set after the constructor still runs;
     * null makes the button a no-op.
     */
    protected ActionCallback actionCallback;

    /** The flag is passed on by the factories; its meaning is not known from the callers. */
    public BoosterPopupBase(CityBuilder app, Skin skin, boolean flag, String title) {
        super(app, title, skin, "popup_info");
        this.skin = skin;
        titleArea.add(new Label(title, skin, "popup-title"));

        // Called from the constructor: an override runs before the subclass's own field
        // initializers, so it must not depend on subclass fields.
        Image icon = getIcon();
        bodyTable.add(icon).size(UiScale.scale(96f)).top().padRight(UiScale.scale(10f));
        Table items = new Table();
        // The same rule applies here; each item becomes a row of image, bold header and wrapped
        // body.
        for (InfoItem item : getInfoItems()) {
            Table text = new Table();
            text.add(new Label(item.header, skin, "popup-subtitle")).left();
            text.row();
            Label body = new Label(item.body, skin, "diamond-upsale");
            body.setWrap(true);
            text.add(body).expandX().fillX().left();
            // The item image is placed at a fixed 48-unit scaled size, whatever its natural size.
            items.add(item.image).size(UiScale.scale(48f)).padRight(UiScale.scale(10f));
            items.add(text).expandX().fillX().padBottom(UiScale.scale(5f));
            items.row();
        }
        // The perks scroll, so the action button stays within the popup.
        ScrollPane perks = new ScrollPane(items, skin);
        // Horizontal scrolling is off, so wrapped bodies take the pane's width and only vertical
        // scrolling remains.
        perks.setScrollingDisabled(true, false);
        bodyTable.add(perks).expand().fill();
        bodyTable.row();
        TextButton actionButton = new TextButton(Localizer.getGenericText("DOWNLOAD_EXPANSION"), skin, "orange_button");
        actionButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (actionCallback != null) {
                    actionCallback.onAction();
                }
            }
        });
        // colspan 2 spans the icon and perks columns, so the button sits centred below both.
        bodyTable.add(actionButton).colspan(2).padTop(UiScale.scale(10f));
    }

    /**
     * The popup of an expansion whose perks and icon are not known: its title, and an action that
     * activates its booster.
     */
    public BoosterPopupBase(CityBuilder app, Skin skin, boolean flag, ExpansionPack pack) {
        this(app, skin, flag, Localizer.getExpansionPackText(pack));
        // Set after this(...) returns, so the callback does not exist while the hooks run; a click
        // passes pack.id to activateBooster.
        this.actionCallback = () -> app.activateBooster(pack.id);
    }

    /** What the expansion brings, one item per row; none where it is not known. */
    protected Array<InfoItem> getInfoItems() {
        // Empty by default, so the perks pane has no rows unless a subclass overrides this.
        return new Array<InfoItem>(0);
    }

    /** The expansion's icon; a blank image where there is no art. */
    protected Image getIcon() {
        // Even the blank image keeps the icon cell at its 96-unit scaled size, so the layout
        // matches popups that have art.
        return new Image();
    }
}
