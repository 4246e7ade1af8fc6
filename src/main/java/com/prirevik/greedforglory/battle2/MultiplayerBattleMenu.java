package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.assets.UiScale;
import com.prirevik.greedforglory.attack.ErrorPopup;
import com.prirevik.greedforglory.battle.ErrorResponseMessage;
import com.prirevik.greedforglory.battle.FindMatchMessage;
import com.prirevik.greedforglory.battle.FindMatchResponseMessage;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.kw.screens.TransitionScreen;

/**
 * The multiplayer battle menu: the troops ready and the shield, and the attack button that asks
 * the server for a village to attack (with a confirmation while shielded) and opens the battle on
 * it.
 */
public class MultiplayerBattleMenu extends BattleMenu {

    final Army army;
    TextButton attackButton;
    /** Set while a match is asked for, so the button asks once. */
    boolean searching;

    public MultiplayerBattleMenu(CityBuilder cityBuilder) {
        super(cityBuilder, "battle-multiplayer");
        this.army = cityBuilder.getMainScreen().army;
        this.menuType = BattleMenuType.MULTIPLAYER.ordinal();
    }

    @Override
    public void buildLayout() {
        super.buildLayout();
        this.titleText.setText(Localizer.getGenericText("MULTIPLAYER"));
        long shield = this.cityBuilder.getPlayerData().getShieldTimeRemaining();
        Label shieldLabel = new Label(shield > 0 ? Localizer.getGenericText("SHIELDED") + " " + Localizer.getShortDuration(shield)
                : Localizer.getGenericText("NOT_ACTIVATED"), this.skin);
        this.root.add(shieldLabel).pad(UiScale.scale(10));
        this.root.row();
        this.attackButton = new TextButton(Localizer.getGenericText("FIND_OPPONENT"), this.skin, "orange_button");
        this.attackButton.setName("find-opponent");
        this.attackButton.addListener(new AttackChangeListener(this));
        this.root.add(this.attackButton).pad(UiScale.scale(10));
        this.countLabel.setText(Localizer.getGenericText("UNITS") + " " + this.army.getTroopCount());
    }

    /** Asks the server for a village to attack; the battle opens on it when it comes. */
    void startAttack() {
        if (this.searching) {
            return;
        }
        this.searching = true;
        this.attackButton.setDisabled(true);
        FindMatchMessage request = new FindMatchMessage();
        request.addHandler(FindMatchResponseMessage.class, (connection, match) -> Gdx.app.postRunnable(() -> openBattle(match)));
        request.addHandler(ErrorResponseMessage.class, (connection, error) -> Gdx.app.postRunnable(() -> {
            this.searching = false;
            this.attackButton.setDisabled(false);
            ErrorPopup.showError(Localizer.getGenericText("FIND_MATCH_FAILED"), false);
        }));
        this.cityBuilder.getNetwork().send(request);
    }

    private void openBattle(FindMatchResponseMessage match) {
        this.searching = false;
        this.attackButton.setDisabled(false);
        this.cityBuilder.setMatchResponse(match);
        AttackScreen attack = new AttackScreen(this.cityBuilder, this.cityBuilder.getMainScreen().getWorld(), this.skin, true, false);
        this.cityBuilder.pushScreen(new TransitionScreen(this.cityBuilder, this, attack, true), true);
    }
}
