/*
 * Turns asset paths requested through an AssetManager into file handles, choosing between a copy
 * in external storage and the copy bundled with the app. The static initializer fills fixed path
 * sets once: model and UI paths are merged into the set checked on non-iOS platforms, and a
 * separate set of PVR names is checked on iOS. It also builds two maps from file-extension
 * fragments to placeholder assets. resolve normalises the name and looks it up in the set for the
 * current platform. Listed names go through resolveWithFallback, which tries external storage,
 * then internal storage, then a placeholder; names not listed resolve straight to internal
 * storage. All state is static, so every instance shares the sets and the flag that records
 * placeholder use.
 */
package com.prirevik.greedforglory.assets;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * The FileHandleResolver which must be used with an AssetManager.
 */
public class AssetFileResolver implements FileHandleResolver {

    /** The list of UI files. */
    private static final HashSet<String> uiFiles = new HashSet<String>();

    /** List of all model files. */
    private static final HashSet<String> modelFiles = new HashSet<String>();

    /** List of all external assets. */
    private static final HashSet<String> externalFiles = new HashSet<String>();
    
    /** List of all external assets which use the PVR file format, for iOS. */
    private static final HashSet<String> iosPvrFiles = new HashSet<String>();

    /** List of all asset files to use as placeholders for missing stuff. */
    public static final Set<String> placeholderFiles;
    
    /** The placeholders for units, indexed by file suffix. */
    private static final Map<String, String> unitPlaceholders;
    
    /** The placeholders for buildings, indexed by file suffix. */
    private static final Map<String, String> buildingPlaceholders;
    
    /** Keeps track of if a placeholder was used. */
    private static boolean usedPlaceholder;
    
