package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The answer to a ViewBattle1: the recorded battle. The defender's village and the battle's terms
 * (with its seed) as the attacker was matched into them, the attacker's army and storage room,
 * and the battle's record as the attacking client kept it (its deployments and its end).
 */
public class ViewBattleResponseMessage extends GruntMessage {
    public FindMatchResponseMessage match = new FindMatchResponseMessage();

    /** The attacker's army. */
    public List<BarracksSlot> units = new ArrayList<>();

    /** The battle's record, one line per event (UpgradeScheduler writes it). */
    public String record = "";

    /** The gold and iron the attacker's storages could still take when the battle started. */
    public int goldRoom;

    public int ironRoom;

    public ViewBattleResponseMessage() {
        super("ViewBattleResponse1");
    }

    public ViewBattleResponseMessage(GruntInputStream in) throws IOException {
        super("ViewBattleResponse1", in);
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    in.readStart();
                    match = new FindMatchResponseMessage();
                    match.readFull(in);
                    in.readEnd();
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    in.readStart();
                    int size = GruntIO.readSize(in);
                    units = new ArrayList<>(size);
                    for (int i = 0; i < size; i++) {
                        BarracksSlot item = new BarracksSlot();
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
                    record = GruntIO.readString(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    goldRoom = GruntIO.readInt(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    ironRoom = GruntIO.readInt(in);
                    break;
                case RETURN:
                    return;
            }
    }

    @Override
    public void writeFull(GruntOutputStream out) throws IOException {
        out.write(16);
        out.writeStart();
        match.writeFull(out);
        out.writeEnd();
        out.write(16);
        out.writeStart();
        GruntIO.writeInt(out, units.size());
        for (BarracksSlot item : units) {
            item.writeFull(out);
        }
        out.writeEnd();
        out.write(16);
        GruntIO.writeString(out, record);
        out.write(16);
        GruntIO.writeInt(out, goldRoom);
        out.write(16);
        GruntIO.writeInt(out, ironRoom);
    }
}
