/*
 * Message named Action1 describing one player action: a numeric id, an action type, an entity id,
 * a grid position, a free-form data string and a time. writeFull writes the six fields in that
 * fixed order, each after the same marker value, and readFull reads them back in that order.
 * Reading stops when the stream runs out or readField returns RETURN, leaving later fields at
 * their defaults. The position is a nested message, wrapped in its own start and end marks on both
 * sides.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;

import java.io.IOException;
import java.util.Date;

/** One player action, sent to the server inside a GameSync1. */
public class ActionLogEntry extends GruntMessage {
    public int id;

    /**
     * Stays null unless set or read from the stream.
     */
    public ActionType type;

    /** The entity the action is about. */
    public Long entityId = 0L;

    /**
     * Never null by default, so writeFull can always write the nested position.
     */
    public GridPosition position = new GridPosition();

    /**
     * Defaults to an empty string rather than null.
     */
    public String data = "";

    /** When the action was taken, in game time. */
    public Date actionTime = new Date(0);

    public ActionLogEntry() {
        super("Action1");
    }

    public ActionLogEntry(GruntInputStream in) throws IOException {
        super("Action1", in);
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        // Each block reads one field only while bytes remain, so a shorter message keeps later
        // defaults.
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    id = GruntIO.readInt(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    type = GruntIO.readEnum(in, ActionType.class);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    entityId = GruntIO.readLong(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    // The nested position is bracketed by readStart and readEnd, matching
                    // writeStart and writeEnd in writeFull.
                    in.readStart();
                    // A new GridPosition is made before reading, so the default object is not
                    // filled in place.
                    position = new GridPosition();
                    position.readFull(in);
                    in.readEnd();
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    data = GruntIO.readString(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    actionTime = GruntIO.readDate(in);
                    break;
                case RETURN:
                    return;
            }
    }

    @Override
    public void writeFull(GruntOutputStream out) throws IOException {
        // The order id, type, entity, position, data, time must match readFull exactly.
        out.write(16);
        GruntIO.writeInt(out, id);
        out.write(16);
        GruntIO.writeEnum(out, type);
        out.write(16);
        GruntIO.writeLong(out, entityId.longValue());
        out.write(16);
        out.writeStart();
        position.writeFull(out);
        out.writeEnd();
        out.write(16);
        GruntIO.writeString(out, data);
        out.write(16);
        GruntIO.writeDate(out, actionTime);
    }

    @Override
    public String toString() {
        // Leaves out position and actionTime; only id, type, entity id and data are printed.
        return "ActionLogEntry [id=" + id + ", type=" + type + ", entityId=" + entityId + ", data=" + data + "]";
    }
}
