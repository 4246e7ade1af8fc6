/*
 * Holds the rewards of one opened chest as a single list field. writeFull writes the marker 16,
 * then, inside one writeStart/writeEnd frame, the count followed by each ChestReward. readFull
 * reads the count and builds that many rewards from the same frame.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The prizes of an opened treasure chest. */
public class OpenChestResult extends GruntMessage {
    public List<ChestReward> rewards = new ArrayList<>();

    public OpenChestResult() {
        super("TreasureRewards1");
    }

    public OpenChestResult(GruntInputStream in) throws IOException {
        super("TreasureRewards1", in);
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    in.readStart();
                    // The list is sized from the count and rebuilt from scratch. For example, a
                    // count of 3 reads three ChestReward bodies back to back. A count of 0 yields
                    // an empty list and goes straight to readEnd.
                    int rewardsSize = GruntIO.readSize(in);
                    rewards = new ArrayList<>(rewardsSize);
                    for (int i = 0; i < rewardsSize; i++) {
                        ChestReward item = new ChestReward();
                        // Items have no frame of their own, so each readFull must consume exactly
                        // its own reward, or the next item starts in the wrong place.
                        item.readFull(in);
                        rewards.add(item);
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
        // The count goes out through writeInt and comes back through readSize, so those two must
        // agree on encoding. An empty list writes just the count 0.
        GruntIO.writeInt(out, rewards.size());
        for (ChestReward item : rewards) {
            item.writeFull(out);
        }
        out.writeEnd();
    }
}
