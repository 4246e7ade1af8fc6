/*
 * Feeds a recorded battle through the attack screen's normal loading and battle flow. loadLevel
 * reads each ViewBattleResponse before the level loads; this fills the troop cards, the loot caps,
 * the queue of deployments and endTime. It then starts the battle at once. From there onTick makes
 * each deployment that is due and ends the battle at the record's end time, and onStageChanged
 * ends it earlier once no troops are left. The viewer Player is passed in the player places of
 * every UpgradeScheduler call.
 */
package com.prirevik.greedforglory.kw.screens;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.prirevik.greedforglory.battle.BarracksSlot;
import com.prirevik.greedforglory.battle.ViewBattleResponseMessage;
import com.prirevik.greedforglory.battle2.AttackScreen;
import com.prirevik.greedforglory.game.barracks.UpgradeScheduler;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.kw.game.entity.Building;
import com.prirevik.greedforglory.kw.game.entity.Player;
import com.prirevik.greedforglory.kw.game.entity.Unit;
import com.prirevik.greedforglory.render.model.LoadMode;
import com.prirevik.grunt.core.GruntMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Replays a recorded battle (ViewBattleResponse1): the defender's village and the battle's terms,
 * the attacker's army, and the battle's record. The battle starts at once with the recorded seed,
 * each recorded deployment is made again at its battle time, and the battle ends at the time its
 * record ends, so it ends with the same result. The loot and glory of a replay go to no one, and
 * the troops it deploys are not the player's.
 */
public class ReplayScreen extends AttackScreen {
    /** Whether the player may share this replay: he was the defender, or it is shared already. */
    final boolean shareable;
    /** The attacker as the replay sees him: the loot goes to him. */
    private final Player viewer = new Player();
    /** The recorded deployments not made yet, in order: time, unit type, x, z. */
    private final LinkedList<String[]> deploys = new LinkedList<>();
    /** The battle time at which the record ends; -1 until the battle is loaded. */
    private long endTime = -1;

    public ReplayScreen(CityBuilder game, boolean shareable) {
        // Starts at town centre level 1 with no units, no flag, castle id -1 and zero caps. The
        // army and the caps come from the record in readRecord.
        super(game, 1, 0, 0, Collections.<Unit>emptyList(), null, -1L, game.getSkin(), false, true);
        this.shareable = shareable;
        // Automatic deployment is off; deployDue makes the deployments at their recorded times.
        this.autoDeploy = false;
    }

    @Override
    public boolean loadLevel(List<GruntMessage> messages, LoadMode mode) {
        List<GruntMessage> matches = new ArrayList<>();
        for (GruntMessage message : messages) {
            if (message instanceof ViewBattleResponseMessage) {
                ViewBattleResponseMessage recorded = (ViewBattleResponseMessage) message;
                // Read before super.loadLevel, which receives only the match.
                readRecord(recorded);
                matches.add(recorded.match);
            } else {
                matches.add(message);
            }
        }
        boolean loaded = super.loadLevel(matches, mode);
        // endTime stays -1 when no record had an end line; the level then loads, but the battle is
        // not started.
        if (loaded && endTime >= 0) {
            battle.setActive(true);
            startBattle();
            // Makes any deployment that is already due before the first tick runs.
            deployDue();
        }
        return loaded;
    }

