package com.ixnevan.teamviewerlib;

/**
 * Result of reading one parameter of a {@link Command}. The size is the number of bytes the
 * parameter had on the wire; 0 means the parameter was not present and value holds the default.
 * Callers read the size under the names length, size, count, found or status, and the value
 * under value or data: all of them hold the same.
 */
public class OptionalValue<T>
{
    public final int length;
    public final int size;
    public final int count;
    public final int found;
    public final int status;

    public final T value;
    public final T data;

    public OptionalValue(int size, T value)
    {
        this.length = size;
        this.size = size;
        this.count = size;
        this.found = size;
        this.status = size;
        this.value = value;
        this.data = value;
    }

    public OptionalValue()
    {
        this(0, null);
    }

    public final boolean isPresent()
    {
        return size > 0;
    }

    @Override
    public String toString()
    {
        return size > 0 ? String.valueOf(value) : "<none>";
    }
}
