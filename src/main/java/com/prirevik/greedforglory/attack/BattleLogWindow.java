/*
 * Shows a popup with two scrollable battle log lists, defense and offense, for the local player or
 * another player, switched by two tabs. Row clicks go through one shared click listener that
 * drives a floating action menu. Row actions go through one action handler that calls back into
 * tryStartBattle, sendSkirmishRequest and close here. Sparring either starts an AI battle at once
 * or first offers to pay past a cooldown. Revenge sends a request guarded by the busy flag, which
 * stays set until BattleStartRunnable or a setBusy call clears it.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane.ScrollPaneStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.prirevik.common.gdx.ui.AssetManager2;
import com.prirevik.common.gdx.ui.CustomScrollPane;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.kw.game.data.unit.UnitStats;
import com.prirevik.greedforglory.game.barracks.BuildingIncome;
import com.prirevik.greedforglory.game.barracks.CooldownCost;
import com.prirevik.greedforglory.game.barracks.LeagueUtils;
import com.prirevik.greedforglory.kw.game.entity.Player;
import com.prirevik.greedforglory.kw.game.entity.GameState;
import com.prirevik.greedforglory.kw.game.entity.Unit;
import com.prirevik.greedforglory.kw.game.entity.Unit2;
import com.prirevik.greedforglory.battle.AttackRecord;
import com.prirevik.greedforglory.battle.BarracksSlot;
import com.prirevik.greedforglory.battle.ErrorResponseMessage;
import com.prirevik.greedforglory.battle.FindMatchResponseMessage;
import com.prirevik.greedforglory.battle.ResourceType;
import com.prirevik.greedforglory.battle.RevengeMessage;
import com.prirevik.greedforglory.battle.StartSkirmishMessage;
import com.prirevik.greedforglory.kw.screens.AiBattleScreen;
import com.prirevik.greedforglory.battle2.DeployPanel;
import com.prirevik.greedforglory.kw.screens.ErrorResponseHandler;
import com.prirevik.greedforglory.battle2.GameScreen;
import com.prirevik.greedforglory.kw.screens.RevengeErrorHandler;
import com.prirevik.greedforglory.kw.screens.TransitionScreen;
import com.prirevik.greedforglory.assets.GameClock;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.assets.UiScale;
import com.prirevik.greedforglory.assets.ErrorCodes.ErrorCode;
import com.prirevik.greedforglory.assets.ErrorCodes.Messages;

import java.util.LinkedList;
import java.util.List;

/**
 * Displays all attack and defense logs for either self or the given opponent
 */
public class BattleLogWindow extends PopupWindow {
    AssetManager2 assets;
    CityBuilder cityBuilder;
    /**
     * One listener instance serves every row; it reads the clicked row from the event's listener
     * actor.
     */
    ClickListener entryClickListener = new BattleLogClickListener(this);

    /**
     * Shared by all rows; the click listener retargets and moves it on each click.
     */
    ActionMenu actionMenu;

    Overlay overlay;

    CustomScrollPane defenseScroll;
    CustomScrollPane offenseScroll;

    boolean isSelf;

    private Player opponent;
    List<AttackRecord> offenseLogs;
    List<AttackRecord> defenseLogs;
    /**
     * True while a revenge request is pending, which blocks a second request.
     */
    boolean busy;

    TextButton attackTab, defenseTab;
    private ActionMenuListener actionListener;