    /**
     * Fills the lists of external models, UI files and placeholders. Includes snow season assets as well.
     */
    static {
        
        //Building models
        
        modelFiles.add("models/buildings/Eye_Tower_Level1.sm");
        // Each entry must equal the exact string resolve looks up after removing the prefix. A
        // path missing from these sets is never looked for in external storage and never gets a
        // placeholder; it is always opened as an internal file.
        modelFiles.add("models/buildings/Eye_Tower_Level2.sm");
        modelFiles.add("models/buildings/Eye_Tower_Level3.sm");
        modelFiles.add("models/buildings/Eye_Tower_Runes.kan");
        modelFiles.add("models/buildings/Eye_Tower.etcx");

        modelFiles.add("models/buildings/Archer_Tower_Level7.etcx");
        modelFiles.add("models/buildings/Archer_Tower_Level8.etcx");
        modelFiles.add("models/buildings/Archer_Tower_Level9.etcx");
        modelFiles.add("models/buildings/Archer_Tower_Level10.etcx");
        modelFiles.add("models/buildings/Archer_Tower_Level11.etcx");
        modelFiles.add("models/buildings/Archer_Tower_Level12.etcx");
        modelFiles.add("models/buildings/Archer_Tower_Level13.etcx");
        modelFiles.add("models/buildings/Archer_Tower_Level14.etcx");
        modelFiles.add("models/buildings/Archer_Tower_Level15.etcx");
        modelFiles.add("models/buildings/Archer_Tower_Level16.etcx");

        modelFiles.add("models/buildings/Ballista_Level7.etcx");
        modelFiles.add("models/buildings/Ballista_Level8.etcx");
        modelFiles.add("models/buildings/Ballista_Level9.etcx");
        modelFiles.add("models/buildings/Ballista_Level10.etcx");
        modelFiles.add("models/buildings/Ballista_Level11.etcx");
        modelFiles.add("models/buildings/Ballista_Level12.etcx");
        modelFiles.add("models/buildings/Ballista_Level13.etcx");
        modelFiles.add("models/buildings/Ballista_Level14.etcx");
        modelFiles.add("models/buildings/Ballista_Level15.etcx");
        modelFiles.add("models/buildings/Ballista_Level16.etcx");

        modelFiles.add("models/buildings/Barracks_Level7.etcx");
        modelFiles.add("models/buildings/Barracks_Level8.etcx");
        modelFiles.add("models/buildings/Barracks_Level9.etcx");
        modelFiles.add("models/buildings/Barracks_Level10.etcx");
        modelFiles.add("models/buildings/Barracks_Level11.etcx");
        modelFiles.add("models/buildings/Barracks_Level12.etcx");
        modelFiles.add("models/buildings/Barracks_Level13.etcx");
        modelFiles.add("models/buildings/Barracks_Level14.etcx");
        modelFiles.add("models/buildings/Barracks_Level15.etcx");
        modelFiles.add("models/buildings/Barracks_Level16.etcx");
        modelFiles.add("models/buildings/Barracks_Level17.etcx");

        modelFiles.add("models/buildings/City_Center_Level7.etcx");
        modelFiles.add("models/buildings/City_Center_Level8.etcx");
        modelFiles.add("models/buildings/City_Center_Level9.etcx");
        modelFiles.add("models/buildings/City_Center_Level10.etcx");
        modelFiles.add("models/buildings/City_Center_Level11.etcx");
        modelFiles.add("models/buildings/City_Center_Level12.etcx");
        modelFiles.add("models/buildings/City_Center_Level13.etcx");
        modelFiles.add("models/buildings/City_Center_Level14.etcx");

        modelFiles.add("models/buildings/Gold_Mine_Level7.etcx");
        modelFiles.add("models/buildings/Gold_Mine_Level8.etcx");
        modelFiles.add("models/buildings/Gold_Mine_Level9.etcx");
        modelFiles.add("models/buildings/Gold_Mine_Level10.etcx");
        modelFiles.add("models/buildings/Gold_Mine_Level11.etcx");
        modelFiles.add("models/buildings/Gold_Mine_Level12.etcx");
        modelFiles.add("models/buildings/Gold_Mine_Level13.etcx");

        modelFiles.add("models/buildings/Gold_Storage_Level7.etcx");
        modelFiles.add("models/buildings/Gold_Storage_Level8.etcx");
        modelFiles.add("models/buildings/Gold_Storage_Level9.etcx");
        modelFiles.add("models/buildings/Gold_Storage_Level10.etcx");
        modelFiles.add("models/buildings/Gold_Storage_Level11.etcx");
        modelFiles.add("models/buildings/Gold_Storage_Level12.etcx");
        modelFiles.add("models/buildings/Gold_Storage_Level13.etcx");

        modelFiles.add("models/buildings/Ice_Catapult_Level5.etcx");
        modelFiles.add("models/buildings/Ice_Catapult_Level6.etcx");
        modelFiles.add("models/buildings/Ice_Catapult_Level7.etcx");
        modelFiles.add("models/buildings/Ice_Catapult_Level8.etcx");

        modelFiles.add("models/buildings/Iron_Quarry_Level7.etcx");
        modelFiles.add("models/buildings/Iron_Quarry_Level8.etcx");
        modelFiles.add("models/buildings/Iron_Quarry_Level9.etcx");
        modelFiles.add("models/buildings/Iron_Quarry_Level10.etcx");
        modelFiles.add("models/buildings/Iron_Quarry_Level11.etcx");
        modelFiles.add("models/buildings/Iron_Quarry_Level12.etcx");
        modelFiles.add("models/buildings/Iron_Quarry_Level13.etcx");

        modelFiles.add("models/buildings/Iron_Stockpile_Level7.etcx");
        modelFiles.add("models/buildings/Iron_Stockpile_Level8.etcx");
        modelFiles.add("models/buildings/Iron_Stockpile_Level9.etcx");
        modelFiles.add("models/buildings/Iron_Stockpile_Level10.etcx");
        modelFiles.add("models/buildings/Iron_Stockpile_Level11.etcx");
        modelFiles.add("models/buildings/Iron_Stockpile_Level12.etcx");
        modelFiles.add("models/buildings/Iron_Stockpile_Level13.etcx");

        // Some models are listed under more than one extension (.sm, .kan, .cim, .etcx). Each
        // extension is a separate lookup key, and on a miss each one gets the placeholder for its
        // own extension.
        modelFiles.add("models/buildings/Poison_Dart_Tower_Level3.sm");
        modelFiles.add("models/buildings/Poison_Dart_Tower_Level4.sm");
        modelFiles.add("models/buildings/Poison_Dart_Tower_Level5.sm");
        modelFiles.add("models/buildings/Poison_Dart_Tower_Level6.sm");
        modelFiles.add("models/buildings/Poison_Dart_Tower_Level7.sm");
        modelFiles.add("models/buildings/Poison_Dart_Tower_Flower_Level7.sm");
        modelFiles.add("models/buildings/Poison_Dart_Tower_Flower_Level8.sm");
        modelFiles.add("models/buildings/Poison_Dart_Tower_Flower_Level9.sm");
        modelFiles.add("models/buildings/Poison_Dart_Tower_Flower_Level10.sm");
        modelFiles.add("models/buildings/Poison_Dart_Tower_Flower.etcx");

        modelFiles.add("models/buildings/Rockets_Base_Level6.sm");
        modelFiles.add("models/buildings/Rockets_Base_Level7.sm");
        modelFiles.add("models/buildings/Rockets_Base_Level8.sm");
        modelFiles.add("models/buildings/Rockets_Base_Level10.sm");
        modelFiles.add("models/buildings/Rockets_Base_Level13.sm");
        modelFiles.add("models/buildings/Rockets_Turret_Level6.kan");
        modelFiles.add("models/buildings/Rockets_Turret_Level7.kan");
        modelFiles.add("models/buildings/Rockets_Turret_Level8.kan");
        modelFiles.add("models/buildings/Rockets_Ring_Level8.sm");
        modelFiles.add("models/buildings/Rockets_Ring_Level9.sm");
        modelFiles.add("models/buildings/Rockets_Ring_Level10.sm");
        modelFiles.add("models/buildings/Rockets_Ring_Level11.sm");
        modelFiles.add("models/buildings/Rockets_Ring_Level12.sm");
        modelFiles.add("models/buildings/Rockets_Ring_Level13.sm");
        modelFiles.add("models/buildings/Rockets_Rings.etcx");

        modelFiles.add("models/buildings/Training_Grounds_Level6.etcx");
        modelFiles.add("models/buildings/Training_Grounds_Level7.etcx");
        modelFiles.add("models/buildings/Training_Grounds_Level8.etcx");
        modelFiles.add("models/buildings/Training_Grounds_Level9.etcx");
        modelFiles.add("models/buildings/Training_Grounds_Level10.etcx");
        modelFiles.add("models/buildings/Training_Grounds_Level11.etcx");
        modelFiles.add("models/buildings/Training_Grounds_Level12.etcx");
        modelFiles.add("models/buildings/Training_Grounds_Level13.etcx");

        modelFiles.add("models/buildings/Trap_Shop5.sm");
        modelFiles.add("models/buildings/Trap_Shop6.sm");
        modelFiles.add("models/buildings/Trap_Shop7.sm");
        modelFiles.add("models/buildings/Trap_Shop8.sm");

        modelFiles.add("models/buildings/Trebuchet_Level6.etcx");
        modelFiles.add("models/buildings/Trebuchet_Level7.etcx");
        modelFiles.add("models/buildings/Trebuchet_Level8.etcx");
        modelFiles.add("models/buildings/Trebuchet_Level9.etcx");
        modelFiles.add("models/buildings/Trebuchet_Level10.etcx");
        modelFiles.add("models/buildings/Trebuchet_Level11.etcx");
        modelFiles.add("models/buildings/Trebuchet_Level12.etcx");

        modelFiles.add("models/buildings/Warcamp_Level6.etcx");
        modelFiles.add("models/buildings/Warcamp_Level7.etcx");
        modelFiles.add("models/buildings/Warcamp_Level8.etcx");
        modelFiles.add("models/buildings/Warcamp_Level9.etcx");
        modelFiles.add("models/buildings/Warcamp_Level10.etcx");
        modelFiles.add("models/buildings/Warcamp_Level11.etcx");
        modelFiles.add("models/buildings/Warcamp_Level12.etcx");
        modelFiles.add("models/buildings/Warcamp_Level13.etcx");
        modelFiles.add("models/buildings/Warcamp_Level14.etcx");
        modelFiles.add("models/buildings/Warcamp_Level15.etcx");
        modelFiles.add("models/buildings/Warcamp_Level16.etcx");

        modelFiles.add("models/buildings/Wizard_Tower_Level6.etcx");
        modelFiles.add("models/buildings/Wizard_Tower_Level7.etcx");
        modelFiles.add("models/buildings/Wizard_Tower_Level8.etcx");
        modelFiles.add("models/buildings/Wizard_Tower_Level9.etcx");
        modelFiles.add("models/buildings/Wizard_Tower_Level10.etcx");
        modelFiles.add("models/buildings/Wizard_Tower_Level11.etcx");
        modelFiles.add("models/buildings/Wizard_Tower_Level12.etcx");
        
        
        
        
        //Unit models
        
        modelFiles.add("models/units/Stone_Golem.etcx");
        // Paths in the units directory matter for fallback: resolveWithFallback picks
        // unitPlaceholders only when the missing file's parent directory is named "units".
        modelFiles.add("models/units/Stone_Golem.kan");

        modelFiles.add("models/units/Druid.etcx");
        modelFiles.add("models/units/Druid.kan");
        
        modelFiles.add("models/units/Balrog.kan");
        modelFiles.add("models/units/Balrog.etcx");
        
        modelFiles.add("models/units/Phantom.cim");
        modelFiles.add("models/units/Phantom.kan");
        
        modelFiles.add("models/units/Dragon_Level1.etcx");
        modelFiles.add("models/units/Dragon_Level2.etcx");
        modelFiles.add("models/units/Dragon_Level3.etcx");
        modelFiles.add("models/units/Dragon.kan");
        
        modelFiles.add("models/units/Ranger_Dark.etcx");
        modelFiles.add("models/units/Wizard_Dark.etcx");

        modelFiles.add("models/units/Bat.etcx");
        modelFiles.add("models/units/Bat.kan");

        modelFiles.add("models/units/Ram.etcx");
        modelFiles.add("models/units/Ram.kan");

        modelFiles.add("models/units/Vampire.etcx");
        modelFiles.add("models/units/Vampire.kan");
        
        
        
        /** Winter Event */
        
        modelFiles.add("models/buildings/City_Center_Yeti.sm");
        // The season entries go into the same modelFiles set as everything else. They are resolved
        // and given placeholders by exactly the same rules.
        modelFiles.add("models/buildings/City_Center_Yeti.etcx");
        modelFiles.add("models/buildings/City_Center_Snow.etcx");
        modelFiles.add("models/buildings/City_Center_Snow.sm");

        modelFiles.add("models/buildings/Castle_Dark.etcx");
        
        modelFiles.add("models/units/Elf_Commoner_Winter.etcx");
        modelFiles.add("models/units/Dwarf_Winter.etcx");
        modelFiles.add("models/units/Goblin_Winter.etcx");
        modelFiles.add("models/units/Troll_Winter.etcx");

        modelFiles.add("models/obstacles/Rock_1_Snow.etcx");
        modelFiles.add("models/obstacles/Rock_2_Snow.etcx");
        modelFiles.add("models/obstacles/Rock_3_Snow.etcx");
        modelFiles.add("models/obstacles/Rock_1_Snow.sm");
        modelFiles.add("models/obstacles/Rock_2_Snow.sm");
        modelFiles.add("models/obstacles/Rock_3_Snow.sm");

        modelFiles.add("models/obstacles/Ice_Chunk.sm");
        modelFiles.add("models/obstacles/Ice_Chunk.etcx");

        modelFiles.add("models/obstacles/Present.sm");
        modelFiles.add("models/obstacles/Present.etcx");

        modelFiles.add("models/obstacles/Shrub_Snow.sm");
        modelFiles.add("models/obstacles/Shrub_Snow.cim");

        modelFiles.add("models/obstacles/Snow_Pile.sm");
        modelFiles.add("models/obstacles/Snow_Pile.etcx");

        modelFiles.add("models/obstacles/Snowman.sm");
        modelFiles.add("models/obstacles/Snowman.etcx");

        modelFiles.add("models/obstacles/Tree_Snow.cim");
        modelFiles.add("models/obstacles/Small_Snow_Tree.cim");
        modelFiles.add("models/obstacles/Small_Snow_Tree.sm");

        // These ground tiles sit directly under "models", so their parent directory is not "units"
        // and a missing one falls back through buildingPlaceholders. For example, a missing
        // "models/3x3_Snow_Iron.cim" becomes "models/buildings/Placeholder_Ground_3x3.cim".
        modelFiles.add("models/1x1_Snow.cim");
        modelFiles.add("models/2x2_Snow.cim"); 
        modelFiles.add("models/3x3_Snow.cim");
        modelFiles.add("models/3x3_Snow_Ballista.cim");
        modelFiles.add("models/3x3_Snow_Goldmine.cim");
        modelFiles.add("models/3x3_Snow_Iron.cim");
        modelFiles.add("models/5x5_Snow.cim");
        modelFiles.add("models/5x5_Snow_Warcamp.cim");

        modelFiles.add("models/1x1_Grass_Dark.cim");
        modelFiles.add("models/2x2_Grass_Dark.cim"); 
        modelFiles.add("models/3x3_Grass_Dark.cim");
        modelFiles.add("models/3x3_Grass_Dark_Iron.cim");
        modelFiles.add("models/3x3_Grass_Dark_Gold.cim");
        modelFiles.add("models/3x3_Grass_Dark_Small.cim");
        modelFiles.add("models/5x5_Grass_Dark.cim");

        modelFiles.add("models/env/Ground_Snow.etcx");
        
        modelFiles.add("models/env/rocky/Mt1_Snow.etcx");
        modelFiles.add("models/env/rocky/Mt2_Snow.etcx");
        modelFiles.add("models/env/rocky/Mt3_Snow.etcx");
        
        modelFiles.add("models/env/rocky/Rocks1_Snow.sm");
        modelFiles.add("models/env/rocky/Rocks3_Snow.sm");

        modelFiles.add("models/env/forest/Forest_Patch_Snow.cim");
        modelFiles.add("models/env/forest/Forest_Patch_Snow2.cim");
        modelFiles.add("models/env/forest/Forest_Patch_Lake_Snow.cim");

        modelFiles.add("models/env/forest/Forest_Rocks_Snow.sm");
        modelFiles.add("models/env/forest/Forest_Trees.sm");

        modelFiles.add("models/env/Roads_Snow.cim"); 

        modelFiles.add("models/env/transition/Transition_ToSnow.sm");
        modelFiles.add("models/env/transition/Transition_ToSnow_Corner.sm");
        modelFiles.add("models/env/transition/Ground_Transition.cim");
        modelFiles.add("models/env/transition/Ground_Transition_SnowToGrass.cim");
        modelFiles.add("models/env/Corners_Snow.cim");
        modelFiles.add("models/env/transition/Crossroads_Path_Middle_Snow.cim");
        modelFiles.add("models/env/transition/Crossroads_Trees_Snow.sm");
        modelFiles.add("models/env/transition/Crossroads_Rocks_Snow.sm");
        
        // The texture entries also use buildingPlaceholders on a miss. A missing
        // "textures/Snow_Tiles.etcx" resolves to "models/buildings/Placeholder_Building.cim".
        modelFiles.add("textures/Snow_Tiles.etcx");
        modelFiles.add("textures/Grass_Tiles_Ash.etcx");

        
        
        //The UI files
        uiFiles.add("ui/avatar_items.atlas");
        uiFiles.add("ui/avatar_items.etc1");
        uiFiles.add("ui/avatar_items2.etc1");
        uiFiles.add("ui/avatar_items3.etc1");
        uiFiles.add("ui/avatar_items4.etc1");
        uiFiles.add("ui/avatar_items5.etc1");      
        uiFiles.add("ui/events_external.atlas");
        uiFiles.add("ui/events_external.etc1");
        uiFiles.add("ui/events_external2.etc1");
        uiFiles.add("ui/events_external3.etc1");
        uiFiles.add("ui/events_external4.etc1");
        uiFiles.add("ui/events_external5.etc1");
        uiFiles.add("ui/events_external6.etc1");
        uiFiles.add("ui/events_external7.etc1");
        uiFiles.add("ui/events_external8.etc1");
        uiFiles.add("ui/events_external9.etc1");
        uiFiles.add("ui/events_external10.etc1");
        
        
        //The iOS PVR files
        iosPvrFiles.add("ui/avatar_items.atlas");
        iosPvrFiles.add("ui/avatar_items.pvr");
        iosPvrFiles.add("ui/avatar_items2.pvr");
        iosPvrFiles.add("ui/avatar_items3.pvr");
        iosPvrFiles.add("ui/avatar_items4.pvr");
        iosPvrFiles.add("ui/avatar_items5.pvr");
        iosPvrFiles.add("ui/events_external.atlas");
        iosPvrFiles.add("ui/events_external.pvr");
        iosPvrFiles.add("ui/events_external2.pvr");
        iosPvrFiles.add("ui/events_external3.pvr");
        iosPvrFiles.add("ui/events_external4.pvr");
        iosPvrFiles.add("ui/events_external5.pvr");
        iosPvrFiles.add("ui/events_external6.pvr");
        iosPvrFiles.add("ui/events_external7.pvr");
        iosPvrFiles.add("ui/events_external8.pvr");
        iosPvrFiles.add("ui/events_external9.pvr");
        iosPvrFiles.add("ui/events_external10.pvr");
        
        
        
        //Combine the external files
        for (String modelFile : modelFiles) {
            externalFiles.add(modelFile);
        }
        for (String uiFile : uiFiles) {
            externalFiles.add(uiFile);
        }
        
        
        
        //The placeholder files
        placeholderFiles = new HashSet<String>();
        placeholderFiles.add("models/units/Placeholder_Unit.kan");
        placeholderFiles.add("models/units/Placeholder_Unit.cim");
        placeholderFiles.add("models/buildings/Placeholder_Building.sm");
        placeholderFiles.add("models/buildings/Placeholder_Building.cim");
        
        placeholderFiles.add("models/buildings/Placeholder_Ground_2x2.cim");
        placeholderFiles.add("models/buildings/Placeholder_Ground_3x3.cim");
        placeholderFiles.add("models/buildings/Placeholder_Ground_4x4.cim");
        placeholderFiles.add("models/buildings/Placeholder_Ground_5x5.cim");
        
        
        
        //Unit placeholders. Index by file extension.
        unitPlaceholders = new HashMap<String, String>();
        unitPlaceholders.put(".kan", "models/units/Placeholder_Unit.kan");
        unitPlaceholders.put(".sm", "models/buildings/Placeholder_Building.sm");
        unitPlaceholders.put(".etcx", "models/units/Placeholder_Unit.cim");
        unitPlaceholders.put(".cim", "models/units/Placeholder_Unit.cim");
        
        
        //Building placeholders. Index by file extension.
        buildingPlaceholders = new HashMap<String, String>();
        buildingPlaceholders.put(".kan", "models/units/Placeholder_Unit.kan");
        buildingPlaceholders.put(".sm", "models/buildings/Placeholder_Building.sm");
        buildingPlaceholders.put(".etcx", "models/buildings/Placeholder_Building.cim");
        buildingPlaceholders.put(".cim", "models/buildings/Placeholder_Ground_3x3.cim");
        
        
        //Defaults to not having been used
        usedPlaceholder = false;

    }
    
