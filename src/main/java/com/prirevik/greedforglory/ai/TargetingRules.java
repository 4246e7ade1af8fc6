package com.prirevik.greedforglory.ai;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.prirevik.greedforglory.battle.BuildingType;
import com.prirevik.greedforglory.battle.UnitType;
import com.prirevik.greedforglory.kw.combat.ActionFactory;
import com.prirevik.greedforglory.kw.game.data.building.BuildingStats;
import com.prirevik.greedforglory.kw.game.data.trap.TrapStats;
import com.prirevik.greedforglory.kw.game.data.unit.AttackLoc;
import com.prirevik.greedforglory.kw.ai.TrackedTargets;
import com.prirevik.greedforglory.kw.ai.targeting.TargetCache;
import com.prirevik.greedforglory.kw.combat.AttackBehavior;
import com.prirevik.greedforglory.kw.combat.PathFinder;
import com.prirevik.greedforglory.kw.game.Board;
import com.prirevik.greedforglory.kw.game.Interval;
import com.prirevik.greedforglory.kw.game.data.unit.UnitStats;
import com.prirevik.greedforglory.kw.game.entity.Building2;
import com.prirevik.greedforglory.kw.game.entity.Entity;
import com.prirevik.greedforglory.kw.game.entity.GameState;
import com.prirevik.greedforglory.kw.game.entity.Trap2;
import com.prirevik.greedforglory.kw.game.entity.Unit2;
import com.prirevik.greedforglory.kw.game.event.EventBus;
import com.prirevik.greedforglory.kw.game.event.EventFactory;

import java.util.Random;

/**
 * The targeting rules: distances and ranges between entities (in cells), which targets count, and
 * the AI of every registered unit, which these rules call when targets appear, attack or go.
 */
public class TargetingRules {

    /** Set by the screen before init: units fight (true) or go about the village (false). */
    public static boolean battleMode;
    /** Set when a battle starts: units react to sightings and attacks. */
    public static boolean enabled;

    private static final Vector3 offset = new Vector3();
    /** The battle's defence buildings and traps, which act on their own each step (updateDefences). */
    private static final Array<Entity> defences = new Array<>();
    private static final Vector2 cell = new Vector2();

    /** Starts the rules for a world: every earlier registration and lock is dropped. */
    public static void init(GameState world) {
        TrackedTargets.entries.clear();
        TargetCache.entries.clear();
        defences.clear();
    }

    /**
     * Gives a unit the AI of its kind and its first actions: in battle, units that fight seek
     * targets; in the village, villagers wander and other units idle about their buildings.
     * Builders are left to BuildingListener, and non-units need no AI.
     */
    public static void register(Entity entity) {
        if (battleMode && (entity instanceof Trap2
                || entity instanceof Building2 && BuildingStats.isDefenseBuilding(((Building2) entity).getBuildingType()))) {
            defences.add(entity);
            return;
        }
        if (!(entity instanceof Unit2)) {
            return;
        }
        Unit2 unit = (Unit2) entity;
        UnitType type = unit.getType();
        UnitAi ai;
        if (battleMode) {
            if (!UnitStats.isCombatant(type)) {
                return;
            }
            ai = new UnitTargeting(type);
        } else if (type == UnitType.BUILDER) {
            return;
        } else if (type == UnitType.VILLAGER) {
            ai = new WanderAi();
        } else {
            ai = new IdleBehavior();
        }
        TrackedTargets.entries.put(entity, ai);
        ai.onStart(unit);
    }

