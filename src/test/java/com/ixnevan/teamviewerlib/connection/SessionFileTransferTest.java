package com.ixnevan.teamviewerlib.connection;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.ixnevan.commonresourcelib.Id;
import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.remotecontrollib.activity.MainActivity;
import com.ixnevan.remotecontrollib.filehandler.LocalFileHandler;
import com.ixnevan.remotecontrollib.filehandler.RemoteFileHandler;
import com.ixnevan.remotecontrollib.filetransfer.ui.FileTransferProgressDialog;
import com.ixnevan.teamviewerlib.SessionIds;
import com.ixnevan.teamviewerlib.filetransfer.PathHelper;
import com.ixnevan.teamviewerlib.filetransfer.Platform;
import com.ixnevan.teamviewerlib.filetransfer.TVFile;
import com.ixnevan.teamviewerlib.manager.SessionManager;
import com.ixnevan.teamviewerlib.manager.SingletonManager;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.filetransfer.PartnerLink;

/**
 * SessionFileTransfer against a stand-in of the partner's file transfer service, with the
 * program's own callbacks: listing, copy down and up, and the "file exists" choices.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionFileTransferTest {
    File served;
    File local;
    PartnerLink link;
    SessionFileTransfer session;
    MainActivity activity;

    @Before
    public void connect() throws Exception {
        freshProcess();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        served = Files.createTempDirectory("partner").toFile();
        local = new File(Environment.getExternalStorageDirectory(), "local");
        local.mkdirs();
        link = PartnerLink.openSession(served, () -> shadowOf(Looper.getMainLooper()).idle());
        session = (SessionFileTransfer) SessionManager.getSession();
        link.partner.start();
        await(() -> received(SessionIds.RequestSession) == 1);
        // started after the handshake, so the page stays where it is
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Robolectric keeps the program's static singletons from one test to the next (after
     * Application.onTerminate destroyed them), where a device starts a new process: put fresh ones
     * in place, and let the file browsers start on their landing pages.
     */
    public static void freshProcess() throws Exception {
        Field instance = SessionManager.class.getDeclaredField("instance");
        Field handler = SessionManager.class.getDeclaredField("eventHandler");
        instance.setAccessible(true);
        handler.setAccessible(true);
        if (handler.get(instance.get(null)) == null) { // not the first test in this JVM
            Constructor<SessionManager> create = SessionManager.class.getDeclaredConstructor();
            create.setAccessible(true);
            instance.set(null, create.newInstance());
            Field singletons = SingletonManager.class.getDeclaredField("instance");
            singletons.setAccessible(true);
            singletons.set(null, null);
            SingletonManager.getInstance();
            Field session = SessionManager.class.getDeclaredField("currentSession");
            session.setAccessible(true);
            session.set(null, null);
        }
        LocalFileHandler.getInstance().clearPathParts();
        LocalFileHandler.getInstance().onFileSelected(null);
        RemoteFileHandler.getInstance().clearPathParts();
        new FileTransferProgressDialog(); // the shared dialog
        PathHelper.getInstance().setPlatform(Platform.Windows);
    }

    @After
    public void close() throws Exception {
        link.close();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listingOfTheHost() throws Exception {
        new File(served, "dir").mkdir();
        Files.write(new File(served, "a.txt").toPath(), new byte[] {1, 2, 3});

        TVFile drive = ((TVFile[]) list("")[1])[0];
        assertEquals(TVFile.FileType.Drive, drive.getType());

        TVFile[] files = (TVFile[]) list(drive.getPath())[1];
        assertEquals(2, files.length);
        assertEquals("a.txt", files[0].getName());
        assertEquals("C:\\a.txt", files[0].getPath());
        assertEquals(TVFile.FileType.File, files[0].getType());
        assertEquals("C:\\dir", files[1].getPath());
        assertEquals(TVFile.FileType.Directory, files[1].getType());

        // a folder the host cannot read: its ReplyError reaches the waiting listener
        assertEquals(RemoteResultCode.Error, list("C:\\missing")[0]);
    }

    /** @return result code and entries of the partner's listing */
    private Object[] list(String path) throws InterruptedException {
        BlockingQueue<Object[]> results = new ArrayBlockingQueue<>(1);
        session.requestDirectoryListing(path, (code, dir, count, listing) -> results.add(new Object[] {code, listing}));
        Object[] result = results.poll(10, TimeUnit.SECONDS);
        assertNotNull("the partner got " + link.partner.received, result);
        await(link.partner::isIdle); // the reply is handled to its end
        return result;
    }

    @Test
    public void downloadAndItsConflictChoices() throws Exception {
        byte[] big = new byte[100000];
        Arrays.fill(big, (byte) 7);
        Files.write(new File(served, "a.txt").toPath(), "new".getBytes());
        Files.write(new File(served, "big.bin").toPath(), big);
        Files.write(new File(local, "a.txt").toPath(), "old".getBytes());

        new File(served, "tree/sub").mkdirs();
        Files.write(new File(served, "tree/sub/x.txt").toPath(), "x".getBytes());
        Files.write(new File(served, "tree/y.txt").toPath(), "y".getBytes());

        // a.txt comes last: its dialog finds the rest done
        assertEquals("99%", dropRemote(false, "C:\\tree", "C:\\big.bin", "C:\\a.txt"));
        assertArrayEquals(big, Files.readAllBytes(new File(local, "big.bin").toPath()));
        assertEquals("x", new String(Files.readAllBytes(new File(local, "tree/sub/x.txt").toPath())));
        assertEquals("y", new String(Files.readAllBytes(new File(local, "tree/y.txt").toPath())));
        assertEquals(6, received(SessionIds.ReceivedFilePackage)); // 32 KiB packages, each acknowledged
        assertEquals("old", new String(Files.readAllBytes(new File(local, "a.txt").toPath())));

        dropRemote(true, "C:\\a.txt");
        assertEquals("new", new String(Files.readAllBytes(new File(local, "a.txt").toPath())));
    }

    @Test
    public void uploadAndItsConflictChoices() throws Exception {
        byte[] big = new byte[200000];
        Arrays.fill(big, (byte) 5);
        File file = new File(local, "big.bin");
        Files.write(file.toPath(), big);

        File folder = new File(local, "up");
        new File(folder, "inner").mkdirs();
        Files.write(new File(folder, "inner/z.txt").toPath(), "z".getBytes());

        dropLocal(null, file, folder);
        File remote = new File(served, "big.bin");
        await(() -> link.partner.isIdle() && received(SessionIds.ReplyEndFileTransfer) == 1);
        assertEquals(big.length, remote.length());
        assertEquals(3 + 1, received(SessionIds.ReplyFilePackage)); // 80 KiB chunks
        assertEquals("z", new String(Files.readAllBytes(new File(served, "up/inner/z.txt").toPath())));

        Files.write(file.toPath(), "changed".getBytes());
        dropLocal(false, file);
        await(() -> link.partner.isIdle() && received(SessionIds.ReplyEndFileTransfer) == 2);
        assertEquals(big.length, remote.length());

        dropLocal(true, file);
        await(() -> link.partner.isIdle() && received(SessionIds.ReplyEndFileTransfer) == 3);
        assertEquals("changed", new String(Files.readAllBytes(remote.toPath())));
    }

    /**
     * selects the remote files and drops them into the local folder; answers its "file exists"
     * dialog and returns the percentage the progress dialog showed meanwhile
     */
    private String dropRemote(boolean override, String... remotePaths) {
        ArrayList<TVFile> parts = new ArrayList<>();
        for (String p : remotePaths)
            parts.add(new TVFile(p.substring(3), p, TVFile.FileType.File, TVFile.Source.Remote, 0));
        RemoteFileHandler.getInstance().setPathParts(parts);
        DialogFragment before = dialog();
        // a device's UI thread draws the progress dialog long before the partner answers; here the
        // main looper runs only when the test idles it
        FileTransferProgressDialog.getInstance().show(activity);
        shadowOf(Looper.getMainLooper()).idle();
        LocalFileHandler.getInstance().onPathChanged(local.getAbsolutePath());
        await(() -> dialog() != before && dialog() != null && partnerWaitsForAnswer());
        DialogFragment progress = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog_progress");
        String percent = ((TextView) progress.getView().findViewById(ViewIds.filetransfer_progress_percentprogress)).getText().toString();
        dialog().getView().findViewById(override ? Id.tvDialogInputButtonPositiveICS : Id.tvDialogInputButtonNegative).performClick();
        await(() -> link.partner.isIdle()); // through ReplyEndFileTransfer
        return percent;
    }

    /** selects the local files and drops them into the host's C:; answers a "file exists" dialog */
    private void dropLocal(Boolean override, File... files) {
        ArrayList<TVFile> parts = new ArrayList<>();
        for (File file : files)
            parts.add(new TVFile(file));
        LocalFileHandler.getInstance().setPathParts(parts);
        RemoteFileHandler.getInstance().onPathChanged("C:");
        if (override != null) {
            await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && partnerWaitsForAnswer());
            ShadowAlertDialog.getLatestAlertDialog().getButton(override ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
            ShadowAlertDialog.reset();
        }
    }

    /** the partner's messages are delivered on its thread, which the session blocks while a dialog asks */
    private boolean partnerWaitsForAnswer() {
        for (StackTraceElement e : link.partner.getThread().getStackTrace())
            if (e.getClassName().equals("java.lang.Object") && e.getMethodName().equals("wait"))
                return true;
        return false;
    }

    private DialogFragment dialog() {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("tvdialog");
    }

    int received(SessionIds type) {
        int n = 0;
        for (com.ixnevan.teamviewerlib.Command c : link.partner.received)
            if (c.getCommandId() == type.getValue())
                n++;
        return n;
    }

    void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out; the partner got " + link.partner.received, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
