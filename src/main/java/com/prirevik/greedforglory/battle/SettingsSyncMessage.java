/*
 * A SettingsSync1 message with no fields declared here; both directions rely wholly on
 * GruntMessage.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** The player's settings, kept in step with the server. */
public class SettingsSyncMessage extends GruntMessage {
    public SettingsSyncMessage() {
        super("SettingsSync1");
    }

    public SettingsSyncMessage(GruntInputStream in) throws IOException {
        super("SettingsSync1", in);
        read(in);
    }
}
