/*
 * Runs incoming multimedia commands off the caller's thread. enqueue puts each command on a
 * blocking queue, and a dedicated MultimediaThread takes them in order and calls dispatchCommand,
 * which routes by type to AudioManager2. The single instance is created lazily, and its
 * constructor starts the worker and native audio. destroy interrupts the worker, waits for it to
 * end and drops the instance, so a later getInstance builds a fresh one. Ping, video data and
 * video frame acks are accepted and ignored; unknown types are only logged.
 */
package com.ixnevan.teamviewerlib.manager;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.Command;
import com.ixnevan.teamviewerlib.CodecParamType;
import com.ixnevan.teamviewerlib.QuitParamType;
import com.ixnevan.teamviewerlib.OptionalValue;
import com.ixnevan.teamviewerlib.audio.AudioManager2;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class MultimediaManager
{
    /**
     * Raw-typed, so the worker casts each element it takes to Command; shared between callers of
     * enqueue and the worker thread.
     */
    final BlockingQueue commandQueue = new LinkedBlockingQueue();
    protected final Thread worker;
    private static MultimediaManager instance = null;

    private MultimediaManager()
    {
        worker = new MultimediaThread(this);

        HtmlLogger.info("MultimediaManager", "create");
        worker.start();

        AudioManager2.getInstance().initNativeAudio();
    }

    public static MultimediaManager getInstance()
    {
        if (null == instance)
        {
            instance = new MultimediaManager();
        }
        return instance;
    }

    public static void destroy()
    {
        if (null != instance)
        {
            instance.shutdown();
            instance = null;
        }
    }

    /**
     * Runs on the worker thread, one command at a time in queue order; an exception thrown here is
     * caught and logged by the worker loop, which then goes on.
     */
    final void dispatchCommand(Command cmd)
    {
        switch (cmd.getType())
        {
        case TVCmdMMInit:
            handleMMInit(cmd);
            break;

        case TVCmdMMAudData:
            handleMMAudData(cmd);
            break;

        case TVCmdMMPing:
            break;

        case TVCmdMMAdjust:
            handleAdjust(cmd);
            break;

        case TVCmdMMQuit:
            handleMMQuit(cmd);
            break;

        case TVCmdMMNoiseGateEnable:
            handleNoiseGateEnable(cmd);
            break;

        case TVCmdMMVidData:
            break;

        case TVCmdInitRemoteAudio:
            handleInitRemoteAudio(cmd);
            break;

        case TVCmdRemoteAudioData:
            handleRemoteAudioData(cmd);
            break;

        case TVCmdMMVideoFrameAck:
            break;

        default:
            HtmlLogger.error("MultimediaManager", "handleTVCommand - unknown command: " + cmd);
            break;
        }
    }

    private void shutdown()
    {
        HtmlLogger.info("MultimediaManager", "shutdown");

        // wait for multimedia task to stop
        try
        {
            // The interrupt breaks the worker out of its blocking take, and join waits until its
            // loop exits; commands still queued are not processed.
            worker.interrupt();
            worker.join();
        }
        catch (InterruptedException e)
        {
            HtmlLogger.error("MultimediaManager", "interrupted in close " + e.getMessage());
            e.printStackTrace();
        }
    }

    private void handleMMInit(Command cmd)
    {
        // CodNul is the fallback when the command carries no codec parameter (size 0); only Speex
        // goes to the audio manager, and every other codec is logged as not implemented.
        AudioCodec codec = AudioCodec.CodNul;
        OptionalValue<Integer> param = cmd.getInt(CodecParamType.TVCmdMMChangeCodec_type);

        if (param.size > 0)
        {
            codec = AudioCodec.fromValue(param.value);
        }

        switch (codec)
        {
        case CodAudSpeex:
            AudioManager2.getInstance().handleMMInit(cmd);
            break;

        default:
            HtmlLogger.error("MultimediaManager", "handleMMInit : codec not implemented " + codec);
            break;
        }
    }

    private void handleMMQuit(Command cmd)
    {
        // this flag defines which component should be closed
        final OptionalValue<Integer> flagParam = cmd.getParam(QuitParamType.TVCmdMMQuit_type);
        // Same fallback as the codec: a missing flag means MM_Nothing, which is ignored quietly,
        // while any flag other than MM_Audio is logged as an error.
        MultimediaFlag flag = MultimediaFlag.MM_Nothing;

        if (flagParam.size > 0)
        {
            flag = MultimediaFlag.fromValue(flagParam.value);
        }

        switch (flag)
        {
        case MM_Audio:
            AudioManager2.getInstance().handleMMQuit(cmd);
            break;

        case MM_Nothing:
            // nothing to do
            break;

        default:
            HtmlLogger.error("MultimediaManager", "handleMMQuit : flag not implemented " + flag);
            break;
        }
    }

    private void handleMMAudData(Command cmd)
    {
        AudioManager2.getInstance().handleMMAudioData(cmd);
    }

    private void handleNoiseGateEnable(Command cmd)
    {
        AudioManager2.getInstance().handleNoiseGateEnable(cmd);
    }

    private void handleAdjust(Command cmd)
    {
        AudioManager2.getInstance().handleMMAdjust(cmd);
    }

    private void handleRemoteAudioData(Command cmd)
    {
        AudioManager2.getInstance().handleRemoteAudioData(cmd);
    }

    private void handleInitRemoteAudio(Command cmd)
    {
        AudioManager2.getInstance().handleRemoteAudioInit(cmd);
    }

    public final void enqueue(Command commandMoved)
    {
        try
        {
            // The queue is created without a capacity, so it is unbounded and put never waits for
            // space.
            commandQueue.put(commandMoved);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
    }
}
