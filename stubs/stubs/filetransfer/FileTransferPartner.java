// Stands in for the file transfer service of the partner computer (a host program): serves a real folder as drive C: of a Windows host.
package stubs.filetransfer;

import com.ixnevan.teamviewerlib.Command;
import com.ixnevan.teamviewerlib.CommandType;
import com.ixnevan.teamviewerlib.FileConflictAction;
import com.ixnevan.teamviewerlib.FileTransferError;
import com.ixnevan.teamviewerlib.ParameterId;
import com.ixnevan.teamviewerlib.SessionIds;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stands in for the file transfer service of the partner computer (a host program). A plain
 * stand-in: it serves a real folder as the one drive "C:" of a Windows host and answers the
 * client's file transfer messages (SessionIds) as the host does: session, directory lists,
 * downloads (files sent in packages, each acknowledged by the client) and uploads (with the
 * "file already exists" error). The partner stand-in (stubs.partner.PartnerStub) hands it the
 * messages of a file transfer session in the order they arrive on the socket; its replies go to
 * the given sink, which sends them back.
 */
public class FileTransferPartner
{
    /** where replies go: the session connection to the client */
    public interface Sink
    {
        void send(Command reply) throws IOException;
    }

    static final String DRIVE = "C:";
    static final int PACKAGE_SIZE = 32 * 1024;
    static final int ATTR_HIDDEN = 0x2;
    static final int ATTR_DIRECTORY = 0x10;
    static final int ATTR_DRIVE = 0x2000000;

    private final File root;
    private final Sink toClient;

    // download state
    private final List<File> sendItems = new ArrayList<File>();
    private boolean downloading;
    private File sendingFile;
    private FileInputStream sendStream;
    private int packageNo;
    private int fileNo;
    // upload state
    private FileOutputStream receiveStream;
    private boolean overwriteAllowed;

    public FileTransferPartner(File root, Sink toClient)
    {
        this.root = root;
        this.toClient = toClient;
    }

    /** tells the client the partner's session info (it then asks for a session) */
    public void start() throws IOException
    {
        reply(new Command(CommandType.TVCmdWindowsSessionInfo));
    }

    /** the host's user ends the session */
    public void endSession() throws IOException
    {
        reply(message(SessionIds.EndSession));
    }

    /** the session ended: open files are closed */
    public void stop()
    {
        try
        {
            closeStreams();
        }
        catch (IOException e)
        {
            // nothing more to write
        }
    }

    /**
     * a message of the session from the client, handled as it arrives; what is no file transfer
     * message (the client's TVCmdInfo) needs no answer
     */
    public void onMessage(Command c) throws IOException
    {
        int id = c.getCommandId();
        if (id == SessionIds.RequestSession.getValue())
        {
            reply(message(SessionIds.ReplySession));
        }
        else if (id == SessionIds.RequestGetDir.getValue())
        {
            sendDirectory(c.getString(ParameterId.sDir).value);
        }
        else if (id == SessionIds.RequestFiles.getValue())
        {
            beginDownload(c.getString(ParameterId.sDir).value, c.getString(ParameterId.pFileList).value);
        }
        else if (id == SessionIds.ReplyNewFile.getValue() && downloading)
        {
            // the client's answer to a file offered for download
            if (c.getInt(ParameterId.eFTResumeType).value == FileConflictAction.Skip.getCode())
            {
                sendNextItem();
            }
            else
            {
                sendStream = new FileInputStream(sendingFile);
                packageNo = 0;
                sendPackage();
            }
        }
        else if (id == SessionIds.ReceivedFilePackage.getValue())
        {
            sendPackage();
        }
        else if (id == SessionIds.Abort.getValue())
        {
            closeStreams();
            if (c.getBoolean(ParameterId.bSkipAllFiles).value && downloading)
            {
                sendItems.clear();
                sendNextItem();
            }
        }
        else if (id == SessionIds.RequestClientFiles.getValue())
        {
            // upload: ask the client for its files
            reply(message(SessionIds.RequestFiles));
        }
        else if (id == SessionIds.ReplyNewDirectory.getValue())
        {
            local(c.getString(ParameterId.sServerPath).value).mkdirs();
        }
        else if (id == SessionIds.ReplyNewFile.getValue())
        {
            File target = local(c.getString(ParameterId.sName).value);
            if (target.exists() && !overwriteAllowed)
            {
                Command error = message(SessionIds.ReplyError);
                error.put(ParameterId.ErrorID, (int) FileTransferError.FileAlreadyExists.getCode());
                reply(error);
                return;
            }
            overwriteAllowed = false;
            closeStreams();
            target.getParentFile().mkdirs();
            receiveStream = new FileOutputStream(target, false);
            reply(message(SessionIds.ReplyNewFile));
        }
        else if (id == SessionIds.ReplyFilePackage.getValue())
        {
            byte[] data = c.getBytes(ParameterId.pFileData).value;
            if (receiveStream != null && data != null)
            {
                receiveStream.write(data);
            }
            Command ack = message(SessionIds.ReceivedFilePackage);
            ack.put(ParameterId.uiItemsNo, c.getInt(ParameterId.uiItemsNo).value);
            reply(ack);
        }
        else if (id == SessionIds.ReplyError.getValue() && !downloading)
        {
            // the client's answer to FileAlreadyExists
            overwriteAllowed = c.getInt(ParameterId.eFTResumeType).value == FileConflictAction.Overwrite.getCode();
        }
        else if (id == SessionIds.ReplyEndFileTransfer.getValue())
        {
            closeStreams();
        }
    }

    private Command message(SessionIds type)
    {
        Command c = new Command(type);
        c.put(ParameterId.iSessionID, SessionIds.fileTransferSessionId);
        return c;
    }

