/*
 * Groups the model instances of one game object under an Animator and adds per-view state: a
 * loaded flag, an RGB tint and effects attached at offsets. The instance list is inherited, and
 * getModels filters it down to the animated ones. setBrightness stands apart as a static helper
 * that rewrites a mesh part's vertex colours in place.
 */
package com.prirevik.greedforglory.render.model;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.model.MeshPart;
import com.badlogic.gdx.utils.Array;
import com.prirevik.greedforglory.kw.render.model.AttachedEffect;

/** The view of a unit, trap or building: a set of model instances drawn together. */
public class UnitView extends Animator {

    public UnitView(Array<ModelInstance> instances) {
        // addAll copies the elements, so the view keeps them even if the caller later clears or
        // reuses its own array.
        this.instances.addAll(instances);
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /** Multiplies the models' colour by the given tint. */
    public void setTint(float r, float g, float b) {
        tintR = r;
        tintG = g;
        tintB = b;
        refresh();
    }

    /**
     * Attaches an effect at an offset until the given real time (Long.MAX_VALUE for never); with
     * removeOnComplete false it stays attached after it completes.
     */
    public void attachEffect(PooledEffect effect, float x, float y, float z, long endTime, boolean removeOnComplete) {
        effects.add(new AttachedEffect(effect, x, y, z, endTime, removeOnComplete));
    }

    public Array<ModelInstance> getInstances() {
        return instances;
    }

    /** The animated models among the instances. */
    public Array<AnimatedModel> getModels() {
        // A new array is built on every call, so changing it leaves the view alone; it is empty
        // when no instance is an AnimatedModel.
        Array<AnimatedModel> models = new Array<>();
        for (ModelInstance instance : instances) {
            if (instance instanceof AnimatedModel) {
                models.add((AnimatedModel)instance);
            }
        }
        return models;
    }

    /** Sets the colour of every vertex of the part's mesh to the given grey, where it has a colour attribute. */
    public static void setBrightness(MeshPart part, float brightness) {
        Mesh mesh = part.mesh;
        VertexAttribute color = mesh.getVertexAttribute(Usage.ColorUnpacked);
        if (color == null) {
            return;
        }
        // Stride is in floats because the vertex size is in bytes. Example: position (3 floats)
        // then unpacked colour (4 floats) is 28 bytes, so the stride is 7; a colour offset of 12
        // bytes makes the loop write indices 3–5, 10–12 and so on, and alpha at 6 and 13 stays as
        // it was.
        int stride = mesh.getVertexSize() / 4;
        float[] vertices = new float[mesh.getNumVertices() * stride];
        mesh.getVertices(vertices);
        for (int i = color.offset / 4; i < vertices.length; i += stride) {
            vertices[i] = brightness;
            vertices[i + 1] = brightness;
            vertices[i + 2] = brightness;
        }
        // The Mesh object is changed in place, so every part that refers to it shows the new
        // colour.
        mesh.setVertices(vertices);
    }
}
