/*
 * Encodes two maps under the name UpdateBuildingLocations1: a long key to a grid position, then
 * trap id to wall id. Each map is framed by readStart and readEnd on input and writeStart and
 * writeEnd on output, holding a count followed by that many key and value pairs. readFull builds
 * each map afresh, so a decoded message holds only what the stream carried.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/** The building positions and trap walls of a layout saved in the editor. */
public class EditorSaveData extends GruntMessage {
    /**
     * Keys and values must be non-null: writeFull unboxes each key with longValue and calls
     * writeFull on each position.
     */
    public Map<Long, GridPosition> buildingPositions = new HashMap<>();

    /** Trap id to the id of the wall it sits on. */
    public Map<Long, Long> trapWalls = new HashMap<>();

    public EditorSaveData() {
        super("UpdateBuildingLocations1");
    }

    public EditorSaveData(GruntInputStream in) throws IOException {
        super("UpdateBuildingLocations1", in);
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    in.readStart();
                    int buildingPositionsSize = GruntIO.readSize(in);
                    buildingPositions = new HashMap<>();
                    // Duplicate keys in the stream collapse because put keeps the last value, so
                    // three pairs with one repeated key yield a map of size 2.
                    for (int i = 0; i < buildingPositionsSize; i++) {
                        Long key = GruntIO.readLong(in);
                        GridPosition value = new GridPosition();
                        value.readFull(in);
                        buildingPositions.put(key, value);
                    }
                    in.readEnd();
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    in.readStart();
                    int trapWallsSize = GruntIO.readSize(in);
                    trapWalls = new HashMap<>();
                    for (int i = 0; i < trapWallsSize; i++) {
                        Long key = GruntIO.readLong(in);
                        Long value = GruntIO.readLong(in);
                        trapWalls.put(key, value);
                    }
                    in.readEnd();
                    break;
                case RETURN:
                    return;
            }
    }

    @Override
    public void writeFull(GruntOutputStream out) throws IOException {
        out.write(16);
        out.writeStart();
        // HashMap order is unspecified, so entry order on the wire can differ between runs; the
        // reader rebuilds a map, so only the pairs themselves matter.
        GruntIO.writeInt(out, buildingPositions.size());
        for (Map.Entry<Long, GridPosition> entry : buildingPositions.entrySet()) {
            GruntIO.writeLong(out, entry.getKey().longValue());
            entry.getValue().writeFull(out);
        }
        out.writeEnd();
        out.write(16);
        out.writeStart();
        // Two trap-wall pairs encode as count 2 then four longs: key, wall, key, wall.
        GruntIO.writeInt(out, trapWalls.size());
        for (Map.Entry<Long, Long> entry : trapWalls.entrySet()) {
            GruntIO.writeLong(out, entry.getKey().longValue());
            GruntIO.writeLong(out, entry.getValue().longValue());
        }
        out.writeEnd();
    }
}
