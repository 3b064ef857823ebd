package com.ixnevan.teamviewerlib.meeting;

import com.ixnevan.teamviewerlib.DataReceiver;
import com.ixnevan.teamviewerlib.HtmlLogger;

import java.nio.ByteBuffer;

/**
 * Hands each chunk unchanged to the target until markStreamEnd. Later data is dropped with a debug
 * log until markStreamStart begins the next message.
 */
public class StreamBufferInput implements StreamCodec
{
  public StreamBufferInput(DataReceiver target)
  {
    this.target = target;
  }
  
  @Override
  public synchronized void pushData(byte[] data)
  {
    if (!isStreamEnd())
    {
      // ByteBuffer.wrap shares the caller's array, so later changes to data show through the
      // buffer.
      target.receive(ByteBuffer.wrap(data));
    }
    else
      HtmlLogger.debug("StreamBufferInput","pushData: stream end");
  }
  
  public synchronized  boolean isStreamEnd()
  {
    return streamEnd;
  }
  
  
  @Override
  public synchronized void markStreamEnd()
  {
    streamEnd = true;
  }
  
  
  @Override
  public synchronized void markStreamStart()
  {
    streamStart = true;
    streamEnd = false;
  }
  
  @Override
  public String toString()
  {
    return "Is stream start: " + streamStart +
           " is stream end: " + streamEnd;
  }
  
  private boolean streamStart = true;
  private boolean streamEnd  = false;
  private final DataReceiver target;
}
