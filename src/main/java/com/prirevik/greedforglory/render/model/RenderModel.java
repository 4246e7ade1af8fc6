/*
 * A ModelInstance that keeps a reference to its model's meshParts array, so callers can reach the
 * mesh parts directly.
 */
package com.prirevik.greedforglory.render.model;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.model.MeshPart;
import com.badlogic.gdx.utils.Array;

/** A piece of scenery around the board: an instance of its own model, with the model's mesh parts at hand. */
public class RenderModel extends ModelInstance {

    public final Array<MeshPart> meshParts;

    public RenderModel(Model model) {
        super(model);
        // The array is shared with the model, not copied.
        this.meshParts = model.meshParts;
    }
}
