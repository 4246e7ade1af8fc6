/*
 * Carries a building key and a flag choosing the research timer over the build timer. toString
 * encodes it as "key," or "key,1", and parseRequest decodes that text, so the two methods must
 * keep the same layout.
 */
package com.prirevik.greedforglory.kw.game;

/**
 * Stores data about a request to speed up building
 */
public class SpeedUpRequest {
    public long buildingKey;
    public boolean useResearchTimer;
    
    public SpeedUpRequest() {
        this(0, false);
    }
    
    public SpeedUpRequest(long buildingKey, boolean useResearchTimer) {
        this.buildingKey = buildingKey;
        this.useResearchTimer = useResearchTimer;
    }
    
    @Override
    public String toString() {
        return String.format("%d,%s", buildingKey, (useResearchTimer ? "1" : ""));
    }

    public static SpeedUpRequest parseRequest(String requestString) {
        SpeedUpRequest result = new SpeedUpRequest();
        // String.split drops trailing empty strings, so "5," yields one component and the flag
        // stays false. Any non-empty second component, such as "1", sets it true.
        String[] components = requestString.split(",");
        if (components.length > 0) {
            // A non-numeric or empty key makes Long.parseLong throw NumberFormatException.
            result.buildingKey = Long.parseLong(components[0]);
        }
        if (components.length > 1) {
            result.useResearchTimer = !components[1].isEmpty();
        }
        return result;
    }
}