    /** The attacker's army goes to the troop cards; the record's deployments and end are kept. */
    private void readRecord(ViewBattleResponseMessage recorded) {
        // One Unit per soldier: a slot with count 3 at level 2 gives three level-2 units.
        List<Unit> army = new ArrayList<>();
        for (BarracksSlot slot : recorded.snapshot.units) {
            for (int i = 0; i < slot.count; i++) {
                Unit unit = new Unit(null, slot.unitType);
                unit.setLevel(slot.level);
                unit.setHealth((float) unit.getMaxHealth());
                army.add(unit);
            }
        }
        queueUnits(army, -1L, null);
        // The loot is capped by what the attacker's storages could take, as in the battle.
        goldCap = recorded.snapshot.goldRoom;
        ironCap = recorded.snapshot.ironRoom;
        // The troop cards are made with the screen's layout.
        build();
        // Lines as UpgradeScheduler writes them: "<time> spawn <type> <level> <x>,<z>[ from <flag>]"
        // and "<time> end stars=...". Units coming from a deployed flag come again by themselves.
        for (String line : recorded.snapshot.record.split("\n")) {
            // Trimmed first, so an indented line or one ending in "\r" still splits with the time
            // at index 0. For example, "1500 spawn T 2 10.0,-4.5" becomes the deployment {"1500",
            // "T", "10.0", "-4.5"}.
            String[] words = line.trim().split(" ");
            // Spawns from a flag are skipped; lines that are neither spawns nor ends, such as
            // blank ones, fall through both tests.
            if (words.length >= 5 && words[1].equals("spawn") && !line.contains(" from ")) {
                String[] position = words[4].split(",");
                deploys.add(new String[] {words[0], words[2], position[0], position[1]});
            } else if (words.length >= 2 && words[1].equals("end")) {
                // If the record has several end lines, the last one read sets endTime.
                endTime = Long.parseLong(words[0]);
            }
        }
    }

    /** Each deployment whose battle time has come is made again, as the attacker made it. */
    private void deployDue() {
        // Stops at the first deployment that is not yet due, so the record's times must ascend.
        // With times 0, 500, 500 and elapsed 500, all three are made in one call.
        while (!deploys.isEmpty() && Long.parseLong(deploys.peek()[0]) <= battle.getElapsed()) {
            String[] deploy = deploys.poll();
            // The card is the button whose name equals the unit type. A deployment whose type has
            // no card has already been polled, so it is dropped.
            for (Object card : flagButtonGroup.getButtons()) {
                if (deploy[1].equals(((Button) card).getName())) {
                    ((Button) card).setChecked(true);
                    // The record keeps only x and z, so the point is placed at height 0.
                    deploySelected(new Vector3(Float.parseFloat(deploy[2]), 0, Float.parseFloat(deploy[3])));
                    break;
                }
            }
        }
    }

    @Override
    protected void onTick(long delta) {
        // Nothing is replayed or ended while the battle is not running, for example when no end
        // line was found.
        if (battle.isRunning()) {
            deployDue();
            // Ends at the recorded time even if troops remain, so the result matches the record.
            if (battle.getElapsed() >= endTime) {
                end();
                // Its result shows as a battle's does.
                finished = true;
                onBattleFinished();
            }
        }
        // The replay's own steps come before the attack screen's tick, so this frame's deployments
        // are in place first.
        super.onTick(delta);
    }

    /** No troops left: the replay ends where the battle did. */
    @Override
    protected void onStageChanged() {
        // A replay with deployments still queued keeps going even when the field is empty, because
        // those troops are still to come.
        if (battle.isRunning() && deploys.isEmpty() && battle.getAllyUnits().size == 0 && deployableFlags.size == 0) {
            end();
        }
        super.onStageChanged();
    }

    /** The replay's loot goes to the attacker as the replay sees him. */
    @Override
    protected int getSpawnCount(Building building, float progress) {
        // Loot is counted against the recorded storage room and credited to viewer.
        return UpgradeScheduler.countSpawns(battle, building, progress, viewer, goldCap, ironCap, true);
    }

    @Override
    protected void copyBuilding(Building b) {
        // viewer fills both player places, with the record's caps.
        UpgradeScheduler.scheduleBuilding(battle, b, viewer, viewer, goldCap, ironCap, 1);
    }

    /** The battle ends with its glory for the replay's attacker; the troops it deployed are no one's. */
    private void end() {
        // Called from onTick at the recorded end, or from onStageChanged when no troops are left,
        // whichever comes first.
        UpgradeScheduler.scheduleBattleEnd(battle, viewer, viewer, false, false, goldCap, ironCap, 1);
        deployedCounts.clear();
    }
}