    /**
     * Order matters here. The prefix is stripped first so the set lookups match and
     * resolveWithFallback does not double the prefix. The iOS rewrite runs before the lookup so
     * the .pvr entries can match. For example, on Android "Greed for
     * Glory/Assets/ui/avatar_items2.etc1" becomes "ui/avatar_items2.etc1", which is in
     * externalFiles, so it goes through the fallback chain.
     */
    @Override
    public FileHandle resolve(String fileName) {
        // Only a leading prefix is removed, and only once. A name without the prefix is used as
        // given.
        if (fileName.startsWith("Greed for Glory/Assets/")) { // Strip out the parent directory
            fileName = fileName.substring("Greed for Glory/Assets/".length());
        }
        // The last four characters are replaced with "pvr", keeping the dot. "foo.etcx" becomes
        // "foo.pvr" and "foo.etc1" becomes "foo.pvr". On iOS, .etcx model paths rewritten this way
        // are not in iosPvrFiles, so they resolve as internal files.
        if (Gdx.app.getType() == ApplicationType.iOS) {
            if (fileName.endsWith(".etc1") || fileName.endsWith(".etcx")) {
               fileName = fileName.substring(0, fileName.length() - 4) + "pvr"; //For iOS, use a PVR file instead of the ETC1 texture
            }
        }
        
        // Each platform checks only its own set. On iOS, names found only in externalFiles, such
        // as .sm or .kan models, skip the external and placeholder fallback entirely.
        if (Gdx.app.getType() == ApplicationType.iOS) {
            //The app is running on iOS. Check if it's an iOS PVR file.
            if (iosPvrFiles.contains(fileName)) {
                return resolveWithFallback(fileName);
            }
            
        } else {
            //The app is not running on iOS. Check which assets are supposed to be external.
            if (externalFiles.contains(fileName)) {
                return resolveWithFallback(fileName);
            }
        }
        
        
        //Return the internal asset as a default fallback. 
        return Gdx.files.internal(fileName);
    }
    
    
    /**
     * Checks if a particular file is present in the external directory.
     * If the file is not present, returns a reference to the internal version,
     * or to a placeholder when the internal version is missing too.
     */
    private FileHandle resolveWithFallback(String fileName) {
        // The prefix that resolve stripped is added back, so the external copy lives under that
        // folder in external storage.
        FileHandle file = Gdx.files.external("Greed for Glory/Assets/" + fileName);
        
        // An external copy takes priority over the bundled one, which lets downloaded assets
        // replace or add to internal assets without changing the requested name.
        if (!file.exists()) {
            file = Gdx.files.internal(fileName);
            
            if (!file.exists()) {
                //Not a real asset. Try to use a placeholder asset if defined.
                Map<String, String> placeholderList;
                // The directory is read from the internal handle's parent, so
                // "models/units/Druid.kan" selects the unit map and "models/obstacles/Snowman.sm"
                // selects the building map.
                if (file.parent().file().getName().equals("units")) {
                    placeholderList = unitPlaceholders;
                } else {
                    placeholderList = buildingPlaceholders;
                }
                
                // HashMap key order is unspecified and matching uses contains, so if a name held
                // two fragments, the one that wins would depend on iteration order. If no fragment
                // matches, the nonexistent internal handle is returned and the flag is left
                // unchanged.
                for (String extensionName : placeholderList.keySet()) {
                    if (fileName.contains(extensionName)) {
                        //Matching file extension, use this placeholder
                        usedPlaceholder = true;
                        file = Gdx.files.internal(placeholderList.get(extensionName));
                        break;
                    }
                }
            }
        }
        
        // The result is the external file, the internal file, a placeholder, or a nonexistent
        // internal handle, checked in that order.
        return file;
    }
    
    
    /**
     * Returns an iterator of all the UI files.
     */
    public static Iterator<String> iterateUiFiles() {
        // The iterator runs over the static set itself, so removing through it would change what
        // resolve treats as external. It yields the .etc1 and .atlas names, not the iOS .pvr
        // names.
        return uiFiles.iterator();
    }
    
    
    
    /**
    * Returns if the specified filename is a placeholder file.
    */
    public static boolean isPlaceholder(String fileName){
        // The match is exact, so a name that still carries the "Greed for Glory/Assets/" prefix,
        // or differs in case, returns false.
        return placeholderFiles.contains(fileName);
    }
    
    
    /**
     * Returns if a placeholder was used. Defaults to false.
     */
    public static boolean wasPlaceholderUsed() {
        // Reading the flag does not reset it, so a caller sees true on every later call once any
        // placeholder has been served.
        return usedPlaceholder;
    }
}
