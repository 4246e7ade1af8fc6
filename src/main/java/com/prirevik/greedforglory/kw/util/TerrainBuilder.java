/*
 * Builds three ground layers around the origin from the home board's constants. The first is a
 * flat quad for the board itself. The second is four rectangles of outer ground ringing it. The
 * third is four shaded rectangles over the border cells. The board quad uses GROUND_ATTRIBUTES,
 * which OverlayMeshBuilder shares; the other two are built with ModelBuilder and a repeating biome
 * texture loaded at once. Texture coordinates are world position divided by CELL_SIZE, so every
 * layer tiles once per cell and the tiles line up across layers.
 */
package com.prirevik.greedforglory.kw.util;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader.TextureParameter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.utils.MeshPartBuilder;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.utils.Array;
import com.prirevik.greedforglory.assets.ActionEvents;
import com.prirevik.greedforglory.battle.Biome;
import com.prirevik.greedforglory.render.model.ModelFactory;
import com.prirevik.greedforglory.render.model.RenderModel;

/**
 * Builds the ground: the board's ground mesh (drawn with the ground shader), the outer ground
 * that reaches past the board to the horizon, and the strip marking the board's unbuildable edge.
 */
public final class TerrainBuilder {

    /** The home board: 46 by 46 cells of 5 units, centred on the origin (World's default board). */
    static final int CELLS = 46;
    /**
     * 46 × 5 gives a board 230 units across, from -115 to 115 on both x and z.
     */
    static final float CELL_SIZE = 5f;
    /** Cells along each edge of the board that cannot be built on. */
    static final int BORDER = 3;
    /** How far the outer ground reaches past the board. */
    private static final float OUTER_REACH = 1000f;
    /** The vertex layout of the meshes drawn with the ground shader. */
    static final VertexAttribute[] GROUND_ATTRIBUTES = { VertexAttribute.Position(), VertexAttribute.ColorPacked(), VertexAttribute.TexCoords(0) };

    private TerrainBuilder() {
    }

    /** The board's ground: one quad with the ground texture repeated once per cell. */
    public static Mesh createGroundMesh() {
        float half = CELLS * CELL_SIZE / 2f;
        float white = Color.WHITE.toFloatBits();
        // true makes the mesh static; it is filled once here.
        Mesh mesh = new Mesh(true, 4, 6, GROUND_ATTRIBUTES);
        // UVs run from 0 to 46 across the quad, one unit per cell.
        mesh.setVertices(new float[] {
            -half, 0f, -half, white, 0f, 0f,
            half, 0f, -half, white, CELLS, 0f,
            half, 0f, half, white, CELLS, CELLS,
            -half, 0f, half, white, 0f, CELLS });
        // The same corner order and winding as the overlay's cells: counter-clockwise seen from
        // above.
        mesh.setIndices(new short[] { 0, 2, 1, 0, 3, 2 });
        return mesh;
    }

    /** The ground around the board, with the biome's ground texture. */
    public static Array<RenderModel> createEnvironmentModels(AssetManager assets, Biome biome) {
        float half = CELLS * CELL_SIZE / 2f;
        // With half at 115, the outer ground spans -1115 to 1115.
        float reach = half + OUTER_REACH;
        ModelBuilder builder = new ModelBuilder();
        builder.begin();
        MeshPartBuilder part = builder.part("ground", GL20.GL_TRIANGLES, Usage.Position | Usage.Normal | Usage.ColorUnpacked | Usage.TextureCoordinates,
                new Material(TextureAttribute.createDiffuse(loadRepeating(assets, ModelFactory.getGroundTexturePath(biome)))));
        part.setColor(Color.WHITE);
        // The four pieces cover the ring without overlap. The first two are full-width strips
        // beyond -half and half on z; the last two fill the west and east sides, limited to the
        // board's depth.
        flat(part, -reach, -reach, reach, -half, 0f);
        flat(part, -reach, half, reach, reach, 0f);
        flat(part, -reach, -half, -half, half, 0f);
        flat(part, half, -half, reach, half, 0f);
        Array<RenderModel> models = new Array<>();
        models.add(new RenderModel(builder.end()));
        return models;
    }

    /** A darker strip over the cells along the board's edge, with the biome's outline texture. */
    public static Array<RenderModel> createDecorationModels(AssetManager assets, Biome biome) {
        float half = CELLS * CELL_SIZE / 2f;
        // inner is 115 - 15 = 100, so the strip covers the three outer cells on each side.
        float inner = half - BORDER * CELL_SIZE;
        ModelBuilder builder = new ModelBuilder();
        builder.begin();
        MeshPartBuilder part = builder.part("border", GL20.GL_TRIANGLES, Usage.Position | Usage.Normal | Usage.ColorUnpacked | Usage.TextureCoordinates,
                new Material(TextureAttribute.createDiffuse(loadRepeating(assets, ModelFactory.getOutlineTexturePath(biome)))));
        part.setColor(0.6f, 0.6f, 0.6f, 1f);
        // Between the ground at 0 and the overlay at 0.05, so the three layers keep a fixed order
        // in depth.
        float y = 0.02f;
        flat(part, -half, -half, half, -inner, y);
        flat(part, -half, inner, half, half, y);
        flat(part, -half, -inner, -inner, inner, y);
        flat(part, inner, -inner, half, inner, y);
        Array<RenderModel> models = new Array<>();
        models.add(new RenderModel(builder.end()));
        return models;
    }

    /** An upward-facing rectangle from (x0, z0) to (x1, z1) at height y, its texture repeated once per cell. */
    private static void flat(MeshPartBuilder part, float x0, float z0, float x1, float z1, float y) {
        // Dividing by CELL_SIZE repeats the texture once per cell: a strip from -115 to -100 gets
        // u from -23 to -20.
        part.setUVRange(x0 / CELL_SIZE, z0 / CELL_SIZE, x1 / CELL_SIZE, z1 / CELL_SIZE);
        // Corners go (x0,z1), (x1,z1), (x1,z0), (x0,z0), with the normal (0,1,0) facing up.
        part.rect(x0, y, z1, x1, y, z1, x1, y, z0, x0, y, z0, 0f, 1f, 0f);
    }

    private static Texture loadRepeating(AssetManager assets, String path) {
        // The wrap is set before load because an asset manager applies parameters only when a path
        // is first loaded; a path that is already loaded keeps its earlier settings.
        TextureParameter parameter = ActionEvents.getHighQualityTextureParams();
        parameter.wrapU = Texture.TextureWrap.Repeat;
        parameter.wrapV = Texture.TextureWrap.Repeat;
        assets.load(path, Texture.class, parameter);
        // finishLoading blocks until every queued asset has loaded, not just this one.
        assets.finishLoading();
        return assets.get(path, Texture.class);
    }
}
