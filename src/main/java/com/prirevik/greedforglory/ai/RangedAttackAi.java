/*
 * Controls a ranged unit. Each update it collects living, stunned units it may attack and attacks
 * the nearest one within range plus 0.5. Failing that, it paths toward a board interval around
 * those units, keeping only the first step so the search repeats next update. Sight events start
 * an attack on any unit within the same reach, and touching the current attack target ends that
 * attack early.
 */
package com.prirevik.greedforglory.ai;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.prirevik.greedforglory.assets.BoundingBoxPool;
import com.prirevik.greedforglory.battle.UnitType;
import com.prirevik.greedforglory.kw.combat.Action2;
import com.prirevik.greedforglory.kw.combat.ActionFactory;
import com.prirevik.greedforglory.kw.combat.ActionList;
import com.prirevik.greedforglory.kw.combat.AttackBehavior;
import com.prirevik.greedforglory.kw.combat.Motion;
import com.prirevik.greedforglory.kw.combat.PathFinder;
import com.prirevik.greedforglory.kw.game.Board;
import com.prirevik.greedforglory.kw.game.Interval;
import com.prirevik.greedforglory.kw.game.data.unit.UnitStats;
import com.prirevik.greedforglory.kw.game.entity.Battle;
import com.prirevik.greedforglory.kw.game.entity.Building2;
import com.prirevik.greedforglory.kw.game.entity.Entity;
import com.prirevik.greedforglory.kw.game.entity.Unit;
import com.prirevik.greedforglory.kw.game.entity.Unit2;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class RangedAttackAi implements UnitAi {

    /**
     * Reach from unit stats for the type, fixed at construction; attacks use it plus 0.5 as their
     * cutoff.
     */
    private float   attackRange;
    
    public RangedAttackAi(UnitType type) {
        attackRange = UnitStats.getRange(type);
    }
    
    @Override
    public void onStart(Unit2 unit) {
        // Starts the unit on a long wait; update and sight events later replace it with real
        // actions through setAction.
        unit.setAction(ActionFactory.newWait(unit, 1000000));
    }
    
    @Override
    public void update(Unit2 unit) {
        attackNearest(unit);
    }
    
    private void attackNearest(Unit2 unit) {
        if (unit.getHealth() <= 0) {
            return;
        }
        
        // Only living, targetable, stunned units are candidates
        List<Unit2> targets = new LinkedList<Unit2>();
        // Casts the game state to Battle, so this throws ClassCastException if the unit is in any
        // other game state.
        for (Unit other : ((Battle) unit.getGameState()).getUnits()) {
            if (other.getHealth() <= 0) {
                continue;
            }
            if (!unit.getAttackLoc().canAttackTarget(other)) {
                continue;
            }
            if (!TargetingRules.isValidTarget(other)) {
                continue;
            }
            if (!other.isStunned()) {
                continue;
            }
            
            targets.add(other);
        }
        
        if (targets.isEmpty()) {
            return;
        }
        
        Unit2 bestTarget = null;
        // Only targets strictly closer than range plus 0.5 are attacked directly: with range 4, a
        // stunned unit at 4.2 is chosen, while one at 4.6 sends the unit down the path branch.
        float attackDst = attackRange + 0.5f;
        float bestDst   = attackDst;
        for (Unit2 unit2 : targets) {
            if (!TargetingRules.isValidTarget(unit2)) {
                continue;
            }
            
            float distance = TargetingRules.distanceBetween(unit, unit2);
            if (distance < bestDst) {
                bestDst     = distance;
                bestTarget  = unit2;
            }
        }
        
        if (bestTarget != null) {
            TargetingRules.setTarget(unit, bestTarget, 9999);
            unit.setAction(ActionFactory.createAttack(unit, bestTarget, null, 1));
        } else {
            // Collects board intervals around each target (fillFootprint is given the attack
            // range), keyed to their unit, so the goal the path finder picks can be turned back
            // into the unit to approach.
            Map<Interval, Unit2> target2ParentUnit = new HashMap<Interval, Unit2>();
            Board board = unit.getGameState().getBoard();
            
            for (Unit2 u : targets) {
                UnitTargeting.fillFootprint(u, board, attackRange, target2ParentUnit);
            }
            
            // Path to one of the intervals collected around the targets
            Interval target = PathFinder.getInstance().findClosestGoal(unit.getGameState(), unit, target2ParentUnit.keySet());
            // No reachable goal leaves the current action running.
            if (target != null) {
                queueApproach(unit, target, target2ParentUnit.get(target));
            }
        }
        return;
    }
    
    /**
     * Paths to the interval but keeps only the first step, so the next update plans again. If the
     * path had at most one step and the unit's range is below 1, it appends a straight walk to the
     * point 5 times the range from the target, on the side facing the unit. For example, range 0.5
     * with the unit at x 10 and the target at x 0 on the same z gives x 2.5.
     */
    static ActionList<Unit2> approachTarget(Unit2 unit, Interval target, Unit2 actualTarget) {
        ActionList<Unit2> actionList = PathFinder.createPath(unit, target);
        Array<Action2> actions = actionList.getActions();
        boolean noRealPath = actions.size <= 1;
        
        // Keep only the first action of the path
        if (actions.size > 0) {
            while (actions.size > 1) {
                actions.removeIndex(actions.size-1);
            }
        }
        
        // If no real path was found, just do a simple move toward the target
        if (noRealPath) {
            // Simple move only if we're not really an archer
            float range = UnitStats.getRange(unit.getType());
            if (range < 1) {
                Vector3 unitV = unit.getPosition();
                Vector3 targetV = actualTarget.getPosition();
                Vector2 dir = BoundingBoxPool.obtainVector2();
                dir.x = unitV.x - targetV.x;
                dir.y = unitV.z - targetV.z;
                // If unit and target share x and z, nor leaves the zero vector unchanged, so the
                // walk goes to the target's own position.
                dir.nor();
                dir.scl(5*range);
                dir.add(targetV.x, targetV.z);
                Motion move = ActionFactory.walkTo(unit, dir.x, unitV.y, dir.y);
                BoundingBoxPool.freeVector2(dir);
                actions.add(move);
            }
        }
        
        return actionList;
    }
    
    static void queueApproach(Unit2 unit, Interval target, Unit2 actualTarget) {
        ActionList<Unit2> actionList = approachTarget(unit, target, actualTarget);
        unit.setAction(actionList);
    }
    
    @Override
    public void onBuildingContact(Unit2 unit, Building2 building) {}

    @Override
    public void onProjectile(Unit2 unit, Entity entity) {}

    @Override
    public void onUnitProjectile(Unit2 unit, Unit2 other, Entity entity) {}

    @Override
    public void onUnitContact(Unit2 unit1, Unit2 unit2) {
        // Prematurely finish our attack behavior
        Action2 action2 = unit1.getCurrentAction();
        // Setting the remaining attacks to 0 ends the attack only when it is aimed at the unit
        // just touched; any other action is left alone.
        if (action2 != null && action2 instanceof AttackBehavior) {
            AttackBehavior behavior = (AttackBehavior) action2;
            if (behavior.getTarget() == unit2) {
                behavior.setAttacksLeft(0);
            }
        }
    }

    @Override
    public void onUnitLeave(Unit2 unit, Unit2 other) {}
    
    @Override
    public void onUnitSight(Unit2 unit, Unit2 other, boolean wasRecalculate) {
        // Unlike attackNearest, this checks no health, stun or targetability, so any seen unit
        // within range plus 0.5 is attacked after stopMoving.
        float distance = TargetingRules.distanceBetween(unit, other);
        if (distance < attackRange + 0.5f) {
            TargetingRules.stopMoving(unit);
            TargetingRules.setTarget(unit, other, 9999);
            unit.setAction(ActionFactory.createAttack(unit, other, null, -1));
        }
    }
}
