// Not a stand-in itself: the one place where the stand-ins and the tests share 127.0.0.1:5938,
// the router port that the project's TcpConnection fixes. Test JVMs that run side by side (a
// developer's parallel runs) take the lock file port5938.lock in the temp directory while they
// use that port, so a client of one run never meets the stand-in of another.
package stubs;

import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.channels.FileChannel;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

public final class Loopback
{
    public static final int ROUTER_PORT = 5938;

    private static final long WAIT_MS = 300000;

    private Loopback()
    {
    }

    /** Takes the port lock, waiting up to 5 min; closing the channel releases it. */
    public static FileChannel lockRouterPort() throws IOException, InterruptedException
    {
        FileChannel channel = FileChannel.open(Paths.get(System.getProperty("java.io.tmpdir"), "port5938.lock"),
                StandardOpenOption.CREATE, StandardOpenOption.WRITE);
        long end = System.currentTimeMillis() + WAIT_MS;
        while (channel.tryLock() == null)
        {
            if (System.currentTimeMillis() > end)
            {
                channel.close();
                throw new IOException("port 5938 lock held too long");
            }
            Thread.sleep(200);
        }
        return channel;
    }

    /** Binds 127.0.0.1:5938, waiting up to 5 min while the port is still taken. */
    public static ServerSocket bindRouterPort() throws IOException, InterruptedException
    {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (true)
        {
            ServerSocket s = new ServerSocket();
            s.setReuseAddress(true);
            try
            {
                s.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), ROUTER_PORT));
                return s;
            }
            catch (BindException e)
            {
                s.close();
                if (System.currentTimeMillis() > end)
                    throw e;
                Thread.sleep(200);
            }
        }
    }
}
