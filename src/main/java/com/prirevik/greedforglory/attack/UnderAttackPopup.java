/*
 * Shows a popup during an attack that counts down to endTime and offers only a restart button,
 * since the close button is hidden. The remaining time is worked out in game time in the
 * constructor and again on every draw, so the label updates each frame.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.assets.GameClock;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.assets.UiScale;

public class UnderAttackPopup extends Popup {
    
    /**
     * In game time; it is compared with the wall clock converted by GameClock.toGameTime.
     */
    private long endTime;
    private long remainingMillis;
    private Label timerLabel;

    public UnderAttackPopup(CityBuilder game, String popupScreenName, Skin skin, String windowStyle, long endTime) {
        super(game, popupScreenName, skin, windowStyle);
        this.endTime = endTime;
        // An endTime one minute past the current game time gives 60000 here.
        this.remainingMillis = this.endTime - GameClock.toGameTime(System.currentTimeMillis());

        titleArea.add(new Label(popupScreenName, skin, "popup-title"));
        
        TextButton restartButton = new TextButton(Localizer.getGenericText("RESTART_BUTTON"), skin, "red_button");
        restartButton.addListener(new RestartClickListener(this));
        
        Label moreInfoLabel = new Label(Localizer.getGenericText("UNDER_ATTACK_MORE_INFO"), new LabelStyle(skin.getFont("pb-shadow-20"), skin.getColor("white")));
        moreInfoLabel.setWrap(true);
        // centered
        moreInfoLabel.setAlignment(Align.center, Align.center);
        
        this.timerLabel = new Label(Localizer.getShortDuration(this.remainingMillis), new LabelStyle(skin.getFont("pb-shadow-30"), skin.getColor("white")));
        
        // The text wraps at 80% of the popup's preferred width.
        this.bodyTable.add(moreInfoLabel).width(this.getPrefWidth()*0.8f).padTop(UiScale.scale(10f));
        this.bodyTable.row();
        this.bodyTable.add(new Label(Localizer.getGenericText("ATTACK_IN_PROGRESS_TEXT"), new LabelStyle(skin.getFont("pb-shadow-30"), skin.getColor("popup-yellow"))));
        this.bodyTable.row();
        this.bodyTable.add(this.timerLabel);
        this.bodyTable.row();
        this.bodyTable.add(restartButton).padTop(UiScale.scale(7f));
        
        this.closeButton.setVisible(false);
    }
    
    @Override
    public void draw(Batch batch, float parentAlpha) {
        // This is recomputed on every frame before drawing. Once endTime passes the value goes
        // below zero, since nothing here clamps it.
        this.remainingMillis = this.endTime - GameClock.toGameTime(System.currentTimeMillis());
        this.timerLabel.setText(Localizer.getShortDuration(this.remainingMillis));
        super.draw(batch, parentAlpha);
    }
}
