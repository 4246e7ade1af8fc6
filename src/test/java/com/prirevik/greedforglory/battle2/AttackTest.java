/*
 * Drives whole attacks through the headless game. Each test reaches the attack screen through the
 * home and multiplayer menus, then acts on the battle world inside HeadlessGame.call and waits
 * with await until the world reaches a state. It finishes by surrendering or by letting the battle
 * end, then returns home through the result screen. The helpers deploy a troop, deal damage
 * straight through AttackBehavior.applyDamage, look up buildings by type and find the result actor
 * on the stage. The assertions check stars, progress, loot, and the gold and battle count that the
 * player and the server hold afterwards.
 */
package com.prirevik.greedforglory.battle2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prirevik.greedforglory.kw.CityBuilder;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.prirevik.greedforglory.HeadlessGame;
import com.prirevik.greedforglory.battle.BuildingType;
import com.prirevik.greedforglory.battle.TrapType;
import com.prirevik.greedforglory.game.barracks.UpgradeScheduler;
import com.prirevik.greedforglory.kw.attack.BattleResultScreen;
import com.prirevik.greedforglory.kw.combat.AttackBehavior;
import com.prirevik.greedforglory.kw.game.data.unit.PreferredTarget;
import com.prirevik.greedforglory.kw.game.entity.Building;
import com.prirevik.greedforglory.kw.game.entity.Entity;
import com.prirevik.greedforglory.kw.game.entity.Trap;
import com.prirevik.greedforglory.kw.game.entity.Unit;
import com.prirevik.greedforglory.render.model.ModelCacheType;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

/** Attacking a matched village, and the battle rules it plays by. */
class AttackTest extends HeadlessGame {

    /** The home screen's attack button, the menu's Find an Opponent: the battle on the stand-in's village. */
    static AttackScreen openAttack() throws Exception {
        // Both toggles run in one call, and the cast on the next line expects the first toggle to
        // have already made the battle menu the current screen.
        HeadlessGame.call(() -> {
            game.getMainScreen().attackButton.toggle();
            ((MultiplayerBattleMenu) game.getScreen()).attackButton.toggle();
            return null;
        });
        // Being an AttackScreen is not enough: its user must also be set before the screen is
        // handed to a test, and the wait gives up after 10 000 ms.
        HeadlessGame.await(() -> game.getScreen() instanceof AttackScreen && ((AttackScreen) game.getScreen()).user != null, 10_000);
        return HeadlessGame.call(() -> (AttackScreen) game.getScreen());
    }

    /** The first troop card picked and dropped at the point; the deployed unit. */
    static Unit deploy(AttackScreen screen, float x, float z) {
        ((Button) screen.flagButtonGroup.getButtons().first()).setChecked(true);
        // The point is on the ground plane (y 0). peek returns the last ally in the array, which
        // the tests take to be the troop just dropped.
        screen.deploySelected(new Vector3(x, 0, z));
        return screen.combatWorld.getAllyUnits().peek();
    }

    /**
     * This skips walking and attack timing, so a test can destroy a building or kill a unit within
     * a single call; the last argument is passed as 1.
     */
    static void hit(Entity attacker, Entity target, float damage) {
        AttackBehavior.applyDamage(attacker, target, damage, PreferredTarget.NONE, 1);
    }

    /**
     * Returns the first building of the type in iteration order; a village without one fails the
     * test with an AssertionError that names the type.
     */
    static Building find(AttackScreen screen, BuildingType type) {
        for (Building b : screen.combatWorld.getBuildings()) {
            if (b.getBuildingType() == type) {
                return b;
            }
        }
        throw new AssertionError("No " + type);
    }

    /** The result's Return Home: back in the village. */
    static void returnHome(AttackScreen screen) throws Exception {
        // result() is null until the result screen has been added to the stage, so the test waits
        // up to 10 s for it.
        HeadlessGame.await(() -> result() != null, 10_000);
        HeadlessGame.call(() -> {
            result().close();
            // The battle's screen is closed: home, the village's own walls and obstacles are
            // drawn anew, not the battle's.
            assertTrue(game.getFrameStats().isStale(ModelCacheType.OBSTACLES));
            return null;
        });
        // The switch to the main screen comes after close and is awaited, not checked in the same
        // call.
        HeadlessGame.await(() -> game.getScreen() == game.getMainScreen(), 10_000);
    }

