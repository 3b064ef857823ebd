/*
 * Builds master server requests for registration, login, route lookup, meeting connection, UDP
 * connectivity, key lookup and key upload. Every request goes through sendMasterCommand, which
 * opens a new TCP connection, appends the client's identity fields, waits up to ten seconds for
 * one reply and closes the connection. The client ID, client key and RSA keys live in the
 * Settings2 singleton, and loginUser, registerClient and ensureKeys all read and update them
 * there. loginUser registers first when the client ID is 0, then may regenerate and upload keys
 * through ensureKeys. createConnectionTask picks a route or meeting lookup based on the type of
 * login data it is given.
 */
package com.ixnevan.teamviewerlib.cmdhandler;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.LicenseInfo;
import com.ixnevan.teamviewerlib.SessionIds;
import com.ixnevan.teamviewerlib.Settings2;
import com.ixnevan.teamviewerlib.StatisticKey;
import com.ixnevan.teamviewerlib.StatisticManager;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.m.command.Command;
import com.ixnevan.teamviewerlib.connection.ConnectionProperties;
import com.ixnevan.teamviewerlib.connection.FiletransferProperties;
import com.ixnevan.teamviewerlib.connection.FiletransferSessionLoginData;
import com.ixnevan.teamviewerlib.connection.EmptyConnectionProperties;
import com.ixnevan.teamviewerlib.connection.KeyValue;
import com.ixnevan.teamviewerlib.connection.MeetingProperties;
import com.ixnevan.teamviewerlib.connection.MeetingSessionLoginData;
import com.ixnevan.teamviewerlib.connection.RemoteProperties;
import com.ixnevan.teamviewerlib.connection.RemoteSessionLoginData;
import com.ixnevan.teamviewerlib.diagnostics.HelperFuncs;
import com.ixnevan.teamviewerlib.encryption.RsaKey;
import com.ixnevan.teamviewerlib.meeting.MeetingIdentifier;
import com.ixnevan.teamviewerlib.protocol.CommandType;
import com.ixnevan.teamviewerlib.protocol.ConnectionDetails;
import com.ixnevan.teamviewerlib.protocol.MasterRequest;
import com.ixnevan.teamviewerlib.protocol.MasterResponse;
import com.ixnevan.teamviewerlib.protocol.ResponseCode;

import java.io.IOException;
import java.nio.channels.UnresolvedAddressException;
import java.util.regex.Pattern;

/**
 * Has no fields of its own. Everything it reads or changes sits in singletons (Settings2,
 * LicenseInfo, MasterServerResolver) or in static fields of ConnectionManager.
 */
public class MasterConnector
{

