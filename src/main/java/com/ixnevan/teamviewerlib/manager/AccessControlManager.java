package com.ixnevan.teamviewerlib.manager;

import com.ixnevan.teamviewerlib.AccessControlHandler;
import com.ixnevan.teamviewerlib.Command;
import com.ixnevan.teamviewerlib.HtmlLogger;

/**
 * Answers access control requests with the access this device grants: full access, as the app
 * offers no way to restrict it.
 */
public class AccessControlManager
{
    private static AccessControlManager instance = null;

    private final AccessControlHandler handler = new AccessControlHandler();

    private AccessControlManager()
    {
    }

    public static synchronized AccessControlManager getInstance()
    {
        if (instance == null)
            instance = new AccessControlManager();
        return instance;
    }

    /**
     * @return the command carrying the access control settings of this device
     */
    public Command process(Command request)
    {
        HtmlLogger.info("AccessControlManager", "process " + request.getTypeEnum());
        return handler.buildAccessControlCommand(handler.fullAccessControl);
    }
}
