/*
 * Searches the board for the cheapest route with a priority queue ordered by cost plus a
 * straight-line estimate, then turns the route into one walk action per cell. Results live in the
 * board's own Interval objects (parent, depth, start and the forward links), so each search
 * overwrites the last, and findObstacle relies on those fields and on the static lastBoard staying
 * from the most recent search. cellCost prices one cell, cost combines it over a group's square,
 * and stepCost adds the diagonal rule; canReach runs its own breadth-first flood over cost-0
 * cells.
 */
package com.prirevik.greedforglory.kw.combat;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.greedforglory.ai.TargetingRules;
import com.prirevik.greedforglory.battle.BuildingType;
import com.prirevik.greedforglory.battle.UnitType;
import com.prirevik.greedforglory.kw.game.Board;
import com.prirevik.greedforglory.kw.game.Interval;
import com.prirevik.greedforglory.kw.game.data.obstacle.ObstacleStats;
import com.prirevik.greedforglory.kw.game.data.unit.UnitStats;
import com.prirevik.greedforglory.kw.game.entity.Building2;
import com.prirevik.greedforglory.kw.game.entity.Entity;
import com.prirevik.greedforglory.kw.game.entity.GameState;
import com.prirevik.greedforglory.kw.game.entity.Obstacle2;
import com.prirevik.greedforglory.kw.game.entity.Unit2;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;

/**
 * Paths over the board. Single units walk from cell centre to cell centre (the board's tiles); a
 * group (a unit of group size 2 or more) walks on the cell corners, covering the group-size square
 * of cells around the corner. Bushes, stumps and small trees do not block. In battle a path may
 * step through walls at a cost (the unit breaks through them); no path goes through other
 * buildings, except into a goal cell. Flying units ignore what stands on the board. The path
 * found last is linked through Interval.parent and Interval.next.
 */
public class PathFinder {

    private static final PathFinder instance = new PathFinder();

    /** Extra cost, in cells, of stepping onto a wall. */
    private static final float WALL_COST = 10.0f;
    /**
     * The cost of a diagonal step, the square root of 2, so it matches its straight-line length.
     */
    private static final float DIAGONAL = 1.4142135f;
    /** Height at which flying units move (world units). */
    private static final float FLIGHT_HEIGHT = 30.0f;

    /** The board of the last search, which findObstacle walks back over. */
    private static Board lastBoard;

    /**
     * The first four steps are orthogonal and cost 1, the last four diagonal and cost DIAGONAL;
     * search tells them apart by index (i < 4).
     */
    private static final int[] STEP_X = {1, -1, 0, 0, 1, 1, -1, -1};
    private static final int[] STEP_Z = {0, 0, 1, -1, 1, -1, 1, -1};

    public static PathFinder getInstance() {
        return instance;
    }

    /** The height a unit of the type moves at: flyers above the ground, others on it. */
    public static float getSpeed(UnitType type) {
        // The returned value is used as the y of every walk move that addMoves and moveToPosition
        // create.
        return UnitStats.isFlying(type) ? FLIGHT_HEIGHT : 0.0f;
    }

    /** A group size that walks on cells rather than corners. */
    public static boolean isSmallUnit(int groupSize) {
        return groupSize < 2;
    }

    /** The cell at (column, row), or null off the board. */
    public static Interval tileAt(Board board, int column, int row) {
        return board.cellAt(column, row);
    }

    /** The cell corner at (column, row), where groups stand, or null off the board. */
    public static Interval cornerOf(Board board, int column, int row) {
        return board.cornerAt(column, row);
    }