    /**
     * @param startOnOffense, true if opening the attack log
     * @param opponent, the account logs are associated with
     * @param attackLogs, all the attacks the opponent performed
     * @param defenseLogs, all the attacks on the opponent
     */
    public BattleLogWindow(final CityBuilder game, final AssetManager2 assets, Skin skin, float w, float h, boolean startOnOffense, Player opponent, List<AttackRecord> attackLogs, List<AttackRecord> defenseLogs) {
        super(assets, w, h, "battlelogWindow");

        this.assets = assets;
        cityBuilder = game;
        this.opponent = opponent;
        offenseLogs = attackLogs;
        this.defenseLogs = defenseLogs;

        // The logs belong to the local player when the ids match; only other players' logs get a
        // title column with their name.
        this.isSelf = (opponent.getId() == game.getPlayerData().getId());

        BattleLogActionHandler actionHandler = new BattleLogActionHandler(this);

        // Both panes share one action handler and the same scroll pane style.
        defenseScroll = new DefenseLogScrollPane(this, new DefenseLogTable(this, actionHandler), assets.get("battlelog_window", ScrollPaneStyle.class));
        offenseScroll = new OffenseLogScrollPane(this, new OffenseLogTable(this, actionHandler), assets.get("battlelog_window", ScrollPaneStyle.class));

        // Both panes fill the same stack cell; the offense pane starts hidden, so the defense list
        // shows first.
        Stack s = new Stack();
        offenseScroll.setFadeScrollBars(false);
        // Horizontal scrolling is turned off while vertical scrolling stays on, and the scroll
        // bars never fade.
        offenseScroll.setScrollingDisabled(true, false);
        defenseScroll.setFadeScrollBars(false);
        defenseScroll.setScrollingDisabled(true, false);

        s.add(offenseScroll);
        s.add(defenseScroll);

        offenseScroll.setVisible(false);

        // The stack takes 85% of the content table's minimum width and height.
        contentTable.add(s).fill().expand().height(contentTable.getMinHeight()*.85f).padTop(15).padBottom(15).width(contentTable.getMinWidth()*.85f);

        TextButtonStyle tabButtonStyle = new TextButtonStyle(
                assets.getDrawable("chat/chat_tab"), assets.getDrawable("chat/chat_tab_down"),
                assets.getDrawable("chat/chat_tab_down"), assets.getFont("pb-shadow-40"));
        tabButtonStyle.fontColor = assets.getColor("white");

        attackTab = new TextButton(Localizer.getGenericText("BATTLELOG_ATTACK_TAB"), tabButtonStyle);
        defenseTab = new TextButton(Localizer.getGenericText("BATTLELOG_DEFENSE_TAB"), tabButtonStyle);


        // The group lets only one tab be checked at a time; the defense tab is added first,
        // matching the pane that starts visible.
        ButtonGroup battleLogButtonGroup = new ButtonGroup();
        battleLogButtonGroup.add(defenseTab);
        battleLogButtonGroup.add(attackTab);

        //add description
        if(!isSelf) {
            Table textColumn = new Table();

            Label title = new Label("Battle Log For:",new Label.LabelStyle(assets.getFont("pb-shadow-30"), assets.getColor("light-orange")) );
            textColumn.add(title).padLeft(UiScale.scale(25)).padRight(UiScale.scale(10)).expandY().bottom();
            textColumn.row();

            Label name =  new Label(opponent.getName(), new Label.LabelStyle(assets.getFont("pb-shadow-30"),assets.getColor("white"))   );
            textColumn.add(name).padLeft(UiScale.scale(15)).padRight(UiScale.scale(10)).expandY().top();
            buttonTable.add(textColumn);


        }

        buttonTable.add(defenseTab).padLeft(UiScale.scale(15)).padRight(UiScale.scale(15)).bottom().fillY().padTop(UiScale.scale(15));
        buttonTable.add(attackTab).bottom().expandY().fillY().padTop(UiScale.scale(15));
        buttonTable.add().expand();

        attackTab.addListener(new AttackTabListener(this));
        defenseTab.addListener(new DefenseTabListener(this));

        actionListener = new ActionMenuHandler(this, assets);
        actionMenu = new ActionMenu(game, assets, actionListener);
        actionMenu.setVisible(false);

        // The menu is added as a free actor rather than a table cell, so it floats over the lists
        // at the position the click listener sets.
        contentTable.addActor(actionMenu);

        actionMenu.setWidth(actionMenu.getPrefWidth());
        actionMenu.setHeight(actionMenu.getPrefHeight());
        actionMenu.invalidate();


        // Checking the attack tab is the only step that changes when the window opens on offense.
        if(startOnOffense) {
            attackTab.setChecked(true);
        }

    }

    /**
     * Any remaining speed-up cooldown goes through a confirmation popup that offers to pay it;
     * with no cooldown the battle starts with a skip cost of 0.
     */
    void tryStartBattle(AttackRecord entry) {
        if (CooldownCost.getSpeedUpCooldown(game.getPlayerData()) > 0) {
            confirmSkirmish(entry);
        } else {
            startBattle(entry, 0);
        }
    }


