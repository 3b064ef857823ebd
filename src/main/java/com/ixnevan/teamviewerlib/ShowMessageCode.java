/*
 * Numbers sent as ShowMessageParam.MessageNumber; getValue gives the sent number, for example
 * IncompatibleVersion_Update is 1.
 */
package com.ixnevan.teamviewerlib;

public enum ShowMessageCode {
    None(0),

    IncompatibleVersion_Update(1),
    FTNoGUIIsRunning(2),
    IncomingBlockedMeetingRunning(3),

    ;

    private final int value;

    private ShowMessageCode(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
