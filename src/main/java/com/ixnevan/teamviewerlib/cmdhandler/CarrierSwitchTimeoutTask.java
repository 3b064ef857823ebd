/*
 * Runs when a pending carrier switch times out. It moves the connection onto the carrier named by
 * carrierSwitchState, UDP or Router, does nothing for any other state, and then clears the switch
 * state.
 */
package com.ixnevan.teamviewerlib.cmdhandler;

/**
 * onCarrierSwitchtimeout implementation
 * 
 */
class CarrierSwitchTimeoutTask implements Runnable
{
  final ConnectionManager connection;

  CarrierSwitchTimeoutTask(ConnectionManager connection)
  {
    this.connection = connection;
  }

  @Override
  public final void run()
  {
    com.ixnevan.teamviewerlib.HtmlLogger.error("ConnectionManager", "UDP onCarrierSwitchtimeout(): target=" + connection.carrierSwitchState);

    switch(connection.carrierSwitchState)
    {
      case UDP:
        connection.switchToUdp();
        break;
      case Router:
        connection.switchToRouter();
        break;
      default:
        break;
    }

    connection.resetCarrierSwitch();
  }
}