    /**
     * Starts a skirmish against the other side of the entry as an AI battle. The opponent id is
     * whichever of attacker and defender is not the player: with player 7, attacker 7 and defender
     * 12, it is 12. The request carries the skip cost paid and the current game time, which is
     * also stored as the player's last attack time.
     */
    protected void startBattle(final AttackRecord entry, final int cooldownSkipCost) {
        close();
        final long playerId = game.getPlayerData().getId();
        final long attackId = entry.attackerId == playerId ? entry.defenderId : entry.attackerId;
        final StartSkirmishMessage skirmishRequest = new StartSkirmishMessage();
        skirmishRequest.opponentId = attackId;
        skirmishRequest.skipTime = cooldownSkipCost;
        skirmishRequest.autoStart = true;
        skirmishRequest.addHandler(ErrorResponseMessage.class, new ErrorResponseHandler(game, true));

        long currentTimeMillis = GameClock.toGameTime(System.currentTimeMillis());
        skirmishRequest.time.setTime(currentTimeMillis);
        game.getPlayerData().setLastAttackTime(currentTimeMillis);
        game.getNetwork().send(skirmishRequest);


        // The battle screen is built from the player's own world: the gold and iron resource caps,
        // every combatant unit, the kingdom flag slot and the castle id.
        GameState gameState = game.getMainScreen().getWorld();

        int gold = BuildingIncome.getResourceCap(ResourceType.GOLD, gameState);
        int iron = BuildingIncome.getResourceCap(ResourceType.IRON, gameState);
        LinkedList<Unit> units = new LinkedList<>();
        for (Unit2 unit : gameState.getUnits()) {
            if (UnitStats.isCombatant(unit.getType())) {
                units.add((Unit)unit);
            }
        }

        BarracksSlot kingdomFlag = DeployPanel.getKingdomFlagSlot(game.getPlayerData().getKingdomFlag(), gameState);

        long children = LeagueUtils.getCastleId(gameState);
        // Main screen state is saved before the transition pushes the battle screen over it.
        game.getMainScreen().saveState();

        AiBattleScreen aiBattle = new AiBattleScreen(
                game, gold, iron, units, kingdomFlag, children, game.getSkin(), null, null);

        final TransitionScreen newS = new TransitionScreen(game, (GameScreen) game.getScreen(), aiBattle, false);

        game.pushScreen(newS, true);
    }

    protected void confirmSkirmish(final AttackRecord entry) {
        ConfirmDialog dlg = new SkirmishPopup(
                this, game, Localizer.getGenericText("SKIRMISH_POPUP_TITLE"), assets, "popup_info",
                Localizer.getGenericText("SKIRMISH_POPUP_INFO"), "yes", "no", "diamond_buy_button", "red_button");

        dlg.setListener(new SkirmishConfirmListener(this, entry, dlg));
        dlg.show(game.getStage());
    }

    /**
     * Does nothing while a request is already pending. With no combatant units it shows an error
     * and sends nothing; otherwise it asks the server for revenge on the entry's attacker and sets
     * busy before sending.
     */
    void sendSkirmishRequest(final AttackRecord entry) {
        if(!busy) {


            boolean hasCombatants = false;
            for (Unit u : cityBuilder.getMainScreen().getWorld().getUnits()) {
                if (UnitStats.isCombatant(u.getType())) {
                    hasCombatants = true;
                    break;
                }
            }

            if(!hasCombatants) {
                ErrorPopup.showError(Messages.getMessage(Localizer.getCurrentLanguage(), ErrorCode.NO_AVAILABLE_UNITS), false);
                return;
            }

            RevengeMessage revengeRequest = new RevengeMessage();
            revengeRequest.battleId = entry.battleId;
            revengeRequest.targetId = entry.attackerId;
            revengeRequest.addHandler(ErrorResponseMessage.class, new RevengeErrorHandler(this));
            // A match response starts the attack through BattleStartListener; errors go to
            // RevengeErrorHandler.
            revengeRequest.addHandler(FindMatchResponseMessage.class, new BattleStartListener(this, entry));

            busy = true;
            cityBuilder.getNetwork().send(revengeRequest);
        }

    }


    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    @Override
    public void close() {
        super.close();
        // The overlay field is cleared after dismissal, so a second close does not dismiss it
        // again.
        if (overlay != null) {
            overlay.dismiss();
            overlay = null;
        }
    }

}