    @Test
    void aMatchedAttackWhereAllIsDestroyedEndsWithThreeStarsAndLoot() throws Exception {
        // The count is read before the attack, so the final check can see that exactly one battle
        // was added.
        int battles = server.getPlayer().getBattles().size();
        AttackScreen screen = openAttack();
        int gold = HeadlessGame.call(() -> game.getPlayerData().getGold());
        HeadlessGame.call(() -> {
            Unit knight = deploy(screen, -60, -60);
            assertTrue(screen.combatWorld.isRunning());
            // The knight's blows, as many as it takes.
            for (Building b : new ArrayList<>(toList(screen.combatWorld.getBuildings()))) {
                // Damage equal to the maximum health is enough to destroy a building at full
                // health in one blow.
                hit(knight, b, b.getMaxHealth());
            }
            // Once every building is down, progress is 1, the stage is 3, and all of the village's
            // gold has been collected.
            assertEquals(1f, screen.combatWorld.getProgress());
            assertEquals(3, screen.combatWorld.getStage());
            assertEquals(screen.combatWorld.getMaxGold(), screen.combatWorld.getCollectedGold());
            assertTrue(screen.finished);
            return null;
        });
        returnHome(screen);
        HeadlessGame.call(() -> {
            assertTrue(game.getPlayerData().getGold() > gold);
            assertEquals(battles + 1, server.getPlayer().getBattles().size());
            return null;
        });
    }

    @Test
    void defencesAndTrapsTargetAttackersAndTheDeadLeaveTheBattle() throws Exception {
        AttackScreen screen = openAttack();
        HeadlessGame.call(() -> {
            Building ballista = find(screen, BuildingType.BALLISTA);
            // The knight lands 15 world units along x from the ballista, which the test expects to
            // be inside the ballista's range.
            Unit knight = deploy(screen, ballista.getPosition().x + 15, ballista.getPosition().z);
            return null;
        });
        // The ballista shoots the knight in its range; the knight on its way meets the traps or dies.
        HeadlessGame.await(() -> {
            for (Building b : screen.combatWorld.getBuildings()) {
                // The wait ends as soon as any ballista's current action is an AttackBehavior,
                // which means it has picked a target.
                if (b.getBuildingType() == BuildingType.BALLISTA && b.getCurrentAction() instanceof AttackBehavior) {
                    return true;
                }
            }
            return false;
        }, 10_000);
        HeadlessGame.call(() -> {
            Unit knight = screen.combatWorld.getAllyUnits().peek();
            Trap trap = screen.combatWorld.getTraps().iterator().next();
            // The knight is moved onto the first trap, whatever its kind, so that the trap
            // springs.
            knight.setPosition(trap.getPosition());
            return null;
        });
        HeadlessGame.await(() -> {
            for (Trap t : screen.combatWorld.getTraps()) {
                if (t.isTriggered()) {
                    return true;
                }
            }
            return false;
        }, 10_000);
        HeadlessGame.call(() -> {
            Unit knight = screen.combatWorld.getAllyUnits().peek();
            // 10 000 damage kills the knight outright, and in the same call the dead unit must
            // already be gone from all units and from the allies.
            hit(find(screen, BuildingType.BALLISTA), knight, 10_000);
            assertFalse(screen.combatWorld.getUnits().contains(knight, true));
            assertTrue(screen.combatWorld.getAllyUnits().isEmpty());
            return null;
        });
        // Surrender: the result shows with no star.
        HeadlessGame.call(() -> {
            // The surrender button asks; yes.
            screen.handleBack();
            new AttackScreen.SurrenderResultHandler(screen).onResult(true);
            // Surrendering with nothing destroyed leaves the stage at 0 and stops the battle.
            assertEquals(0, screen.combatWorld.getStage());
            assertFalse(screen.combatWorld.isRunning());
            return null;
        });
        returnHome(screen);
    }

