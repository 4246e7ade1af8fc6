/*
 * Builds a selectable troop card for the attack screen as a Stack of layers: toggle button, unit
 * icon or kingdom flag, optional mercenary label, selection overlay and amount label, drawn in
 * that order. refresh switches the button between enabled and disabled from the unit count and,
 * for mercenaries, from availableCount, swapping in a disabled icon. TroopCardChangeListener keeps
 * the overlay in step with the button's checked state. A second constructor makes a bare counter
 * card showing count against capacity through setCounts.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.assets.AssetPaths;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.battle.BarracksSlot;
import com.prirevik.greedforglory.battle.UnitType;

public class TroopCard extends Stack {
    Button button;
    Image selectedOverlay;
    private BarracksSlot unit;
    private Label countLabel;
    private Image iconImage;
    private Image flagIcon;
    private FlagIcon flagWidget;
    private Skin skin;
    private boolean mercenary;
    private int availableCount;
    
    public TroopCard(Skin skin, BarracksSlot unit, boolean mercenary) {
        this.unit = unit;
        this.skin = skin;
        this.mercenary = mercenary;
        // Mercenary cards display this instead of unit.count; it starts at 1, and clearAvailable
        // drops it to 0, which disables the card at the next refresh.
        availableCount = 1;
        button = new Button(skin, "train_unit");
        selectedOverlay = new Image(skin.getDrawable("battle/button_troop_selected"));
        add(button);
        // The kingdom flag has no troop icon; it shows a generic flag image with the player's own
        // kingdom flag layered on top, and gets no amount label.
        if (unit.unitType == UnitType.KINGDOM_FLAG) {
            //Just show flag image.
            flagIcon = new Image(skin.getDrawable("popup/icon_attack_kingdomflag"));
            flagIcon.setTouchable(Touchable.disabled);
            add(flagIcon);
            //Add overlay flag widget.
            flagWidget = new FlagIcon(skin, ((CityBuilder) Gdx.app.getApplicationListener()).getPlayerData().getKingdomFlag(), true);
            flagWidget.setTouchable(Touchable.disabled);
            add(flagWidget);
        } else {
            iconImage = new Image(skin, AssetPaths.getTroopAttackIconPath(unit.unitType));
            iconImage.setTouchable(Touchable.disabled);
            add(iconImage);
            
            if (mercenary) {
                // This top label shows the total mercenaries from unit.count; it is a local, so
                // the field assigned below stays the bottom amount label.
                CostLabel countLabel = new CostLabel(skin, LabelEffect.PB_SHADOW, Localizer.formatText("MERCENARIES_AMOUNT", new Object[]{unit.count}));
                countLabel.setAlignment(Align.center, Align.top);
                countLabel.setWrap(true);
                Table table = new Table();
                table.add(countLabel).expand().fill().top();
                table.row();
                table.add().expandY();
                add(table);
            }
        }   
        
        // Added after the icon layers so the highlight draws above them; hidden until the button
        // is checked.
        selectedOverlay.setTouchable(Touchable.disabled);
        selectedOverlay.setVisible(false);
        add(selectedOverlay);
        
        if (unit.unitType != UnitType.KINGDOM_FLAG) {
            // For a mercenary with count 5 this reads 1x; for a regular unit it reads 5x.
            countLabel = new Label((mercenary ? availableCount : unit.count) + "x", skin, "unit-amount");
            countLabel.setTouchable(Touchable.disabled);
            Table table = new Table();
            table.add(countLabel).expand().bottom();
            add(table);
        }

        button.addListener(new TroopCardChangeListener(this));
    }
    
    /** A card with no unit of its own, showing a count against a capacity (a player's war troops). */
    public TroopCard(Skin skin) {
        this.skin = skin;
        button = new Button(skin, "train_unit");
        button.setTouchable(Touchable.disabled);
        add(button);
        countLabel = new Label("", skin, "unit-amount");
        countLabel.setTouchable(Touchable.disabled);
        Table table = new Table();
        table.add(countLabel).expand().bottom();
        add(table);
    }

    /** Shows count of capacity. */
    public void setCounts(int count, int capacity) {
        // For example, 3 troops against a capacity of 10 reads 3/10.
        countLabel.setText(count + "/" + capacity);
    }

    public void refresh() {
        // Enabled only while units remain and, for mercenaries, one is available; a mercenary card
        // with count 4 after clearAvailable is disabled and shows 0x.
        if ((unit.count > 0) && !(mercenary && availableCount == 0)) {
            button.setDisabled(false);
            selectedOverlay.setVisible(button.isChecked());
        } else {
            button.setDisabled(true);
            if (iconImage != null) {
                iconImage.setDrawable(skin.getDrawable(AssetPaths.getTroopAttackIconPath(unit.unitType) + "_disabled"));
            } else {
                // Flag cards have no icon to gray out, so the flag overlay is hidden and the flag
                // image removed from the stack.
                flagWidget.hide();
                flagIcon.remove();
            }
            selectedOverlay.setVisible(false);
        }
        
        if (countLabel != null) {
            countLabel.setText((mercenary ? availableCount : unit.count) + "x");
        }
    }

    public Button getButton() {
        return button;
    }

    public BarracksSlot getUnit() {
        return unit;
    }

    public boolean isMercenary() {
        return mercenary;
    }

    public void clearAvailable() {
       availableCount = 0;
    }

}
