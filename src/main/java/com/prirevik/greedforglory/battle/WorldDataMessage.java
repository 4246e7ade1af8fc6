/*
 * Serializes a whole village as seventeen fields in a fixed order, each preceded by the value 16:
 * the world id; lists and id-keyed maps of buildings, kingdom builders, units, obstacles and
 * traps; a snapshot date; enum-keyed maps of resources, storage, unit counts, research levels and
 * trap counts; the training queue; and the protection and refresh dates. Each collection is framed
 * by writeStart and writeEnd around a count and its elements, which go back to back with no
 * framing of their own. readFull mirrors writeFull, replacing a collection only when its field is
 * present.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A whole village: its objects and, for the home village, its economy. */
public class WorldDataMessage extends GruntMessage {
    /**
     * Sent first; a stream with no fields leaves it 0.
     */
    public long worldId;

    /**
     * Kept in the order received; writeFull sends the list in its current order.
     */
    public List<ActionMessage> buildings = new ArrayList<>();

    /** Building id to the kingdom builder working on it. */
    public Map<Long, KingdomBuilderMessage> kingdomBuilders = new HashMap<>();

    /**
     * Unit records, read and written as whole UnitDataMessage bodies in list order.
     */
    public List<UnitDataMessage> units = new ArrayList<>();

    /**
     * Obstacles are handled like units: a count, then each body in order.
     */
    public List<ObstacleDataMessage> obstacles = new ArrayList<>();

    /** Trap id to trap. */
    public Map<Long, SpawnMessage> traps = new HashMap<>();

    /**
     * Starts at new Date(0), the epoch, until a stream supplies it; readDate and writeDate carry
     * it.
     */
    public Date snapshotTime = new Date(0);

    /** The amount held of each resource. */
    public Map<ResourceType, Integer> resourceState = new EnumMap<>(ResourceType.class);

    /** The storage capacity for each resource. */
    public Map<ResourceType, Integer> storageState = new EnumMap<>(ResourceType.class);

    /**
     * Keyed by UnitType in an EnumMap, so writeFull emits entries in the enum's declaration order,
     * whatever order they arrived in.
     */
    public Map<UnitType, Integer> unitCounts = new EnumMap<>(UnitType.class);

    /** The researched level of each unit type. */
    public Map<UnitType, Integer> researchState = new EnumMap<>(UnitType.class);

    /**
     * Same EnumMap handling as unitCounts, keyed by TrapType.
     */
    public Map<TrapType, Integer> trapCounts = new EnumMap<>(TrapType.class);

    /** The units waiting in the training queues. */
    public List<BarracksSlot> extraState = new ArrayList<>();

    /**
     * A single date, apart from protectionState's end times for each EntityId; starts at the
     * epoch.
     */
    public Date protectionTime = new Date(0);

    /** The end time of each protection the village holds. */
    public Map<EntityId, Long> protectionState = new EnumMap<>(EntityId.class);

    /**
     * Defaults to the epoch, like the other dates, when the stream stops before it.
     */
    public Date refreshTime = new Date(0);

    /** When the castle may next ask the kingdom for troops, in game time; 0 while it may not. */
    public Date troopRequestTime = new Date(0);

    public WorldDataMessage() {
        super("WorldData1");
    }

