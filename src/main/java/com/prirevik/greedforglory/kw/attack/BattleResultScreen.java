/*
 * Builds the end-of-battle summary as a full-screen two-column table. It has centred header rows
 * spanning both columns, then caption/value pairs from addLine, then the deployed troops and the
 * home button. The caller builds it from the finished battle, then calls show to place it on a
 * stage and give it keyboard focus. The button, or a direct call to close, removes it and asks the
 * game to refresh its screen. Every value is read once in the constructor, so later changes to the
 * battle do not reach the labels.
 */
package com.prirevik.greedforglory.kw.attack;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.assets.UiScale;
import com.prirevik.greedforglory.battle.BarracksSlot;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.kw.game.entity.Battle;
import com.prirevik.greedforglory.kw.game.entity.Player;

import java.util.List;

/**
 * The result of a battle, over the battle screen: victory or defeat, the stars, the destruction,
 * the loot and glory won, and the troops used. Returning home closes it and the battle.
 */
public class BattleResultScreen extends Table {

    private final CityBuilder game;
    private final Stage screenStage;

    /**
     * rank: the place a war battle reached, -1 for others; replay: the battle was watched, so it
     * returns to where it was watched from.
     */
    public BattleResultScreen(Skin skin, CityBuilder game, Battle battle, Player defender, long stageId, Stage screenStage,
            int rank, boolean replay, List<BarracksSlot> deployed) {
        this.game = game;
        this.screenStage = screenStage;
        setFillParent(true);
        setBackground(skin.getDrawable("play/bar_bg_nobevel"));
        // The battle's stage value serves as the star count: 0 is a defeat and anything above it a
        // victory.
        int stars = battle.getStage();
        add(new Label(Localizer.getGenericText(stars > 0 ? "BATTLELOG_VICTORY" : "BATTLELOG_DEFEAT"), skin)).colspan(2);
        row();
        Table starTable = new Table();
        // There are always three slots. Earned stars use the drawable numbered by their position
        // and the rest use star0, so 2 stars give star1, star2, star0.
        for (int i = 1; i <= 3; i++) {
            starTable.add(new Image(skin.getDrawable(i <= stars ? "battle/damage_star" + i : "battle/damage_star0")));
        }
        add(starTable).colspan(2);
        row();
        // A null defender skips the name row.
        if (defender != null) {
            add(new Label(defender.getName(), skin)).colspan(2);
            row();
        }
        // Any rank of 0 or more gets its own row, e.g. 3 is shown as "#3".
        if (rank >= 0) {
            add(new Label("#" + rank, skin)).colspan(2);
            row();
        }
        // Progress is a fraction; 0.756 becomes 75.6 and the cast truncates it to "75%".
        addLine(skin, "BATTLE_DESTRUCTION", (int) (100 * battle.getProgress()) + "%");
        addLine(skin, "BATTLE_GOLD", String.valueOf(battle.getCollectedGold()));
        addLine(skin, "BATTLE_IRON", String.valueOf(battle.getCollectedIron()));
        // On victory the honor gets a leading plus sign. On defeat the glory loss is printed as
        // the number it is, with no sign added.
        addLine(skin, "GLORY_LOWER_LABEL", stars > 0 ? "+" + battle.getHonor() : String.valueOf(battle.getGloryLoss()));
        Table troops = new Table();
        for (BarracksSlot slot : deployed) {
            // Slots with a count of zero are skipped, so the row lists only unit types that were
            // actually sent.
            if (slot.count > 0) {
                troops.add(new Label(Localizer.getUnitName(slot.unitType) + " x" + slot.count, skin)).padRight(UiScale.scale(10));
            }
        }
        add(troops).colspan(2).padTop(UiScale.scale(10));
        row();
        // A replay's button reads Close instead of Return Home; both captions lead to close.
        TextButton home = new TextButton(Localizer.getGenericText(replay ? "CLOSE" : "BATTLE_RETURN_HOME"), skin);
        home.setName("result-home");
        home.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                close();
            }
        });
        add(home).colspan(2).padTop(UiScale.scale(10));
    }

    /**
     * Puts a right-aligned localized caption in the first column and a left-aligned value in the
     * second, then ends the row, so the captions line up against each other.
     */
    private void addLine(Skin skin, String key, String value) {
        add(new Label(Localizer.getGenericText(key), skin)).right().padRight(UiScale.scale(10));
        add(new Label(value, skin)).left();
        row();
    }

    /** Shown over everything; the battle screen's keys go to the result. */
    public void show(Stage stage) {
        stage.addActor(this);
        // Focus goes to the screen stage given at construction, which need not be the stage passed
        // in here.
        screenStage.setKeyboardFocus(this);
    }

    /** Leaves the result and the battle: back to the village, which shows what the battle changed. */
    public void close() {
        remove();
        game.refreshScreenWith(true, false);
    }
}
