package com.ixnevan.teamviewerlib.gui.dialogs;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Names the public listener field that handles one button of one dialog. Kept in saved state, so
 * the registration can be restored after the owner is recreated.
 */
public class TVDialogListenerMetaData implements Parcelable
{
    public enum Button
    {
        Positive, Negative, Neutral
    }

    public static final Parcelable.Creator<TVDialogListenerMetaData> CREATOR = new MetaDataCreator();

    private final String listenerName;
    private final int dialogId;
    private final Button button;

    public TVDialogListenerMetaData(String listenerName, int dialogId, Button button)
    {
        this.listenerName = listenerName;
        this.dialogId = dialogId;
        this.button = button;
    }

    TVDialogListenerMetaData(Parcel in)
    {
        listenerName = in.readString();
        dialogId = in.readInt();
        button = Button.values()[in.readInt()];
    }

    /**
     * @return the name of the public field that holds the listener
     */
    public final String getListenerName()
    {
        return listenerName;
    }

    public final int getDialogId()
    {
        return dialogId;
    }

    public final Button getButton()
    {
        return button;
    }

    /**
     * @return true if the other entry is for the same dialog and button, whatever the listener name
     */
    public final boolean matches(TVDialogListenerMetaData other)
    {
        return other != null && dialogId == other.dialogId && button == other.button;
    }

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof TVDialogListenerMetaData))
            return false;
        TVDialogListenerMetaData other = (TVDialogListenerMetaData) o;
        return matches(other) && (listenerName == null ? other.listenerName == null : listenerName.equals(other.listenerName));
    }

    @Override
    public int hashCode()
    {
        return 31 * (31 * dialogId + button.ordinal()) + (listenerName == null ? 0 : listenerName.hashCode());
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(listenerName);
        dest.writeInt(dialogId);
        dest.writeInt(button.ordinal());
    }

    @Override
    public String toString()
    {
        return listenerName + " " + dialogId + " " + button;
    }
}
