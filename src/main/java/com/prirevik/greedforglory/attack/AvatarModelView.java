/*
 * Stacks three layers: a gender portrait, one image per worn item, and a caption table with the
 * worn item names at the bottom. setAppearance rebuilds the item layers and the caption from the
 * appearance's slot map each time. With withItems false only the portrait changes and the caption
 * is emptied.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.greedforglory.battle.AvatarAppearance;
import com.prirevik.greedforglory.battle.AvatarSlot;
import com.prirevik.greedforglory.battle.Gender;
import com.prirevik.greedforglory.kw.game.items.ItemStats;
import com.prirevik.greedforglory.kw.game.items.ShopItem;

/**
 * The player's avatar: the portrait of the appearance's gender with the art of each item it
 * wears laid over it, and the names of the worn items under it (a slot's blank item is no item).
 */
public class AvatarModelView extends Stack {
    private final Skin skin;
    private final Image portrait = new Image();
    /**
     * One Image per worn item, drawn in the slot map's iteration order, so later slots paint over
     * earlier ones.
     */
    private final Stack itemLayers = new Stack();
    /**
     * Wrapped, centred and drawn at 0.8 font scale, so a long list of names breaks into lines
     * under the avatar.
     */
    private final Label itemNames;

    public AvatarModelView(Skin skin) {
        this.skin = skin;
        this.portrait.setScaling(Scaling.fit);
        this.itemNames = new Label("", skin);
        this.itemNames.setWrap(true);
        this.itemNames.setAlignment(Align.center);
        this.itemNames.setFontScale(0.8f);
        Table caption = new Table();
        caption.add(this.itemNames).expand().fillX().bottom();
        // Stack order gives the draw order: portrait at the bottom, item art over it, names on
        // top.
        add(this.portrait);
        add(this.itemLayers);
        add(caption);
    }

    /**
     * Shows the appearance; withItems false shows the bare avatar, without the items it wears.
     */
    public void setAppearance(AvatarAppearance appearance, boolean withItems) {
        // The enum name lowercased, so FEMALE looks up "avatar/portrait_female".
        this.portrait.setDrawable(this.skin.getDrawable("avatar/portrait_" + appearance.gender.name().toLowerCase()));
        // Cleared on every call, so repeated calls replace the item layers instead of piling them
        // up, and an appearance with no items shows none.
        this.itemLayers.clearChildren();
        StringBuilder names = new StringBuilder();
        if (withItems) {
            // Every gender except FEMALE uses the male "icon" art.
            boolean male = appearance.gender != Gender.FEMALE;
            for (AvatarSlot slot : appearance.customizations.keySet()) {
                ShopItem item = ItemStats.getItem(appearance.customizations.get(slot));
                // Skips slot ids that ItemStats does not know and any item whose type ends in
                // "_BLANK"; neither adds a layer or a name.
                if (item == null || item.getAttribute("type", "").endsWith("_BLANK")) {
                    continue;
                }
                Image layer = new Image(this.skin.getDrawable(item.getAttribute(male ? "icon" : "iconFemale", "")));
                layer.setScaling(Scaling.fit);
                this.itemLayers.add(layer);
                // A comma goes only before the second and later names, so two items read "Helm,
                // Cape".
                names.append(names.length() == 0 ? "" : ", ").append(item.getAttribute("name", ""));
            }
        }
        // Stays empty when withItems is false or every slot was skipped, which clears the names of
        // any earlier appearance.
        this.itemNames.setText(names);
    }
}
