/*
 * Sends one license activation request to the master server on its own thread and reports the
 * outcome through the callback. When the activation succeeds, it logs the user in again before
 * calling back.
 */
package com.ixnevan.teamviewerlib.cmdhandler;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.Settings2;
import com.ixnevan.teamviewerlib.protocol.MasterRequest;
import com.ixnevan.teamviewerlib.protocol.MasterResponse;
import com.ixnevan.teamviewerlib.protocol.ResponseCode;

class ActivateLicenseThread extends Thread
{
    final MasterConnector connector;
    private final String license;
    private final boolean queryBeforeMove;
    private final LicenseCallback callback;

    ActivateLicenseThread(MasterConnector connector, String license, boolean queryBeforeMove, LicenseCallback callback)
    {
        super();
        this.connector = connector;
        this.license = license;
        this.queryBeforeMove = queryBeforeMove;
        this.callback = callback;
    }

    @Override
    public void run()
    {
        Settings2 s = Settings2.getInstance();

        MasterRequest request = new MasterRequest(false);
        request.add("F", "ActivateLicense");
        request.add("License", license);
        request.add("QueryBeforeMove", queryBeforeMove ? "true" : "false");
        request.add("MachineIdentifier", s.getMachineId());
        MasterResponse r = connector.sendMasterCommand(request);

        HtmlLogger.info("MasterConnector", "ActivateLicense " + r.code + " " + r.text);

        if (r.code == ResponseCode.NoError)
        {
            // Only replies starting with OK or MOVED trigger loginUser. It runs on this thread
            // before the callback, so its license updates are complete by the time the callback
            // fires.
            if (r.text.startsWith("OK") || r.text.startsWith("MOVED"))
            {
                connector.loginUser();
            }

            callback.onLicenseResponse(license, r.text);
        }
        else
        {
            // Any code other than NoError, such as a connect failure or a timeout, is reported as
            // the fixed text CONNECTION_ERROR instead of the server text.
            callback.onLicenseResponse(license, "CONNECTION_ERROR");
        }
    }
}
