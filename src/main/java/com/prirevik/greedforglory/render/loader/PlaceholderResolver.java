/*
 * Finds asset files through a wrapped resolver and, when the file is missing, returns an internal
 * placeholder file of the same kind instead. The placeholder is chosen from the requested name
 * alone, by extension, folder and square footprint, so any missing model still resolves to a file
 * that exists.
 */
package com.prirevik.greedforglory.render.loader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Resolves through the game's resolver and hands out the blank placeholder of the same kind for
 * art the game does not ship (the same placeholders AssetFileResolver uses for external art).
 */
public class PlaceholderResolver implements FileHandleResolver {

    /** A square footprint in a file name, such as the 3x3 of "models/3x3_Grass.cim". */
    private static final Pattern FOOTPRINT = Pattern.compile("([2-5])x\\1");

    private final FileHandleResolver resolver;

    public PlaceholderResolver(FileHandleResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public FileHandle resolve(String fileName) {
        // The wrapped resolver is always asked first; a placeholder is used only when its file
        // does not exist.
        FileHandle file = resolver.resolve(fileName);
        if (file.exists()) {
            return file;
        }
        return Gdx.files.internal(placeholderFor(fileName));
    }

    /**
     * The order of the checks decides the result. Extensions are checked before the "units/"
     * folder, so a unit's .kan or .sm file gets the placeholder of that extension. The folder is
     * checked before ".cim", so a unit .cim never becomes a ground plate.
     */
    private static String placeholderFor(String fileName) {
        if (fileName.endsWith(".kan")) {
            return "models/units/Placeholder_Unit.kan";
        }
        if (fileName.endsWith(".sm")) {
            return "models/buildings/Placeholder_Building.sm";
        }
        if (fileName.contains("units/")) {
            return "models/units/Placeholder_Unit.cim";
        }
        if (fileName.endsWith(".cim")) {
            // Ground plates: the placeholder of the same footprint, 3x3 when the name has none.
            Matcher footprint = FOOTPRINT.matcher(fileName);
            // The pattern needs the same digit, from 2 to 5, on both sides of the x.
            // "models/4x4_Stone.cim" gives "4" and so Placeholder_Ground_4x4.cim, while "2x3" or
            // "6x6" does not match and falls back to 3x3.
            String size = footprint.find() ? footprint.group(1) : "3";
            return "models/buildings/Placeholder_Ground_" + size + "x" + size + ".cim";
        }
        // Any other name, such as a building file with another extension, gets the building .cim
        // placeholder.
        return "models/buildings/Placeholder_Building.cim";
    }
}
