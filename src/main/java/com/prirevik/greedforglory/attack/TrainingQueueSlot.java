/*
 * Builds one slot of a barracks training queue: an icon, an amount label, a cancel icon and a
 * countdown bar, stacked over a background. Touching the slot sends its unit type and queue
 * position to the controller's untrainUnit through TrainingSlotTouchListener. setUnit refills the
 * slot and restarts the countdown for the whole batch, while showTimer and hideTimer toggle the
 * bar separately. The hidden flag keeps a slot invisible even after setUnit gives it a unit.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.greedforglory.assets.AssetPaths;
import com.prirevik.greedforglory.assets.GameClock;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.battle.BarracksSlot;
import com.prirevik.greedforglory.game.barracks.BarracksTraining;
import com.prirevik.greedforglory.kw.game.entity.Building;

public class TrainingQueueSlot extends Table {
    BarracksSlot unit;
    private Image iconImage;
    private Label amountLabel;
    TrainingController controller;
    private Skin skin;
    int position;
    /** Whether this slot will never be visible */
    private boolean hidden;
    
    private CountdownBar timer;

    public TrainingQueueSlot(Skin skin, BarracksSlot unit, TrainingController controller, boolean hidden) {
        // An empty slot or one marked hidden starts invisible; the widgets are still built so
        // setUnit can fill them later.
        if (unit == null || hidden) {
            setVisible(false);
        }
        
        this.skin = skin;
        this.hidden = hidden;
        
        setBackground(skin.getDrawable("popup/training_bg"));
        
        this.controller = controller;
        this.unit = unit;
        
        Stack stack = new Stack();
        
        add(stack).expand().fill();
        
        if (this.unit == null) {
            iconImage = new Image();
        } else {
            iconImage = new Image(skin.getDrawable(AssetPaths.getTroopQueueIconPath(unit.unitType)));
        }
        // Icon, stack and cancel icon are untouchable so hits fall through to the slot table
        // itself, where the touch listener sits.
        iconImage.setTouchable(Touchable.disabled);
        stack.add(iconImage);
        stack.setTouchable(Touchable.disabled);
        
        Table overlayTable = new Table();
        if (this.unit == null) {
            amountLabel = new Label("", skin, "unit-amount");
        } else {
            amountLabel = new Label(unit.count + "x", skin, "unit-amount");
        }
        
        overlayTable.add(amountLabel).top().left();
        
        Image cancelTraining = new Image(skin.getDrawable("popup/icon_cancel"));
        overlayTable.add(cancelTraining).top().right().expand();
        cancelTraining.setTouchable(Touchable.disabled);
        
        setTouchable(Touchable.enabled);
        addListener(new TrainingSlotTouchListener(this));
        
        // Batch duration is count times the per-unit train time for the owning building at the
        // current game time, e.g. 3 units at 20 each give 60; an empty slot gets 0.
        long duration = unit != null ? unit.count * BarracksTraining.getUnitTrainDuration(unit.unitType, getOwner(), GameClock.toGameTime(System.currentTimeMillis())) : 0;
        timer = new CountdownBar(skin, "popup/training_progress_bg", "popup/training_progress", duration);
        timer.setLabel(Localizer.getGenericText("QUEUE_TIMER_FULL"));
        // The bar stays hidden until showTimer is called.
        timer.setVisible(false);
        overlayTable.row();
        overlayTable.add(timer).bottom().colspan(2);

        stack.add(overlayTable);
    }
    
    public void showTimer(long duration) {
        timer.setVisible(true);
        timer.start(duration);
    }
    
    public void hideTimer() {
        timer.setVisible(false);
        timer.reset();
    }
    
    public long getRemainingTime() {
        return timer.getRemaining();
    }
    
    public Building getOwner() {
        return controller.getOwner();
    }

    public BarracksSlot getUnit() {
        return unit;
    }

    public void setUnit(BarracksSlot unit) {
        if (unit == null) {
            // A null unit only hides the slot; label, icon and timer keep the previous batch's
            // values.
            setVisible(false);
        } else {
            amountLabel.setText(unit.count + "x");
            iconImage.setDrawable(skin.getDrawable(AssetPaths.getTroopQueueIconPath(unit.unitType)));
            // The bar is reset, then restarted with the new batch duration and the unit count; its
            // visibility is left alone, so it stays hidden unless showTimer ran.
            timer.reset();
            long duration = unit.count * BarracksTraining.getUnitTrainDuration(
                unit.unitType, getOwner(), GameClock.toGameTime(System.currentTimeMillis()));
            timer.start(duration, unit.count);
    
            if (!hidden) {
                setVisible(true);
            }
        }
        
        // Stored after the widgets are updated, so a null unit also clears the slot's unit, and
        // the touch listener then ignores touches.
        this.unit = unit;
    }
    
    /**
     * This is separate from unit.count and is the position the touch listener passes to untrainUnit.
     */
    public void setPosition(int position) {
        this.position = position;
    }
}