    @Test
    void aSpikeStrikesWithItsOnlyShot() throws Exception {
        AttackScreen screen = openAttack();
        Trap spike = HeadlessGame.call(() -> {
            for (Trap t : screen.combatWorld.getTraps()) {
                if (t.getTrapType() == TrapType.SPIKE) {
                    return t;
                }
            }
            throw new AssertionError("No spike");
        });
        Unit knight = HeadlessGame.call(() -> deploy(screen, spike.getPosition().x, spike.getPosition().z));
        // Being triggered is not enough: the spike's action must also have ended, so its damage
        // has landed before the knight's health is read.
        HeadlessGame.await(() -> spike.isTriggered() && spike.getCurrentAction() == null, 10_000);
        // The spike's 150 outweighs a knight's 100 health.
        assertTrue(HeadlessGame.call(() -> knight.getHealth() <= 0));
        HeadlessGame.call(() -> {
            screen.handleBack();
            new AttackScreen.SurrenderResultHandler(screen).onResult(true);
            return null;
        });
        returnHome(screen);
    }

    @Test
    void nextOpponentLootFromStoragesAndTheEndByTime() throws Exception {
        AttackScreen screen = openAttack();
        // Before the fight, the next opponent is paid for and replaces the village.
        Object first = HeadlessGame.call(() -> screen.combatWorld);
        int gold = HeadlessGame.call(() -> game.getPlayerData().getGold());
        HeadlessGame.call(() -> {
            screen.nextOpponent();
            return null;
        });
        HeadlessGame.await(() -> screen.combatWorld != first && screen.oldWorld == null, 10_000);
        // Exactly the next-opponent cost for the current difficulty is taken from the gold.
        assertEquals(gold - UpgradeScheduler.getNextCost(screen.difficulty), (int) HeadlessGame.call(() -> game.getPlayerData().getGold()));
        HeadlessGame.call(() -> {
            // The preparation's time runs out: the battle starts.
            screen.remainingTime = 1;
            return null;
        });
        HeadlessGame.await(() -> screen.combatWorld.isRunning(), 10_000);
        // Two seconds of frames at 60 a second run the fight's 25 ms steps for two seconds, less
        // at most one step still gathering.
        long advanced = HeadlessGame.call(() -> {
            long start = CityBuilder.getSessionClockMillis();
            for (int i = 0; i < 120; i++) {
                screen.render(1 / 60f);
            }
            return CityBuilder.getSessionClockMillis() - start;
        });
        // 120 frames of 1/60 s make 2000 ms. One unfinished 25 ms step leaves 1975 ms, so the 1950
        // bound still leaves room for float rounding.
        assertTrue(advanced > 1950, advanced + " ms");
        HeadlessGame.call(() -> {
            Building hoard = find(screen, BuildingType.GOLD_HOARD);
            int stored = hoard.getStoredResources();
            // Half the hoard's maximum health should yield half of what it stores, in whole units.
            // For example, 1001 stored gives 500 gold, and no iron at all.
            hit(find(screen, BuildingType.TOWN_CENTER), hoard, hoard.getMaxHealth() / 2f);
            assertEquals(stored / 2, screen.combatWorld.getCollectedGold());
            assertEquals(0, screen.combatWorld.getCollectedIron());
            // Running the timer out a second time ends the battle by time, and the wait needs both
            // finished and a stopped world.
            screen.remainingTime = 1;
            return null;
        });
        HeadlessGame.await(() -> screen.finished && !screen.combatWorld.isRunning(), 10_000);
        returnHome(screen);
    }

    static BattleResultScreen result() {
        // Only the stage root's direct children are searched; the result is null while no result
        // screen is shown.
        for (com.badlogic.gdx.scenes.scene2d.Actor actor : game.getStage().getRoot().getChildren()) {
            if (actor instanceof BattleResultScreen) {
                return (BattleResultScreen) actor;
            }
        }
        return null;
    }

    /**
     * Copies any Iterable into a new ArrayList, which gives a snapshot that can be looped over
     * while the source changes.
     */
    private static <T> List<T> toList(Iterable<T> items) {
        List<T> list = new ArrayList<>();
        items.forEach(list::add);
        return list;
    }
}
