/*
 * Base class for a non-blocking channel connection driven by a selector. operationsReady receives
 * a ready SelectionKey and, in this order, finishes connecting, writes from the head of sendQueue,
 * recomputes interest ops, then reads bytes and parses them into Commands. Each parsed command
 * goes to the current listener; when none is set it goes into receiveQueue, where receiveWait or a
 * later setListener picks it up. The state starts as Ok, and setState only changes it while it is
 * still Ok, so the first non-Ok state stays. Subclasses supply the raw reads and writes, connect
 * completion and invalid-key handling.
 */
package com.ixnevan.teamviewerlib.cmdhandler;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.protocol.CommandType;
import com.ixnevan.teamviewerlib.m.command.CCommandReader;
import com.ixnevan.teamviewerlib.m.command.Command;
import com.ixnevan.teamviewerlib.m.command.CommandFilter;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.CancelledKeyException;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.spi.AbstractSelectableChannel;
import java.security.InvalidParameterException;
import java.util.AbstractQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public abstract class AbstractConnection implements ChannelConnection
{
    /**
     * The constructor does not set this; updateInterest checks whether it is open and shutdown
     * closes it, so it must be assigned before either runs.
     */
    protected AbstractSelectableChannel channel;

    protected String logTag = "TV_AbstractConnection";
    /**
     * Size of the fresh buffer allocated on every read, 32768 bytes.
     */
    protected int readBufferSize = 32 * 1024;
    /**
     * Messages waiting to be written. The head stays in the queue until its buffer has no bytes
     * left, so a partial write resumes on the next writable event.
     */
    protected final AbstractQueue<OutgoingMessage> sendQueue = new ConcurrentLinkedQueue<>();
    /**
     * Holds commands parsed while no listener was set, plus the InterruptCommand markers that
     * shutdown adds; receiveWait and setListener drain it.
     */
    protected final BlockingQueue<Command> receiveQueue = new LinkedBlockingQueue<>();
    /**
     * updateInterest only sets interest ops while this is true; the constructor starts it as
     * false.
     */
    protected boolean registered;

    private CommandFilter commandFilter;
    /**
     * Read and replaced only under synchronized(this); callers copy it under the lock and call it
     * outside the lock.
     */
    protected CCommandListener listener;
    protected CCommandReader parser;
    protected ConnectionState state;
    protected long bytesRead;
    protected long bytesWritten;

    protected AbstractConnection(CCommandReader parser)
    {
        this.logTag = this.getClass().getSimpleName();
        this.parser = parser;
        registered = false;
        state = ConnectionState.Ok;
        bytesRead = 0;
        bytesWritten = 0;
    }

    /**
     * Writes at most one queued message per call. A negative byte count shuts the connection down
     * with Error; a partial write only adds to bytesWritten.
     */
    private void operationWrite()
    {
        if(!sendQueue.isEmpty())
        {
            final OutgoingMessage msg = sendQueue.peek();
            if(msg == null)
            {
                HtmlLogger.warning(logTag, "operationWrite: sendQueue is empty");
                return;
            }
            int numBytes = writeMessage(msg);
            if(numBytes < 0)
            {
                HtmlLogger.error(logTag, "write error");
                shutdown(ConnectionState.Error);
                return;
            }
            bytesWritten += numBytes;
            if(!msg.buffer.hasRemaining())
            {
                sendQueue.remove(); //Our buffer is fully written
            }
        }
    }

    /**
     * Allocates a new buffer each call. A positive count is parsed into as many commands as the
     * parser yields, a count of zero does nothing, and a negative count shuts down with Error.
     */
    private void operationRead()
    {
        Command cmd;

        ByteBuffer readBuffer = ByteBuffer.allocate(readBufferSize);
        int numBytes = readBuffer(readBuffer);
        if(numBytes > 0)
        {
            bytesRead += numBytes;
            // Switches the buffer from filling to draining, so the parser sees exactly the
            // numBytes bytes just read.
            readBuffer.flip();
            parser.feed(readBuffer);
            cmd = null;

            do
            {
                try
                {
                    cmd = parser.nextCommand();
                }
                catch(InvalidParameterException e)
                {
                    HtmlLogger.error(logTag, "read: " + e.getMessage());
                    // After a parse error the parser state is discarded, so bytes fed so far are
                    // not reused.
                    parser.reset();
                }

                if(cmd != null)
                {
                    boolean isOkToForward = true;
                    if(null != commandFilter)
                        isOkToForward = commandFilter.accept(cmd);
                    // Commands rejected by the filter, or of UnkwownCommandType, are dropped
                    // rather than queued.
                    if(isOkToForward && cmd.getType() != CommandType.UnkwownCommandType)
                    {
                        CCommandListener curListener;
                        synchronized(this)
                        {
                            curListener = listener;
                        }

                        if(curListener == null)
                        {
                            // No listener at the moment, queue it for later
                            receiveQueue.add(cmd);
                        }
                        else
                        {
                            curListener.onCommand(ConnectionState.Ok, cmd, this);
                        }
                    }
                }
            }
            while(cmd != null);
        }
        else if(numBytes < 0)
        {
            // The read error is logged only if the user did not close the connection, but shutdown
            // runs in both cases.
            if(state != ConnectionState.ClosedByUser)
            {
                HtmlLogger.error(logTag, "operationRead(): read error");
            }
            shutdown(ConnectionState.Error);
        }
    }

    /**
     * Returns null on timeout, on interrupt (restoring the interrupt flag), or when shutdown
     * queued an InterruptCommand. This lets a caller blocked here wake up when the connection goes
     * down without a listener.
     */
    @Override
    public final Command receiveWait(final long timeoutMillis)
    {
        Command result;

        try
        {
            result = receiveQueue.poll(timeoutMillis, TimeUnit.MILLISECONDS);
            if(result instanceof InterruptCommand)
            {
                HtmlLogger.warning(logTag, "receiveWait: InterruptBlockCommand");
                result = null;
            }
        }
        catch(InterruptedException e)
        {
            Thread.currentThread().interrupt();
            result = null;
            HtmlLogger.warning(logTag, "receiveWait: " + e.getMessage());
        }

        return (result);
    }

    protected abstract int writeMessage(final OutgoingMessage outgoingMessage);
    protected abstract int readBuffer(ByteBuffer readBuffer);
    protected abstract void finishConnect();

    /**
     * Hands the command straight to the current listener. Unlike operationRead, it drops the
     * command when no listener is set.
     */
    @Override
    public final void dispatchCommand(final Command cmd)
    {
        CCommandListener curListener;
        synchronized(this)
        {
            curListener = listener;
        }

        if(curListener != null)
        {
            curListener.onCommand(ConnectionState.Ok, cmd, this);
        }
    }

    /**
     * A null filter forwards every parsed command of a known type.
     */
    protected void setCommandFilter(CommandFilter commandFilter) {
        this.commandFilter = commandFilter;
    }

    /**
     * Complete detaches the listener and filter and marks the state ClosedByUser; any other mode
     * marks it ReadOnly. Either change only takes effect if the state is still Ok. updateInterest
     * then closes a ClosedByUser connection once nothing is left to send.
     */
    @Override
    public void close(ShutdownMode mode)
    {
        if(mode == ShutdownMode.Complete)
        {
            setListener(null);
            setState(ConnectionState.ClosedByUser);
            commandFilter = null;
        }
        else
        {
            setState(ConnectionState.ReadOnly);
        }
        updateInterest(true);
    }

    /**
     * Holding the lock, this delivers all queued commands to the new listener in arrival order
     * before returning. Passing null only clears the listener.
     */
    @Override
    public final void setListener(CCommandListener lsnr)
    {
        synchronized(this)
        {
            listener = lsnr;
            while(listener != null && !receiveQueue.isEmpty())
            {
                Command cmd;

                try
                {
                    cmd = receiveQueue.take();
                }
                catch(InterruptedException e)
                {
                    Thread.currentThread().interrupt();
                    cmd = null;
                }

                if(cmd != null)
                {
                    listener.onCommand(ConnectionState.Ok, cmd, this);
                }
            }
        }
    }

    /**
     * The first move away from Ok wins. For example, after close(Complete) sets ClosedByUser, a
     * later shutdown(Error) leaves the state at ClosedByUser.
     */
    protected final void setState(ConnectionState _state)
    {
        if(state == ConnectionState.Ok)
        {
            state = _state;
        }
    }

    /**
     * In ReadOnly the message is silently dropped. Otherwise it is queued and interest is updated
     * with a wakeup, so OP_WRITE gets added.
     */
    protected final void enqueueWrite(InetSocketAddress addr, ByteBuffer buffer)
    {
        if(state != ConnectionState.ReadOnly)
        {
            sendQueue.add(new OutgoingMessage(addr, buffer));
            updateInterest(true);
        }
    }

    @Override
    public final void operationsReady(SelectionKey key)
    {
        try
        {
            if(!key.isValid())
            {
                onInvalidKey();
            }
            else
            {
                // Connection completion comes before writing. Interest is recomputed between the
                // write and the read so that OP_WRITE is cleared once the queue has drained.
                if(key.isConnectable())
                {
                    finishConnect();
                }
                if(key.isWritable())
                {
                    operationWrite();
                }
                updateInterest(false);
                if(key.isReadable())
                {
                    operationRead();
                }
            }
        }
        catch(CancelledKeyException e)
        {
            HtmlLogger.info(logTag, "operationsReady(): cancelled - " + e.getMessage());
        }
    }

    protected abstract void onInvalidKey();

    /**
     * While the state is Ok and the connection is registered, OP_READ is always set, plus OP_WRITE
     * while sendQueue is not empty. ReadOnly changes nothing. Error and ClosedByUser call
     * closeImmediately once the queue is empty or the channel is already closed; otherwise pending
     * writes still go out first.
     */
    protected final void updateInterest(final boolean wakeUp)
    {
        boolean shouldClose = false;

        if(state == ConnectionState.Ok)
        {
            if(registered)
            {
                int interestOps = 0;
                interestOps |= SelectionKey.OP_READ;
                if(!sendQueue.isEmpty())
                {
                    interestOps |= SelectionKey.OP_WRITE;
                }
                ConnectionHandler.getInstance().setInterestOpsChecked(this, interestOps, wakeUp);
            }
        }
        else if(state != ConnectionState.ReadOnly)
        { // Error / ClosedByUser
            shouldClose |= sendQueue.isEmpty();
            shouldClose |= !channel.isOpen();
            if(shouldClose)
            {
                closeImmediately(true);
            }
        }
    }

    /**
     * Sets the state, then detaches the listener. The old listener is told the resulting state
     * with a null command; if there is none, an InterruptCommand is queued to wake receiveWait.
     * The channel is closed last. The state passed on may differ from gracefulState when it was
     * already non-Ok.
     */
    protected final void shutdown(ConnectionState gracefulState)
    {
        CCommandListener curListener;

        setState(gracefulState);

        synchronized(this)
        {
            curListener = listener;
            listener = null;
        }

        if(curListener == null)
        {
            // No listener at the moment, queue an interrupt for a blocked receiveWait
            receiveQueue.add(new InterruptCommand());
        }
        else
        {
            curListener.onCommand(state, null, this);
        }

        try
        {
            channel.close();
        }
        catch(IOException e)
        {
            HtmlLogger.error(logTag, "ioError(): close() " + e.getMessage());
        }
    }

    @Override
    public void sendCommand(Command cmd)
    {
        HtmlLogger.error(logTag, "send CCommand called");
    }

    @Override
    public final SelectableChannel getChannel()
    {
        return (channel);
    }

    @Override
    public final ConnectionState getState()
    {
        return (state);
    }
}
