/*
 * Models a rectangular grid centred on the world origin and records which entity occupies each
 * cell. Entities are placed and removed by their lower-left cell, derived from their centre
 * position. Each cell has a committed occupant (startNode) and a pending one (endNode). Blocking
 * entities add to the neighbour counts of surrounding cells on placement and subtract on removal,
 * so every increment must be paired with a decrement at the same cell. The query methods check
 * footprints against these occupants, the three-cell border ring and the blocked flags.
 */
package com.prirevik.greedforglory.kw.game;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.prirevik.greedforglory.battle.BuildingType;
import com.prirevik.greedforglory.battle.ObstacleType;
import com.prirevik.greedforglory.kw.game.entity.Building2;
import com.prirevik.greedforglory.kw.game.data.obstacle.ObstacleStats;
import com.prirevik.greedforglory.kw.game.entity.Entity;
import com.prirevik.greedforglory.kw.game.entity.Obstacle2;

import java.io.Serializable;

public class Board implements Serializable {

    private static final long serialVersionUID = 1L;
    private float cellSize;
    private int columns;
    private int rows;
    /**
     * Centred on the origin, so x runs from -width/2 to +width/2 and the rectangle's y holds world
     * z.
     */
    private Rectangle bounds;
    /**
     * Indexed [column][row], with one Interval per cell, each placed at the cell centre.
     */
    private Interval[][] tiles;
    /**
     * Holds grid-line intersections, so it is one larger than tiles in each direction; for 4
     * columns there are 5 corner columns.
     */
    private Interval[][] cornerTiles;
    public int revision;

    protected Board() {
    }

    public Board(int columns, int rows, float cellSize) {
        this.cellSize = cellSize;
        this.columns = columns;
        this.rows = rows;
        this.bounds = new Rectangle();
        // With 40 columns of size 1 the bounds span x from -20 to 20.
        this.bounds.x = (-columns * cellSize) / 2.0f;
        this.bounds.y = (-rows * cellSize) / 2.0f;
        this.bounds.width = columns * cellSize;
        this.bounds.height = rows * cellSize;
        createTiles();
    }

    public void createTiles() {
        tiles = new Interval[columns][rows];
        for (int x = 0; x < tiles.length; x++) {
            for (int y = 0; y < tiles[x].length; y++) {
                Interval newInterval = new Interval(x, y, bounds.x + (cellSize * x) + (cellSize / 2.0f), bounds.y + (cellSize * y) + (cellSize / 2.0f));
                // cells near the edge of the map are not usable
                if (x < 3 || y < 3 || x >= columns - 3 || y >= rows - 3) {
                    newInterval.border = true;
                }
                tiles[x][y] = newInterval;
            }
        }
        cornerTiles = new Interval[columns + 1][rows + 1];
        for (int x = 0; x < cornerTiles.length; x++) {
            for (int y = 0; y < cornerTiles[x].length; y++) {
                // Corner positions are not offset by half a cell, so corner (0,0) is the bounds'
                // lower-left point.
                Interval newInterval = new Interval(x, y, bounds.x + (cellSize * x), bounds.y + (cellSize * y));
                cornerTiles[x][y] = newInterval;
            }
        }
    }

    public Interval tileAt(float x, float z) {
        // The integer cast truncates toward zero, so a point just outside the low edge still maps
        // to cell 0: with width 40 and cell size 1, x = -20.5 gives (20 - 20.5) / 1 = -0.5, which
        // becomes column 0.
        return cellAt(toColumn(x), toRow(z));
    }

    public Interval cellAt(int x, int y) {
        if (x < 0 || x >= columns || y < 0 || y >= rows) {
            return null;
        }
        return tiles[x][y];
    }

    public Interval cornerAt(int x, int y) {
        // The upper limit is inclusive because the corner array has columns + 1 entries.
        if (x < 0 || x > columns || y < 0 || y > rows) {
            return null;
        }
        return cornerTiles[x][y];
    }