    // helper funcs
    MasterResponse sendMasterCommand(MasterRequest request)
    {
        // selectMaster is called on the resolver after a connect failure or a receive timeout. It
        // is not called after an unexpected reply type or an exception during send or receive.
        MasterServerResolver resolver = MasterServerResolver.getInstance();

        ChannelConnection chan;
        try
        {
            // A fresh connection is made for each request and closed at the end of this method, so
            // no connection is reused between calls.
            chan = new TcpConnection(resolver.getHost(), new CommandQueue());
        }
        catch (UnresolvedAddressException e)
        {
            resolver.selectMaster();
            HtmlLogger.error("MasterConnector", "SendMasterCommand new TCPConnection unresolved address " + e.getMessage());
            // Returning here sends nothing, and the V/IC/MID/ID fields are never appended, because
            // they are added only after a connection exists.
            return new MasterResponse(ResponseCode.ConnectFailed);
        }
        catch (IOException e)
        {
            resolver.selectMaster();
            HtmlLogger.error("MasterConnector", "SendMasterCommand new TCPConnection io exception " + e.getMessage());
            return new MasterResponse(ResponseCode.ConnectFailed);
        }

        // attach client information
        Settings2 s = Settings2.getInstance();
        // These fields are appended after the caller's own fields on every request. ID is left out
        // while the client ID is 0, which is the state registerClient runs in.
        request.add("V", s.getVersionString());
        request.add("IC", s.getClientKey());
        request.add("MID", s.getMachineId());
        if (s.getClientId() != 0)
        {
            request.add("ID", s.getClientId());
        }

        MasterResponse r;
        try
        {
            chan.sendPacket(request);

            // Waits at most 1000 * 10 = 10 000 ms for one command. A null result means nothing
            // arrived in time.
            Command cmd = chan.receiveWait(1000 * 10);
            if (cmd == null)
            {
                resolver.selectMaster();
                r = new MasterResponse(ResponseCode.ReceiveFailed);
            }
            else if (cmd.getType() == CommandType.CMD_MASTERRESPONSE || cmd.getType() == CommandType.CMD_MASTERRESPONSE_ENCRYPTED)
            {
                // Both the plain and the encrypted master response types go to the MasterResponse
                // constructor. Any other command type is logged and treated as ReceiveFailed.
                r = new MasterResponse(cmd);
            }
            else
            {
                HtmlLogger.error("MasterConnector", "SendMasterCommand unexpected response " + cmd.getType());
                r = new MasterResponse(ResponseCode.ReceiveFailed);
            }
        }
        catch (Exception e)
        {
            // Any exception while sending or waiting becomes ReceiveFailed, and the exception is
            // not rethrown.
            HtmlLogger.error("MasterConnector", "SendMasterCommand send/receive");
            e.printStackTrace();
            r = new MasterResponse(ResponseCode.ReceiveFailed);
        }

        // Every path that created the channel reaches this close, because the exceptions above are
        // caught rather than propagated.
        chan.close(ShutdownMode.Complete);
        return r;
    }


    /**
     * Uploads raw key bytes under the request function given by name. The result is only logged,
     * so a failed upload is never reported to the caller.
     */
    private void sendKey(String name, byte[] data)
    {
        MasterRequest request = new MasterRequest(true);
        request.add("F", name);
        request.add(data);

        MasterResponse response = sendMasterCommand(request);
        HtmlLogger.info("MasterConnector", "SendKey " + name + ": " + response.code);
    }

    /**
     * Checks the login reply's checksum against the local keys, and regenerates and re-uploads
     * both keys when they differ. The checksum is the sum of unsigned byte values over both
     * exported public key blobs. For example, blobs {0x01, 0xFF} and {0x02} give 1 + 255 + 2 =
     * 258. If either key object is missing, the method does nothing.
     */
    private void ensureKeys(int checksum)
    {
        Settings2 settings = Settings2.getInstance();

        RsaKey publicKeyObject = settings.getPublicKey();
        if (publicKeyObject == null)
            return;
        RsaKey signatureKeyObject = settings.getPrivateKey();
        if (signatureKeyObject == null)
            return;

        byte[] publicKey = publicKeyObject.exportPublicKeyData();
        byte[] signatureKey = signatureKeyObject.exportPublicKeyData();

        // A server checksum of 0 skips the comparison and always forces new keys.
        if (checksum != 0)
        {
            int localChecksum = 0;
            for (byte b : publicKey)
            {
                // Masking with 0xFF turns each byte into 0..255. Without it, bytes above 0x7F
                // would be subtracted.
                localChecksum += (b & 0xFF);
            }
            for (byte b : signatureKey)
            {
                localChecksum += (b & 0xFF);
            }

            if (localChecksum == checksum)
                return;
        }

        HtmlLogger.warning("MasterConnector", "generating new keys");

        settings.resetKeys();

        // Both key objects are read again after resetKeys, so the newly generated keys are the
        // ones uploaded.
        publicKeyObject = settings.getPublicKey();
        if (publicKeyObject == null)
            return;
        signatureKeyObject = settings.getPrivateKey();
        if (signatureKeyObject == null)
            return;

        // Both uploads use the public part of each key object, including the private signature
        // key's.
        sendKey("SetPublicKey", publicKeyObject.exportPublicKeyData());
        sendKey("SetSignatureKey", signatureKeyObject.exportPublicKeyData());
    }


