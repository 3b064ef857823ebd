package com.ixnevan.teamviewerlib.meeting;

import com.ixnevan.teamviewerlib.Command;

/**
 * Id, name, role, visibility and stream features of one meeting participant.
 */
public class ParticipantProperties
{
    public final ParticipantId participantId;
    public final String name;
    public final ParticipantType type;
    public final boolean visible;
    public final FeatureVector features;

    public ParticipantProperties(ParticipantId participantId, String name, ParticipantType type, boolean visible, FeatureVector features)
    {
        this.participantId = participantId;
        this.name = name;
        this.type = type;
        this.visible = visible;
        this.features = features;
    }

    /**
     * Reads the participant from an add-participant control message: Source is the id, the
     * ParticipantField values the rest. Missing fields keep their defaults (empty name, UNKNOWN
     * type, invisible, no features).
     */
    public ParticipantProperties(Command command)
    {
        var source = command.getLong(ControlSourceField.Source);
        participantId = source.count > 0 ? new ParticipantId(source.value) : ParticipantId.NONE;
        var typeValue = command.getIntParam(ParticipantField.Type);
        type = typeValue.size > 0 ? ParticipantType.fromValue(typeValue.value) : ParticipantType.ParticipantType_UNKNOWN;
        var nameValue = command.getStringParam(ParticipantField.Name);
        name = nameValue.size > 0 ? nameValue.value : "";
        var visibleValue = command.getBooleanParam(ParticipantField.Visible);
        visible = visibleValue.size > 0 && visibleValue.value;
        features = new FeatureVector();
        var featureValue = command.getByteArrayParam(ParticipantField.KnownStreamFeatures);
        if (featureValue.size > 0)
        {
            features.deserialize(featureValue.value);
        }
    }

    /**
     * Spectators only watch the meeting from elsewhere; they are not a partner to work with.
     */
    public boolean isRemote()
    {
        return type == ParticipantType.ParticipantType_SPECTATOR
                || type == ParticipantType.ParticipantType_ORGANIZER_SPECTATOR;
    }

    /**
     * Adds these properties as the fields of a ModifyParticipantProperties change.
     */
    public Command addToCommand(Command command)
    {
        command.addParam(PMCommandParam.UpdatePM_ModifyParticipantProperties_ParticipantID, participantId.toBytes());
        command.addParam(PMCommandParam.UpdatePM_ModifyParticipantProperties_NewType, type.getValue());
        command.addParam(PMCommandParam.UpdatePM_ModifyParticipantProperties_Name, name);
        command.addParam(PMCommandParam.UpdatePM_ModifyParticipantProperties_Visibility, visible);
        command.addParam(PMCommandParam.UpdatePM_ModifyParticipantProperties_StreamFeatures, features.serialize());
        return command;
    }

    @Override
    public String toString()
    {
        return "participant " + participantId + " name: " + name + " type: " + type + " visible: " + visible;
    }
}
