/*
 * Accepts a peer's encryption request on its own thread, using the CommandHandler's encryption
 * object and the given key pair. It then tells the connectionHandler whether command data is
 * encrypted and answers the peer: ConfirmEncryptionCommand on success,
 * EncryptionRequestFailedCommand on failure. Without a connectionHandler it only logs an error and
 * sends no answer.
 */
package com.ixnevan.teamviewerlib.m.command;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.connection.LoginData;
import com.ixnevan.teamviewerlib.protocol.ConfirmEncryptionCommand;
import com.ixnevan.teamviewerlib.protocol.EncryptionRequest;
import com.ixnevan.teamviewerlib.protocol.EncryptionRequestFailedCommand;

class EncryptionActivationThread extends Thread
{

    final LoginData keyPair;
    final CommandHandler handler;
    final EncryptionRequest request;

    EncryptionActivationThread(CommandHandler cCommandHandler, EncryptionRequest encryptionRequest, LoginData keyPair)
    {
        handler = cCommandHandler;
        request = encryptionRequest;
        this.keyPair = keyPair;
    }

    @Override
    public void run()
    {
        HtmlLogger.info("CCommandHandler", "activate encryption thread started");
        boolean accepted = handler.encryption.acceptEncryptionRequest(request, keyPair.publicKey, keyPair.privateKey);
        if(handler.connectionHandler != null)
        {
            // The encryption mode is switched before the reply is sent.
            handler.connectionHandler.setCmdData4Encryption(accepted);
            if(accepted)
                handler.sendMessage(new ConfirmEncryptionCommand());
            else
                handler.sendMessage(new EncryptionRequestFailedCommand());
            HtmlLogger.info("CCommandHandler", "activate encryption thread ended");
        } else
        {
            HtmlLogger.error("CCommandHandler", "processRequestEncryption: handler is null");
        }
    }
}