    /**
     * Asks the master for a client ID and stores it in Settings2. The reply text is read as either
     * id or id:key. For example, "123456789:42" sets client key 42 and client ID 123456789, while
     * "123456789" sets only the ID. Parse errors are only logged and leave the old setting in
     * place, and NoError is still returned in that case.
     */
    public ResponseCode registerClient()
    {
        String clientKey;
        String masterResponse;
        int clientId;

        Settings2 s = Settings2.getInstance();

        MasterRequest request = new MasterRequest();
        request.add("F", "Reg");
        request.add("MAC", s.getMachineId());
        request.add("OS", Settings2.getOsVersion());
        MasterResponse response = sendMasterCommand(request);
        ResponseCode responseCode = response.code;
        HtmlLogger.info("MasterConnector", "RegisterClient response " + responseCode);

        if (responseCode == ResponseCode.NoError)
        {
            masterResponse = response.text;

            // Any parts after the second are ignored.
            String[] parts = masterResponse.split(":");
            if (parts.length >= 2)
            {
                masterResponse = parts[0];
                clientKey = parts[1];
                try
                {
                    s.setClientKey(Integer.parseInt(clientKey));
                }
                catch (NumberFormatException e)
                {
                    HtmlLogger.error("MasterConnector", "RegisterClient(): invalid ic " + masterResponse);
                }
            }

            //Save the settings!
            try
            {
                clientId = Integer.parseInt(masterResponse);
                s.setClientId(clientId);
            }
            catch (NumberFormatException e)
            {
                HtmlLogger.error("MasterConnector", "RegisterClient(): invalid id " + masterResponse);
            }
        }
        else
        {
            HtmlLogger.error("MasterConnector", "RegisterClient(): error responsecode=" + response.code);
        }

        return responseCode;
    }

    /**
     * Maps the master's route reply for partnerID onto a RouteInfo and never returns null. A
     * CONNECT@ reply fills in ports, partner ID, flags, session token, secure flag, version and
     * features from numbered fields. A NOROUTE_ reply gives ROUTE_NOROUTE, any other text gives
     * ROUTE_ERROR, and a failed exchange gives ROUTE_INVALID_RESPONSE named after the code.
     */
    public final RouteInfo requestRoute(final String partnerID, final ConnectionMode connectionMode)
    {
        Settings2 s = Settings2.getInstance();
        MasterRequest request = new MasterRequest();
        request.add("F", "RequestRoute2");
        request.add("Client", "TV");
        request.add("ID1", s.getClientId());
        request.add("ID2", partnerID);
        request.add("ConnectionMode", connectionMode.getValue());
        RouteInfo routeObject = new RouteInfo();

        MasterResponse response = sendMasterCommand(request);
        if (response.code == ResponseCode.NoError)
        {
            String text = response.text;
            HtmlLogger.info("MasterConnector", "RequestRoute(): response " + text);
            if (text.startsWith("CONNECT@"))
            {
                routeObject.routeState = RouteState.ROUTE_CONNECTTO;
                // Field 1 is expected to carry the CONNECT@ prefix, and substring(8) drops those 8
                // characters.
                routeObject.description = response.getField(1).substring(8);

                routeObject.port1 = HelperFuncs.parseInt(response.getField(2));
                routeObject.port2 = HelperFuncs.parseInt(response.getField(3));
                routeObject.port3 = HelperFuncs.parseInt(response.getField(4));
                routeObject.partnerClientId = HelperFuncs.parseInt(response.getField(5));
                routeObject.flags = HelperFuncs.parseInt(response.getField(6));
                routeObject.sessionToken = response.getField(7);
                // Any parsed value above 0 marks the route as secure.
                routeObject.secure = HelperFuncs.parseInt(response.getField(8)) <= 0 ? false : true;

                // Fields 9 to 12 are not read. Version and features are also written into the
                // LicenseInfo singleton as a side effect.
                routeObject.version = HelperFuncs.parseInt(response.getField(13));
                routeObject.features = HelperFuncs.parseInt(response.getField(14));
                LicenseInfo.getInstance().setFeatures(routeObject.features);
                LicenseInfo.getInstance().setVersion(routeObject.version);

                routeObject.connectionMode = connectionMode;

                // If the reply carries no binary payload, a separate GetPublicKey exchange fetches
                // the partner's key. If that exchange fails, the payload is still null.
                routeObject.payload = response.bytes;
                if (routeObject.payload == null)
                    routeObject.payload = getPublicKey(routeObject.partnerClientId);
            }
            else if (text.startsWith("NOROUTE_"))
            {
                routeObject.routeState = RouteState.ROUTE_NOROUTE;
                // "NOROUTE_" is 8 characters long, so a reply of "NOROUTE_XYZ" gives the name
                // "XYZ".
                routeObject.name = text.substring(8);
            }
            else
            {
                routeObject.routeState = RouteState.ROUTE_ERROR;
                routeObject.name = text;
            }
        }
        else
        {
            HtmlLogger.error("MasterConnector", "RequestRoute(): error responsecode=" + response.code);

            routeObject.routeState = RouteState.ROUTE_INVALID_RESPONSE;
            routeObject.name = response.code.toString();
        }
        return routeObject;
    }

