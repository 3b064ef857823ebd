/*
 * Rebuilds TVDialogListenerMetaData from a Parcel for its CREATOR field, through the constructor
 * that reads name, id and button.
 */
package com.ixnevan.teamviewerlib.gui.dialogs;

import android.os.Parcel;
import android.os.Parcelable;

class MetaDataCreator implements Parcelable.Creator<TVDialogListenerMetaData>
{
    @Override
    public TVDialogListenerMetaData createFromParcel(Parcel in)
    {
        return new TVDialogListenerMetaData(in);
    }

    @Override
    public TVDialogListenerMetaData[] newArray(int size)
    {
        // Only sizes the array; its slots stay null.
        return new TVDialogListenerMetaData[size];
    }
}
