/*
 * Describes a kingdom by its id, name, required trophies and member list, read and written as four
 * marked fields in that order. The member list is a nested block: a start mark, a count, then each
 * member written by its own writeFull, then an end mark. Because members are serialized through
 * ListKingdomMembersResponseMessage's readFull and writeFull, any change to that type's field
 * layout changes this message's bytes too. readFull stops early if the stream runs out or
 * readField answers RETURN, leaving later fields at their defaults.
 */
package com.prirevik.greedforglory.battle;

import java.util.List;
import java.util.ArrayList;
import com.prirevik.grunt.core.io.GruntOutputStream;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** A kingdom's details. */
public class KingdomInfoMessage extends GruntMessage {
    public long kingdomId;
    public String name = "";
    public int requiredTrophies;
    /** One row per member, the ruler first. */
    public List<ListKingdomMembersResponseMessage> members = new ArrayList<>();

    public KingdomInfoMessage() {
        super("KingdomInfo1");
    }

    public KingdomInfoMessage(GruntInputStream in) throws IOException {
        super("KingdomInfo1", in);
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    kingdomId = GruntIO.readLong(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    name = GruntIO.readString(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    requiredTrophies = GruntIO.readInt(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    // readStart and readEnd bracket the list so that they pair with writeStart and
                    // writeEnd in writeFull.
                    in.readStart();
                    int membersSize = GruntIO.readSize(in);
                    // The list is replaced rather than appended to, so reading into a reused
                    // message drops any earlier members. A size of 0 yields an empty list.
                    members = new ArrayList<>(membersSize);
                    for (int i = 0; i < membersSize; i++) {
                        // Each member is filled by calling readFull on a fresh instance. This
                        // mirrors writeFull, which emits each member with item.writeFull, so a
                        // member is read in exactly the layout it was written in.
                        ListKingdomMembersResponseMessage item = new ListKingdomMembersResponseMessage();
                        item.readFull(in);
                        members.add(item);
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
        GruntIO.writeLong(out, kingdomId);
        out.write(16);
        GruntIO.writeString(out, name);
        out.write(16);
        GruntIO.writeInt(out, requiredTrophies);
        out.write(16);
        out.writeStart();
        // The count written here is what readFull gets back from readSize, and it decides how many
        // member bodies are read. For example, two members give count 2 followed by two member
        // bodies before the end mark.
        GruntIO.writeInt(out, members.size());
        for (ListKingdomMembersResponseMessage item : members) {
            item.writeFull(out);
        }
        out.writeEnd();
    }
}