    /**
     * Parses the reply exactly like requestRoute. It differs in three ways: it builds the request
     * with MasterRequest(true), it adds the secure-access fields when saParams is not null, and on
     * CONNECT@ it stores saParams in the route's settings.
     */
    public final RouteInfo requestRouteWithAccess(final String partnerID, final ConnectionMode connectionMode, final SecureAccessParams saParams)
    {
        Settings2 s = Settings2.getInstance();
        MasterRequest request = new MasterRequest(true);
        request.add("F", "RequestRoute2");
        request.add("Client", "TV");
        request.add("ID1", s.getClientId());
        request.add("ID2", partnerID);
        request.add("ConnectionMode", connectionMode.getValue());
        if (saParams != null)
        {
            request.add("SA_Access", saParams.access);
            request.add("SA_AccountID", saParams.accountId);
            request.add("SA_TargetBuddyID", saParams.targetBuddyId);
            request.add("SA_SessionID", saParams.sessionId);
            request.add("SA_PasswordMD5HashBase64Encoded", saParams.passwordHash);
            request.add("SA_SessionSecret", saParams.sessionSecret);
        }
        RouteInfo routeObject = new RouteInfo();

        MasterResponse response = sendMasterCommand(request);

        if (response.code == ResponseCode.NoError)
        {
            String text = response.text;
            HtmlLogger.info("MasterConnector", "RequestRoute(): response " + text);
            if (text.startsWith("CONNECT@"))
            {
                routeObject.routeState = RouteState.ROUTE_CONNECTTO;
                routeObject.description = response.getField(1).substring(8);

                routeObject.port1 = HelperFuncs.parseInt(response.getField(2));
                routeObject.port2 = HelperFuncs.parseInt(response.getField(3));
                routeObject.port3 = HelperFuncs.parseInt(response.getField(4));
                routeObject.partnerClientId = HelperFuncs.parseInt(response.getField(5));
                routeObject.flags = HelperFuncs.parseInt(response.getField(6));
                routeObject.sessionToken = response.getField(7);
                routeObject.secure = HelperFuncs.parseInt(response.getField(8)) <= 0 ? false : true;
                // saParams may be null here. createConnectionTask passes the remote login settings
                // straight through.
                routeObject.settings = saParams;

                routeObject.connectionMode = connectionMode;

                routeObject.version = HelperFuncs.parseInt(response.getField(13));
                routeObject.features = HelperFuncs.parseInt(response.getField(14));
                LicenseInfo.getInstance().setFeatures(routeObject.features);
                LicenseInfo.getInstance().setVersion(routeObject.version);

                routeObject.payload = response.bytes;
                if (routeObject.payload == null)
                    routeObject.payload = getPublicKey(routeObject.partnerClientId);
            }
            else if (text.startsWith("NOROUTE_"))
            {
                routeObject.routeState = RouteState.ROUTE_NOROUTE;
                routeObject.name = text.substring(8);
            }
            else
            {
                routeObject.routeState = RouteState.ROUTE_ERROR;
                routeObject.name = text;
            }
        }
        else
        {
            HtmlLogger.error("MasterConnector", "RequestRoute(): error responsecode=" + response.code);

            routeObject.routeState = RouteState.ROUTE_INVALID_RESPONSE;
            routeObject.name = response.code.toString();
        }
        return routeObject;
    }

