/*
 * Every start event routes to sendBuilder, and every end or removal to releaseBuilders, with
 * BuilderAssignments recording which target each builder works on. sendBuilder hands the job to
 * one free builder and queues a walk, a turn and the work animation. releaseBuilders finds
 * builders by that record, clears it and sets them idling. sendBuilder does nothing when every
 * builder already has a target.
 */
package com.prirevik.greedforglory.ai;

import com.prirevik.greedforglory.battle.UnitType;
import com.prirevik.greedforglory.kw.ai.logic.BuilderAssignments;
import com.prirevik.greedforglory.kw.combat.ActionFactory;
import com.prirevik.greedforglory.kw.combat.ActionList;
import com.prirevik.greedforglory.kw.combat.PathFinder;
import com.prirevik.greedforglory.kw.game.entity.Building2;
import com.prirevik.greedforglory.kw.game.entity.Entity;
import com.prirevik.greedforglory.kw.game.entity.GameState;
import com.prirevik.greedforglory.kw.game.entity.Obstacle2;
import com.prirevik.greedforglory.kw.game.entity.Unit2;
import com.prirevik.greedforglory.render.model.AnimState;

/**
 * Sends builder units to the jobs the rules start (construction, upgrade, overtime, obstacle
 * removal) and frees them when the job ends.
 */
public class BuildingListener {

    /** How many work animations a builder plays at a job before it looks again. */
    private static final int WORK_LOOPS = 1000;

    public static void onConstructionStarted(Building2 building) {
        sendBuilder(building.getGameState(), building);
    }

    public static void onConstructionEnded(Building2 building) {
        releaseBuilders(building.getGameState(), building);
    }

    public static void onUpgradeStarted(Building2 building) {
        sendBuilder(building.getGameState(), building);
    }

    public static void onUpgradeEnded(Building2 building) {
        releaseBuilders(building.getGameState(), building);
    }

    public static void onOvertimeStart(Building2 building) {
        sendBuilder(building.getGameState(), building);
    }

    public static void onOvertimeEnd(Building2 building) {
        releaseBuilders(building.getGameState(), building);
    }

    public static void onObstacleRemovalStarted(Obstacle2 obstacle) {
        sendBuilder(obstacle.getGameState(), obstacle);
    }

    public static void onObstacleRemovalEnded(Obstacle2 obstacle) {
        releaseBuilders(obstacle.getGameState(), obstacle);
    }

    /** The obstacle is gone from the world: its builders are freed. */
    public static void onObstacleRemoved(Obstacle2 obstacle) {
        releaseBuilders(obstacle.getGameState(), obstacle);
    }

    /** The first builder with no job walks to the target and works there. */
    private static void sendBuilder(GameState state, Entity target) {
        // Entities outside a game state have no units to send.
        if (state == null) {
            return;
        }
        for (Unit2 unit : state.getUnits()) {
            // Only builders with no recorded target qualify, and the first one in unit order is
            // taken.
            if (unit.getType() == UnitType.BUILDER && BuilderAssignments.getTarget(unit) == null) {
                // Recorded before the actions are queued, so releaseBuilders can find the builder
                // even while it is still walking.
                BuilderAssignments.assign(unit, target);
                // Drops whatever the builder was doing so that the walk starts at once.
                unit.clearActions();
                ActionList<Unit2> path = PathFinder.moveToEntity(state, unit, target);
                // With no path, the builder skips the walk and works from where it stands.
                if (path != null) {
                    unit.addAction(path);
                }
                unit.addAction(ActionFactory.faceTowards(unit, target.getPosition()));
                // The work animation repeats WORK_LOOPS times unless a release clears it first.
                unit.addAction(ActionFactory.playAnimation(unit, AnimState.attack, WORK_LOOPS));
                return;
            }
        }
    }

    /** Every builder working on the target stops and idles. */
    private static void releaseBuilders(GameState state, Entity target) {
        if (state == null) {
            return;
        }
        for (Unit2 unit : state.getUnits()) {
            // Matched by identity on the recorded target and for any unit type, so a release frees
            // every unit recorded on this target.
            if (BuilderAssignments.getTarget(unit) == target) {
                BuilderAssignments.unassign(unit);
                unit.clearActions();
                // One idle loop replaces the work animation so that the freed builder stands
                // still.
                unit.addAction(ActionFactory.playAnimation(unit, AnimState.idle, 1));
            }
        }
    }
}
