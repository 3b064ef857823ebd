/*
 * Mutable holder for one file-transfer record, filled through setters and read through getters
 * with no checks or side effects. Two naming schemes share most fields: index, mode, size,
 * position, name and offset each answer to a plain accessor and to a progress accessor, so a write
 * through either name is what both read. fileSize, fileTransferred and directory have no
 * plain-named twin.
 */
package com.ixnevan.teamviewerlib.filetransfer;

public class FileTransferInfo
{
    private String name;
    private int index;
    private long size;    
    private long timestamp;
    private int mode;
    private long lastModified;        
    private long position;
    private long offset;
    /**
     * Holds the array reference given to setData, not a copy, so later changes by the caller show
     * through getData.
     */
    private byte[] data;
    private boolean complete;
    
    public String getName()
    {
        return name;
    }
        
    public void setIndex(int index)
    {
        this.index = index;
    }
        
    public void setSize(long size)
    {
        this.size = size;
    }
    
    public void setName(String name)
    {
        this.name = name;
    }
    
    public void setComplete(boolean complete)
    {
        this.complete = complete;
    }
    
    public void setData(byte[] data)
    {
        this.data = data;
    }
    
        
    public int getIndex()
    {
        return index;
    }
    
    public void setMode(int mode)
    {
        this.mode = mode;
    }
    
    public void setPosition(long pos)
    {
        this.position = pos;
    }
        
    public long getSize()
    {
        return size;
    }
    
    public void setLastModified(long time)
    {
        lastModified = time;
    }
    
    public long getPosition()
    {
        return position;
    }
    
    public void setTimestamp(long time)
    {
        timestamp = time;
    }
    
    public int getMode()
    {
        return mode;
    }
    
    public void setOffset(long val)
    {
        offset = val;
    }
    
        
    public long getLastModified()
    {
        return lastModified;
    }
    
    public byte[] getData()
    {
        return data;
    }
    
    public long getOffset()
    {
        return offset;
    }
    

    // Progress of a whole transfer as SessionFileTransfer reports it: index holds the number of
    // items, mode the number of the current item, size the total size, position the bytes done
    // so far, offset the bytes done before the current file, and name the current file.
    private long fileSize;
    private long fileTransferred;
    private boolean directory;

    /**
     * Writes the same field setIndex writes; getIndex and getFileCount both return it.
     */
    public void setTotalItemCount(int count)
    {
        this.index = count;
    }

    public int getFileCount()
    {
        return index;
    }

    /**
     * Writes mode, so getMode and getFileNumber return the item number set here.
     */
    public void setCurrentItem(int item)
    {
        this.mode = item;
    }

    public int getFileNumber()
    {
        return mode;
    }

    /**
     * Shares size with setSize: whichever runs last decides what getSize returns.
     */
    public void setTotalSize(long total)
    {
        this.size = total;
    }

    public void setTransferredBytes(long bytes)
    {
        this.position = bytes;
    }

    public long getTransferredBytes()
    {
        return position;
    }

    /**
     * Returns position, the same value as getTransferredBytes and getPosition.
     */
    public long getTransferred()
    {
        return position;
    }

    public void setFileName(String fileName)
    {
        this.name = fileName;
    }

    /**
     * Returns name as last stored by setName or setFileName.
     */
    public String getPath()
    {
        return name;
    }

    public void setFileStartBytes(long bytes)
    {
        this.offset = bytes;
    }

    public long getFileStartBytes()
    {
        return offset;
    }

    /**
     * fileSize is separate from size, so the current file's size and the total size do not
     * overwrite each other.
     */
    public void setFileSize(long fileSize)
    {
        this.fileSize = fileSize;
    }

    public long getFileSize()
    {
        return fileSize;
    }

    /** bytes of the current file done so far */
    public void setFileTransferredBytes(long bytes)
    {
        this.fileTransferred = bytes;
    }

    /** whether the current item is a directory */
    public void setDirectory(boolean directory)
    {
        this.directory = directory;
    }
}