    public float getCellSize() {
        return cellSize;
    }

    public int getColumns() {
        return this.columns;
    }

    public int getRows() {
        return this.rows;
    }

    public void remove(Entity ent) {
        // The flag stops removal when no cell holds the entity, which leaves the minimums at
        // Integer.MAX_VALUE.
        int changed = 0;
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        for (int x = 0; x < tiles.length; x++) {
            for (int y = 0; y < tiles[x].length; y++) {
                // The footprint's lower-left cell is the smallest column and row among the cells
                // whose committed occupant is this entity.
                if (tiles[x][y].startNode != null && tiles[x][y].startNode.equals(ent)) {
                    minX = Math.min(minX, x);
                    minY = Math.min(minY, y);
                    changed = 1;
                }
            }
        }
        if (changed != 0) {
            removeBuildingAt(ent, minX, minY);
        }
    }

    public void resetPendingFor(Entity entity) {
        for (int x = 0; x < tiles.length; x++) {
            for (int y = 0; y < tiles[x].length; y++) {
                if (x >= 0 && y >= 0 && x < columns && y < rows && tiles[x][y].endNode != null && tiles[x][y].endNode.equals(entity)) {
                    // Drops a pending claim by restoring each cell's committed occupant, undoing
                    // setPendingBuilding.
                    tiles[x][y].endNode = tiles[x][y].startNode;
                }
            }
        }
    }

    public void removeBuildingAt(Entity ent, int x, int y) {
        int yy;
        // There is no bounds check, so the footprint must lie inside the grid or the array index
        // throws.
        for (int xx = 0; xx < ent.getSize(); xx++) {
            for (yy = 0; yy < ent.getSize(); yy++) {
                tiles[x + xx][y + yy].startNode = null;
                tiles[x + xx][y + yy].endNode = null;
            }
        }
        // Only interior corners are cleared: for size 3 at (x,y) these are offsets (1,1), (1,2),
        // (2,1) and (2,2), not the corners on the footprint's edge.
        for (int xx = 1; xx < ent.getSize(); xx++) {
            for (yy = 1; yy < ent.getSize(); yy++) {
                cornerTiles[x + xx][y + yy].startNode = null;
            }
        }
        decrementNeighbors(ent, x, y);
    }

    public void incrementNeighbors(Entity ent, int x, int y) {
        // The loop runs from -1, so the counted square is size + 1 wide and covers the footprint
        // plus one extra column and row on the low side only; size 2 at (5,5) touches columns and
        // rows 4 to 6. Cells off the grid are skipped.
        if (!isPassable(ent)) {
            for (int xx = -1; xx < ent.getSize(); xx++) {
                for (int yy = -1; yy < ent.getSize(); yy++) {
                    if (x + xx < 0 || x + xx >= this.columns || y + yy < 0 || y + yy >= this.rows) {
                    } else {
                        tiles[x + xx][y + yy].neighborCount++;
                    }
                }
            }
        }
    }

    public void decrementCountsFor(Entity ent) {
        // Finds the lower-left cell the same way remove does, but leaves the occupants in place
        // and only undoes the neighbour counts.
        int x = Integer.MAX_VALUE;
        int y = Integer.MAX_VALUE;
        for (int xx = 0; xx < tiles.length; xx++) {
            for (int yy = 0; yy < tiles[xx].length; yy++) {
                if (tiles[xx][yy].startNode != null && tiles[xx][yy].startNode.equals(ent)) {
                    x = Math.min(x, xx);
                    y = Math.min(y, yy);
                }
            }
        }
        decrementNeighbors(ent, x, y);
    }

    public void decrementNeighbors(Entity ent, int x, int y) {
        // This must use the same anchor that placement used, or counts drift.
        if (!isPassable(ent)) {
            for (int xx = -1; xx < ent.getSize(); xx++) {
                for (int yy = -1; yy < ent.getSize(); yy++) {
                    if (x + xx < 0 || x + xx >= this.columns || y + yy < 0 || y + yy >= this.rows) {
                    } else {
                        tiles[x + xx][y + yy].neighborCount--;
                    }
                }
            }
        }
    }

