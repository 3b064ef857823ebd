/*
 * Feeds FileDownloadCallback transfer events directly, as the session would, using remote
 * Windows-style names built by item and data. It then checks what lands on disk under the folder
 * set with setDownloadDir. The boolean from onTransferEvent is asserted true for an ordinary
 * folder or file and false for a name climbing out with "..". The second test runs the events for
 * an already existing file on a thread of its own. That way a blocking wait shows up as a thread
 * still alive after five seconds rather than as a hung test.
 */
package com.ixnevan.remotecontrollib.filehandler;

import static org.junit.Assert.*;

import com.ixnevan.teamviewerlib.SessionIds;
import com.ixnevan.teamviewerlib.connection.RemoteResultCode;
import com.ixnevan.teamviewerlib.filetransfer.FileTransferInfo;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A download writes below its folder only, whatever names the partner sends. */
@RunWith(RobolectricTestRunner.class)
public class FileDownloadCallbackTest {
    @Test
    public void nothingOutsideTheDownloadFolder() throws Exception {
        File base = Files.createTempDirectory("dl").toFile();
        File target = new File(base, "target");
        target.mkdir();
        FileDownloadCallback download = new FileDownloadCallback();
        download.setDownloadDir(target.getAbsolutePath() + "/");

        // C:\.. would lead to the parent of target, that is base. The folder event and the file
        // event below it are both refused, and evil.txt must not appear in base.
        assertFalse(download.onTransferEvent(RemoteResultCode.Ok, SessionIds.ReplyNewDirectory, item("C:\\..")));
        assertFalse(download.onTransferEvent(RemoteResultCode.Ok, SessionIds.ReplyNewFile, item("C:\\..\\evil.txt")));
        assertFalse(new File(base, "evil.txt").exists());

        // Only the drive part is dropped: C:\d ends up as target/d.
        assertTrue(download.onTransferEvent(RemoteResultCode.Ok, SessionIds.ReplyNewDirectory, item("C:\\d")));
        assertTrue(new File(target, "d").isDirectory());
    }

    /**
     * What is there already: a folder is used as it is; a file is skipped (no screen is resumed to
     * ask), without stopping the transfer and without writing into the file received before it.
     */
    @Test
    public void whatExistsAlreadyIsUsedOrSkipped() throws Exception {
        File target = Files.createTempDirectory("dl").toFile();
        new File(target, "d").mkdir();
        Files.write(new File(target, "b.txt").toPath(), "old".getBytes());
        FileDownloadCallback download = new FileDownloadCallback();
        download.setDownloadDir(target.getAbsolutePath() + "/");

        // The folder d exists already; the event still reports success and uses it.
        assertTrue(download.onTransferEvent(RemoteResultCode.Ok, SessionIds.ReplyNewDirectory, item("C:\\d")));

        assertTrue(download.onTransferEvent(RemoteResultCode.Ok, SessionIds.ReplyNewFile, item("C:\\a.txt")));
        assertTrue(download.onTransferEvent(RemoteResultCode.Ok, SessionIds.ReplyFilePackage, data("C:\\a.txt", "new")));
        boolean[] handled = { true };
        // The array lets the lambda hand its result back. It starts true, so only a real false
        // turns it false. With ||, the package event runs only when the new-file event returned
        // false, so false at the end means both events returned false.
        Thread reply = new Thread(() -> handled[0] = // the session's message thread
                download.onTransferEvent(RemoteResultCode.Ok, SessionIds.ReplyNewFile, item("C:\\b.txt"))
                || download.onTransferEvent(RemoteResultCode.Ok, SessionIds.ReplyFilePackage, data("C:\\b.txt", "bbb")));
        reply.setDaemon(true);
        reply.start();
        // join(5000) caps the wait. The daemon flag keeps a thread left blocked from holding up
        // the JVM.
        reply.join(5000);
        assertFalse("the reply to a file that exists hangs", reply.isAlive());
        assertFalse(handled[0]);
        assertEquals("new", new String(Files.readAllBytes(new File(target, "a.txt").toPath())));
        // a.txt holds only its own package and b.txt keeps its old content, so the skipped file's
        // bytes reach neither file.
        assertEquals("old", new String(Files.readAllBytes(new File(target, "b.txt").toPath())));
    }

    /**
     * A package event is an item with bytes attached, encoded in the platform default charset.
     */
    static FileTransferInfo data(String remotePath, String text) {
        FileTransferInfo info = item(remotePath);
        info.setData(text.getBytes());
        return info;
    }

    static FileTransferInfo item(String remotePath) {
        FileTransferInfo info = new FileTransferInfo();
        info.setFileName(remotePath);
        return info;
    }
}