    /**
     * Asks the master to connect to a meeting. The status is "Success" for a CONNECT@ reply, the
     * text after "NOROUTE_" for a no-route reply, the raw text for any other reply, and
     * "ConnectFailed" when the exchange itself failed.
     */
    public final MeetingConnectResult connectToMeeting(String meetingCode, int flags, int status, byte[] passwordHash)
    {
        MeetingConnectResult result = new MeetingConnectResult();

        MasterRequest request = new MasterRequest(true);
        request.add("F", "ConnectToMeeting");
        request.add("MeetingID", meetingCode);

        request.add("Flags", flags);
        request.add("CFlags", 2);

        // A nonzero status is sent as AccountID together with the raw password hash bytes. A zero
        // status sends neither.
        if (status != 0)
        {
            request.add("AccountID", status);
            request.add(passwordHash);
        }

        MasterResponse response = sendMasterCommand(request);

        if (response.code == ResponseCode.NoError)
        {
            String text = response.text;
            HtmlLogger.info("MasterConnector", "connectToMeeting(): response " + text);

            if (text.startsWith("CONNECT@"))
            {
                int port1;
                int port2;
                int port3;
                int attribute5;
                int attribute7;
                int attribute8;
                int attribute9;

                result.route = response.getField(1).substring(8);

                // The ports, the meeting identifier and field 6 must parse. Fields 7 to 10 may be
                // empty and then count as 0. A NumberFormatException stops parsing partway, skips
                // building details, and is only logged, yet the status still becomes "Success".
                try
                {
                    port1 = Integer.valueOf(response.getField(2));
                    port2 = Integer.valueOf(response.getField(3));
                    port3 = Integer.valueOf(response.getField(4));
                    result.meetingIdentifier = new MeetingIdentifier(response.getField(5));
                    result.attribute6 = Integer.valueOf(response.getField(6));

                    String attribute7String = response.getField(7);
                    attribute7 = 0;
                    if (!attribute7String.isEmpty())
                    {
                        attribute7 = Integer.valueOf(attribute7String);
                        result.attribute7 = attribute7;
                    }

                    String attribute8String = response.getField(8);
                    attribute8 = 0;
                    if (!attribute8String.isEmpty())
                    {
                        attribute8 = Integer.valueOf(attribute8String);
                    }

                    String attribute9String = response.getField(9);
                    attribute9 = 0;
                    if (!attribute9String.isEmpty())
                    {
                        attribute9 = Integer.valueOf(attribute9String);
                    }

                    // Field 10 is read into the local attribute5 and stored as result.attribute10.
                    String attribute10String = response.getField(10);
                    attribute5 = 0;
                    if (!attribute10String.isEmpty())
                    {
                        attribute5 = Integer.valueOf(attribute10String);
                        result.attribute10 = attribute5;
                    }

                    // Fields 8 and 9 are passed only into ConnectionDetails and are not stored
                    // elsewhere in the result.
                    result.details = new ConnectionDetails(port1, port2, port3, attribute8, attribute9);
                }
                catch (NumberFormatException e)
                {
                    HtmlLogger.error("MasterConnector", "connectToMeeting:" + e.getMessage());
                }

                result.status = "Success";

            }
            else if (text.startsWith("NOROUTE_"))
            {
                result.status = text.substring(8);
            }
            else
            {
                result.status = text;
            }
        }
        else
        {
            result.status = "ConnectFailed";
        }

        return result;

    }

