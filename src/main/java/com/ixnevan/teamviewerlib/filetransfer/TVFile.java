package com.ixnevan.teamviewerlib.filetransfer;

import android.os.Parcel;
import android.os.Parcelable;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * One entry of a local or remote directory listing in the file transfer. Parcelable, so the
 * listing survives in the saved state of a screen.
 */
public class TVFile implements Parcelable
{
    public enum FileType
    {
        Directory,
        Drive,
        File
    }

    public enum Source
    {
        Local,
        Remote
    }

    private String name;
    private final String path;
    private FileType type;
    private Source source;
    /**
     * attribute flags of a remote entry as the partner sent them (for example 2 = hidden,
     * 16 = directory)
     */
    private final int attributes;
    private boolean checked = false;

    public TVFile(String name, String path, FileType type, Source source, int attributes)
    {
        this.name = name;
        this.path = path;
        this.type = type;
        this.source = source;
        this.attributes = attributes;
    }

    public TVFile(String name, String path, FileType type)
    {
        this(name, path, type, Source.Local, 0);
    }

    /**
     * a local entry; the type is set later with setFileType
     */
    public TVFile(String name, String path)
    {
        this(name, path, FileType.File, Source.Local, 0);
    }

    public TVFile(File file)
    {
        this(file.getName(), file.getAbsolutePath(), file.isDirectory() ? FileType.Directory : FileType.File, Source.Local, 0);
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getPath()
    {
        return path;
    }

    public FileType getType()
    {
        return type;
    }

    public FileType getFileType()
    {
        return type;
    }

    public void setFileType(FileType type)
    {
        this.type = type;
    }

    public Source getSource()
    {
        return source;
    }

    public void setSource(Source source)
    {
        this.source = source;
    }

    public int getAttributes()
    {
        return attributes;
    }

    public boolean isChecked()
    {
        return checked;
    }

    public void setChecked(boolean checked)
    {
        this.checked = checked;
    }

    /**
     * @return the MIME type that belongs to the file name's extension, or null if it is unknown
     */
    /**
     * marks the entry (for example as part of the current path); shown as its check state
     */
    public void setSelected(boolean selected)
    {
        this.checked = selected;
    }

    public String getMimeType()
    {
        int dot = name.lastIndexOf('.');
        String extension = dot >= 0 ? name.substring(dot + 1).toLowerCase() : "";
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        out.writeString(name);
        out.writeString(path);
        out.writeInt(type.ordinal());
        out.writeInt(source.ordinal());
        out.writeInt(attributes);
        out.writeInt(checked ? 1 : 0);
    }

    public static final Parcelable.Creator<TVFile> CREATOR = new Parcelable.Creator<TVFile>()
    {
        @Override
        public TVFile createFromParcel(Parcel in)
        {
            TVFile file = new TVFile(in.readString(), in.readString(), FileType.values()[in.readInt()],
                    Source.values()[in.readInt()], in.readInt());
            file.checked = in.readInt() != 0;
            return file;
        }

        @Override
        public TVFile[] newArray(int size)
        {
            return new TVFile[size];
        }
    };

    /**
     * entries are equal if they have the same path on the same side
     */
    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof TVFile))
        {
            return false;
        }
        TVFile other = (TVFile) o;
        return (path != null ? path.equals(other.path) : other.path == null) && source == other.source;
    }

    @Override
    public int hashCode()
    {
        return path != null ? path.hashCode() : 0;
    }

    @Override
    public String toString()
    {
        return name;
    }
}
