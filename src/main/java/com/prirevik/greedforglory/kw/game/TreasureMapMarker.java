/*
 * Holds one obstacle placement (timestamp, obstacle type, position) from a treasure map or
 * overgrow reward. toString encodes it as comma-separated text, and parseMarker decodes that text.
 * Locale.ROOT keeps the decimal separator a period, so it cannot clash with the comma delimiter.
 */
package com.prirevik.greedforglory.kw.game;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.greedforglory.assets.EnumHelper;
import com.prirevik.greedforglory.battle.ObstacleType;

import java.util.Locale;

/**
 * Stores data about a single obstacle placed by a treasure reward
 */
public class TreasureMapMarker {

    public long timestamp;
    public ObstacleType mapType;
    public Vector3 position;
    
    public TreasureMapMarker() {
        // Each default marker gets its own zero Vector3, so a string without coordinates parses to
        // the origin.
        this(0, null, new Vector3());
    }
    
    public TreasureMapMarker(long timestamp, ObstacleType mapType, Vector3 position) {
        this.timestamp = timestamp;
        this.mapType = mapType;
        this.position = position;
    }
    
    @Override
    public String toString() {
        // Stored as a comma-separated list of values
        return String.format(Locale.ROOT, "%d,%d,%f,%f,%f", timestamp, (mapType == null ? -1 : mapType.ordinal()), position.x, position.y, position.z);
    }
    
    /**
     * Fields are filled only as far as the components reach. Position needs all five components,
     * otherwise it stays at zero. A non-numeric field throws NumberFormatException.
     */
    public static TreasureMapMarker parseMarker(String markerString) {
        TreasureMapMarker result = new TreasureMapMarker();
        String[] components = markerString.split(",");
        if (components.length >= 1) {
            result.timestamp = Long.valueOf(components[0]);
        }
        if (components.length >= 2) {
            result.mapType = EnumHelper.enumAt(ObstacleType.class, Integer.parseInt(components[1]), null);
        }
        if (components.length >= 5) {
            result.position.set(Float.parseFloat(components[2]), Float.parseFloat(components[3]), Float.parseFloat(components[4]));
        }
        return result;
    }

}
