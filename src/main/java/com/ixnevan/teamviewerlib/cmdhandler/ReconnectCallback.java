/*
 * Handles the reply that arrives on the new router connection during a reconnect, and reports the
 * outcome to the connection manager through onReconnectFinished.
 */
package com.ixnevan.teamviewerlib.cmdhandler;

import com.ixnevan.teamviewerlib.m.command.Command;
import com.ixnevan.teamviewerlib.protocol.CommandParseException;
import com.ixnevan.teamviewerlib.protocol.CommandType;
import com.ixnevan.teamviewerlib.commands.ReconnectResult;
import com.ixnevan.teamviewerlib.commands.ReconnectToSessionAnswer;

class ReconnectCallback implements CCommandListener
{
  final ConnectionManager connection;

  ReconnectCallback(ConnectionManager connection)
  {
    this.connection = connection;
  }

  @Override
  public final void onCommand(ConnectionState status, Command command, ChannelConnection source)
  {
    // Any non-Ok status, such as a failed channel, counts as a failed reconnect, and the command
    // itself is not inspected.
    if (status != ConnectionState.Ok)
    {
      connection.onReconnectFinished(false);
    }
    else
    {
      CommandType cmdType = command.getType();
      try
      {
        switch (cmdType)
        {
          case CMD_RECONNECT_TO_SESSION_ANSWER:
            ReconnectToSessionAnswer sessionAnswer;
            sessionAnswer = new ReconnectToSessionAnswer(command);
            // Only Result_Success reports success; every other result in the answer reports
            // failure.
            if (sessionAnswer.result == ReconnectResult.Result_Success)
            {
              connection.onReconnectFinished(true);
            }
            else
            {
              connection.onReconnectFinished(false);
            }
            break;
          // Other command types, and the parse failures caught below, are only logged, so
          // onReconnectFinished is not called for them and no outcome is reported from here.
          default:
            com.ixnevan.teamviewerlib.HtmlLogger.error("ConnectionManager", "reconnect callback: invalid cmd type=" + cmdType);
            break;

        }
      } catch (CommandParseException e)
      {
        com.ixnevan.teamviewerlib.HtmlLogger.error("ConnectionManager", "reconnect callback exception: type=" + cmdType + " " + e.getMessage());
      }
    }
  }
}