    public void placeBuilding(Entity ent, int x, int y) {
        int yy;
        for (int xx = 0; xx < ent.getSize(); xx++) {
            for (yy = 0; yy < ent.getSize(); yy++) {
                // Both fields are set, so a placement also settles any pending claim on these
                // cells.
                tiles[x + xx][y + yy].startNode = ent;
                tiles[x + xx][y + yy].endNode = ent;
            }
        }
        for (int xx = 1; xx < ent.getSize(); xx++) {
            for (yy = 1; yy < ent.getSize(); yy++) {
                cornerTiles[x + xx][y + yy].startNode = ent;
            }
        }
        incrementNeighbors(ent, x, y);
    }

    public void setPendingBuilding(Entity ent, int x, int y) {
        for (int xx = 0; xx < ent.getSize(); xx++) {
            for (int yy = 0; yy < ent.getSize(); yy++) {
                // Unlike placeBuilding, cells outside the grid are skipped, so a partly off-grid
                // preview cannot throw.
                int newX = x + xx;
                int newY = y + yy;
                if (newX < 0 || newY < 0 || newX >= this.columns || newY >= this.rows) {
                } else {
                    // Only the pending occupant changes; startNode stays as it was, so canPlace
                    // and the free-area checks keep seeing the committed layout.
                    this.tiles[newX][newY].endNode = ent;
                }
            }
        }
    }

    public void place(Entity ent, boolean clamp) {
        if (clamp) {
            clampBuilding(ent);
        }
        // The centre is shifted by half the footprint to get the lower-left cell: with size 3,
        // cell size 1, width 40 and x = 0.5, we get 0.5 - 1.5 = -1, then (20 - 1) / 1 = column 19,
        // so the footprint spans columns 19 to 21.
        placeBuilding(ent, toColumn(ent.getPosition().x - (((float) ent.getSize()) * getCellSize() / 2.0f)), toRow(ent.getPosition().z - (((float) ent.getSize()) * getCellSize() / 2.0f)));
    }

    public void setPendingAtWorldPosition(Entity ent, boolean clamp) {
        if (clamp) {
            clampBuilding(ent);
        }
        setPendingBuilding(ent, toColumn(ent.getPosition().x - (((float) ent.getSize()) * getCellSize() / 2.0f)), toRow(ent.getPosition().z - (((float) ent.getSize()) * getCellSize() / 2.0f)));
    }

    public int toColumn(float x) {
        return (int) (((this.bounds.width / 2.0f) + x) / this.cellSize);
    }

    public int toRow(float z) {
        return (int) (((this.bounds.height / 2.0f) + z) / this.cellSize);
    }

    public int toColumnRounded(float x) {
        // Rounds to the nearest grid line rather than truncating, so a footprint edge at -0.6
        // cells snaps to line -1 instead of 0.
        return Math.round(((this.bounds.width / 2.0f) + x) / this.cellSize);
    }

    public int toRowRounded(float z) {
        return Math.round(((this.bounds.height / 2.0f) + z) / this.cellSize);
    }

    public float columnToX(int col) {
        // Returns the cell's left grid line, not its centre; add half a cell to get the centre.
        return this.bounds.x + (((float) col) * this.cellSize);
    }

    public float rowToY(int row) {
        return this.bounds.y + (((float) row) * this.cellSize);
    }

    public void clampToBounds(Vector3 pos) {
        // The 0.1 inset keeps truncated conversions inside the last cell instead of one past it.
        pos.x = Math.min(pos.x, (this.bounds.x + this.bounds.width) - 0.1f);
        pos.x = Math.max(pos.x, this.bounds.x + 0.1f);
        pos.z = Math.min(pos.z, (this.bounds.y + this.bounds.height) - 0.1f);
        pos.z = Math.max(pos.z, this.bounds.y + 0.1f);
    }

