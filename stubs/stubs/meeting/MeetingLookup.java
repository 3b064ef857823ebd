// Stands in for the meeting requests of the master server, which the app reaches at the host of
// its MASTER_SERVER setting (127.0.0.1) on TCP 5938, one connection a request. A part of
// StandInServer placed before MasterStub: it serves connections whose first frame is a master
// request (CMD_MASTERCOMMAND(_ENCRYPTED), read and answered with MasterStub's helpers in the app's
// own layout) with F ConnectToMeeting or GetSignatureKey. ConnectToMeeting with the meeting
// router's ID answers CONNECT@127.0.0.1, the router's ports and the meeting ID, and sends the
// client (its ID and the public key it set at the master) to the router; any other ID gets
// NOROUTE_MeetingIdNotFound. GetSignatureKey with the presenter's ID gives the key with which the
// presenter signs the meeting's session key; any other ID gets IdNotFound.
package stubs.meeting;

import com.ixnevan.teamviewerlib.m.command.Command;
import com.ixnevan.teamviewerlib.protocol.CommandParseException;

import java.util.List;

import stubs.Loopback;
import stubs.StandInServer;
import stubs.master.MasterStub;

public final class MeetingLookup implements StandInServer.Service
{
    private final MasterStub master;
    private final MeetingRouter router;

    /** the lookup of this router's meeting, for the clients of this master */
    public MeetingLookup(MasterStub master, MeetingRouter router)
    {
        this.master = master;
        this.router = router;
    }

    @Override
    public boolean accepts(List<Command> received)
    {
        if (!master.accepts(received))
            return false;
        try
        {
            String f = MasterStub.request(received.get(0)).get("F");
            return f.equals("ConnectToMeeting") || f.equals("GetSignatureKey");
        }
        catch (CommandParseException e)
        {
            return false;
        }
    }

    @Override
    public void serve(StandInServer.Link link) throws Exception
    {
        for (Command c : link.received)
            link.send(answer(MasterStub.request(c)));
        Command c;
        while ((c = link.read()) != null)
            link.send(answer(MasterStub.request(c)));
    }

    private Command answer(MasterStub.Request r)
    {
        if (r.get("F").equals("GetSignatureKey"))
            return r.getInt("ClientID") == MeetingRouter.PRESENTER_ID ? MasterStub.reply(r, router.signatureKey(), "OK")
                    : MasterStub.reply(r, null, "IdNotFound");
        if (!router.holds(r.get("MeetingID")))
            return MasterStub.reply(r, null, "NOROUTE_MeetingIdNotFound");
        int id = r.getInt("ID");
        router.announce(id, master.publicKey(id));
        String port = Integer.toString(Loopback.ROUTER_PORT);
        // CONNECT@router, three router ports, the meeting ID, then attributes 6 to 10
        return MasterStub.reply(r, null, "CONNECT@127.0.0.1", port, port, port, MeetingRouter.MEETING, "0", "", "", "", "");
    }
}
