package com.ixnevan.teamviewerlib.cmdhandler;

/**
 * Run by the parser when the first extended (CCmdV2) frame arrives: switches the connection to
 * CCmdV2 mode.
 */
class CCmdV2ParserRunnable implements Runnable
{
	final TcpConnection connection;

	CCmdV2ParserRunnable(TcpConnection conn)
	{
		connection = conn;
	}

	@Override
	public void run()
	{
		connection.operationWrite();
	}
}
