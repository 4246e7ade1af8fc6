/*
 * Makes a unit roam the map by queueing actions, on start and on each update. With a 25% chance,
 * when a town center lies more than 20 away, it visits that town, works there, waits, works again
 * and leaves. Otherwise it draws uniformly among buildings other than town centers and walls plus
 * every obstacle, walks there and cheers or idles; with no candidates it walks to a random board
 * cell and idles. All chance comes from the game state's Random, and attackBuilding is also used
 * by other AIs.
 */
package com.prirevik.greedforglory.ai;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.greedforglory.battle.BuildingType;
import com.prirevik.greedforglory.kw.combat.ActionFactory;
import com.prirevik.greedforglory.kw.combat.ActionList;
import com.prirevik.greedforglory.kw.combat.Motion;
import com.prirevik.greedforglory.kw.combat.PathFinder;
import com.prirevik.greedforglory.kw.combat.WorkAction;
import com.prirevik.greedforglory.kw.game.Board;
import com.prirevik.greedforglory.kw.game.entity.Building2;
import com.prirevik.greedforglory.kw.game.entity.Entity;
import com.prirevik.greedforglory.kw.game.entity.GameState;
import com.prirevik.greedforglory.kw.game.entity.Obstacle2;
import com.prirevik.greedforglory.kw.game.entity.Unit2;
import com.prirevik.greedforglory.render.model.AnimState;

import java.util.Random;

public class WanderAi implements UnitAi {

    public WanderAi() {
    }
    
    @Override
    public void onStart(Unit2 unit) {
        update(unit);
    }
    
    @Override
    public void update(Unit2 unit) {
        Building2 target = null;
        GameState gameState = unit.getGameState();
        Board board = gameState.getBoard();
        Random random = gameState.getRandom();
        
        Building2 town = null;
        int numTargets = 0;
        for (Building2 building : gameState.getBuildings()) {
            if (isTargetBuilding(building)) {
                ++numTargets;
            }
            // With several town centers, the last one in the list is kept.
            if (building.getBuildingType() == BuildingType.TOWN_CENTER) {
                town = building;
            }
        }
        
        // Short-circuit order means a random float is drawn only when a town exists; dst2 above
        // 400 means a distance above 20.
        if (town != null && random.nextFloat() < 0.25f && town.getPosition().dst2(unit.getPosition()) > 400f) {
            attackBuilding(unit, town, 1);
            // Wait of 5000 to 7999 between the two visits.
            unit.addAction(ActionFactory.newWait(unit, 5000 + random.nextInt(3000)));
            scoutBuilding(unit, town, 1);
            return;
        }
        
        // Every obstacle counts, since isFreeObstacle always returns true.
        for (Obstacle2 obstacle : gameState.getObstacles()) {
            if (isFreeObstacle(obstacle)) {
                ++numTargets;
            }
        }

        Entity backupTarget = null;
        if (numTargets > 0) {
            // One index covers buildings first, then obstacles: with 3 target buildings and 2
            // obstacles, index 4 passes all three buildings leaving 1, then skips the first
            // obstacle and picks the second.
            int findInd = random.nextInt(numTargets);
            for (Building2 building : gameState.getBuildings()) {
                if (!isTargetBuilding(building)) {
                    continue;
                }
                if (findInd <= 0) {
                    target = building;
                    break;
                }
                --findInd;
            }
            
            if (target == null) {
                for (Obstacle2 obstacle : gameState.getObstacles()) {
                    if (!isFreeObstacle(obstacle)) {
                        continue;
                    }
                    if (findInd <= 0) {
                        backupTarget = obstacle;
                        break;
                    }
                    --findInd;
                }
            } else {
                backupTarget = target;
            }
        }
        
        ActionList<Unit2> actionList = null;
        if (backupTarget != null) {
            actionList = PathFinder.moveToEntity(gameState, unit, backupTarget);
            // No path means nothing is queued this update.
            if (actionList == null) {
                return;
            }
            
            unit.addAction(actionList);
            // 35% chance to cheer for 2 to 4, otherwise idle for 10 to 19.
            if (random.nextFloat() < 0.35f) {
                unit.addAction(ActionFactory.playAnimation(unit, AnimState.cheer, random.nextInt(3) + 2));
            } else {
                unit.addAction(ActionFactory.playAnimation(unit, AnimState.idle, random.nextInt(10) + 10));
            }
        } else {
            int x = random.nextInt(board.getColumns());
            int y = random.nextInt(board.getRows());
            // The random column and row are converted to world coordinates before pathing.
            actionList = PathFinder.getInstance().findPath(gameState, unit, board.columnToX(x), board.rowToY(y));
            if (actionList == null) {
                return;
            }
            
            unit.addAction(actionList);
            unit.addAction(ActionFactory.playAnimation(unit, AnimState.idle));
        }
    }
    
