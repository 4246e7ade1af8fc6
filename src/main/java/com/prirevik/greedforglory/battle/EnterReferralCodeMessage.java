package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** Enters a referral code. */
public class EnterReferralCodeMessage extends GruntMessage {
    public EnterReferralCodeMessage() {
        super("EnterReferralCode1");
    }

    public EnterReferralCodeMessage(GruntInputStream in) throws IOException {
        super("EnterReferralCode1", in);
        read(in);
    }
}