    /**
     * A step of a battle: each standing defence with nothing to do shoots the nearest attacker
     * within its range (and outside its minimum range); each working trap with shots left springs
     * on the first attacker within its trigger radius, and is disarmed with its last shot.
     */
    public static void updateDefences() {
        for (int i = 0; i < defences.size; i++) {
            Entity defence = defences.get(i);
            if (defence.getCurrentAction() != null) {
                continue;
            }
            if (defence instanceof Building2) {
                Building2 building = (Building2) defence;
                if (building.getHealth() <= 0) {
                    continue;
                }
                BuildingType type = building.getBuildingType();
                Unit2 target = nearestAttacker(defence, BuildingStats.getRange(type), BuildingStats.getMinRange(type), BuildingStats.getAttackTargetType(type));
                if (target != null) {
                    setTarget(defence, target, 9999);
                    defence.setAction(ActionFactory.createAttack(defence, target, null, 1));
                }
            } else {
                Trap2 trap = (Trap2) defence;
                if (trap.getAmmo() <= 0 || trap.isDestroyed()) {
                    continue;
                }
                Unit2 target = nearestAttacker(defence, TrapStats.getTriggerRadius(trap.getTrapType()), 0, TrapStats.getAttackTarget(trap.getTrapType()));
                if (target != null) {
                    trap.setTriggered(true);
                    defence.setAction(ActionFactory.createAttack(defence, target, null, 1));
                    trap.setAmmo(trap.getAmmo() - 1);
                    if (trap.getAmmo() == 0) {
                        trap.setArmed(false);
                    }
                }
            }
        }
    }

    /** The closest living attacker (a deployed unit) the filter allows, within range cells of the defence. */
    private static Unit2 nearestAttacker(Entity defence, float range, float minRange, AttackLoc filter) {
        Unit2 best = null;
        float bestDistance = range;
        float cellSize = defence.getGameState().getBoard().getCellSize();
        for (Unit2 unit : defence.getGameState().getUnits()) {
            if (!unit.isStunned() || !isValidTarget(unit) || (filter != null && !filter.canAttackTarget(unit))) {
                continue;
            }
            float distance = distanceTo(cellSize, unit.getPosition(), defence);
            if (distance <= bestDistance && distance >= minRange) {
                bestDistance = distance;
                best = unit;
            }
        }
        return best;
    }

    /** The unit has nothing to do: its AI picks what it does next. */
    public static void assignTarget(Entity unit) {
        UnitAi ai = TrackedTargets.entries.get(unit);
        if (ai != null) {
            ai.update((Unit2) unit);
        }
    }

    /**
     * The target appeared or changed (a building destroyed, a unit spawned or stunned): a unit
     * locked on it picks again, other units see it when it is a unit.
     */
    public static void assignTarget(Entity unit, Entity target) {
        UnitAi ai = TrackedTargets.entries.get(unit);
        if (ai == null) {
            return;
        }
        TargetCache.Lock lock = TargetCache.entries.get(unit);
        if (lock != null && lock.target == target) {
            TargetCache.entries.remove(unit);
            ai.update((Unit2) unit);
        } else if (target instanceof Unit2 && target != unit) {
            ai.onUnitSight((Unit2) unit, (Unit2) target, false);
        }
    }

    /** The unit is told to choose its target again, with the other unit in sight. */
    public static void retarget(Entity unit, Entity other) {
        UnitAi ai = TrackedTargets.entries.get(unit);
        if (ai != null && other instanceof Unit2 && other != unit) {
            ai.onUnitSight((Unit2) unit, (Unit2) other, true);
        }
    }

    /** The unit is gone (a goblin maniac exploded): a defender aiming at it stops. */
    public static void retargetDefender(Entity defender, Entity gone) {
        dropTarget(defender, gone);
    }

    /** The unit is gone (a goblin maniac exploded): an attacker aiming at it picks again. */
    public static void retargetAttacker(Entity attacker, Entity gone) {
        dropTarget(attacker, gone);
    }

    private static void dropTarget(Entity entity, Entity gone) {
        TargetCache.Lock lock = TargetCache.entries.get(entity);
        if (lock == null || lock.target != gone) {
            return;
        }
        TargetCache.entries.remove(entity);
        UnitAi ai = TrackedTargets.entries.get(entity);
        if (ai != null && gone instanceof Unit2) {
            ai.onUnitLeave((Unit2) entity, (Unit2) gone);
        } else {
            entity.clearActions();
        }
    }

    /** The victim was hit by the attacker: a living unit with an AI reacts to it. */
    public static void onAttacked(Entity victim, Entity attacker) {
        if (!enabled || attacker == null || victim == attacker || !(victim.getHealth() > 0)) {
            return;
        }
        UnitAi ai = TrackedTargets.entries.get(victim);
        if (ai != null) {
            ai.onProjectile((Unit2) victim, attacker);
        }
    }

