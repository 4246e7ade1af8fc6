/*
 * Builds a title row (the source's localized name and a hidden alert image) above a list that
 * scrolls only vertically. setSlot only records the slot; the list changes only when setItems
 * runs, which rebuilds every button from that slot and from the avatar's current gender and
 * equipped item. All buttons share one selection listener that reports to the panel.
 */
package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.assets.UiScale;
import com.prirevik.greedforglory.attack.AvatarItemButton;
import com.prirevik.greedforglory.battle.AvatarSlot;
import com.prirevik.greedforglory.battle.Gender;
import com.prirevik.greedforglory.kw.game.items.ShopItem;

import java.util.List;

/**
 * One column of the avatar panel's sliding panel: the items of the open slot from one source
 * (owned, to buy, to earn), under the source's name, the one the edited avatar wears checked.
 * Tapping an item chooses it, or, for an item to earn, shows how it is earned. The tab of items
 * to earn marks its name with an alert while it has any. The screen is accepted but not used.
 */
class ItemTab extends Table {
    private final Skin skin;
    /**
     * True only for the tab of items to earn; only this tab may show the alert.
     */
    private final boolean earn;
    private final ItemSelectListener listener;
    private final Table items = new Table();
    private final Image alert;
    private AvatarSlot slot;

    ItemTab(BaseFeatureScreen screen, Skin skin, ItemSource source, AvatarSlot slot, AvatarFeaturesPanel panel) {
        // The short constructor makes a tab that never shows the alert.
        this(screen, skin, source, slot, panel, false);
    }

    ItemTab(BaseFeatureScreen screen, Skin skin, ItemSource source, AvatarSlot slot, AvatarFeaturesPanel panel, boolean earn) {
        this.skin = skin;
        this.slot = slot;
        this.earn = earn;
        this.listener = new ItemSelectListener(panel);
        Table title = new Table();
        title.add(new Label(Localizer.getGenericText("AVATAR_ITEMS_" + source.name()), skin, "buy-card-title"));
        this.alert = new Image(skin.getDrawable("avatar/avatar_alert"));
        this.alert.setVisible(false);
        title.add(this.alert).size(UiScale.scale(16f));
        add(title).row();
        this.items.top();
        ScrollPane scroll = new ScrollPane(this.items);
        // Horizontal scrolling is off and vertical on, so a long list scrolls while the tab keeps
        // its width.
        scroll.setScrollingDisabled(true, false);
        add(scroll).expand().fill();
    }

    /** The slot whose items the tab shows next. */
    void setSlot(AvatarSlot slot) {
        this.slot = slot;
    }

    void setItems(List<ShopItem> shopItems) {
        // Clearing first means each call replaces the list rather than adding to it.
        this.items.clearChildren();
        // A new group on each call makes only this call's buttons exclusive with one another.
        ButtonGroup group = new ButtonGroup();
        // A minimum check count of 0 lets no button be checked, as when the avatar wears nothing
        // from this list.
        group.setMinCheckCount(0);
        // Any gender other than FEMALE counts as male for the buttons.
        boolean male = BaseFeatureScreen.getAppearance().gender != Gender.FEMALE;
        String equipped = BaseFeatureScreen.getEquippedItem(this.slot);
        for (ShopItem item : shopItems) {
            AvatarItemButton button = new AvatarItemButton(this.skin, item, this.listener, group, this.slot, male);
            // An item is shown selected when its type attribute equals the item equipped in the
            // slot.
            button.applySelection(item.getAttribute("type", "").equals(equipped));
            this.items.add(button).pad(UiScale.scale(3f)).row();
        }
        // The alert shows on the earn tab while it lists at least one item, and is hidden again
        // when a later call brings an empty list.
        this.alert.setVisible(this.earn && !shopItems.isEmpty());
    }
}