    /**
     * Reads a reply of the form host:port:port...+x+features, where the middle segment is ignored.
     * For example, "h:5938:0:70000+a+7" gives host h and ports [5938], since 0 and 70000 are out
     * of range. It also gives noUdp false and permittedFeatures 7.
     */
    public final UdpConnectivity getUdpConnectivity(int clientId, int partnerId)
    {
        UdpConnectivity udpConnectivity;
        MasterRequest request = new MasterRequest(true);
        request.add("F", "GetUDPConnectivity");
        request.add("ClientID", clientId);
        request.add("ThreadID", partnerId);

        MasterResponse response = sendMasterCommand(request);
        if (response.code == ResponseCode.NoError)
        {
            // Pattern.quote is required because + is a regex metacharacter.
            String[] split  = response.text.split(Pattern.quote("+"));
            String udpString = split[0];
            String[] addrList = udpString.split(":");

            udpConnectivity = new UdpConnectivity();
            if (addrList.length >= 2)
            {
                udpConnectivity.host = addrList[0];
                int port;
                try
                {
                    // The loop stops at index 20, so at most 19 ports are read. A non-numeric
                    // entry ends the loop but keeps the ports read before it.
                    for (int i = 1; i != addrList.length && i != 20 ; i++) // up to 19 ports
                    {
                        port = Integer.parseInt(addrList[i]);
                        // Ports above 32767 pass the range check but wrap when cast to short. For
                        // example, 40000 is stored as -25536.
                        if (port > 0 && port <= 65535)
                            udpConnectivity.ports.add((short) port);
                    }
                }
                catch(NumberFormatException ignore){}
                // This is set only when the address part has at least two colon-separated entries.
                // Otherwise noUdp keeps the UdpConnectivity default.
                udpConnectivity.noUdp = udpConnectivity.host.length() == 0 || udpConnectivity.ports.size()==0;
            }
            if(split.length >= 3)
            {
                try
                {
                    udpConnectivity.permittedFeatures = Integer.parseInt(split[2]);
                }
                catch(NumberFormatException e)
                {
                    HtmlLogger.error("MasterConnector", "GetUDPConnectivity(): cannot parse permittedFeatures: '" +split[2]+ "': "+e.getMessage());
                }
            }
        }
        else
        {
            // A failed exchange returns a default UdpConnectivity, never null.
            udpConnectivity = new UdpConnectivity();
        }
        return udpConnectivity;
    }