    private boolean isFreeObstacle(Obstacle2 obstacle) {
        return true;
    }
    
    private boolean isTargetBuilding(Building2 building) {
        switch (building.getBuildingType()) {
        case TOWN_CENTER:
        case WALL:
            return false;
        default:
            break;
        }
        return true;
    }
    
    @Override
    public void onBuildingContact(Unit2 unit, Building2 building) {}
    
    /**
     * Paths to the point two cells in +z from the building and scales that path by speedScalar. It
     * then queues facing the building, idling, work on it, and a walk to the building's own x and
     * z, also scaled. With cell size 2 the approach point is 4 past the building in z. No path
     * means nothing at all is queued.
     */
    public static void attackBuilding(Unit2 unit, Building2 building, float speedScalar) {
        Vector3 pos = building.getPosition();
        float cellSize = unit.getGameState().getBoard().getCellSize();
        
        ActionList<Unit2> actionList = PathFinder.getInstance().findPath(unit.getGameState(), unit, 
                pos.x + 0.0f*cellSize, 
                pos.z + 2.0f*cellSize);
        if (actionList == null) {
            return;
        }
        
        Motion.applySpeed(actionList, speedScalar);
        
        unit.addAction(actionList);
        WorkAction workAction = new WorkAction(building);
        unit.addAction(ActionFactory.faceTowards(unit, building.getPosition()));
        unit.addAction(ActionFactory.playAnimation(unit, AnimState.idle));
        unit.addAction(workAction);
        Motion leave = ActionFactory.walkTo(unit, pos.x, 0, pos.z);
        leave.setSpeed(leave.getSpeed() * speedScalar);
        unit.addAction(leave);
    }
    
    /**
     * Queues work on the building right away with no approach path, then faces it and walks to the
     * point two cells in +z at the scaled speed.
     */
    public static void scoutBuilding(Unit2 unit, Building2 building, float speedScalar) {
        WorkAction workAction = new WorkAction(building);
        unit.addAction(workAction);
        
        Vector3 pos = building.getPosition();
        float cellSize = unit.getGameState().getBoard().getCellSize();
        Motion leave = ActionFactory.walkTo(unit, pos.x + 0.0f*cellSize, 0, pos.z + 2.0f*cellSize);
        leave.setSpeed(leave.getSpeed() * speedScalar);
        unit.addAction(ActionFactory.faceTowards(unit, building.getPosition()));
        unit.addAction(leave);
    }

    @Override
    public void onProjectile(Unit2 unit, Entity entity) {}

    @Override
    public void onUnitProjectile(Unit2 unit, Unit2 other, Entity entity) {}
    
    @Override
    public void onUnitSight(Unit2 unit, Unit2 other, boolean wasRecalculate) {}

    @Override
    public void onUnitContact(Unit2 unit1, Unit2 unit2) {}

    @Override
    public void onUnitLeave(Unit2 unit, Unit2 other) {}
}
