/*
 * A confirmation dialog for sparring during a cooldown, whose texts refresh every frame.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.game.barracks.CooldownCost;
import com.prirevik.greedforglory.assets.Localizer;

class SkirmishPopup extends ConfirmDialog {
    final BattleLogWindow window;

    SkirmishPopup(BattleLogWindow battleLogWindow, CityBuilder game, String title, Skin skin, String windowStyle, String message, String confirmText, String cancelText, String confirmButtonStyle, String cancelButtonStyle) {
        super(game, title, skin, windowStyle, message, confirmText, cancelText, confirmButtonStyle, cancelButtonStyle);
        this.window = battleLogWindow;
    }

    /**
     * Each frame recomputes the remaining cooldown and its diamond cost from player data. The skip
     * label therefore shows the current cost, and the wait label counts the remaining time down
     * while the dialog is open.
     */
    @Override
    public void act(float delta) {
        super.act(delta);
        long remainingCooldown = CooldownCost.getSpeedUpCooldown(app.getPlayerData());
        int gemCost = CooldownCost.getCooldownGemCost(app.getPlayerData());
        skipLabel.setText(Localizer.formatText("SKIRMISH_SKIP_INFO", new Object[]{Integer.valueOf(gemCost)}));
        waitLabel.setText(Localizer.formatText("SKIRMISH_WAIT_INFO", new Object[]{Localizer.formatDuration(remainingCooldown, 3)}));
    }
}