    public void clampToBoundsMargin(Vector3 pos, float margin) {
        // The margin is counted in cells and widens the bounds on every side, so the clamped point
        // may lie outside the grid.
        float offset = this.cellSize * margin;
        pos.x = Math.min(pos.x, (this.bounds.x + this.bounds.width) + offset);
        pos.x = Math.max(pos.x, this.bounds.x - offset);
        pos.z = Math.min(pos.z, (this.bounds.y + this.bounds.height) + offset);
        pos.z = Math.max(pos.z, this.bounds.y - offset);
    }

    public void clampBuilding(Entity ent) {
        // The allowed overshoot equals the entity's size in cells.
        clampToBoundsMargin(ent.getPosition(), (float) ent.getSize());
    }

    public Vector3 snapToGridCell(Vector3 pos, int size) {
        float offX;
        float offZ;
        // Even sizes centre on a multiple of cellSize, which is a grid line. Odd sizes are shifted
        // half a cell first, so they centre on a cell middle.
        if (size % 2 == 0) {
            offX = pos.x % this.cellSize;
            offZ = pos.z % this.cellSize;
        } else {
            offX = (pos.x + (this.cellSize / 2.0f)) % this.cellSize;
            offZ = (pos.z + (this.cellSize / 2.0f)) % this.cellSize;
        }
        // Java's % keeps the sign of the dividend, so a negative remainder is moved into the range
        // 0 to cellSize: with cell size 1 and x = -2.3, -0.3 becomes 0.7, which is above the half,
        // so x moves up to -2.0.
        if (offX < 0.0f) {
            offX += this.cellSize;
        }
        if (offZ < 0.0f) {
            offZ += this.cellSize;
        }
        // Rounds to the nearer grid point: with size 3 and x = 1.2, the offset is 1.7 % 1 = 0.7,
        // so x becomes 1.5, a cell centre.
        if (offX > this.cellSize / 2.0f) {
            pos.x = (this.cellSize - offX) + pos.x;
        } else {
            pos.x = pos.x - offX;
        }
        if (offZ > this.cellSize / 2.0f) {
            pos.z = (this.cellSize - offZ) + pos.z;
        } else {
            pos.z = pos.z - offZ;
        }
        // After snapping, the position is pushed back so the whole footprint lies inside the
        // bounds. The vector is changed in place and also returned.
        if (pos.x - ((((float) size) * this.cellSize) / 2.0f) < this.bounds.x) {
            pos.x = this.bounds.x + ((((float) size) * this.cellSize) / 2.0f);
        } else if (pos.x + ((((float) size) * this.cellSize) / 2.0f) > this.bounds.x + this.bounds.width) {
            pos.x = (this.bounds.x + this.bounds.width) - ((((float) size) * this.cellSize) / 2.0f);
        }
        if (pos.z - ((((float) size) * this.cellSize) / 2.0f) < this.bounds.y) {
            pos.z = this.bounds.y + ((((float) size) * this.cellSize) / 2.0f);
        } else if (pos.z + ((((float) size) * this.cellSize) / 2.0f) > this.bounds.y + this.bounds.height) {
            pos.z = (this.bounds.y + this.bounds.height) - ((((float) size) * this.cellSize) / 2.0f);
        }
        return pos;
    }

    public boolean canPlace(Entity entity) {
        int col = toColumn(entity.getPosition().x - (((float) entity.getSize()) * getCellSize() / 2.0f));
        int row = toRow(entity.getPosition().z - (((float) entity.getSize()) * getCellSize() / 2.0f));
        for (int x = col; x < entity.getSize() + col; x++) {
            for (int y = row; y < entity.getSize() + row; y++) {
                Interval tmp = cellAt(x, y);
                // A cell already held by this same entity is accepted, so an entity that is
                // already placed passes the check for its own cells.
                if (tmp == null ||
                        (tmp.startNode != null && !tmp.startNode.equals(entity)) ||
                        tmp.border) {
                    return false;
                }
            }
        }
        return true;
    }

