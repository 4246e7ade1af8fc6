/*
 * Serialises an avatar as the "UserDisplay1" message: a gender followed by a slot-to-item map.
 * Both methods walk the two fields in the same order, with marker 16 before each. The map travels
 * between writeStart and writeEnd as a count followed by that many pairs of slot ordinal and item
 * string.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;

import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

/** How a player's avatar looks: its gender and the item worn in each slot. */
public class AvatarAppearance extends GruntMessage {
    public Gender gender = Gender.DEFAULT;

    /** Item id per avatar slot. */
    public Map<AvatarSlot, String> customizations = new EnumMap<>(AvatarSlot.class);

    public AvatarAppearance() {
        super("UserDisplay1");
    }

    public AvatarAppearance(GruntInputStream in) throws IOException {
        super("UserDisplay1", in);
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    // Gender also travels by ordinal, but no substitution is made here, unlike the
                    // slot keys below.
                    gender = GruntIO.readEnum(in, Gender.class);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    in.readStart();
                    int size = GruntIO.readSize(in);
                    customizations = new EnumMap<>(AvatarSlot.class);
                    for (int i = 0; i < size; i++) {
                        // EnumMap takes no null key: an unknown slot ordinal reads as NONE.
                        AvatarSlot key = GruntIO.readEnum(in, AvatarSlot.class);
                        // The item string is read even when the slot is unknown, which keeps the
                        // stream aligned. Two unknown slots both land on NONE and the later item
                        // wins, so a count of 3 with two unknown slots gives a map of 2 entries.
                        customizations.put(key == null ? AvatarSlot.NONE : key, GruntIO.readString(in));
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
        GruntIO.writeEnum(out, gender);
        out.write(16);
        out.writeStart();
        GruntIO.writeInt(out, customizations.size());
        // EnumMap iterates in slot ordinal order, so the pairs go out as NONE, SKINTONE, HAIR and
        // so on, whatever order they were put in.
        for (Map.Entry<AvatarSlot, String> entry : customizations.entrySet()) {
            GruntIO.writeEnum(out, entry.getKey());
            GruntIO.writeString(out, entry.getValue());
        }
        out.writeEnd();
    }
}