    /**
     * Builds the properties for a new session from the login data. Unknown login types get
     * EmptyConnectionProperties.INSTANCE.
     */
    public final ConnectionProperties createConnectionTask(KeyValue keyValues, int connectionMode)
    {
        // A partner ID of 1 builds a LAN route locally with partner client ID 77 and does not
        // contact the master. Remote partner 12345 gets a route flagged as directRoute. Other
        // partners get their route from the master. Meeting data always goes through
        // connectToMeeting.
        ConnectionProperties task = EmptyConnectionProperties.INSTANCE;
        // prepare data for new connections
        if(keyValues instanceof FiletransferSessionLoginData)
        {
            FiletransferSessionLoginData filetransferData =  (FiletransferSessionLoginData)keyValues;

            if (filetransferData.partnerId == 1)
            {
                RouteInfo lanConnectionRoute = new RouteInfo();
                lanConnectionRoute.routeState = RouteState.ROUTE_LANCONNECTION;
                lanConnectionRoute.description = keyValues.key;
                lanConnectionRoute.partnerClientId = 77;

                // File transfer always uses SessionIds.DEFAULT and ignores the connectionMode
                // argument.
                task = new FiletransferProperties(lanConnectionRoute, keyValues, SessionIds.DEFAULT);
            }
            else
            {
                // Uses plain requestRoute, so no secure-access fields are sent for file transfer.
                RouteInfo route = requestRoute(filetransferData.key, ConnectionMode.Filetransfer);
                task = new FiletransferProperties(route, keyValues, SessionIds.DEFAULT);
            }
        }
        else if(keyValues instanceof RemoteSessionLoginData)
        {
            RemoteSessionLoginData remoteData = (RemoteSessionLoginData)keyValues;
            if (remoteData.partnerId == 1)
            {
                RouteInfo lanConnectionRoute = new RouteInfo();

                lanConnectionRoute.routeState = RouteState.ROUTE_LANCONNECTION;
                lanConnectionRoute.description = keyValues.key;
                lanConnectionRoute.partnerClientId = 77;
                lanConnectionRoute.settings = ((RemoteSessionLoginData) keyValues).settings;
                // The LAN path sets license features and version to 32 directly, where the master
                // path would take them from route fields 13 and 14.
                LicenseInfo.getInstance().setFeatures(32);
                LicenseInfo.getInstance().setVersion(32);
                task = new RemoteProperties(lanConnectionRoute, remoteData, connectionMode);
            }
            else if (remoteData.partnerId != 12345)
            {
                RouteInfo route = requestRouteWithAccess(remoteData.key, ConnectionMode.RemoteControl, remoteData.settings);
                task = new RemoteProperties(route, remoteData, connectionMode);
            }
            else
            {
                RouteInfo directRoute = requestRouteWithAccess(remoteData.key, ConnectionMode.RemoteControl, remoteData.settings);
                if (directRoute != null)
                {
                    // The request is the same as in the general remote case. Only the directRoute
                    // flag differs.
                    directRoute.directRoute = true;
                    task = new RemoteProperties(directRoute, remoteData, connectionMode);
                }
            }
        }
        else if(keyValues instanceof MeetingSessionLoginData)
        {
            MeetingSessionLoginData meetingData = (MeetingSessionLoginData)keyValues;
            MeetingConnectResult result = connectToMeeting(
                meetingData.meetingCode, meetingData.flags, meetingData.status, meetingData.passwordHash);

            task = new MeetingProperties(result, keyValues, connectionMode);
        }
        return task;
    }

    public final void activateLicense(String licenseKey, boolean queryBeforeActivation, LicenseCallback callback)
    {
        // Returns at once. The request and any follow-up login run on the new thread, and the
        // callback is invoked from that thread, not the caller's.
        new ActivateLicenseThread(this, licenseKey, queryBeforeActivation, callback).start();
    }

    public final byte[] getPublicKey(int clientId)
    {
        MasterRequest request = new MasterRequest();
        request.add("F", "GetPublicKey");
        request.add("ClientID", clientId);
        MasterResponse response = sendMasterCommand(request);
        if (response.code == ResponseCode.NoError)
        {
            // Returns the binary part of the reply as it is. Any failed exchange returns null.
            return response.bytes;
        }
        return null;
    }

    public final byte[] getSignatureKey(int clientId)
    {
        MasterRequest request = new MasterRequest();
        request.add("F", "GetSignatureKey");
        request.add("ClientID", clientId);
        MasterResponse response = sendMasterCommand(request);
        if (response.code == ResponseCode.NoError)
        {
            // Makes the same exchange as getPublicKey, but asks for the signature key instead.
            return response.bytes;
        }
        return null;
    }