    /** strings go out as the host writes them: UTF-16 with a terminating zero */
    private static String text(String s)
    {
        return s + '\0';
    }

    private void reply(Command c) throws IOException
    {
        toClient.send(c);
    }

    /** maps a path of the host ("C:\dir\file", "/" also accepted) to the served folder */
    private File local(String remotePath)
    {
        String p = remotePath.replace('/', '\\');
        if (p.startsWith(DRIVE))
        {
            p = p.substring(DRIVE.length());
        }
        File f = root;
        for (String part : p.split("\\\\"))
        {
            if (part.length() > 0)
            {
                f = new File(f, part);
            }
        }
        return f;
    }

    private void sendDirectory(String dir) throws IOException
    {
        File[] entries;
        int[] flags;
        if (dir == null || dir.length() == 0)
        {
            entries = new File[] { new File(DRIVE) };
            flags = new int[] { ATTR_DRIVE };
        }
        else
        {
            File folder = local(dir);
            entries = folder.listFiles();
            if (entries == null)
            {
                Command error = message(SessionIds.ReplyError);
                error.put(ParameterId.ErrorID, (int) FileTransferError.GetDir.getCode());
                reply(error);
                return;
            }
            Arrays.sort(entries);
            flags = new int[entries.length];
            for (int i = 0; i < entries.length; i++)
            {
                flags[i] = (entries[i].isDirectory() ? ATTR_DIRECTORY : 0) | (entries[i].isHidden() ? ATTR_HIDDEN : 0);
            }
        }
        // each entry: 11 little-endian ints (attributes first), 260 chars name, 14 chars short name
        ByteBuffer list = ByteBuffer.allocate(entries.length * (11 * 4 + 260 * 2 + 14 * 2)).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < entries.length; i++)
        {
            list.putInt(flags[i]);
            long size = entries[i].isFile() ? entries[i].length() : 0;
            for (int k = 1; k < 11; k++)
            {
                list.putInt(k == 7 ? (int) (size >>> 32) : k == 8 ? (int) size : 0);
            }
            String name = entries[i].getName();
            for (int k = 0; k < 260; k++)
            {
                list.putChar(k < name.length() ? name.charAt(k) : 0);
            }
            for (int k = 0; k < 14; k++)
            {
                list.putChar((char) 0);
            }
        }
        Command c = message(SessionIds.ReplyGetDir);
        c.put(ParameterId.uiItemsCount, entries.length);
        c.put(ParameterId.sDir, text(dir == null ? "" : dir));
        c.put(ParameterId.pDirList, list.array());
        reply(c);
    }

    /** fileList: names below dir, each followed by \1\1, ended by the client's end mark */
    private void beginDownload(String dir, String fileList) throws IOException
    {
        sendItems.clear();
        long bytes = 0;
        String base = dir.endsWith("\\") ? dir : dir + "\\";
        for (String name : fileList.split("\u0001\u0001"))
        {
            if (name.length() == 0 || name.startsWith("CW\u0003"))
            {
                continue;
            }
            collect(local(base + name), sendItems);
        }
        int files = 0;
        for (File f : sendItems)
        {
            if (f.isFile())
            {
                files++;
                bytes += f.length();
            }
        }
        reply(message(SessionIds.ReplyBeginFileTransfer));
        Command status = message(SessionIds.ReplyFileRecursionStatus);
        status.put(ParameterId.uiItemsCount, files);
        status.put(ParameterId.ui64BytesCount, bytes);
        reply(status);
        downloading = true;
        fileNo = 0;
        sendNextItem();
    }

    private static void collect(File f, List<File> into)
    {
        into.add(f);
        File[] children = f.listFiles();
        if (children != null)
        {
            Arrays.sort(children);
            for (File child : children)
            {
                collect(child, into);
            }
        }
    }

    private String remote(File f)
    {
        String rel = root.toURI().relativize(f.toURI()).getPath();
        if (rel.endsWith("/"))
        {
            rel = rel.substring(0, rel.length() - 1);
        }
        return DRIVE + "\\" + rel.replace('/', '\\');
    }

    private void sendNextItem() throws IOException
    {
        while (!sendItems.isEmpty())
        {
            File next = sendItems.remove(0);
            if (next.isDirectory())
            {
                Command c = message(SessionIds.ReplyNewDirectory);
                c.put(ParameterId.sDir, text(remote(next)));
                reply(c);
                continue;
            }
            sendingFile = next;
            Command c = message(SessionIds.ReplyNewFile);
            c.put(ParameterId.sName, text(remote(next)));
            c.put(ParameterId.ui64Size, next.length());
            c.put(ParameterId.uiItemsNo, ++fileNo);
            reply(c);
            return;
        }
        downloading = false;
        sendingFile = null;
        reply(message(SessionIds.ReplyEndFileTransfer));
    }

    private void sendPackage() throws IOException
    {
        if (sendStream == null)
        {
            return;
        }
        byte[] buf = new byte[PACKAGE_SIZE];
        int n = sendStream.read(buf);
        if (n <= 0 && packageNo > 0)
        {
            closeStreams();
            sendNextItem();
            return;
        }
        Command c = message(SessionIds.ReplyFilePackage);
        c.put(ParameterId.uiItemsNo, ++packageNo);
        c.put(ParameterId.pFileData, Arrays.copyOf(buf, Math.max(n, 0)));
        reply(c);
    }

    private void closeStreams() throws IOException
    {
        if (sendStream != null)
        {
            sendStream.close();
            sendStream = null;
        }
        if (receiveStream != null)
        {
            receiveStream.close();
            receiveStream = null;
        }
    }
}
