/*
 * Composes a campaign stage widget from a three-state button with an icon, a padlock and a star
 * row laid over it, all placed by hand in layout. The button's change events go straight to the
 * StageSelectionListener given at construction, together with the node and whatever status it
 * holds at that moment. setStatus rebuilds the icon and the stars; setLocked decides whether the
 * button takes input and whether the padlock shows.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.gdx.ui.AssetManager2;
import com.prirevik.greedforglory.assets.UiScale;
import com.prirevik.greedforglory.battle.LevelStatusMessage;
import com.prirevik.greedforglory.kw.battle.messages.StageType;

/**
 * One stage on a campaign path: a checkable button with the stage's icon (a battle or a kingdom
 * goal) and, for a battle, its stars. Checking and unchecking go to the selection listener.
 * <p>
 * CampaignPathGroup locks the player onto the stages it may play now (battles already fought and
 * the first stage not yet played) and unlocks the others (kingdom goals reached, stages further
 * on), so a locked stage is the playable one: only it can be checked and offers its action; the
 * others show the padlock. A new node is locked.
 */
public class StageNode extends WidgetGroup {
    private final AssetManager2 assets;
    private final Button button;
    private final Image icon;
    private final Image lock;
    private final Table starRow = new Table();
    private LevelStatusMessage status;
    private boolean locked = true;

    public StageNode(AssetManager2 assets, LevelStatusMessage status, final StageSelectionListener listener) {
        this.assets = assets;
        // Up, pressed and checked drawables, so checking shows on the button itself.
        button = new Button(assets.getDrawable("battle_menu/stage_button"), assets.getDrawable("battle_menu/stage_button_down"),
                assets.getDrawable("battle_menu/stage_button_checked"));
        icon = new Image();
        icon.setScaling(Scaling.fit);
        // The overlays ignore touch, so taps on them reach the button beneath.
        icon.setTouchable(Touchable.disabled);
        icon.setColor(assets.getColor("campaign-yellow"));
        lock = new Image(assets.getDrawable("battle_menu/stage_lock"));
        lock.setScaling(Scaling.fit);
        lock.setTouchable(Touchable.disabled);
        starRow.setTouchable(Touchable.disabled);
        addActor(button);
        addActor(icon);
        addActor(lock);
        addActor(starRow);
        button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Reads the field, not the constructor argument, so the listener sees the status
                // from the latest setStatus call.
                listener.onStageChanged(StageNode.this, StageNode.this.status);
            }
        });
        setStatus(status);
        // The field already starts true; this call brings the button's disabled state and the
        // padlock in line with it.
        setLocked(true);
    }

    public Button getButton() {
        return button;
    }

    /** The stage's icon; its colour marks the checked stage. */
    public Image getIcon() {
        return icon;
    }

    public LevelStatusMessage getStatus() {
        return status;
    }

    /** Shows the stage's kind and, for a battle, the stars won so far (three at most). */
    public void setStatus(LevelStatusMessage status) {
        this.status = status;
        // StageType.NONE means a battle stage; any other type is a kingdom goal.
        icon.setDrawable(assets.getDrawable(status.stageType == StageType.NONE ? "battle_menu/stage_icon_battle" : "battle_menu/stage_icon_kingdom"));
        starRow.clearChildren();
        if (status.stageType == StageType.NONE) {
            for (int i = 0; i < 3; i++) {
                // Stars up to the count are lit: a count of 2 gives on, on, off; a count of 5
                // would light all three.
                Image star = new Image(assets.getDrawable(i < status.stars.intValue() ? "battle_menu/stage_star_on" : "battle_menu/stage_star_off"));
                star.setScaling(Scaling.fit);
                starRow.add(star).size(UiScale.scale(16f));
            }
        }
        // The preferred height depends on the star row, so the group must be laid out again.
        invalidate();
    }

    /**
     * Only a locked node takes input; an unlocked one is disabled and shows the padlock.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
        button.setDisabled(!locked);
        lock.setVisible(!locked);
    }

    /** Whether the stage offers its action (play, skip, join): it is one the player is locked onto. */
    public boolean isSkippable() {
        return locked;
    }

    @Override
    public float getPrefWidth() {
        return button.getPrefWidth();
    }

    @Override
    public float getPrefHeight() {
        return button.getPrefHeight() + starRow.getPrefHeight();
    }

    @Override
    public void layout() {
        // The star row runs along the bottom with the button above it. With a 100 by 100 button
        // and a star row 16 high, the button sits at y 16 and the icon at (20, 36) with size 60 by
        // 60. The padlock sits at (50, 16), in the button's lower right quarter.
        float buttonWidth = button.getPrefWidth();
        float buttonHeight = button.getPrefHeight();
        float starHeight = starRow.getPrefHeight();
        button.setBounds(0, starHeight, buttonWidth, buttonHeight);
        icon.setBounds(buttonWidth * 0.2f, starHeight + buttonHeight * 0.2f, buttonWidth * 0.6f, buttonHeight * 0.6f);
        lock.setBounds(buttonWidth * 0.5f, starHeight, buttonWidth * 0.5f, buttonHeight * 0.5f);
        starRow.setBounds(0, 0, buttonWidth, starHeight);
    }
}
