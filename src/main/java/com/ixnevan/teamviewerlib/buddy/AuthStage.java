/*
 * Maps authentication stage byte codes 1 to 5 to constants through a table indexed by code.
 */
package com.ixnevan.teamviewerlib.buddy;

import java.util.NoSuchElementException;

/**
 * used to distinguish different stages of authentication.
 */
enum AuthStage {
    Challenge((byte)1), ChallengeResponse((byte)2), Legacy((byte)3), Finished((byte)4), Unknown((byte)5);
    byte code;
    /**
     * One slot larger than the constant count because codes start at 1; slot 0 stays empty.
     */
    static AuthStage[] byCode = new AuthStage[values().length + 1];

    static {
        for(AuthStage as:values()) {
            byCode[as.getCode()] = as;
        }
    }

    AuthStage(int code) {
        this.code = (byte) code;
    }

    public static final AuthStage fromCode(byte code) {
        AuthStage result = null;

        try {
            // Code 0 returns null since its slot is empty; negative or too-large codes, e.g. 9,
            // throw and give Unknown.
            result = byCode[code];
        } catch(ArrayIndexOutOfBoundsException e) {
            result = Unknown;
        } catch(NoSuchElementException ex) {
            result = Unknown;
        }

        return result;
    }

    public byte getCode() {
        return code;
    }
}
