/*
 * A Model built from parsed model data, with textures supplied by a TextureProvider; AnimatedModel
 * instances are made from it.
 */
package com.prirevik.greedforglory.render.model;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.model.data.ModelData;
import com.badlogic.gdx.graphics.g3d.utils.TextureProvider;

/** A model loaded from a .kan file: a model that carries named animations (AnimState ids). */
public class KanModel extends Model {

    public KanModel(ModelData data, TextureProvider textures) {
        super(data, textures);
    }
}
