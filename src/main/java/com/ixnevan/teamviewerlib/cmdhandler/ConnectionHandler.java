/*
 * Runs one shared NIO selector thread that serves every ChannelConnection. setInterestOps records
 * the wanted operations in pendingOperations and wakes the selector. The selector thread then
 * registers the channel or updates its key after each select, so other threads never change keys
 * directly. Ready keys go to the ChannelConnection stored as the key's attachment, through
 * operationsReady. The thread starts when the class is first initialised, runs until interrupted,
 * and then closes the selector.
 */
package com.ixnevan.teamviewerlib.cmdhandler;

import com.ixnevan.teamviewerlib.HtmlLogger;

import java.io.IOException;
import java.nio.channels.CancelledKeyException;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.ClosedSelectorException;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ConnectionHandler extends Thread {

    /**
     * Created during class initialisation, which opens the selector and starts the thread once.
     */
    private final static ConnectionHandler instance = new ConnectionHandler();

    public static ConnectionHandler getInstance() {
        return instance;
    }

    /**
     * Wanted interest ops per connection. Entries stay after they are applied, so every pass
     * re-applies the latest ops, and setInterestOpsChecked treats presence here as a known caller.
     */
    private final ConcurrentHashMap pendingOperations = new ConcurrentHashMap();
    /**
     * The SelectionKey per connection once its channel is registered; no entry means the next pass
     * must register it.
     */
    private final ConcurrentHashMap registeredKeys = new ConcurrentHashMap();
    private final Selector selector;

    private ConnectionHandler() {
        Selector opened = null;
        try {
            // Set before the selector opens so sockets created afterwards prefer IPv4 addresses.
            System.setProperty("java.net.preferIPv4Stack", "true");
            System.setProperty("java.net.preferIPv6Addresses", "false");
            opened = Selector.open();
        } catch (IOException e) {
            HtmlLogger.error("ConnectionHandler", "exception caught when creating selector");
            e.printStackTrace();
        }
        selector = opened;
        // Without a selector the thread is never started, and later calls only record pending
        // operations.
        if (selector != null) {
            start();
        } else {
            HtmlLogger.error("ConnectionHandler", "ConnectionHandler - creation failed");
        }
    }

    public final void setInterestOps(ChannelConnection caller, int ops) {
        // Replaces any earlier value for the caller; the wakeup makes a blocked select return so
        // the change is applied on the selector thread without waiting for I/O.
        pendingOperations.put(caller, ops);
        if (selector != null) {
            selector.wakeup();
        }
    }

    /**
     * Unlike setInterestOps, this only updates a caller that is already known and may skip the
     * wakeup, leaving the new ops to be applied after the next select returns.
     */
    public final void setInterestOpsChecked(ChannelConnection caller, int ops, boolean wakeup) {
        if (pendingOperations.get(caller) != null) {
            pendingOperations.put(caller, ops);
        } else {
            HtmlLogger.error("ConnectionHandler", "setOperations unknown " + caller);
        }
        if (wakeup && selector != null) {
            selector.wakeup();
        }
    }

    @Override
    public void run() {
        Thread.currentThread().setName("ConnectionHandler");

        while (!isInterrupted()) {

            if (selector == null) {
                HtmlLogger.error("ConnectionHandler", "!!! selector is null !!!");
                return;
            }
            int selected = 0;

            try {
                // Blocks until a channel is ready or wakeup is called. A wakeup with nothing
                // ready, or a failed select that is logged below, leaves selected at 0, which
                // skips dispatch and goes straight to the pending operations.
                selected = selector.select();
            } catch (IOException e) {
                HtmlLogger.error("ConnectionHandler", "select() " + e.getMessage());
                e.printStackTrace();
            } catch (ClosedSelectorException e) {
                HtmlLogger.error("ConnectionHandler", "select() " + e.getMessage());
                e.printStackTrace();
            } catch (CancelledKeyException e) {
                HtmlLogger.error("ConnectionHandler", "select() " + e.getMessage());
                e.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException e) {
                HtmlLogger.error("ConnectionHandler", "select() " + e.getMessage());
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                HtmlLogger.error("ConnectionHandler", "select() " + e.getMessage());
                e.printStackTrace();
            }

            if (selected > 0) {
                Set selectedKeys = null;
                try {
                    selectedKeys = selector.selectedKeys();
                    Iterator iter = selectedKeys.iterator();
                    while (iter.hasNext()) {
                        SelectionKey k = (SelectionKey) iter.next();
                        // The attachment is the ChannelConnection passed to register below.
                        ChannelConnection connection2 = (ChannelConnection) k.attachment();
                        connection2.operationsReady(k);
                    }
                    // The selector never removes keys from the selected set itself, so a key left
                    // there would be reported again on the next pass.
                    selectedKeys.clear();
                } catch (ClosedSelectorException e) {
                    HtmlLogger.error("ConnectionHandler", "selectedKeys() " + e.getMessage());
                    e.printStackTrace();
                } catch (CancelledKeyException e) {
                    HtmlLogger.error("ConnectionHandler", "selectedKeys() " + e.getMessage());
                    e.printStackTrace();
                }
            }

            if (pendingOperations.size() > 0) {
                for (Iterator it = pendingOperations.entrySet().iterator(); it.hasNext(); ) {
                    Map.Entry pairs = (Map.Entry) it.next();
                    ChannelConnection socket = (ChannelConnection) pairs.getKey();
                    int ops = ((Integer) pairs.getValue()).intValue();
                    // Registration is done here on the selector thread because register on a
                    // channel can block while another thread is inside select.
                    SelectionKey key = (SelectionKey) registeredKeys.get(socket);
                    if (key == null) {
                        try {
                            SelectableChannel channel = socket.getChannel();
                            // A connection with no channel yet keeps its entry and is tried again
                            // on a later pass.
                            if (channel != null) {
                                key = channel.register(selector, ops, socket);
                                registeredKeys.put(socket, key);
                            }
                        } catch (ClosedChannelException e) {
                            HtmlLogger.error("ConnectionHandler", "channel register " + e.getMessage());
                            e.printStackTrace();
                            // A closed channel can never register, so its entry is dropped and not
                            // retried.
                            it.remove();
                            registeredKeys.remove(socket);
                        } catch (CancelledKeyException e) {
                            HtmlLogger.error("ConnectionHandler", "channel register " + e.getMessage());
                            e.printStackTrace();
                        } catch (IndexOutOfBoundsException e) {
                            HtmlLogger.error("ConnectionHandler", "channel register " + e.getMessage());
                            e.printStackTrace();
                        }
                    } else {
                        if (key.isValid()) {
                            try {
                                key.interestOps(ops);
                            } catch (CancelledKeyException e) {
                                HtmlLogger.error("ConnectionHandler", "interestOps " + e.getMessage());
                                e.printStackTrace();
                            }
                        } else {
                            // A cancelled or closed key is removed from both maps and detached, so
                            // this connection is no longer updated or referenced by the key.
                            it.remove();
                            registeredKeys.remove(socket);
                            key.cancel();
                            key.attach(null);
                        }
                    }
                }
            }
        }

        // close the selector and drop all registrations
        try {
            if (selector != null) {
                selector.close();
            }
            pendingOperations.clear();
            registeredKeys.clear();
        } catch (IOException e) {
            HtmlLogger.error("ConnectionHandler", "caught exception on close selector");
            e.printStackTrace();
        }
    }
}