    /** Locks the unit onto the target while it stays within range cells. */
    public static void setTarget(Entity unit, Entity target, float range) {
        TargetCache.entries.put(unit, new TargetCache.Lock(target, range));
    }

    /** Stops the unit where it is: its queued actions are dropped. */
    public static void stopMoving(Unit2 unit) {
        unit.clearActions();
        EventBus.dispatch(EventFactory.newStop(unit));
    }

    /** Phantoms are hidden while a battle runs. */
    public static boolean isStealthed(Unit2 unit) {
        return battleMode && unit.getType() == UnitType.PHANTOM;
    }

    /** A unit that can be chosen as a target: alive, fighting and not hidden. */
    public static boolean isValidTarget(Unit2 unit) {
        return unit.getHealth() > 0 && UnitStats.isCombatant(unit.getType()) && !isStealthed(unit);
    }

    /** An attack may go on against the entity: it is alive and not hidden. */
    public static boolean isTargetable(Entity target) {
        if (!(target.getHealth() > 0)) {
            return false;
        }
        return !(target instanceof Unit2) || !isStealthed((Unit2) target);
    }

    /** How far, in cells, the entity hits back: a unit's attack range, nothing for others. */
    public static float getReach(Entity target) {
        return target instanceof Unit2 ? UnitStats.getRange(((Unit2) target).getType()) : 0;
    }

    /**
     * Distance in cells on the ground plane from the point to the entity's footprint (its size in
     * cells around its position); 0 inside it.
     */
    public static float distanceTo(float cellSize, Vector3 point, Entity entity) {
        Vector3 pos = entity.getPosition();
        float half = entity.getSize() * cellSize / 2.0f;
        float dx = Math.max(Math.abs(point.x - pos.x) - half, 0);
        float dz = Math.max(Math.abs(point.z - pos.z) - half, 0);
        return (float) Math.sqrt(dx * dx + dz * dz) / cellSize;
    }

    public static float distanceTo(Unit2 unit, Entity entity) {
        return distanceTo(unit.getGameState().getBoard().getCellSize(), unit.getPosition(), entity);
    }

    public static float distanceToBuilding(Unit2 unit, Building2 building) {
        return distanceTo(unit, building);
    }

    /** Distance in cells between two units on the ground plane. */
    public static float distanceBetween(Unit2 unit, Unit2 other) {
        return planeDistance(unit.getPosition(), other.getPosition()) / unit.getGameState().getBoard().getCellSize();
    }

    /** Distance in cells from the trap to the building's footprint. */
    public static float distance(Trap2 trap, Building2 building) {
        return distanceTo(building.getGameState().getBoard().getCellSize(), trap.getPosition(), building);
    }

    public static boolean isWithinRange(Entity entity, Entity target, float range) {
        return distanceTo(entity.getGameState().getBoard().getCellSize(), entity.getPosition(), target) <= range;
    }

    public static boolean isPointWithinRange(Entity entity, Vector3 point, float range) {
        return planeDistance(entity.getPosition(), point) / entity.getGameState().getBoard().getCellSize() <= range;
    }

    /** Squared world distance on the ground plane from the point to the cell. */
    public static float distanceSquaredTo(Vector3 point, Interval cell) {
        float dx = point.x - cell.startPosition;
        float dz = point.z - cell.endPosition;
        return dx * dx + dz * dz;
    }

    /** Whether the cell holding the ground point (x, z) lies in the entity's footprint. */
    public static boolean occupiesCell(Board board, Vector2 point, Entity entity) {
        int column = board.toColumn(point.x);
        int row = board.toRow(point.y);
        Vector3 pos = entity.getPosition();
        int size = entity.getSize();
        if (size <= 0) {
            return board.toColumn(pos.x) == column && board.toRow(pos.z) == row;
        }
        int firstColumn = board.toColumn(pos.x - board.getCellSize() * size / 2.0f);
        int firstRow = board.toRow(pos.z - board.getCellSize() * size / 2.0f);
        return column >= firstColumn && column < firstColumn + size && row >= firstRow && row < firstRow + size;
    }

