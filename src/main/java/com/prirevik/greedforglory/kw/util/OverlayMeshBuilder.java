/*
 * Rebuilds the board's overlay as a quad mesh on each call, reusing the caller's mesh when it has
 * room. It visits every cell inside the unbuildable border and writes four vertices and six
 * indices for each cell it draws, into arrays sized for the worst case. Only the filled part is
 * then uploaded. The vertex layout is TerrainBuilder's ground layout, so the overlay is drawn with
 * the same shader as the ground.
 */
package com.prirevik.greedforglory.kw.util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Mesh;
import com.prirevik.greedforglory.kw.game.Board;
import com.prirevik.greedforglory.kw.game.Interval;
import com.prirevik.greedforglory.kw.game.entity.World;

/**
 * Builds the grid overlay drawn over the ground with the outline texture: one outlined square per
 * buildable cell, occupied cells in red. The persistent overlay (while editing) shows every
 * buildable cell, the timed one only the occupied cells.
 */
public final class OverlayMeshBuilder {

    private static final float HEIGHT = 0.05f;

    private OverlayMeshBuilder() {
    }

    /** Fills reuse when it is large enough (otherwise disposes it) and returns the overlay mesh. */
    public static Mesh build(World world, boolean persistent, Mesh reuse) {
        Board board = world.getBoard();
        // The worst case is every inner cell. On the 46-cell home board with a border of 3, that
        // is 40 × 40 = 1600 cells, so 6400 vertices and 9600 indices.
        int maxCells = (board.getColumns() - 2 * TerrainBuilder.BORDER) * (board.getRows() - 2 * TerrainBuilder.BORDER);
        Mesh mesh = reuse;
        // Only vertex room is checked, so a reused mesh must have been built here, where index
        // room grows with vertex room.
        if (mesh == null || mesh.getMaxVertices() < maxCells * 4) {
            if (mesh != null) {
                mesh.dispose();
            }
            mesh = new Mesh(false, maxCells * 4, maxCells * 6, TerrainBuilder.GROUND_ATTRIBUTES);
        }
        // Packed once per call: free cells are translucent white, occupied cells a more opaque
        // red.
        float free = new Color(1f, 1f, 1f, 0.6f).toFloatBits();
        float taken = new Color(1f, 0.3f, 0.3f, 0.8f).toFloatBits();
        // Six floats per vertex, matching GROUND_ATTRIBUTES (x, y, z, packed color, u, v), so 24
        // floats per quad.
        float[] vertices = new float[maxCells * 4 * 6];
        short[] indices = new short[maxCells * 6];
        int quads = 0;
        for (int x = TerrainBuilder.BORDER; x < board.getColumns() - TerrainBuilder.BORDER; x++) {
            for (int y = TerrainBuilder.BORDER; y < board.getRows() - TerrainBuilder.BORDER; y++) {
                Interval cell = board.cellAt(x, y);
                // A cell is occupied when it exists and has a startNode; a null cell counts as
                // free.
                boolean occupied = cell != null && cell.startNode != null;
                // In the timed overlay free cells are skipped, so only occupied cells are drawn.
                if (!persistent && !occupied) {
                    continue;
                }
                float color = occupied ? taken : free;
                float x0 = board.columnToX(x);
                float x1 = board.columnToX(x + 1);
                float z0 = board.rowToY(y);
                float z1 = board.rowToY(y + 1);
                // quads counts drawn cells, not visited ones, so skipped cells leave no gaps: the
                // third drawn cell starts at float 48 and vertex 8.
                int v = quads * 24;
                // Each quad spans the whole 0 to 1 texture range, so the outline texture frames
                // exactly one cell.
                putVertex(vertices, v, x0, z0, color, 0f, 0f);
                putVertex(vertices, v + 6, x1, z0, color, 1f, 0f);
                putVertex(vertices, v + 12, x1, z1, color, 1f, 1f);
                putVertex(vertices, v + 18, x0, z1, color, 0f, 1f);
                int first = quads * 4;
                int i = quads * 6;
                // Counter-clockwise seen from above.
                indices[i] = (short)first;
                indices[i + 1] = (short)(first + 2);
                indices[i + 2] = (short)(first + 1);
                indices[i + 3] = (short)first;
                indices[i + 4] = (short)(first + 3);
                indices[i + 5] = (short)(first + 2);
                quads++;
            }
        }
        // Only the filled prefix is uploaded. A timed overlay with no occupied cells leaves the
        // mesh with zero vertices and indices.
        mesh.setVertices(vertices, 0, quads * 24);
        mesh.setIndices(indices, 0, quads * 6);
        return mesh;
    }

    private static void putVertex(float[] vertices, int at, float x, float z, float color, float u, float v) {
        vertices[at] = x;
        // Every vertex sits at HEIGHT, above the ground mesh at y 0 and the border strip at 0.02.
        vertices[at + 1] = HEIGHT;
        vertices[at + 2] = z;
        vertices[at + 3] = color;
        vertices[at + 4] = u;
        vertices[at + 5] = v;
    }
}
