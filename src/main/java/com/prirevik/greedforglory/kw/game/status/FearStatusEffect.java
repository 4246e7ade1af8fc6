/*
 * A fear effect that, as soon as it is built, clears the source entity's actions and sends the
 * source away from the target's position, or makes it wait until the effect ends. spreadFear
 * mirrors the source's offset from the target to get a point to flee toward, asks the PathFinder
 * for the nearest interval and a path to it, and falls back to a wait action. Unit sources are
 * also marked as fleeing, and onApply clears the actions of the entity it is given.
 */
package com.prirevik.greedforglory.kw.game.status;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.kw.combat.ActionFactory;
import com.prirevik.greedforglory.kw.combat.ActionList;
import com.prirevik.greedforglory.kw.combat.PathFinder;
import com.prirevik.greedforglory.kw.game.Interval;
import com.prirevik.greedforglory.kw.game.data.unit.UnitStats;
import com.prirevik.greedforglory.kw.game.entity.Entity;
import com.prirevik.greedforglory.kw.game.entity.GameState;
import com.prirevik.greedforglory.kw.game.entity.Unit2;

public class FearStatusEffect extends StatusEffect {

    public FearStatusEffect(Entity target, Entity source, StatusType type, int stacks, int level, long startTime,
            long endTime) {
        super(target, source, type, stacks, level, startTime, endTime);

        // The source's current actions are cleared before spreadFear gives it a flee path or a
        // wait action.
        source.clearActions();
        spreadFear(target.getPosition(), source);
    }

    /** Sends the source away from the given position, or makes it wait out the effect if no path is found */
    public void spreadFear(Vector3 target, Entity source) {
        PathFinder pathFinder = PathFinder.getInstance();
        // The flee point is the source's position plus its offset from the target, which is the
        // target mirrored through the source: a source at x 10, z 4 with the target at x 6, z 4
        // gives x 14, z 4. The variable named for Y holds the z coordinate.
        float deltaX = source.getPosition().x - target.x;
        float deltaZ = source.getPosition().z - target.z;
        float interceptionTargetX = source.getPosition().x + deltaX;
        float interceptionTargetY = source.getPosition().z + deltaZ;

        boolean foundFearPath = false;
        if (source instanceof Unit2) {
            GameState gameState = source.getGameState();
            Unit2 sourceUnit = (Unit2) source;
            Interval closestInterval = pathFinder.findNearestInterval(gameState, sourceUnit,
                    interceptionTargetX, interceptionTargetY);
            if (closestInterval != null) {
                // The path is built only when findObstacle returns null for this interval at the
                // unit's group size.
                if (pathFinder.findObstacle(closestInterval, UnitStats.getGroupSize(sourceUnit.getType())) == null) {
                    ActionList<Unit2> actions = PathFinder.createPath(sourceUnit, closestInterval);
                    // An empty action list counts as no path, so the wait fallback below is used.
                    if (actions.getActions().size > 0) {
                        sourceUnit.setAction(actions);
                        foundFearPath = true;
                    }
                }
            }
        }
        if (!foundFearPath) {
            // Waits for the time left until the effect ends, by the session clock: an end time of
            // 5000 at clock 3500 gives a 1500 ms wait, cast from long to int.
            source.setAction(
                    ActionFactory.newWait(source, (int) (getEndTime() - CityBuilder.getSessionClockMillis())));
        }
        // Units are marked as fleeing whether they got a path or are only waiting.
        if (source instanceof Unit2) {
            ((Unit2) source).setFleeing(true);
        }
    }

    @Override
    public void onApply(Entity entity) {
        super.onApply(entity);
        entity.clearActions();
    }

    @Override
    public void refresh(int level, long endTime) {
        super.refresh(level, endTime);
    }

}
