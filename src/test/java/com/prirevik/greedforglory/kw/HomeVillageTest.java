/*
 * Checks the home village of a headless client logged in to the server: the buildings and
 * obstacles that were sent arrive at their world positions and get views, and buildings offer the
 * actions their state allows. It also checks that placement and build completion follow the board
 * and the clock, that the session clock follows frame deltas, that refused actions roll back, and
 * that paths go round walls. Each test waits on the game with HeadlessGame.await, reads or changes
 * the world inside HeadlessGame.call, and asserts on the returned values afterwards. Tests that
 * alter a village building or the board put it back before returning.
 */
package com.prirevik.greedforglory.kw;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prirevik.greedforglory.HeadlessGame;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.prirevik.greedforglory.assets.ErrorCodes.ErrorCode;
import com.prirevik.greedforglory.assets.GameClock;
import com.prirevik.greedforglory.attack.ReloadPopup;
import com.prirevik.greedforglory.battle.ActionMessage;
import com.prirevik.greedforglory.battle.ActionResponseMessage;
import com.prirevik.greedforglory.battle.ActionResults;
import com.prirevik.greedforglory.battle.ActionType;
import com.prirevik.greedforglory.battle.BuildingType;
import com.prirevik.greedforglory.battle.UnitType;
import com.prirevik.greedforglory.battle.WorldDataMessage;
import com.prirevik.greedforglory.kw.game.ActionManager;
import com.prirevik.greedforglory.kw.game.ActionRequest;
import com.prirevik.greedforglory.kw.game.BuildingActions;
import com.prirevik.greedforglory.kw.combat.Action2;
import com.prirevik.greedforglory.kw.combat.ActionList;
import com.prirevik.greedforglory.kw.combat.Motion;
import com.prirevik.greedforglory.kw.combat.PathFinder;
import com.prirevik.greedforglory.kw.game.Board;
import com.prirevik.greedforglory.kw.game.Interval;
import com.prirevik.greedforglory.kw.game.entity.Building;
import com.prirevik.greedforglory.kw.game.entity.Unit;
import com.prirevik.greedforglory.kw.game.entity.Unit2;
import com.prirevik.greedforglory.kw.game.entity.World;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class HomeVillageTest extends HeadlessGame {
    @Test
    void logsInAndReceivesTheServersVillage() throws Exception {
        // Waits up to 10 000 ms for the main screen to exist and report ready, so the village from
        // the login is in the world before it is read.
        HeadlessGame.await(() -> game.getMainScreen() != null && game.getMainScreen().isReady(), 10_000);
        WorldDataMessage sent = server.getPlayer().getWorld();
        List<String> expected = new ArrayList<>();
        for (ActionMessage building : sent.buildings) {
            // Grid positions are cells of 5 world units.
            expected.add(building.buildingType + "@" + building.position.x * 5 + "," + building.position.y * 5);
        }
        List<Object> received = HeadlessGame.call(() -> {
            List<String> buildings = new ArrayList<>();
            for (Building building : game.getMainScreen().getWorld().getBuildings()) {
                // The client's ground plane is x and z, with y as height (set to 0 throughout), so
                // the server's y lines up with the world z here.
                buildings.add(building.getBuildingType() + "@" + building.getPosition().x + "," + building.getPosition().z);
            }
            int obstacles = 0;
            // Obstacles are only counted, by walking them, because only their number is compared
            // with the server's.
            for (Object obstacle : game.getMainScreen().getWorld().getObstacles()) {
                obstacles++;
            }
            return List.of(buildings, obstacles);
        });
        // Equal sizes together with containsAll mean every sent key was received and nothing extra
        // arrived, unless two buildings share a key.
        assertEquals(expected.size(), ((List<?>) received.get(0)).size());
        assertTrue(((List<?>) received.get(0)).containsAll(expected), received.toString());
        assertEquals(sent.obstacles.size(), received.get(1));
    }

    @Test
    void theHomeScreenShowsEveryBuildingOfTheVillage() throws Exception {
        // Waits until the main screen is the screen being shown, not merely built; the sleep then
        // lets frames pass before the views are read.
        HeadlessGame.await(() -> game.getScreen() == game.getMainScreen(), 10_000);
        // Let a few frames render.
        Thread.sleep(300);
        List<BuildingType> shown = HeadlessGame.call(() -> {
            List<BuildingType> types = new ArrayList<>();
            for (Building building : game.getMainScreen().getWorld().getBuildings()) {
                // A building counts as shown only once it has a view; one without a view is left
                // out, and the size check below then fails.
                if (building.getView() != null) {
                    types.add(building.getBuildingType());
                }
            }
            return types;
        });
        List<BuildingType> sent = new ArrayList<>();
        for (ActionMessage building : server.getPlayer().getWorld().buildings) {
            sent.add(building.buildingType);
        }
        assertEquals(sent.size(), shown.size());
        assertTrue(shown.containsAll(sent));
    }

    @Test
    void aBuildingOffersTheActionsItsLevelAndStateAllow() throws Exception {
        HeadlessGame.await(() -> game.getMainScreen() != null, 10_000);
        List<List<ActionType>> offered = HeadlessGame.call(() -> {
            World world = game.getMainScreen().getWorld();
            List<List<ActionType>> result = new ArrayList<>();
            // The gold mine is expected to offer gold collecting but no training; types() reduces
            // each request list to its action types.
            result.add(types(BuildingActions.getBuildingActions(find(BuildingType.GOLD_MINE), world, game.getPlayerData(), false)));
            Building townCenter = find(BuildingType.TOWN_CENTER);
            result.add(types(BuildingActions.getBuildingActions(townCenter, world, game.getPlayerData(), false)));
            // The town centre's upgrade end time is saved, pushed 60 000 game-clock units past now
            // so the building reads as upgrading, and then restored so later reads see it as
            // before.
            long before = townCenter.getUpgradeEndTime();
            townCenter.setUpgradeEndTime(GameClock.toGameTime(System.currentTimeMillis()) + 60_000L);
            result.add(types(BuildingActions.getBuildingActions(townCenter, world, game.getPlayerData(), false)));
            townCenter.setUpgradeEndTime(before);
            return result;
        });
        assertTrue(offered.get(0).contains(ActionType.COLLECT_GOLD), offered.get(0).toString());
        assertFalse(offered.get(0).contains(ActionType.TRAIN));
        assertTrue(offered.get(1).contains(ActionType.UPGRADE), offered.get(1).toString());
        // While upgrading, it can be cancelled or finished, not upgraded again.
        assertTrue(offered.get(2).containsAll(List.of(ActionType.CANCEL_UPGRADE, ActionType.FINISH_UPGRADE)), offered.get(2).toString());
        assertFalse(offered.get(2).contains(ActionType.UPGRADE));
    }

    @Test
    void aBuildingIsPlacedOnlyOnFreeGroundInsideTheBorder() throws Exception {
        HeadlessGame.await(() -> game.getMainScreen() != null, 10_000);
        List<Boolean> placeable = HeadlessGame.call(() -> {
            World world = game.getMainScreen().getWorld();
            // This GOLD_HOARD is made only to probe canPlace and is never placed on the board.
            Building hoard = new Building(world);
            hoard.setBuildingType(BuildingType.GOLD_HOARD);
            List<Boolean> result = new ArrayList<>();
            // Grid cells are 5 units; a 3x3 building's centre sits on a half cell.
            for (float[] cell : new float[][] {{0.5f, 0.5f}, {10.5f, -10.5f}, {-21.5f, 0.5f}}) {
                // Worked cells: (0.5, 0.5) gives world (2.5, 2.5), on the town centre; (10.5,
                // -10.5) gives (52.5, -52.5), on free ground; (-21.5, 0.5) gives (-107.5, 2.5),
                // past the border.
                hoard.setPosition(cell[0] * 5, 0, cell[1] * 5);
                result.add(world.getBoard().canPlace(hoard));
            }
            return result;
        });
        // On the town centre, on free ground, on the border.
        assertEquals(List.of(false, true, false), placeable);
    }

    @Test
    void aConstructionCompletesWhenItsTimeComes() throws Exception {
        HeadlessGame.await(() -> game.getMainScreen() != null, 10_000);
        List<Object> outcome = HeadlessGame.call(() -> {
            Building hoard = find(BuildingType.GOLD_HOARD);
            // The same end value is later passed as now, so the build is tried one unit before its
            // end and then exactly at it.
            long end = GameClock.toGameTime(System.currentTimeMillis()) + 60_000L;
            hoard.setBuildEndTime(end);
            List<Object> result = new ArrayList<>();
            try {
                // Finishing at end - 1 must throw GameException with NOT_BUILDING; if it does not,
                // "finished early" is recorded and the list comparison fails.
                com.prirevik.greedforglory.game.barracks.BuildingActions.finishBuild(hoard, game.getPlayerData(), end - 1, false);
                result.add("finished early");
            } catch (GameException e) {
                result.add(e.getErrorCode());
            }
            // Records that the refused finish left the end time untouched.
            result.add(hoard.getBuildEndTime() == end);
            // Finishing exactly at end must succeed and reset the build end time to 0, the third
            // expected value.
            com.prirevik.greedforglory.game.barracks.BuildingActions.finishBuild(hoard, game.getPlayerData(), end, false);
            result.add(hoard.getBuildEndTime());
            return result;
        });
        assertEquals(List.of(ErrorCode.NOT_BUILDING, true, 0L), outcome);
    }

    @Test
    void theSessionClockKeepsRealTimeAtSixtyFramesASecond() throws Exception {
        HeadlessGame.await(() -> game.getScreen() == game.getMainScreen(), 10_000);
        long advanced = HeadlessGame.call(() -> {
            // Sixty render calls of 1/60 s run back to back inside one call, so the test expects
            // the clock to advance by the deltas handed to render.
            long start = CityBuilder.getSessionClockMillis();
            for (int i = 0; i < 60; i++) {
                game.getMainScreen().render(1 / 60f);
            }
            return CityBuilder.getSessionClockMillis() - start;
        });
        // 60 × 1/60f s is 1000 ms give or take float rounding, which the 1 ms delta absorbs;
        // dropping each frame's fraction (60 × 16 ms = 960) would fail.
        assertEquals(1000, advanced, 1);
    }

    @Test
    void aRefusedActionIsUndoneAndARepeatedRefusalOffersAReload() throws Exception {
        HeadlessGame.await(() -> game.getMainScreen() != null, 10_000);
        List<Object> outcome = HeadlessGame.call(() -> {
            // A one-element array lets the undo lambda change the count, since a captured local
            // must be effectively final.
            int[] undone = {0};
            List<Object> result = new ArrayList<>();
            for (int i = 0; i < 2; i++) {
                // Each pass records an action with an undo runnable posted inside it, then feeds
                // back a response carrying only that action's id, which the test treats as a
                // refusal.
                ActionManager.beginAction(ActionType.COLLECT_GOLD, 1L, null, null);
                int id = ActionManager.getCurrentActionID();
                ActionManager.postRunnable(() -> undone[0]++);
                ActionManager.endAction();
                ActionResponseMessage refused = new ActionResponseMessage();
                refused.actionId = id;
                ActionResults results = new ActionResults();
                results.results.add(refused);
                ActionManager.handleResults(results);
                result.add(undone[0]);
            }
            boolean reloadShown = false;
            // Only the stage's top-level actors are searched for a ReloadPopup.
            for (Actor actor : game.getStage().getActors()) {
                reloadShown |= actor instanceof ReloadPopup;
            }
            result.add(reloadShown);
            return result;
        });
        // The first refusal rolls the action back; the second offers a reload instead.
        assertEquals(List.of(1, 1, true), outcome);
    }

    @Test
    void aUnitAtHomeWalksAroundAWall() throws Exception {
        HeadlessGame.await(() -> game.getMainScreen() != null, 10_000);
        List<Object> outcome = HeadlessGame.call(() -> {
            World world = game.getMainScreen().getWorld();
            Board board = world.getBoard();
            // A wall across the unit's way, on free ground east of the village.
            List<Building> walls = new ArrayList<>();
            for (int z = -3; z <= 3; z++) {
                Building wall = new Building(world);
                wall.setBuildingType(BuildingType.WALL);
                // Seven wall pieces go in world column x = 62.5 (cell 12.5), at z = -12.5 through
                // 17.5, and are placed on the board so that path finding must avoid them.
                wall.setPosition(12.5f * 5, 0, (z + 0.5f) * 5);
                board.place(wall, false);
                walls.add(wall);
            }
            // The knight starts in cell (10.5, 0.5) and the goal is the cell of (14.5, 0.5), four
            // cells east and straight across the wall's column.
            Unit knight = new Unit(world, UnitType.KNIGHT);
            knight.setPosition(10.5f * 5, 0, 0.5f * 5);
            Interval goal = board.cellAt(board.toColumn(14.5f * 5), board.toRow(0.5f * 5));
            ActionList<Unit2> path = PathFinder.createPath(knight, goal);
            boolean crossesWall = false;
            Vector3 last = null;
            // Every step is cast to Motion; crossesWall is set if any destination lies in the
            // wall's column with |z| < 17.5, the span the pieces cover.
            for (Action2 step : path.getActions()) {
                last = ((Motion<?>) step).getDestination();
                crossesWall |= board.toColumn(last.x) == board.toColumn(12.5f * 5) && Math.abs(last.z) < 3.5f * 5;
            }
            // The walls come off the board before returning, leaving it as the other tests found
            // it.
            for (Building wall : walls) {
                board.remove(wall);
            }
            // Reports the step count, whether any step crossed the wall, and whether the last
            // step's tile is the goal; an empty path would leave last null and throw here.
            return List.of(path.getActions().size, crossesWall, board.tileAt(last.x, last.z) == goal);
        });
        // Straight through would take 4 steps; around the wall takes more, and reaches the goal.
        assertTrue((Integer) outcome.get(0) > 4, outcome.toString());
        assertEquals(List.of(false, true), outcome.subList(1, 3));
    }

    /**
     * Reduces the offered requests to their action types, in order, so the assertions can check
     * membership.
     */
    private static List<ActionType> types(List<ActionRequest> requests) {
        List<ActionType> types = new ArrayList<>();
        for (ActionRequest request : requests) {
            types.add(request.getType());
        }
        return types;
    }
}