    /** Whether a single unit can walk from one cell to the other without crossing a building. */
    public static boolean canReach(Board board, Interval from, Interval to) {
        // Whether from is a corner is told by identity: if the cell at its indices is another
        // object, from belongs to the corner grid, and the flood stays on that grid.
        boolean corners = board.cellAt(from.startIndex, from.endIndex) != from;
        if (from.startIndex == to.startIndex && from.endIndex == to.endIndex) {
            return true;
        }
        Set<Interval> seen = new HashSet<Interval>();
        ArrayDeque<Interval> open = new ArrayDeque<Interval>();
        open.add(from);
        seen.add(from);
        while (!open.isEmpty()) {
            Interval current = open.poll();
            for (int i = 0; i < STEP_X.length; i++) {
                int x = current.startIndex + STEP_X[i];
                int z = current.endIndex + STEP_Z[i];
                Interval next = corners ? board.cornerAt(x, z) : board.cellAt(x, z);
                // Group size 0 makes cost look at a single cell, even on the corner grid.
                if (next == null || seen.contains(next) || stepCost(board, current, next, 0, false, corners) < 0) {
                    continue;
                }
                // The target counts as reached as soon as it can be stepped onto, even if it is a
                // wall in battle mode; only cells of cost 0 are expanded further, so the flood
                // never passes through walls.
                if (next.startIndex == to.startIndex && next.endIndex == to.endIndex) {
                    return true;
                }
                if (cost(board, next, 0, false, corners) != 0) {
                    continue;
                }
                seen.add(next);
                open.add(next);
            }
        }
        return false;
    }

    /**
     * The cheapest path for the unit to the goal, one move per cell; empty when the goal cannot be
     * reached.
     */
    public static ActionList<Unit2> createPath(Unit2 unit, Interval goal) {
        ActionList<Unit2> path = new ActionList<Unit2>(unit);
        Interval end = search(unit.getGameState().getBoard(), unit, Collections.singleton(goal), goal);
        if (end != null) {
            addMoves(unit, end, path);
        }
        return path;
    }

    /** A path for the unit to the nearest cell beside the entity, or null when there is none. */
    public static ActionList<Unit2> moveToEntity(GameState state, Unit2 unit, Entity entity) {
        Board board = state.getBoard();
        int size = entity.getSize();
        int groupSize = UnitStats.getGroupSize(unit.getType());
        boolean corners = !isSmallUnit(groupSize);
        // The entity's position is taken as its centre, so moving back half its size in world
        // units gives its first covered column and row; e.g. size 2 at x = 50 with 10-unit cells
        // starts at x = 40.
        int column = board.toColumn(entity.getPosition().x - board.getCellSize() * size / 2.0f);
        int row = board.toRow(entity.getPosition().z - board.getCellSize() * size / 2.0f);
        int span = Math.max(size, 1);
        Set<Interval> goals = new HashSet<Interval>();
        // Only the ring one step outside the footprint becomes goals: for size 2 starting at
        // column c the ring spans c-1 to c+2, and a size of 0 is treated as 1.
        for (int x = column - 1; x <= column + span; x++) {
            for (int z = row - 1; z <= row + span; z++) {
                boolean ring = x == column - 1 || x == column + span || z == row - 1 || z == row + span;
                Interval cell = corners ? board.cornerAt(x, z) : board.cellAt(x, z);
                if (ring && cell != null) {
                    goals.add(cell);
                }
            }
        }
        // The multi-goal search links a path, but createPath then searches again toward the chosen
        // goal alone.
        Interval goal = instance.findClosestGoal(state, unit, goals);
        return goal == null ? null : createPath(unit, goal);
    }

    /** A path for the unit to the cell, then a last move to the point (x, z) in it. */
    public static ActionList<Unit2> moveToPosition(Unit2 unit, Interval cell, float x, float z) {
        ActionList<Unit2> path = new ActionList<Unit2>(unit);
        Interval end = search(unit.getGameState().getBoard(), unit, Collections.singleton(cell), cell);
        if (end == null) {
            return path;
        }
        addMoves(unit, end, path);
        // After reaching the cell the unit walks on to the exact point, at the same height as the
        // other moves.
        path.addAction(ActionFactory.walkTo(unit, x, getSpeed(unit.getType()), z));
        return path;
    }

    /** The goal cell the unit reaches most cheaply, with the path to it linked; null if none. */
    public Interval findClosestGoal(GameState state, Unit2 unit, Set<Interval> goals) {
        return search(state.getBoard(), unit, goals, null);
    }

