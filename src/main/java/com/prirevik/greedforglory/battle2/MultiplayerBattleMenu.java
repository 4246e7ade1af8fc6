/*
 * Builds the multiplayer menu: the shield state, the find-opponent button, the troop count, and
 * the kingdom area, whose member list fills in when the server answers. Starting an attack goes
 * through startAttack, which sends one FindMatchMessage. Each handler posts its work to the render
 * thread, and on success openBattle stores the match on CityBuilder and pushes a transition to a
 * new AttackScreen. The searching flag and the disabled button are shared by these steps, and
 * either answer resets both.
 */
package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.battle.ListKingdomMembersResponseMessage;
import com.prirevik.greedforglory.battle.ListKingdomMembersMessage;
import com.prirevik.greedforglory.battle.KingdomInfoMessage;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.assets.UiScale;
import com.prirevik.greedforglory.attack.ErrorPopup;
import com.prirevik.greedforglory.battle.BuildingType;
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
        // The main screen's army supplies the troop count shown in buildLayout.
        this.army = cityBuilder.getMainScreen().army;
        // menuType keeps the enum's ordinal, not the enum itself.
        this.menuType = BattleMenuType.MULTIPLAYER.ordinal();
    }

    @Override
    public void buildLayout() {
        super.buildLayout();
        this.titleText.setText(Localizer.getGenericText("MULTIPLAYER"));
        // A positive remaining time shows SHIELDED with its short duration. Zero or less shows
        // NOT_ACTIVATED.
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
        this.buildKingdomPart();
    }

    /**
     * The kingdom button (the player's kingdom, or the kingdom search) and, for a member, the
     * kingdom's members as the server lists them: a member's name or Profile opens the profile.
     */
    private void buildKingdomPart() {
        TextButton kingdomButton = new TextButton(Localizer.getGenericText("KINGDOMS"), this.skin);
        kingdomButton.setName("kingdom");
        kingdomButton.addListener(new ChooseActionListener(this));
        this.root.row();
        this.root.add(kingdomButton).pad(UiScale.scale(10));
        TextButton castleButton = new TextButton(Localizer.getBuildingName(BuildingType.KINGDOM_CASTLE), this.skin);
        castleButton.setName("castle");
        castleButton.addListener(new BuildActionListener(this));
        this.root.add(castleButton).pad(UiScale.scale(10));
        // A kingdom id of zero or less means no kingdom, so no member list is built and no request
        // is sent.
        if (this.cityBuilder.getPlayerData().getKingdomId() <= 0) {
            return;
        }
        final Table members = new Table();
        this.root.row();
        // The member list scrolls once it grows past 40% of the screen height.
        this.root.add(new ScrollPane(members, this.skin)).maxHeight(getScreenHeight() * 0.4f);
        ListKingdomMembersMessage request = new ListKingdomMembersMessage();
        // The rows are built inside Gdx.app.postRunnable, so the table is changed on the render
        // thread whatever thread delivers the response.
        request.addHandler(KingdomInfoMessage.class, (connection, kingdom) -> Gdx.app.postRunnable(() -> {
            // Each member gives one row of two buttons, the name and Profile, and each button's
            // listener is given that member's row.
            for (ListKingdomMembersResponseMessage row : kingdom.members) {
                TextButton name = new TextButton(row.member.name, this.skin);
                name.addListener(new ChangeSendFirstListener(this, row));
                members.add(name).left().pad(UiScale.scale(2));
                TextButton profile = new TextButton(Localizer.getGenericText("PROFILE"), this.skin);
                profile.addListener(new ChangeSendSecondListener(this, row));
                members.add(profile).pad(UiScale.scale(2));
                members.row();
            }
        }));
        this.cityBuilder.getNetwork().send(request);
    }

    /** Asks the server for a village to attack; the battle opens on it when it comes. */
    void startAttack() {
        // A press while a search is pending does nothing, so only one match request is in flight
        // at a time.
        if (this.searching) {
            return;
        }
        this.searching = true;
        this.attackButton.setDisabled(true);
        FindMatchMessage request = new FindMatchMessage();
        // Both handlers post to the render thread before they touch the flag or the button.
        request.addHandler(FindMatchResponseMessage.class, (connection, match) -> Gdx.app.postRunnable(() -> openBattle(match)));
        // On an error the flag and the button are reset so the player can search again, and the
        // failure is shown in a popup.
        request.addHandler(ErrorResponseMessage.class, (connection, error) -> Gdx.app.postRunnable(() -> {
            this.searching = false;
            this.attackButton.setDisabled(false);
            ErrorPopup.showError(Localizer.getGenericText("FIND_MATCH_FAILED"), false);
        }));
        this.cityBuilder.getNetwork().send(request);
    }

    private void openBattle(FindMatchResponseMessage match) {
        // The flag and the button are reset before the battle is pushed, so the menu is usable
        // again if the player comes back to it.
        this.searching = false;
        this.attackButton.setDisabled(false);
        // The match is stored on CityBuilder rather than passed to the new AttackScreen.
        this.cityBuilder.setMatchResponse(match);
        AttackScreen attack = new AttackScreen(this.cityBuilder, this.cityBuilder.getMainScreen().getWorld(), this.skin, true, false);
        // The transition runs from this menu to the attack screen.
        this.cityBuilder.pushScreen(new TransitionScreen(this.cityBuilder, this, attack, true), true);
    }
}
