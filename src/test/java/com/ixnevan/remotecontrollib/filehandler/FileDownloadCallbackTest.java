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

        assertFalse(download.onTransferEvent(RemoteResultCode.Ok, SessionIds.ReplyNewDirectory, item("C:\\..")));
        assertFalse(download.onTransferEvent(RemoteResultCode.Ok, SessionIds.ReplyNewFile, item("C:\\..\\evil.txt")));
        assertFalse(new File(base, "evil.txt").exists());

        assertTrue(download.onTransferEvent(RemoteResultCode.Ok, SessionIds.ReplyNewDirectory, item("C:\\d")));
        assertTrue(new File(target, "d").isDirectory());
    }

    static FileTransferInfo item(String remotePath) {
        FileTransferInfo info = new FileTransferInfo();
        info.setFileName(remotePath);
        return info;
    }
}
