package com.ixnevan.teamviewerlib.filetransfer;

/**
 * Plain holder for the state of one transfer item. No setter validates its input, so callers keep
 * size, position and offset consistent. The data array is stored and returned as the same
 * reference, not copied.
 */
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
    
}
