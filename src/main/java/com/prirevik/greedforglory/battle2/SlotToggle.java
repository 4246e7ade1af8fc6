/*
 * Makes a text button for one avatar slot on the sliding panel, captioned with the localized slot
 * name and joined to a ButtonGroup shared with the other slot toggles. The shorter constructor
 * treats the slot as unlocked.
 */
package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.prirevik.greedforglory.assets.Localizer;

/**
 * A slot's toggle on the edge of the avatar panel's sliding panel: opens that slot's items, and
 * closes them when tapped again. A slot not unlocked (the VIP accessory without VIP access) shows
 * a lock.
 */
class SlotToggle extends TextButton {
    private final SlotType slotType;

    SlotToggle(Skin skin, SlotType slotType, boolean checked, TabChangeListener2 listener, ButtonGroup group) {
        this(skin, slotType, true, checked, listener, group);
    }

    SlotToggle(Skin skin, SlotType slotType, boolean unlocked, boolean checked, TabChangeListener2 listener, ButtonGroup group) {
        super(Localizer.getGenericText("AVATAR_SLOT_" + slotType.name()), skin);
        this.slotType = slotType;
        // Programmatic events are off, so the setChecked below does not call the listener; only
        // taps do.
        setProgrammaticChangeEvents(false);
        if (!unlocked) {
            add(new Image(skin.getDrawable("common/icon_lock")));
        }
        // The toggle joins the group before setChecked, so the group's own checking rules apply to
        // the initial state.
        group.add(this);
        setChecked(checked);
        addListener(listener);
    }

    SlotType getSlotType() {
        return this.slotType;
    }
}