    public WorldDataMessage(GruntInputStream in) throws IOException {
        super("WorldData1", in);
        // read runs after all field initializers, so the empty collections and epoch dates are in
        // place before any field is decoded, and the fields the stream omits keep them.
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        // Each block below checks available() first: once it reports 0, every remaining field is
        // left as it was, so a stream cut off after worldId yields, for a fresh message, a village
        // with no buildings and every date at the epoch.
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    worldId = GruntIO.readLong(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    in.readStart();
                    int buildingsSize = GruntIO.readSize(in);
                    // Sized to the sent count; each ActionMessage reads itself straight from the
                    // stream, so every item's readFull must consume exactly what its writeFull
                    // produced, or all later items and fields shift.
                    buildings = new ArrayList<>(buildingsSize);
                    for (int i = 0; i < buildingsSize; i++) {
                        ActionMessage item = new ActionMessage();
                        item.readFull(in);
                        buildings.add(item);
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
                    int kingdomBuildersSize = GruntIO.readSize(in);
                    // A HashMap keyed by building id; a key sent twice keeps the later builder.
                    kingdomBuilders = new HashMap<>();
                    // Each entry is a long key followed directly by the builder's own fields.
                    for (int i = 0; i < kingdomBuildersSize; i++) {
                        Long key = GruntIO.readLong(in);
                        KingdomBuilderMessage value = new KingdomBuilderMessage();
                        value.readFull(in);
                        kingdomBuilders.put(key, value);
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
                    int unitsSize = GruntIO.readSize(in);
                    // Same count-then-bodies layout as the buildings.
                    units = new ArrayList<>(unitsSize);
                    for (int i = 0; i < unitsSize; i++) {
                        UnitDataMessage item = new UnitDataMessage();
                        item.readFull(in);
                        units.add(item);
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
                    int obstaclesSize = GruntIO.readSize(in);
                    // Obstacles follow units in the stream; reading them out of turn would
                    // misparse both.
                    obstacles = new ArrayList<>(obstaclesSize);
                    for (int i = 0; i < obstaclesSize; i++) {
                        ObstacleDataMessage item = new ObstacleDataMessage();
                        item.readFull(in);
                        obstacles.add(item);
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
                    int trapsSize = GruntIO.readSize(in);
                    // Trap bodies arrive keyed by a long trap id, unlike the unit and obstacle
                    // lists.
                    traps = new HashMap<>();
                    for (int i = 0; i < trapsSize; i++) {
                        Long key = GruntIO.readLong(in);
                        SpawnMessage value = new SpawnMessage();
                        value.readFull(in);
                        traps.put(key, value);
                    }
                    in.readEnd();
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    snapshotTime = GruntIO.readDate(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    in.readStart();
                    int resourceStateSize = GruntIO.readSize(in);
                    // The old map is discarded only when this field is present; when it is absent,
                    // the previous amounts survive.
                    resourceState = new EnumMap<>(ResourceType.class);
                    for (int i = 0; i < resourceStateSize; i++) {
                        ResourceType key = GruntIO.readEnum(in, ResourceType.class);
                        // The value is read even for an unknown key, so the stream stays aligned
                        // for the next entry. Example: three entries sent with one unknown key
                        // leave two in the map, and writeFull later sends a count of 2.
                        Integer value = GruntIO.readInt(in);
                        // A constant this client does not know is dropped.
                        if (key != null) {
                            resourceState.put(key, value);
                        }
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
                    int storageStateSize = GruntIO.readSize(in);
                    // Storage capacities use the same key-then-int entries as resourceState.
                    storageState = new EnumMap<>(ResourceType.class);
                    for (int i = 0; i < storageStateSize; i++) {
                        ResourceType key = GruntIO.readEnum(in, ResourceType.class);
                        Integer value = GruntIO.readInt(in);
                        // A constant this client does not know is dropped.
                        if (key != null) {
                            storageState.put(key, value);
                        }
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
                    int unitCountsSize = GruntIO.readSize(in);
                    // Rebuilt as an EnumMap, so entries are held in UnitType order regardless of
                    // the order sent.
                    unitCounts = new EnumMap<>(UnitType.class);
                    for (int i = 0; i < unitCountsSize; i++) {
                        UnitType key = GruntIO.readEnum(in, UnitType.class);
                        Integer value = GruntIO.readInt(in);
                        // A constant this client does not know is dropped.
                        if (key != null) {
                            unitCounts.put(key, value);
                        }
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
                    int researchStateSize = GruntIO.readSize(in);
                    // Research levels use the same UnitType-keyed layout as unitCounts.
                    researchState = new EnumMap<>(UnitType.class);
                    for (int i = 0; i < researchStateSize; i++) {
                        UnitType key = GruntIO.readEnum(in, UnitType.class);
                        Integer value = GruntIO.readInt(in);
                        // A constant this client does not know is dropped.
                        if (key != null) {
                            researchState.put(key, value);
                        }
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
                    int trapCountsSize = GruntIO.readSize(in);
                    // Trap counts keyed by TrapType, kept apart from the traps map of individual
                    // traps above.
                    trapCounts = new EnumMap<>(TrapType.class);
                    for (int i = 0; i < trapCountsSize; i++) {
                        TrapType key = GruntIO.readEnum(in, TrapType.class);
                        Integer value = GruntIO.readInt(in);
                        // A constant this client does not know is dropped.
                        if (key != null) {
                            trapCounts.put(key, value);
                        }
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
                    int extraStateSize = GruntIO.readSize(in);
                    // Training queue entries in order; each BarracksSlot reads its own fields,
                    // unframed like the other list items.
                    extraState = new ArrayList<>(extraStateSize);
                    for (int i = 0; i < extraStateSize; i++) {
                        BarracksSlot item = new BarracksSlot();
                        item.readFull(in);
                        extraState.add(item);
                    }
                    in.readEnd();
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    // Read before protectionState, matching writeFull's order.
                    protectionTime = GruntIO.readDate(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    in.readStart();
                    int protectionStateSize = GruntIO.readSize(in);
                    // EntityId keys with long end times; unlike the other enum maps, the values
                    // are read with readLong.
                    protectionState = new EnumMap<>(EntityId.class);
                    for (int i = 0; i < protectionStateSize; i++) {
                        EntityId key = GruntIO.readEnum(in, EntityId.class);
                        // Read before the key check below, so a dropped entry still consumes its
                        // long.
                        Long value = GruntIO.readLong(in);
                        // A constant this client does not know is dropped.
                        if (key != null) {
                            protectionState.put(key, value);
                        }
                    }
                    in.readEnd();
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    refreshTime = GruntIO.readDate(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    // The last field; when it is absent, it stays new Date(0), whose time is 0.
                    troopRequestTime = GruntIO.readDate(in);
                    break;
                case RETURN:
                    return;
            }
    }

    @Override
    public void writeFull(GruntOutputStream out) throws IOException {
        // The field order here is the wire order readFull expects; every field is always written,
        // even empty collections, which go out as a count of 0 between writeStart and writeEnd.
        out.write(16);
        GruntIO.writeLong(out, worldId);
        out.write(16);
        out.writeStart();
        // Example: two buildings produce 16, writeStart, the int 2, both ActionMessage bodies back
        // to back, then writeEnd.
        GruntIO.writeInt(out, buildings.size());
        for (ActionMessage item : buildings) {
            item.writeFull(out);
        }
        out.writeEnd();
        out.write(16);
        out.writeStart();
        GruntIO.writeInt(out, kingdomBuilders.size());
        // HashMap iteration order is unspecified, so entries may go out in any order; readFull
        // puts them back into a map, so the order carries no meaning. A null key or value throws
        // NullPointerException here.
        for (Map.Entry<Long, KingdomBuilderMessage> entry : kingdomBuilders.entrySet()) {
            GruntIO.writeLong(out, entry.getKey().longValue());
            entry.getValue().writeFull(out);
        }
        out.writeEnd();
        out.write(16);
        out.writeStart();
        GruntIO.writeInt(out, units.size());
        for (UnitDataMessage item : units) {
            item.writeFull(out);
        }
        out.writeEnd();
        out.write(16);
        out.writeStart();
        GruntIO.writeInt(out, obstacles.size());
        for (ObstacleDataMessage item : obstacles) {
            item.writeFull(out);
        }
        out.writeEnd();
        out.write(16);
        out.writeStart();
        // Traps go out as a long id and then the trap body, the pair readFull rebuilds.
        GruntIO.writeInt(out, traps.size());
        for (Map.Entry<Long, SpawnMessage> entry : traps.entrySet()) {
            GruntIO.writeLong(out, entry.getKey().longValue());
            entry.getValue().writeFull(out);
        }
        out.writeEnd();
        out.write(16);
        GruntIO.writeDate(out, snapshotTime);
        out.write(16);
        out.writeStart();
        // EnumMap iteration follows ResourceType's declaration order, so the same map always
        // writes identically.
        GruntIO.writeInt(out, resourceState.size());
        for (Map.Entry<ResourceType, Integer> entry : resourceState.entrySet()) {
            GruntIO.writeEnum(out, entry.getKey());
            GruntIO.writeInt(out, entry.getValue().intValue());
        }
        out.writeEnd();
        out.write(16);
        out.writeStart();
        GruntIO.writeInt(out, storageState.size());
        for (Map.Entry<ResourceType, Integer> entry : storageState.entrySet()) {
            GruntIO.writeEnum(out, entry.getKey());
            GruntIO.writeInt(out, entry.getValue().intValue());
        }
        out.writeEnd();
        out.write(16);
        out.writeStart();
        // Counts only the entries held, so keys dropped on read are neither counted nor sent.
        GruntIO.writeInt(out, unitCounts.size());
        for (Map.Entry<UnitType, Integer> entry : unitCounts.entrySet()) {
            GruntIO.writeEnum(out, entry.getKey());
            GruntIO.writeInt(out, entry.getValue().intValue());
        }
        out.writeEnd();
        out.write(16);
        out.writeStart();
        GruntIO.writeInt(out, researchState.size());
        for (Map.Entry<UnitType, Integer> entry : researchState.entrySet()) {
            GruntIO.writeEnum(out, entry.getKey());
            GruntIO.writeInt(out, entry.getValue().intValue());
        }
        out.writeEnd();
        out.write(16);
        out.writeStart();
        GruntIO.writeInt(out, trapCounts.size());
        for (Map.Entry<TrapType, Integer> entry : trapCounts.entrySet()) {
            GruntIO.writeEnum(out, entry.getKey());
            GruntIO.writeInt(out, entry.getValue().intValue());
        }
        out.writeEnd();
        out.write(16);
        out.writeStart();
        // Queue order is kept end to end, since both sides walk the list in order.
        GruntIO.writeInt(out, extraState.size());
        for (BarracksSlot item : extraState) {
            item.writeFull(out);
        }
        out.writeEnd();
        out.write(16);
        GruntIO.writeDate(out, protectionTime);
        out.write(16);
        out.writeStart();
        // Protection end times go out as longs, so a null value in the map throws
        // NullPointerException at longValue.
        GruntIO.writeInt(out, protectionState.size());
        for (Map.Entry<EntityId, Long> entry : protectionState.entrySet()) {
            GruntIO.writeEnum(out, entry.getKey());
            GruntIO.writeLong(out, entry.getValue().longValue());
        }
        out.writeEnd();
        out.write(16);
        GruntIO.writeDate(out, refreshTime);
        out.write(16);
        // troopRequestTime closes the message; a new field would follow it here and after the
        // matching block at the end of readFull.
        GruntIO.writeDate(out, troopRequestTime);
    }
}
