/*
 * Builds a button row for one avatar slot: icon, localized slot name, item name and an optional
 * lock. The constructor lays out the row once. After that, setItem only swaps the icon and the
 * name through show, and setActive switches the checked style that serves as the highlight.
 */
package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.assets.UiScale;
import com.prirevik.greedforglory.kw.game.items.ItemStats;
import com.prirevik.greedforglory.kw.game.items.ShopItem;

/**
 * One slot of the avatar panel's left column: the slot's name and the item the edited avatar
 * wears there. Tapping it opens the slot's items; it is highlighted while they are open. A locked
 * slot (the VIP accessory without VIP access) shows a lock.
 */
class SlotPanel extends Button {
    private final Skin skin;
    private final SlotType slotType;
    /**
     * The icon and item-name actors are made once and reused, so show only changes what they
     * display.
     */
    private final Image icon = new Image();
    private final Label itemName;

    SlotPanel(Skin skin, SlotType slotType, ShopItem item, SlotChangeListener listener) {
        this(skin, slotType, item, false, listener);
    }

    SlotPanel(Skin skin, SlotType slotType, ShopItem item, boolean locked, SlotChangeListener listener) {
        // The checked state uses the orange-tinted slot_on drawable, so setChecked alone switches
        // the highlight; there is no pressed drawable.
        super(new ButtonStyle(skin.getDrawable("avatar/avatar_slot_off"), null, skin.newDrawable("avatar/avatar_slot_on", Color.ORANGE)));
        this.skin = skin;
        this.slotType = slotType;
        // With programmatic change events off, setActive and deactivate change the checked state
        // without firing the listener, so only user taps reach openSlotType.
        setProgrammaticChangeEvents(false);
        this.icon.setScaling(Scaling.fit);
        add(this.icon).size(UiScale.scale(32f)).pad(UiScale.scale(3f));
        this.itemName = new Label("", skin);
        // The text key is built from the enum name; for example, HATS gives AVATAR_SLOT_HATS.
        add(new Label(Localizer.getGenericText("AVATAR_SLOT_" + slotType.name()), skin)).left().padRight(UiScale.scale(5f));
        add(this.itemName).left().expandX();
        // The lock image is added as a last cell of the row, after the item name.
        if (locked) {
            add(new Image(skin.getDrawable("common/icon_lock")));
        }
        show(item);
        addListener(listener);
    }

    SlotType getSlotType() {
        return this.slotType;
    }

    /** Shows the item of the id; an unknown or null id shows none. */
    void setItem(String itemId) {
        show(ItemStats.getItem(itemId));
    }

    void setActive(boolean active) {
        setChecked(active);
    }

    void deactivate() {
        setActive(false);
    }

    private void show(ShopItem item) {
        // With no item, the icon drawable is cleared and the name is set to empty text.
        this.icon.setDrawable(item == null ? null : this.skin.getDrawable(item.getAttribute("icon", "")));
        this.itemName.setText(item == null ? "" : item.getAttribute("name", ""));
    }
}
