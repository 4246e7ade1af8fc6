/*
 * Lists the given battles as buttons in the menu's root, with an attack button under them. Info
 * per battle arrives through setBattleInfo into the battles map, which may happen before or after
 * the layout exists. Rows are keyed by id in rows, so each arrival rewrites its row's text. select
 * restyles every row and enables attack only when the selected battle's info is present.
 * openBattle then hands that info to the game and pushes the attack screen through a transition.
 * buildLayout requests info for every battle except the one selected at construction.
 */
package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.assets.UiScale;
import com.prirevik.greedforglory.battle.BattleInfoRequestMessage;
import com.prirevik.greedforglory.battle.BattleInfoResponseMessage;
import com.prirevik.greedforglory.battle.ErrorResponseMessage;
import com.prirevik.greedforglory.battle.FindMatchResponseMessage;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.kw.screens.ErrorResponseHandler;
import com.prirevik.greedforglory.kw.screens.TransitionScreen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The battles the platform handed in (MapListLoader), one row each: the defender, its level and the
 * loot and glory at stake once the server's info (BattleInfoResponse1) has come. The loader asks
 * for the first battle's info; the screen asks for the others'. A row selects its battle (the first
 * is selected to begin with); the attack button plays the selected battle again, on its village
 * and terms (a replay: the player's shield stays). Close, as back, leaves it.
 */
public class BattleSelectScreen extends BattleMenu {

    /**
     * Order of this list is the order of the rows, top to bottom.
     */
    final ArrayList<BattleId> battleIds;
    /**
     * Must be one of the objects in battleIds: select and the info request compare by identity,
     * not by id.
     */
    BattleId selected;
    /** The server's info of each battle by id, as it comes. */
    final Map<Long, FindMatchResponseMessage> battles = new HashMap<>();
    /** The row of each battle by id. */
    final Map<Long, TextButton> rows = new HashMap<>();
    TextButton attackButton;

    public BattleSelectScreen(CityBuilder cityBuilder, ArrayList<BattleId> battleIds, BattleId selected) {
        super(cityBuilder, "battle-select");
        this.battleIds = battleIds;
        this.selected = selected;
    }

    @Override
    public void buildLayout() {
        super.buildLayout();
        this.titleText.setText(Localizer.getGenericText("BATTLES"));
        for (BattleId battleId : this.battleIds) {
            TextButton row = new TextButton(rowText(battleId.id), this.skin);
            row.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    select(battleId);
                }
            });
            this.rows.put(battleId.id, row);
            this.root.add(row).expandX().fillX().pad(UiScale.scale(5));
            this.root.row();
            // The initially selected battle is skipped; only identity is compared, so an equal-id
            // but distinct object would still be requested.
            if (battleId != this.selected) {
                requestInfo(battleId);
            }
        }
        this.attackButton = new TextButton(Localizer.getGenericText("ATTACK"), this.skin, "orange_button");
        this.attackButton.setName("battle-attack");
        this.attackButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                openBattle();
            }
        });
        this.root.add(this.attackButton).pad(UiScale.scale(10));
        // The unit count comes from the main screen's army, read once when the layout is built.
        this.countLabel.setText(Localizer.getGenericText("UNITS") + " " + this.cityBuilder.getMainScreen().army.getTroopCount());
        // Called after the attack button exists, because select enables or disables it.
        select(this.selected);
    }

    /** Asks the server for a battle's info; it comes to this screen (setBattleInfo). */
    private void requestInfo(BattleId battleId) {
        BattleInfoRequestMessage request = new BattleInfoRequestMessage();
        request.battleId = battleId.id;
        request.addHandler(ErrorResponseMessage.class, new ErrorResponseHandler(this.cityBuilder, false));
        this.cityBuilder.getNetwork().send(request);
    }

    /** Selects a battle: its row stands out, and the attack button waits for its info. */
    void select(BattleId battleId) {
        this.selected = battleId;
        for (BattleId id : this.battleIds) {
            TextButton row = this.rows.get(id.id);
            // The selected row takes the orange style and every other row the default one; rows
            // are matched by identity.
            row.setStyle(this.skin.get(id == battleId ? "orange_button" : "default", TextButton.TextButtonStyle.class));
        }
        // With no info yet, attacking is disabled until setBattleInfo stores it.
        this.attackButton.setDisabled(!this.battles.containsKey(battleId.id));
    }

    /**
     * A battle's info from the server, which may come before the screen is shown: its row shows the
     * defender and what is at stake.
     */
    public void setBattleInfo(BattleInfoResponseMessage info) {
        // Stored before the row lookup, so info that arrives before the layout is kept and rowText
        // uses it when the rows are built.
        this.battles.put(info.battleId, info.battle);
        TextButton row = this.rows.get(info.battleId);
        // No row yet means the layout hasn't been built; the stored info is shown once it is.
        if (row != null) {
            row.setText(rowText(info.battleId));
            // Rechecks the current selection, since the arriving info may belong to the selected
            // battle or another.
            this.attackButton.setDisabled(!this.battles.containsKey(this.selected.id));
        }
    }

    /** The battle's id, and with its info the defender, its level and the loot and glory at stake. */
    private String rowText(long battleId) {
        FindMatchResponseMessage battle = this.battles.get(battleId);
        // Without info only the id is shown, through the BATTLE_X text.
        if (battle == null) {
            return Localizer.formatText("BATTLE_X", battleId);
        }
        return Localizer.formatText("BATTLE_INFO", battleId, battle.action.name, battle.action.level,
                battle.action.gold, battle.action.food, battle.gloryWin, battle.gloryLoss);
    }

    /** Plays the selected battle again: its village and terms, without the next opponent. */
    void openBattle() {
        FindMatchResponseMessage battle = this.battles.get(this.selected.id);
        // A press before the selected battle's info arrives does nothing.
        if (battle == null) {
            return;
        }
        // The info is set on the game before the attack screen is built.
        this.cityBuilder.setMatchResponse(battle);
        AttackScreen attack = new AttackScreen(this.cityBuilder, this.cityBuilder.getMainScreen().getWorld(), this.skin, false, true);
        this.cityBuilder.pushScreen(new TransitionScreen(this.cityBuilder, this, attack, true), true);
    }
}
