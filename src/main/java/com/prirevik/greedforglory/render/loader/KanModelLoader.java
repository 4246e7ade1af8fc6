/*
 * Loads a model file as text JSON in the g3dj layout and builds a KanModel from it, so the result
 * can carry named animations. The asset manager calls loadAsync, inherited from G3dModelLoader,
 * which parses the file and stores the parsed data in the shared items list. loadSync then takes
 * that entry out and builds the model on the render thread. The model's textures stay owned by the
 * asset manager, not by the model.
 */
package com.prirevik.greedforglory.render.loader;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.loader.G3dModelLoader;
import com.badlogic.gdx.graphics.g3d.model.data.ModelData;
import com.badlogic.gdx.graphics.g3d.utils.TextureProvider;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.JsonReader;
import com.prirevik.greedforglory.render.model.KanModel;

import java.util.Iterator;

/** Loads .kan files (g3dj text with the model's animations) as KanModels. */
public class KanModelLoader extends G3dModelLoader {

    /**
     * The JsonReader reads the text form of the format, not the binary UBJSON form.
     */
    public KanModelLoader(FileHandleResolver resolver) {
        super(new JsonReader(), resolver);
    }

    @Override
    public Model loadSync(AssetManager manager, String fileName, FileHandle file, ModelParameters parameters) {
        // Finds the data parsed for this file name and removes it from items, so each parse is
        // used by exactly one loadSync call.
        ModelData data = null;
        synchronized (items) {
            for (int i = 0; i < items.size; i++) {
                if (items.get(i).key.equals(fileName)) {
                    data = items.removeIndex(i).value;
                    break;
                }
            }
        }
        // Null when no parsed data is queued under this name, for example when loadAsync did not
        // run or its entry was already taken.
        if (data == null) {
            return null;
        }
        // Textures come through the asset manager, so a texture shared by several models is loaded
        // once.
        KanModel model = new KanModel(data, new TextureProvider.AssetTextureProvider(manager));
        // The textures belong to the asset manager, which counts their references.
        Iterator<Disposable> disposables = model.getManagedDisposables().iterator();
        // Only Texture entries are dropped, so disposing the model still frees its meshes but
        // leaves the textures alone.
        while (disposables.hasNext()) {
            if (disposables.next() instanceof Texture) {
                disposables.remove();
            }
        }
        return model;
    }
}
