/*
 * Checks remote path handling through the RemoteFileHandler and PathHelper singletons. The
 * platform set on PathHelper decides whether drive and UNC paths with backslashes or slash paths
 * apply. Each test sets the platform first, and the @After method resets it to Windows, since the
 * setting is shared by all tests. listFiles2 is read here as the chain of crumbs from the root
 * down to the given path.
 */
package com.ixnevan.remotecontrollib.filehandler;

import static org.junit.Assert.*;

import com.ixnevan.teamviewerlib.filetransfer.PathHelper;
import com.ixnevan.teamviewerlib.filetransfer.Platform;
import com.ixnevan.teamviewerlib.filetransfer.TVFile;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The remote side's path rules, for a Windows and for a Mac partner. */
@RunWith(RobolectricTestRunner.class)
public class RemoteFileHandlerTest {
    final AbstractFileSystem remote = RemoteFileHandler.getInstance();

    @After
    public void windows() {
        // PathHelper is one shared instance, so a Mac setting would otherwise carry over into
        // later tests.
        PathHelper.getInstance().setPlatform(Platform.Windows);
    }

    @Test
    public void windowsPaths() {
        PathHelper.getInstance().setPlatform(Platform.Windows);
        // Above a drive root, getParentPath gives the empty string.
        assertEquals("", remote.getParentPath("C:\\"));
        assertEquals("C:\\", remote.getParentPath("C:\\dir"));
        assertEquals("C:\\a", remote.getParentPath("C:\\a\\b\\"));
        // A UNC path climbs share, server, the bare \\ prefix, then empty: \\srv\share gives
        // \\srv, then \\, then "".
        assertEquals("\\\\srv", remote.getParentPath("\\\\srv\\share"));
        assertEquals("\\\\", remote.getParentPath("\\\\srv"));
        assertEquals("", remote.getParentPath("\\\\"));
        // getRealPath keeps only the last path element.
        assertEquals("b.txt", remote.getRealPath("C:\\a\\b.txt"));
        assertArrayEquals(new String[] {"C:\\", "a\\b"}, PathHelper.getInstance().splitRoot("C:\\a\\b"));

        List<TVFile> crumbs = remote.listFiles2("C:\\a\\b");
        // For C:\a\b the crumbs are C:\ (a Drive), C:\a\ and C:\a\b\, each with a trailing
        // separator. An empty path gives no crumbs.
        assertEquals(3, crumbs.size());
        assertEquals(TVFile.FileType.Drive, crumbs.get(0).getType());
        assertEquals("C:\\", crumbs.get(0).getPath());
        assertEquals("C:\\a\\b\\", crumbs.get(2).getPath());
        assertTrue(remote.listFiles2("").isEmpty());
    }

    @Test
    public void macPaths() {
        PathHelper.getInstance().setPlatform(Platform.Mac);
        // going up ends at the landing page
        assertEquals("/", remote.getParentPath(remote.getParentPath("/Users/x")));
        assertEquals("", remote.getParentPath("/"));
        // On Mac a leading double slash does not count as UNC.
        assertFalse(PathHelper.getInstance().isUncPath("//srv"));
        assertArrayEquals(new String[] {"/", "Users/x"}, PathHelper.getInstance().splitRoot("/Users/x"));
        // On Mac, backslashes are turned into slashes.
        assertEquals("/Users/x", PathHelper.getInstance().normalizePath("\\Users\\x"));
        List<TVFile> crumbs = remote.listFiles2("/Users/x");
        assertEquals("/", crumbs.get(0).getPath());
        assertEquals("/Users/x/", crumbs.get(crumbs.size() - 1).getPath());
    }
}