    public boolean canDigArea(ObstacleType obstacle, float worldX, float worldZ, int obstacleSize) {
        int extraBorder = 2;
        // The checked square is the obstacle plus one ring on every side: an obstacle of size 2
        // checks a 4×4 area.
        int amntCleared = obstacleSize + extraBorder;
        int col = toColumn(worldX - (((float) amntCleared) * getCellSize() / 2.0f));
        int row = toRow(worldZ - (((float) amntCleared) * getCellSize() / 2.0f));
        for (int x = col; x < col + amntCleared; x++) {
            for (int y = row; y < row + amntCleared; y++) {
                Interval tmp = cellAt(x, y);
                if (tmp == null || tmp.border) {
                    return false;
                }
                Entity building = tmp.startNode;
                if (building != null) {
                    // the inner area must be empty; the outer ring may only be occupied by
                    // structures when the obstacle is a treasure
                    if (x != col && x != (col + amntCleared) - 1 && y != row && y != (row + amntCleared) - 1) {
                        return false;
                    }
                    // On the ring, a Building2 occupant rejects the dig unless the obstacle is a
                    // treasure type. Any other kind of occupant on the ring is allowed.
                    if (obstacle != ObstacleType.TREASURE_CHEST && !TreasureActions.isTreasureType(obstacle) && building instanceof Building2) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public boolean canDigAreaAt(ObstacleType obstacle, Vector2 pos, int size) {
        // The vector's y is used as the world z.
        return canDigArea(obstacle, pos.x, pos.y, size);
    }

    public boolean isAreaFree(float worldX, float worldZ, int size) {
        int col = toColumn(worldX - (((float) size) * getCellSize() / 2.0f));
        int row = toRow(worldZ - (((float) size) * getCellSize() / 2.0f));
        for (int x = col; x < col + size; x++) {
            for (int y = row; y < row + size; y++) {
                Interval tmp = cellAt(x, y);
                // Stricter than isAreaWalkable: any occupant fails here, passable obstacles
                // included.
                if (tmp == null || tmp.startNode != null || tmp.border) {
                    return false;
                }
            }
        }
        return true;
    }

    public boolean isAreaFreeAt(Vector2 pos, int size) {
        return isAreaFree(pos.x, pos.y, size);
    }

    public boolean isWallAt(Vector2 pos) {
        Interval tile = cellAt(toColumn(pos.x), toRow(pos.y));
        return tile != null && (tile.startNode instanceof Building2) && ((Building2) tile.startNode).getBuildingType() == BuildingType.WALL;
    }

    public boolean isWalkable(float worldX, float worldZ) {
        Interval tile = cellAt(toColumn(worldX), toRow(worldZ));
        // Only the blocked flag is checked; occupants are ignored.
        return tile != null && !tile.blocked;
    }

    public boolean isAreaWalkable(float worldX, float worldZ, int size) {
        int col = toColumnRounded(worldX - (((float) size) * getCellSize() / 2.0f));
        int row = toRowRounded(worldZ - (((float) size) * getCellSize() / 2.0f));
        for (int x = col; x < col + size; x++) {
            for (int y = row; y < row + size; y++) {
                Interval tmp = cellAt(x, y);
                // Passable obstacles do not block here, unlike in isAreaFree.
                if (tmp == null || tmp.blocked || (tmp.startNode != null && !isPassable(tmp.startNode))) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Non-blocking obstacles (bushes, stumps, small trees) neither block walking nor count as neighbours. */
    private static boolean isPassable(Entity ent) {
        return ent instanceof Obstacle2 && ObstacleStats.isNonBlocking(((Obstacle2) ent).getType());
    }

    public Interval[][] getTiles() {
        // Returns the live array, so callers' changes alter the board directly.
        return this.tiles;
    }
}
