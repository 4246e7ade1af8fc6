/*
 * Installs loaders on an AssetManager by file suffix, so loading a path ending in .sm, .kan, .etcx
 * or .cim picks the matching loader. All four share one PlaceholderResolver wrapped around the
 * caller's resolver.
 */
package com.prirevik.greedforglory.render.loader;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.loader.G3dModelLoader;
import com.badlogic.gdx.utils.JsonReader;
import com.prirevik.greedforglory.render.model.KanModel;

/**
 * The loaders for the game's own asset names: .sm static models and .kan animated models (both
 * g3dj text) and .etcx and .cim textures (image files, .cim in libGDX's compressed form); each
 * falls back to a blank placeholder for art that is not shipped.
 */
public final class GameAssetLoaders {

    private GameAssetLoaders() {
    }

    /** Registers the loaders on the game's asset manager, resolving files through its resolver. */
    @SuppressWarnings("unchecked")
    public static void register(AssetManager manager, FileHandleResolver resolver) {
        PlaceholderResolver art = new PlaceholderResolver(resolver);
        manager.setLoader(Model.class, ".sm", new G3dModelLoader(new JsonReader(), art));
        // Casting through Class<?> lets the KanModel loader register under the Model-typed
        // setLoader; this is the unchecked cast the annotation covers.
        manager.setLoader((Class<Model>)(Class<?>)KanModel.class, ".kan", new KanModelLoader(art));
        // Both texture suffixes use libGDX's stock TextureLoader; only the resolver differs.
        manager.setLoader(Texture.class, ".etcx", new TextureLoader(art));
        manager.setLoader(Texture.class, ".cim", new TextureLoader(art));
    }
}
