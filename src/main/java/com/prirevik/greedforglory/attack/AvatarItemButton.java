/*
 * Builds a selectable card for one avatar shop item: icon, name, price label and lock icon,
 * stacked in rows. It joins a ButtonGroup so only one card per slot is checked. User clicks reach
 * the ItemSelectListener, while applySelection changes the check silently. Locking disables the
 * card and refreshState keeps the lock and the price in sync.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.greedforglory.assets.UiScale;
import com.prirevik.greedforglory.battle.AvatarSlot;
import com.prirevik.greedforglory.battle2.ItemSelectListener;
import com.prirevik.greedforglory.kw.game.items.ItemStats;
import com.prirevik.greedforglory.kw.game.items.ShopItem;

/**
 * One avatar item to choose for a slot: its art (for the avatar's gender), its name and, while it
 * costs diamonds, its price. Checked while the item is the slot's choice; one per group is. Only
 * the player's taps tell the listener; selection set by code does not. A locked button cannot be
 * chosen.
 */
public class AvatarItemButton extends Button {
    private final ShopItem item;
    private final AvatarSlot slot;
    private final Label priceLabel;
    private final Image lock;

    public AvatarItemButton(Skin skin, ShopItem item, ItemSelectListener listener, ButtonGroup group, AvatarSlot slot, boolean male) {
        // Up is the plain slot, there is no down drawable, and checked is the "on" slot tinted
        // orange, so the chosen card stands out.
        super(new ButtonStyle(skin.getDrawable("avatar/avatar_slot_off"), null, skin.newDrawable("avatar/avatar_slot_on", Color.ORANGE)));
        this.item = item;
        this.slot = slot;
        // Set before any code sets the check, so applySelection and group changes fire no
        // ChangeEvent to the listener.
        setProgrammaticChangeEvents(false);
        // Picks the male or female art by the flag; a missing attribute falls back to an empty
        // name, which Skin.getDrawable rejects by throwing.
        Image icon = new Image(skin.getDrawable(item.getAttribute(male ? "icon" : "iconFemale", "")));
        icon.setScaling(Scaling.fit);
        add(icon).size(UiScale.scale(48f)).row();
        add(new Label(item.getAttribute("name", ""), skin)).row();
        this.priceLabel = new Label("", skin, "buy-card-cost");
        add(this.priceLabel).row();
        this.lock = new Image(skin.getDrawable("common/icon_lock"));
        add(this.lock);
        // Joining the group lets it refuse or undo checks, so only one card per slot can be
        // checked.
        group.add(this);
        addListener(listener);
        // Sets the price text and lock visibility before first layout; before any setLocked call
        // the card is enabled, so the lock is hidden.
        refreshState();
    }

    /** Checks or unchecks the button; returns whether that changed it. */
    public boolean applySelection(boolean selected) {
        // ButtonGroup can refuse the change (for example, unchecking its last checked button), so
        // the result compares the state before and after instead of assuming selected took effect.
        boolean was = isChecked();
        setChecked(selected);
        return was != isChecked();
    }

    /** Shows the price while the item costs diamonds, and the lock while it is locked. */
    public void refreshState() {
        int salePercent = this.item.getAttribute("salePercent", 0);
        // Example: price 120 with salePercent 25 shows "120 (-25%)"; salePercent 0 shows "120"; an
        // item that is not purchasable shows an empty label.
        this.priceLabel.setText(ItemStats.isPurchasable(this.item)
                ? this.item.getAttribute("price", 0) + (salePercent > 0 ? " (-" + salePercent + "%)" : "") : "");
        // Follows the disabled state, which is why setLocked calls this right after changing it.
        this.lock.setVisible(isDisabled());
    }

    public void setLocked(boolean locked) {
        setDisabled(locked);
        refreshState();
    }

    public String getItemId() {
        // The item's "type" attribute, or an empty string when it has none.
        return this.item.getAttribute("type", "");
    }

    public ShopItem getItem() {
        return this.item;
    }

    public AvatarSlot getSlot() {
        return this.slot;
    }
}
