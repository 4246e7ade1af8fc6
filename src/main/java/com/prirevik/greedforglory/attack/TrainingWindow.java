/*
 * Builds a barracks training popup and keeps it in step with the barracks' queue. Every action
 * goes to BarracksTraining and then through changed, which rebuilds the window and the HUD:
 * trainUnit comes from a card listener, untrainUnit from a queue slot, finishAll from the finish
 * button. refresh clears the queue, card and army tables and rebuilds them from scratch each time.
 * act compares a text fingerprint of the queue every frame and refreshes when it differs, so
 * completions that happen over time show up without any call.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.prirevik.greedforglory.assets.GameClock;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.battle.BarracksSlot;
import com.prirevik.greedforglory.battle.UnitType;
import com.prirevik.greedforglory.game.barracks.BarracksTraining;
import com.prirevik.greedforglory.game.barracks.ConstructionTime;
import com.prirevik.greedforglory.kw.game.data.building.BuildingStats;
import com.prirevik.greedforglory.kw.game.data.unit.UnitStats;
import com.prirevik.greedforglory.kw.game.entity.Building;
import com.prirevik.greedforglory.kw.game.entity.Player;
import com.prirevik.greedforglory.kw.game.entity.Unit;
import com.prirevik.greedforglory.kw.game.entity.World;

import java.util.EnumMap;
import java.util.Map;

/**
 * The barracks' training window: its queue (the unit at the head counts down; a tap on a queued
 * unit takes one out again), a card for each unit type that trains one more of it, finishing the
 * whole queue for diamonds, and the army the village already has. Units that finish while the
 * window is open leave the queue shown.
 */
public class TrainingWindow extends PopupWindow implements TrainingController {
    private final Building barracks;
    private final Table queueTable = new Table();
    private final Table cardTable = new Table();
    private final Table armyTable = new Table();
    private final TextButton finishButton;
    /** The queue as last shown (see describeQueue). */
    private String shownQueue = "";

    public TrainingWindow(Skin skin, Building barracks, float width, float height) {
        super(skin, width, height, "trainingWindow");
        this.barracks = barracks;
        titleTable.add(new Label(Localizer.getBuildingName(barracks.getBuildingType()), skin, "popup-title"));
        titleTable.row();
        titleTable.add(new Label(Localizer.formatText("LEVEL_X", barracks.getLevel()), skin, "popup-subtitle"));

        finishButton = new TextButton("", skin, "diamond_buy_button");
        finishButton.addListener(new FinishTrainingListener(this));
        Table finishTable = new Table();
        finishTable.add(new Label(Localizer.getGenericText("FINISH_NOW"), skin, "research-subtitle"));
        finishTable.row();
        finishTable.add(finishButton);
        Table queueRow = new Table();
        queueRow.add(queueTable).expandX().left();
        queueRow.add(finishTable).right();

        ScrollPane cardPane = new ScrollPane(cardTable);
        cardPane.setScrollingDisabled(false, true);
        cardPane.setOverscroll(false, false);

        contentTable.add(queueRow).expandX().fillX();
        contentTable.row();
        contentTable.add(cardPane).expand().fillX();
        contentTable.row();
        contentTable.add(new Label(Localizer.getGenericText("ARMY_TITLE"), skin, "research-subtitle")).left();
        contentTable.row();
        contentTable.add(armyTable).expandX().left();
        refresh();
    }

    @Override
    public Building getOwner() {
        return barracks;
    }

    /** The iron of the unit taken out is refunded (up to the iron cap). */
    @Override
    public boolean untrainUnit(UnitType type, int position) {
        // The position picks which of that type's slots loses a unit; the returned flag goes back
        // to the caller.
        boolean queued = BarracksTraining.untrainUnits(type, barracks, game.getMainScreen().getWorld(), game.getPlayerData(), position);
        changed();
        return queued;
    }

    /** Queues one unit of the type, paid in iron; a refusal (barracks level, full queue, iron) is reported. */
    void trainUnit(UnitType type) {
        // Asks for exactly one unit; the window refreshes whether or not the request was accepted.
        BarracksTraining.trainUnits(type, barracks, game.getMainScreen().getWorld(), game.getPlayerData(), 1);
        changed();
    }

    /** Finishes as much of the queue as the army has room for, paid in diamonds. */
    void finishAll() {
        BarracksTraining.finishAllTraining(barracks, game.getMainScreen().getWorld(), game.getPlayerData());
        changed();
    }

    /**
     * The common last step of every action taken in this window.
     */
    private void changed() {
        refresh();
        game.getMainScreen().refreshHud();
    }

