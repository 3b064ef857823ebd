package com.ixnevan.teamviewerlib;

/**
 * Parameter ids and events of TVCmdUIControlEvent (remote desktop gestures such as the charm bar).
 */
public enum UiControlKey implements CodeEnum
{
    SNAP(0),
    MOVE_MENU(1),
    APPS_BAR(2),
    CHARM_BAR(3),
    SWITCH_APP(4),
    APPS_BAR_SECONDARY(5),
    START_MENU_CENTER(6),
    Events(7);

    private final byte code;

    UiControlKey(int code)
    {
        this.code = (byte) code;
    }

    @Override
    public final byte getCode()
    {
        return code;
    }

    public final int getValue()
    {
        return code;
    }
}