    /** The stone golem hits the cell straight ahead of its own, toward the target. */
    public static boolean isInLineRange(Board board, Unit2 unit, Entity target) {
        Vector3 from = unit.getPosition();
        cell.set(target.getPosition().x - from.x, target.getPosition().z - from.z);
        AttackBehavior.snapToCardinal(cell);
        Interval start = board.cellAt(board.toColumn(from.x), board.toRow(from.z));
        if (start == null) {
            return false;
        }
        cell.scl(board.getCellSize()).add(start.startPosition, start.endPosition);
        return occupiesCell(board, cell, target);
    }

    /** Whether the unit can walk to a cell beside the target's footprint (or hits it already). */
    public static boolean canReach(Board board, Unit2 unit, Entity target) {
        if (isInLineRange(board, unit, target)) {
            return true;
        }
        Interval from = board.tileAt(unit.getPosition().x, unit.getPosition().z);
        if (from == null) {
            return false;
        }
        int size = Math.max(target.getSize(), 1);
        int column = board.toColumn(target.getPosition().x - board.getCellSize() * target.getSize() / 2.0f);
        int row = board.toRow(target.getPosition().z - board.getCellSize() * target.getSize() / 2.0f);
        for (int i = 0; i < size; i++) {
            if (reachable(board, from, column + i, row - 1) || reachable(board, from, column + i, row + size)
                    || reachable(board, from, column - 1, row + i) || reachable(board, from, column + size, row + i)) {
                return true;
            }
        }
        return false;
    }

    private static boolean reachable(Board board, Interval from, int column, int row) {
        Interval to = board.cellAt(column, row);
        return to != null && PathFinder.canReach(board, from, to);
    }

    /** Whether the unit can walk from its cell to the given cell. */
    public static boolean canReachCell(Board board, Unit2 unit, Interval target) {
        Interval from = board.tileAt(unit.getPosition().x, unit.getPosition().z);
        return from != null && target != null && PathFinder.canReach(board, from, target);
    }

    /**
     * A random step of at most one cell along each ground axis (y 0) that spreads ranged attackers
     * around a target. The vector is reused by the next call.
     */
    public static Vector3 randomOffset(Unit2 unit, Entity target, Random random) {
        return offset.set(random.nextInt(3) - 1, 0, random.nextInt(3) - 1);
    }

    /**
     * Where a unit stands at home: a random point on the ring one cell outside the building's
     * footprint, on the ground.
     */
    public static void computeHomePosition(GameState state, Building2 home, Unit2 unit, Vector3 out) {
        Random random = state.getRandom();
        float cellSize = state.getBoard().getCellSize();
        float half = home.getSize() * cellSize / 2.0f + cellSize / 2.0f;
        float along = (random.nextFloat() * 2 - 1) * half;
        Vector3 pos = home.getPosition();
        switch (random.nextInt(4)) {
            case 0:
                out.set(pos.x - half, 0, pos.z + along);
                break;
            case 1:
                out.set(pos.x + half, 0, pos.z + along);
                break;
            case 2:
                out.set(pos.x + along, 0, pos.z - half);
                break;
            default:
                out.set(pos.x + along, 0, pos.z + half);
                break;
        }
        state.getBoard().clampToBounds(out);
    }

    /**
     * Moves the point to the nearest place where a group of the given size (in cells) can stand,
     * searching rings of cells outward; the point is left alone when none is found.
     */
    public static void adjustSpawnPoint(GameState state, int groupSize, Vector3 point) {
        Board board = state.getBoard();
        float cellSize = board.getCellSize();
        int size = Math.max(groupSize, 1);
        int maxRing = Math.max(board.getColumns(), board.getRows());
        for (int ring = 0; ring <= maxRing; ring++) {
            for (int dx = -ring; dx <= ring; dx++) {
                for (int dz = -ring; dz <= ring; dz++) {
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != ring) {
                        continue;
                    }
                    float x = point.x + dx * cellSize;
                    float z = point.z + dz * cellSize;
                    if (board.isAreaWalkable(x, z, size)) {
                        point.x = x;
                        point.z = z;
                        return;
                    }
                }
            }
        }
    }

    private static float planeDistance(Vector3 a, Vector3 b) {
        float dx = a.x - b.x;
        float dz = a.z - b.z;
        return (float) Math.sqrt(dx * dx + dz * dz);
    }
}
