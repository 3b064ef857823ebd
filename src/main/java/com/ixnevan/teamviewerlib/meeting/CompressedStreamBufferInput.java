/*
 * Decompresses incoming zlib data as it arrives and forwards each inflated piece to a DataReceiver
 * as a newly allocated ByteBuffer. pushData, isStreamEnd, markStreamEnd and markStreamStart are
 * synchronized on the instance, so they do not interleave. markStreamEnd makes later pushData
 * calls drop their input. markStreamStart clears that flag and resets the Inflater, so the next
 * message decodes from a fresh zlib header. A format error is logged and reported to the
 * SessionManager as a connection state instead of being thrown.
 */
package com.ixnevan.teamviewerlib.meeting;

import com.ixnevan.teamviewerlib.DataReceiver;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.connection.ActionCode;
import com.ixnevan.teamviewerlib.manager.SessionManager;

import java.nio.ByteBuffer;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Inflates zlib-wrapped data (nowrap is false) and passes the output to the target in chunks of at
 * most 10000 bytes. After markStreamEnd data is dropped until markStreamStart begins the next message.
 */
public class CompressedStreamBufferInput implements StreamCodec
{
  public CompressedStreamBufferInput(DataReceiver target)
  {
    this.target = target;
  }
  
  @Override
  public synchronized void pushData(byte[] data)
  {
    if (!isStreamEnd())
    {
      inflater.setInput(data);
      try
      {
        // The loop stops once this chunk is fully consumed, the zlib end is reached, or a preset
        // dictionary is required. Each pass yields at most 10000 bytes, so 25000 inflated bytes
        // reach the target as 10000, 10000 and 5000.
        while (!inflater.needsInput() && !inflater.finished() && !inflater.needsDictionary())
        {
          int inflatedBytes = inflater.inflate(inflateBuffer);
          if (inflatedBytes > 0)
          {
            // The bytes are copied out because inflateBuffer is reused on the next pass, and
            // wrapping it directly would let the receiver see overwritten data.
            byte[] newData = new byte[inflatedBytes];
            System.arraycopy(inflateBuffer, 0, newData, 0, inflatedBytes);
            target.receive(ByteBuffer.wrap(newData));
          }
        }
      }
      catch (DataFormatException e)
      {
        
        HtmlLogger.error("CompressedStreamBufferInput", "cmdDataToBCommand(): " + e.getMessage());
        SessionManager session = SessionManager.getInstance();
        // The rest of this chunk is abandoned, and the error is reported for the session's current
        // id.
        session.onConnectionState(session.getSessionId(), ActionCode.ERROR_STREAM_DATA_FORMAT_EXCEPTION);
      }
    }
    else
      HtmlLogger.debug("CompressedStreamBufferInput", "pushData: stream end");
  }
  
  public synchronized boolean isStreamEnd()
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
    // Resetting clears the finished state and any leftover input. Otherwise an Inflater that
    // finished the previous message would keep skipping the loop.
    inflater.reset();
  }
  
  @Override
  public String toString()
  {
    return "Is stream start: " + streamStart +
           " is stream end: " + streamEnd;
  }
  
  /**
   * streamStart is set here but is only read by toString.
   */
  private boolean streamStart = true;
  private boolean streamEnd = false;
  
  private final Inflater inflater = new Inflater(false);
  private final byte[] inflateBuffer = new byte[10000];
  private final DataReceiver target;
}