    /**
     * Logs in with the stored client ID, registering first when that ID is 0, and makes at most
     * two passes. An UNKNOWN reply clears the ID so the second pass registers again. Any other
     * outcome ends the loop after one login attempt. A successful login updates statistics,
     * timeout, license state, shared preferences, ping hosts and key sync before it fills in the
     * result.
     */
    public LoginResult loginUser()
    {
        LoginResult result = new LoginResult();

        Settings2 s = Settings2.getInstance();

        for (int totalTries = 1; totalTries <= 2; totalTries++)
        {
            // If registration fails, the ID stays 0 and the login block is skipped, so the second
            // pass tries registering again. result.code then holds the registration code.
            if (s.getClientId() == 0)
            {
                result.code = registerClient();
            }

            if (s.getClientId() != 0)
            {
                MasterRequest request = new MasterRequest();
                request.add("F", "Login");
                request.add("Keepalive", 1);
                request.add("Runtime", s.getElapsedSeconds());
                request.add("GWLevel", 400);
                request.add("OS", Settings2.getOsVersion());

                request.add("TCPOUT", 1);

                request.add("SupportedFeatures", 2493328);

                request.add("Client", Settings2.getClientLoginString());

                MasterResponse response = sendMasterCommand(request);

                result.code = response.code;

                if (result.code == ResponseCode.NoError)
                {
                    HtmlLogger.info("MasterConnector", "LoginUser(): " + response.text);
                    if (!response.text.equals("UNKNOWN"))
                    {
                        result.name = response.getField(6);
                        String id = response.getField(8);
                        String level = response.getField(9);
                        // These are static fields of ConnectionManager, so every user of that
                        // class sees them.
                        ConnectionManager.pingHost0 = response.getField(12);
                        ConnectionManager.pingHost1 = response.getField(13);
                        String checksum = response.getField(7);

                        int licenseType = HelperFuncs.parseInt(response.getField(2));
                        StatisticManager.setGlobalValue(StatisticKey.LicenseType, licenseType);

                        s.setTimeout(licenseType);

                        int licenseId = HelperFuncs.parseInt(response.getField(17));
                        boolean licenseEnabled = HelperFuncs.parseInt(response.getField(18)) <= 0 ? false : true;
                        int features = HelperFuncs.parseInt(response.getField(19));
                        int version = HelperFuncs.parseInt(response.getField(20));

                        // Disable app
                        final int noTime = HelperFuncs.parseInt(response.getField(14));
                        // A field 14 value of 0 disables the application. Nonzero values leave the
                        // enabled state unchanged.
                        if (noTime == 0)
                        {
                            TVApplication.getInstance().setEnabled(false);
                        }

                        // Update license information
                        LicenseInfo licenseInfo = LicenseInfo.getInstance();
                        licenseInfo.setEnabled(licenseEnabled);
                        licenseInfo.setMachineLicense(features, version);
                        // The license ID is stored through setRetryCount.
                        s.setRetryCount(licenseId);

                        String licenseName = LicenseInfo.getLicenseName(licenseType, licenseId);
                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(TVApplication.getInstance());
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("LICENSE_NAME", licenseName);
                        // commit writes synchronously, so the name is saved before ensureKeys
                        // starts its own master exchanges.
                        editor.commit();

                        // Runs after the login exchange. It may send two more requests,
                        // SetPublicKey and SetSignatureKey, when the checksum does not match.
                        ensureKeys(HelperFuncs.parseInt(checksum));

                        result.id = HelperFuncs.parseInt(id);
                        result.level = HelperFuncs.parseInt(level);
                        result.address = response.text;
                        result.data = response.bytes;
                    }
                    else
                    {
                        // clientId was not valid on the master server
                        // re-register on next try
                        s.setClientId(0);
                        // continue skips the break so the next pass registers and logs in again.
                        // If this happens on the second pass, the loop ends and NoError is
                        // returned with no name or ID filled in.
                        continue;
                    }
                }
                else
                {
                    HtmlLogger.error("MasterConnector", "LoginUser(): error responsecode=" + response.code);
                }

                break;
            }
        }

        return result;
    }
}
