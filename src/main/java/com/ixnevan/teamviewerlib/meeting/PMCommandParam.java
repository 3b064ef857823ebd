/*
 * Shares one numbering between the participant-manager change types 0 to 5 and the keys 40 to 53
 * of each change's fields, looked up by fromValue and sent by getCode as a byte.
 */
package com.ixnevan.teamviewerlib.meeting;

import com.ixnevan.teamviewerlib.CodeEnum;

/**
 * Participant-manager commands: the change types (sent as values) and the fields of each change
 * (used as parameter keys).
 */
public enum PMCommandParam implements CodeEnum
{
    UpdatePM_Unknown(0),
    UpdatePM_Initilaisation(1),
    UpdatePM_SetAdminParticipantManager(2),
    UpdatePM_ModifyParticipantProperties(3),
    UpdatePM_ModifyMeetingSettings(4),
    UpdatePM_ModifyRightForStreams(5),
    /**
     * From 40 on the constants are parameter keys: state and change type first, then each change's
     * fields grouped under its name, such as 44 to 48 for ModifyParticipantProperties.
     */
    MeetingPMCommand_UpdateState(40),
    MeetingPMCommand_ChangeType(41),
    UpdatePM_Initilaisation_Mode(42),
    UpdatePM_SetAdminParticipantManager_ParticipantID(43),
    UpdatePM_ModifyParticipantProperties_ParticipantID(44),
    UpdatePM_ModifyParticipantProperties_NewType(45),
    UpdatePM_ModifyParticipantProperties_Name(46),
    UpdatePM_ModifyParticipantProperties_Visibility(47),
    UpdatePM_ModifyParticipantProperties_StreamFeatures(48),
    UpdatePM_ModifyMeetingSettings_Setting(49),
    UpdatePM_ModifyMeetingSettings_SetSetting(50),
    UpdatePM_ModifyRightForStreams_ParticipantId(51),
    UpdatePM_ModifyRightForStreams_StreamType(52),
    UpdatePM_ModifyRightForStreams_RightType(53);

    private final int value;

    private PMCommandParam(final int value)
    {
        this.value = value;
    }

    public int getValue() { return value; }

    /**
     * The cast keeps every value intact, because the largest, 53, is below 128.
     */
    @Override
    public byte getCode() { return (byte) value; }

    /**
     * Returns UpdatePM_Unknown for a value no constant has.
     */
    public static PMCommandParam fromValue(final int value)
    {
        for (PMCommandParam v : values())
        {
            if (v.value == value)
            {
                return v;
            }
        }
        // Unmatched values, say 7, fall back to UpdatePM_Unknown and look the same as value 0.
        return UpdatePM_Unknown;
    }
}
