/*
 * Reads the tapped button's item and either asks the panel to show how it is earned, or hides that
 * info and equips the item in the button's slot.
 */
package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.attack.AvatarItemButton;
import com.prirevik.greedforglory.kw.game.items.ShopItem;

/**
 * An avatar item tapped in the avatar panel: an item still to be earned shows how it is earned;
 * any other is put on the avatar being edited, in the button's slot.
 */
public class ItemSelectListener extends ChangeListener {
    final AvatarFeaturesPanel panel;

    ItemSelectListener(AvatarFeaturesPanel panel) {
        this.panel = panel;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        AvatarItemButton button = (AvatarItemButton) actor;
        ShopItem item = button.getItem();
        // An item is to be earned when needUnlock is set and unlocked is not; both default to
        // false, so items without these attributes count as available.
        if (item.getAttribute("needUnlock", false) && !item.getAttribute("unlocked", false)) {
            this.panel.showEarnInfo(button.getItemId());
        } else if (button.isChecked()) {
            this.panel.hideEarnInfo();
            this.panel.equipItem(button.getItemId(), button.getSlot());
        }
    }
}
