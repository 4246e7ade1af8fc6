/*
 * Encodes the EnterReferralCodeMessage as EnterReferralCode1, whose one field is the referral code
 * string, written behind a 16 marker and read back through readField.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;

import java.io.IOException;

/** Enters the referral code of the player who invited this one (the tutorial's referral form). */
public class EnterReferralCodeMessage extends GruntMessage {
    /** The code as typed. */
    public String referralCode = "";

    public EnterReferralCodeMessage() {
        super("EnterReferralCode1");
    }

    public EnterReferralCodeMessage(GruntInputStream in) throws IOException {
        super("EnterReferralCode1", in);
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        // The code is read only if bytes remain and readField gives READ; otherwise it keeps its
        // initial value.
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    referralCode = GruntIO.readString(in);
                    break;
                case RETURN:
                    return;
            }
    }

    /**
     * The 16 written here is the marker readFull hands to readField, so the two methods stay in
     * step.
     */
    @Override
    public void writeFull(GruntOutputStream out) throws IOException {
        out.write(16);
        GruntIO.writeString(out, referralCode);
    }
}