    /** The open cell (or corner, for groups) nearest the point (x, z); null if there is none. */
    public Interval findNearestInterval(GameState state, Unit2 unit, float x, float z) {
        Board board = state.getBoard();
        int groupSize = UnitStats.getGroupSize(unit.getType());
        boolean corners = !isSmallUnit(groupSize);
        boolean flying = UnitStats.isFlying(unit.getType());
        // Corners use the rounded index and cells the containing one; both are clamped to the
        // board's cell count.
        int column = clamp(corners ? board.toColumnRounded(x) : board.toColumn(x), board.getColumns());
        int row = clamp(corners ? board.toRowRounded(z) : board.toRow(z), board.getRows());
        int maxRing = Math.max(board.getColumns(), board.getRows());
        // Rings grow by Chebyshev distance, so ring 1 is the 8 neighbours and ring 2 the 16 around
        // them; the first free one in scan order wins, so ties go to lower dx, then lower dz.
        for (int ring = 0; ring <= maxRing; ring++) {
            for (int dx = -ring; dx <= ring; dx++) {
                for (int dz = -ring; dz <= ring; dz++) {
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != ring) {
                        continue;
                    }
                    Interval cell = corners ? board.cornerAt(column + dx, row + dz) : board.cellAt(column + dx, row + dz);
                    // Only cost 0 counts, so a wall is never chosen as the place to stand, even in
                    // battle where it can be walked through.
                    if (cell != null && cost(board, cell, groupSize, flying, corners) == 0) {
                        return cell;
                    }
                }
            }
        }
        return null;
    }

    /** A path for the unit to the open cell nearest (x, z), or null when there is none. */
    public ActionList<Unit2> findPath(GameState state, Unit2 unit, float x, float z) {
        Interval goal = findNearestInterval(state, unit, x, z);
        if (goal == null) {
            return null;
        }
        Interval end = search(state.getBoard(), unit, Collections.singleton(goal), goal);
        if (end == null) {
            return null;
        }
        ActionList<Unit2> path = new ActionList<Unit2>(unit);
        addMoves(unit, end, path);
        return path;
    }

    /**
     * The first wall cell (or corner with a wall under the group) on the last path found to the
     * goal, counted from the start; null when the path crosses no wall.
     */
    public Interval findObstacle(Interval goal, int groupSize) {
        Interval obstacle = null;
        // Walks from the goal back to the start; each wall found overwrites the one before, so the
        // wall kept is the one nearest the start. It reads the parents the latest search left, so
        // it has to run before any other search.
        for (Interval step = goal; step != null; step = step.parent) {
            if (lastBoard != null && cost(lastBoard, step, groupSize, false, !isSmallUnit(groupSize)) == WALL_COST) {
                obstacle = step;
            }
        }
        return obstacle;
    }

    /** The building standing on the cell (or under the group at the corner), or null. */
    public Building2 findBuildingAt(Interval cell, GameState state, int groupSize) {
        if (isSmallUnit(groupSize)) {
            return cell.startNode instanceof Building2 ? (Building2) cell.startNode : null;
        }
        Board board = state.getBoard();
        // The group's square starts groupSize / 2 cells before the corner: for 2 it covers columns
        // c-1 and c, for 3 columns c-1 to c+1. The first building in scan order is returned.
        int first = groupSize / 2;
        for (int i = 0; i < groupSize; i++) {
            for (int j = 0; j < groupSize; j++) {
                Interval covered = board.cellAt(cell.startIndex - first + i, cell.endIndex - first + j);
                if (covered != null && covered.startNode instanceof Building2) {
                    return (Building2) covered.startNode;
                }
            }
        }
        return null;
    }

    private static boolean isWall(Entity entity) {
        return entity instanceof Building2 && ((Building2) entity).getBuildingType() == BuildingType.WALL;
    }

    private static int clamp(int index, int size) {
        return Math.max(0, Math.min(index, size - 1));
    }

    /** One entry of the search frontier. */
    private static final class Node implements Comparable<Node> {
        final Interval cell;
        final float cost;
        final float estimate;

        Node(Interval cell, float cost, float estimate) {
            this.cell = cell;
            this.cost = cost;
            this.estimate = estimate;
        }

        @Override
        public int compareTo(Node o) {
            // PriorityQueue polls the smallest total of cost so far plus estimate first.
            return Float.compare(cost + estimate, o.cost + o.estimate);
        }
    }

    /**
     * Cheapest-path search from the unit to any goal (with the straight-line estimate when there
     * is a single goal). Returns the goal reached, with parent, next, previous, depth and start
     * (cost) set along the path, or null.
     */
    private static Interval search(Board board, Unit2 unit, Set<Interval> goals, Interval single) {
        if (goals.isEmpty()) {
            return null;
        }
        lastBoard = board;
        int groupSize = UnitStats.getGroupSize(unit.getType());
        boolean corners = !isSmallUnit(groupSize);
        boolean flying = UnitStats.isFlying(unit.getType());
        Vector3 pos = unit.getPosition();
        // Corner indices may go one past the last cell index, so they are clamped to getColumns()
        // + 1 (or getRows() + 1) entries.
        int column = clamp(corners ? board.toColumnRounded(pos.x) : board.toColumn(pos.x), corners ? board.getColumns() + 1 : board.getColumns());
        int row = clamp(corners ? board.toRowRounded(pos.z) : board.toRow(pos.z), corners ? board.getRows() + 1 : board.getRows());
        Interval start = corners ? board.cornerAt(column, row) : board.cellAt(column, row);
        if (start == null) {
            return null;
        }
        Map<Interval, Float> best = new HashMap<Interval, Float>();
        Set<Interval> closed = new HashSet<Interval>();
        PriorityQueue<Node> open = new PriorityQueue<Node>();
        // The start's fields are reset because they can still hold values from an earlier search.
        start.parent = null;
        start.depth = 0;
        start.start = 0;
        best.put(start, 0.0f);
        open.add(new Node(start, 0, estimate(start, single)));
        while (!open.isEmpty()) {
            Node node = open.poll();
            Interval current = node.cell;
            // A cell can sit in the queue several times when a cheaper cost was found later; only
            // its first poll, which carries the lowest total, is expanded.
            if (!closed.add(current)) {
                continue;
            }
            if (goals.contains(current)) {
                // If the start itself is a goal the search ends here with depth 0, and addMoves
                // then adds no moves.
                link(current);
                return current;
            }
            // Only open cells and walls are walked through; a building cell is only entered as a goal.
            if (current != start && cost(board, current, groupSize, flying, corners) < 0) {
                continue;
            }
            for (int i = 0; i < STEP_X.length; i++) {
                int x = current.startIndex + STEP_X[i];
                int z = current.endIndex + STEP_Z[i];
                Interval next = corners ? board.cornerAt(x, z) : board.cellAt(x, z);
                if (next == null || closed.contains(next)) {
                    continue;
                }
                float extra = stepCost(board, current, next, groupSize, flying, corners);
                if (extra < 0) {
                    if (!goals.contains(next)) {
                        continue;
                    }
                    extra = 0;
                }
                // Example: a diagonal step onto a wall from a cell reached at cost 3 costs 3 +
                // 1.414 + 10 = 14.414.
                float cost = node.cost + (i < 4 ? 1.0f : DIAGONAL) + extra;
                Float known = best.get(next);
                // A cell's fields are rewritten only on a strictly cheaper cost, so its parent
                // chain always follows the best route found so far.
                if (known == null || cost < known) {
                    best.put(next, cost);
                    next.parent = current;
                    next.depth = current.depth + 1;
                    next.start = cost;
                    open.add(new Node(next, cost, estimate(next, single)));
                }
            }
        }
        return null;
    }

    /** Straight-line cell distance to the single goal; 0 when searching for many. */
    private static float estimate(Interval cell, Interval single) {
        if (single == null) {
            return 0;
        }
        float dx = cell.startIndex - single.startIndex;
        float dz = cell.endIndex - single.endIndex;
        return (float) Math.sqrt(dx * dx + dz * dz);
    }

    /** Links the path ending at the goal forward: previous and next along the way. */
    private static void link(Interval goal) {
        // The goal's next is cleared so a forward walk stops there; walking back along parents
        // sets each step's previous to its parent and the parent's next to it.
        goal.next = null;
        for (Interval step = goal; step.parent != null; step = step.parent) {
            step.previous = step.parent;
            step.parent.next = step;
        }
    }

    /**
     * Extra cost of stepping onto next: 0 for open ground, WALL_COST for a wall, -1 when it
     * cannot be entered. A diagonal step needs both cells beside it enterable (no corner cutting).
     */
    private static float stepCost(Board board, Interval from, Interval next, int groupSize, boolean flying, boolean corners) {
        float cost = cost(board, next, groupSize, flying, corners);
        if (cost < 0) {
            return -1;
        }
        // Both indices change only on a diagonal: from (3, 3) to (4, 4) the sides (4, 3) and (3,
        // 4) must be enterable, though walls there are allowed.
        if (from.startIndex != next.startIndex && from.endIndex != next.endIndex) {
            Interval side1 = corners ? board.cornerAt(next.startIndex, from.endIndex) : board.cellAt(next.startIndex, from.endIndex);
            Interval side2 = corners ? board.cornerAt(from.startIndex, next.endIndex) : board.cellAt(from.startIndex, next.endIndex);
            if (side1 == null || side2 == null || cost(board, side1, groupSize, flying, corners) < 0 || cost(board, side2, groupSize, flying, corners) < 0) {
                return -1;
            }
        }
        return cost;
    }

    /** Cost of standing on the cell (or at the corner, for a group of groupSize cells). */
    private static float cost(Board board, Interval cell, int groupSize, boolean flying, boolean corners) {
        if (flying) {
            return 0;
        }
        if (!corners) {
            return cellCost(cell);
        }
        // A group size below 1 is treated as 1, so only the cell at the corner's own indices is
        // checked.
        int size = Math.max(groupSize, 1);
        int first = size / 2;
        float total = 0;
        for (int i = 0; i < size; i++) {
            for (int j = 0; j < size; j++) {
                Interval covered = board.cellAt(cell.startIndex - first + i, cell.endIndex - first + j);
                float c = covered == null ? -1 : cellCost(covered);
                if (c < 0) {
                    return -1;
                }
                // The square costs as much as its dearest cell: one wall under the group makes the
                // whole corner cost WALL_COST, and any blocked or off-board cell makes it -1.
                total = Math.max(total, c);
            }
        }
        return total;
    }

    private static float cellCost(Interval cell) {
        if (cell.blocked) {
            return -1;
        }
        Entity occupant = cell.startNode;
        // Empty cells and obstacles whose stats mark them non-blocking cost nothing.
        if (occupant == null || (occupant instanceof Obstacle2 && ObstacleStats.isNonBlocking(((Obstacle2) occupant).getType()))) {
            return 0;
        }
        // Units break through walls only in battle; in the village walls are walked around.
        return isWall(occupant) && TargetingRules.battleMode ? WALL_COST : -1;
    }

    /** Appends one move per cell of the path ending at end, from the cell after the start. */
    private static void addMoves(Unit2 unit, Interval end, ActionList<Unit2> path) {
        // depth counts the steps from the start, which has depth 0 and gets no move; the array is
        // filled back to front along the parents so the moves run from start to end.
        int steps = end.depth;
        Interval[] cells = new Interval[steps];
        Interval step = end;
        for (int i = steps - 1; i >= 0; i--) {
            cells[i] = step;
            step = step.parent;
        }
        float height = getSpeed(unit.getType());
        for (Interval cell : cells) {
            // startPosition and endPosition serve as the cell's x and z.
            path.addAction(ActionFactory.walkTo(unit, cell.startPosition, height, cell.endPosition));
        }
    }
}