    /** Shows the queue, the cards and the army as they are now. */
    final void refresh() {
        World world = game.getMainScreen().getWorld();
        Player player = game.getPlayerData();
        // One game-time instant for the whole rebuild, so all timers and costs agree.
        long now = GameClock.toGameTime(System.currentTimeMillis());
        shownQueue = describeQueue();
        // Queue and army tiles are 15% of the window's preferred height, cards 22%.
        float slotSize = getPrefHeight() * 0.15f;

        // 0 while the army has no room: nothing finishes and the head's timer reads "Full". Read
        // before the loop below, as the queue is not to be walked twice at once.
        long left = BarracksTraining.getTrainingTimeLeft(barracks, world, player, now, false, false);
        queueTable.clear();
        // Counts slots per unit type so each slot knows its index among the slots of its type: a
        // queue of A, B, A gives positions 0, 0, 1.
        Map<UnitType, Integer> positions = new EnumMap<>(UnitType.class);
        boolean head = true;
        for (BarracksSlot entry : barracks.getUnitQueue()) {
            TrainingQueueSlot slot = new TrainingQueueSlot(skin, entry, this, false);
            int position = positions.getOrDefault(entry.unitType, 0);
            slot.setPosition(position);
            positions.put(entry.unitType, position + 1);
            if (head) {
                // The head slot's timer covers its whole stack: the head unit's remaining time
                // plus one full duration for each other unit in it. With 15 left, a count of 3 and
                // a duration of 20, it shows 15 + 2 * 20 = 55.
                long rest = (entry.count - 1) * BarracksTraining.getUnitTrainDuration(entry.unitType, barracks, now);
                slot.showTimer(left == 0 ? 0 : Math.max(0, left) + rest);
                head = false;
            }
            queueTable.add(slot).size(slotSize);
        }
        long finishTime = BarracksTraining.getFinishTimeForBarracks(world, player, barracks, now);
        finishButton.setText(numberFormat.format(ConstructionTime.getFinishCost(player, null, finishTime)));
        // If head is still true, the loop saw no slot, so an empty queue disables the button.
        finishButton.setDisabled(head);

        // Each card shows how many more units of its type the queue takes now and the iron pays
        // for; none before the barracks' level unlocks the type.
        cardTable.clear();
        // Free queue space, in housing units.
        int room = BuildingStats.getUnitQueueSize(barracks.getBuildingType(), barracks.getLevel()) - BarracksTraining.getQueuedHousing(barracks);
        for (UnitType type : UnitType.values()) {
            int barracksLevel = UnitStats.getBarracksLevel(type);
            // Types with no barracks level are skipped; they are never trained here.
            if (barracksLevel <= 0) {
                continue;
            }
            BarracksSlot unit = new BarracksSlot();
            unit.unitType = type;
            unit.level = world.getUnitLevel(type);
            int cost = UnitStats.getTrainingCost(type, unit.level);
            // A room of 20 and a housing space of 5 give 4; with 300 iron and a cost of 100, the
            // card shows min(4, 3) = 3. A cost of 0 leaves the room count as it is.
            int count = barracks.getLevel() < barracksLevel ? 0 : Math.max(0, room / UnitStats.getHousingSpace(type));
            unit.count = cost > 0 ? Math.min(count, player.getIron() / cost) : count;
            TroopCard card = new TroopCard(skin, unit, false);
            card.refresh();
            // Cards are rebuilt on every refresh, so each one gets a fresh listener bound to
            // itself.
            card.getButton().addListener(new TrainUnitListener(this, card));
            cardTable.add(card).size(getPrefHeight() * 0.22f);
        }

        armyTable.clear();
        // Counts the existing units of trainable types; EnumMap keeps them in UnitType order.
        Map<UnitType, Integer> army = new EnumMap<>(UnitType.class);
        for (Unit unit : world.getUnits()) {
            if (UnitStats.getBarracksLevel(unit.getType()) > 0) {
                army.merge(unit.getType(), 1, Integer::sum);
            }
        }
        for (Map.Entry<UnitType, Integer> entry : army.entrySet()) {
            armyTable.add(new TrainingItemTable(skin, entry.getKey(), world.getUnitLevel(entry.getKey()), entry.getValue())).size(slotSize);
        }
    }

    /** The queue's slots and its training start: it changes when a unit is queued, taken out or finished. */
    private String describeQueue() {
        // The start time comes first, then each slot as type x count, comma separated, e.g.
        // <start>,Ax3,Bx1.
        StringBuilder description = new StringBuilder().append(barracks.getTrainStartTime());
        for (BarracksSlot entry : barracks.getUnitQueue()) {
            description.append(',').append(entry.unitType).append('x').append(entry.count);
        }
        return description.toString();
    }

    @Override
    public void act(float delta) {
        // Runs every frame; a changed start time or slot list means the queue has moved since the
        // last refresh.
        if (!describeQueue().equals(shownQueue)) {
            refresh();
        }
        super.act(delta);
    }
}
