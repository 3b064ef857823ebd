/*
 * Runs the file-transfer side of a remote session over a CommandHandler connection: it negotiates
 * the session, answers echo and info commands, lists remote directories, and drives uploads and
 * downloads package by package. onMessageReceived is the single inbound entry point; it routes by
 * command type, offers the command to processDownloadCommand or processUploadCommand according to
 * transferDirection, and falls back to generic handlers. startDownload and startUpload set
 * transferDirection, the callback and transferMetadata, which the reply handlers read and clear
 * when the transfer ends. Uploads walk pendingUploads one head item at a time, each peer
 * acknowledgement pulling the next package or file.
 */
package com.ixnevan.teamviewerlib.connection;

import android.app.Activity;
import android.app.AlertDialog;

import com.ixnevan.teamviewerlib.AccessControlHandler;
import com.ixnevan.teamviewerlib.AccessLevel;
import com.ixnevan.teamviewerlib.OptionalValue;
import com.ixnevan.teamviewerlib.Command;
import com.ixnevan.teamviewerlib.CommandType;
import com.ixnevan.teamviewerlib.ConnectionEventListener;
import com.ixnevan.teamviewerlib.ConnectionHistory;
import com.ixnevan.teamviewerlib.ConnectionModeParam;
import com.ixnevan.teamviewerlib.EchoParam;
import com.ixnevan.teamviewerlib.FileConflictAction;
import com.ixnevan.teamviewerlib.FileOperation;
import com.ixnevan.teamviewerlib.FileTransferError;
import com.ixnevan.teamviewerlib.PacketType;
import com.ixnevan.teamviewerlib.ParameterId;
import com.ixnevan.teamviewerlib.RemoteSettings;
import com.ixnevan.teamviewerlib.SessionIds;
import com.ixnevan.teamviewerlib.SessionInfo;
import com.ixnevan.teamviewerlib.SessionInfoKey;
import com.ixnevan.teamviewerlib.Settings2;
import com.ixnevan.teamviewerlib.StatisticManager;
import com.ixnevan.teamviewerlib.StatusCode;
import com.ixnevan.teamviewerlib.StringResourceIds;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.buddy.BuddyList;
import com.ixnevan.teamviewerlib.buddy.BuddyListElement;
import com.ixnevan.teamviewerlib.buddy.ConnectionState;
import com.ixnevan.teamviewerlib.cmdhandler.KeepAliveManager;
import com.ixnevan.teamviewerlib.m.command.CommandHandler;
import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.event.EventType;
import com.ixnevan.teamviewerlib.filetransfer.FileTransferInfo;
import com.ixnevan.teamviewerlib.filetransfer.PathHelper;
import com.ixnevan.teamviewerlib.filetransfer.Platform;
import com.ixnevan.teamviewerlib.filetransfer.TVFile;
import com.ixnevan.teamviewerlib.filetransfer.TVFile.FileType;
import com.ixnevan.teamviewerlib.filetransfer.TVFile.Source;
import com.ixnevan.teamviewerlib.manager.ActivityManager2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Both transfer directions share one set of progress fields, so only one transfer may run at a
 * time; startDownload, startUpload and requestDirectoryListing all check transferDirection for
 * that reason.
 */
public class SessionFileTransfer extends SessionHandler implements ConnectionEventListener
{
  private AccessControlHandler accessControl;
  /**
   * Maps a local root path to the list of TVFile items still to send under it; the item at index 0
   * is the one in transfer and is removed only when it finishes, is skipped or fails to read.
   */
  private Map pendingUploads;
  private FileTransferCallback uploadCallback;
  private FileTransferCallback downloadCallback;
  /**
   * 81920 bytes. Uploads read this many bytes per package, and both directions compute per-file
   * progress as chunkIndex times this size plus the current package length.
   */
  private final int chunkSize = 80 * 1024;
  /**
   * Item number sent with each upload ReplyNewFile and ReplyFilePackage; reset to 0 on
   * RequestFiles and raised by one before each file header.
   */
  private int itemCounter;
  /**
   * Remote target folder given to startUpload; each uploaded item's path below its local root is
   * appended to it.
   */
  private String serverBasePath;
  /**
   * Progress record handed to the callbacks; created by startUpload or by ReplyBeginFileTransfer
   * and set to null when a transfer ends.
   */
  private FileTransferInfo transferMetadata;
  /**
   * Null while idle; Download or Upload decides which processor in onMessageReceived may consume a
   * command, and any non-null value blocks new transfers and directory listings.
   */
  private FileOperation transferDirection;
  /**
   * Pending directory-listing listeners, stored under key 0 so at most one is held; answered by
   * handleReplyGetDir and, with an error result, by handleReplyError.
   */
  private Map directoryCallbacks = new HashMap();
  /**
   * Index of the next package within the current file, reset to 0 for each new file in both
   * directions.
   */
  private int chunkIndex = 0;
  private TVFile activeFile;
  /**
   * Stream of the file at the head of pendingUploads; opened lazily by uploadFileChunk and closed
   * before the next file starts or when the upload ends.
   */
  private FileInputStream uploadStream = null;
  /**
   * Answer of the overwrite dialog: null while the dialog is open, then true to overwrite or false
   * to skip.
   */
  Boolean overrideConfirmed;
  private String activeRootPath;
  /**
   * Guards requestSession so RequestSession is sent only once until the partner ends the session.
   */
  boolean sessionRequested = false;
  private String partnerName;
  /**
   * Lowest major version accepted from the partner's TVCmdInfo; anything lower ends the session.
   */
  private int minMajorVersion = 7;
  private PathHelper pathResolver = PathHelper.getInstance();
  private CommandHandler connection;
  
  /**
   * Together with packetsReceived, limits package logging to the 1st, 2nd, 4th, 8th and later
   * power-of-two package of each file.
   */
  private int powerOfTwoLevel;
  private int packetsReceived;

  /**
   * Registers this handler with the SessionManager under key 0 and at once sends
   * TVCmdConnectionMode carrying the type from the current session properties, so the connection
   * is already used before construction returns.
   */
  public SessionFileTransfer(CommandHandler connection)
  {
    accessControl = new AccessControlHandler();
    overrideConfirmed = false;
    partnerName = "";

    com.ixnevan.teamviewerlib.manager.SessionManager.getInstance().addSession(0, this);
    this.connection = connection;
    
    ConnectionProperties sp = com.ixnevan.teamviewerlib.manager.SessionManager.getInstance().getSessionProperties();
    Command command = new Command(CommandType.TVCmdConnectionMode, com.ixnevan.teamviewerlib.meeting.CommandSource.DEFAULT);
    command.addParam(ConnectionModeParam.Mode, sp.type.getValue());
    this.connection.sendMessage(command);
  }
  
  @Override
  public final StatisticManager getStatistics()
  {
    return connection.getStatistics();
  }

  @Override
  public void destroy()
  {
    // Closes and drops the connection only once; a second call skips the close but still reports
    // ACTION_SESSION_ENDED for the SessionManager's current session id.
    if(connection != null)
    {
      connection.close();
      connection = null;
    }
    com.ixnevan.teamviewerlib.manager.SessionManager sessionManager = com.ixnevan.teamviewerlib.manager.SessionManager.getInstance();
    sessionManager.onConnectionState(sessionManager.getSessionId(), ActionCode.ACTION_SESSION_ENDED);
  }
  
  /**
   * Sums the on-disk size and the count of plain files across every list in the upload map;
   * directories and other types add nothing. Example: two files of 100 and 250 bytes plus one
   * folder give {350, 2}, with index 0 holding bytes and index 1 the file count.
   */
  private long[] getUploadStats(Map fileList)
  {
    long[] result = new long[2];

    long size = 0;
    long fileCount = 0;

    for(Iterator iter = fileList.entrySet().iterator(); iter.hasNext();) 
    {
      Map.Entry mapEntry = (Map.Entry)iter.next();
      for (TVFile file : (List<TVFile>) mapEntry.getValue())
      {
        // File.length reads the size on disk now, so the totals reflect the local files at the
        // moment the upload starts.
        File f = new File(file.getPath());
        if (file.getType() == FileType.File)
        {
          size += f.length();
          fileCount++;
        }
      }
    }
    
    result[0] = size; // size
    result[1] = fileCount; // count

    return result;
  }
  
  /**
   * Decodes dirListSize fixed-size records from the raw listing: each takes 11 ints (44 bytes), a
   * 260-char name (520 bytes) and a 14-char short name (28 bytes), 592 bytes in all. Only the
   * flags word and the long name are kept; each entry becomes a remote TVFile whose path is
   * activeDirectory joined with the name.
   */
  private TVFile[] parseDirectoryListing(String activeDirectory, byte[] rawDirectoryListing, int dirListSize)
  {
    TVFile[] directoryListing = new TVFile[dirListSize];

    ByteBuffer buf = ByteBuffer.wrap(rawDirectoryListing);
    // Record ints and UTF-16 chars are stored least-significant byte first; without this the flags
    // and every name character would come out byte-swapped.
    buf.order(ByteOrder.LITTLE_ENDIAN);
    
    String tmpDir = activeDirectory;

    for (int i = 0; i < dirListSize; i++)
    {
      // The first int holds attribute flags; bits 0x10 and 0x2000000 pick the file type below, and
      // the whole word is kept on the TVFile.
      int dirFlags = buf.getInt();

      // skip the remaining fixed-size fields of the entry
      buf.getInt();
      buf.getInt();
      buf.getInt();
      buf.getInt();
      buf.getInt();
      buf.getInt();
      buf.getInt();
      buf.getInt();
      buf.getInt();
      buf.getInt();

      // file name: 260 chars, zero-terminated
      char[] name = new char[260];
      boolean nameTerminatorFound = false;
      int nameLen = 0;
      // All 260 chars are consumed even after the terminator so the buffer lands on the next
      // field; only chars before the first zero count. Example: 'a', 'b', zero, 'x' gives nameLen
      // 2 and the name "ab".
      for (int j = 0; j < 260; j++)
      {
        char c = buf.getChar();
        if (c == 0x0000)
          nameTerminatorFound = true;

        if (!nameTerminatorFound)
        {
          nameLen++;
          name[j] = c;
        }
      }

      char[] name2 = new char[nameLen];
      for (int j = 0; j < nameLen; j++)
        name2[j] = name[j];

      // short name: 14 chars, zero-terminated
      char[] shortName = new char[14];
      boolean n3Found = false;
      int n3Len = 0;
      // Read only to advance past the short-name field; its characters are not used for the
      // TVFile.
      for (int j = 0; j < 14; j++)
      {
        char c = buf.getChar();
        if (c == 0x0000)
          n3Found = true;

        if (!n3Found)
        {
          n3Len++;
          shortName[j] = c;
        }
      }

      FileType type = FileType.File;
      if ((dirFlags & 0x10) == 0x10)
      {
        type = FileType.Directory;
      }

      // Drive is tested after Directory, so a record with both bits set becomes a Drive.
      if ((dirFlags & 0x2000000) == 0x2000000)
      {
        type = FileType.Drive;
      }

      // Adds the separator only when the directory is non-empty and does not already end with it.
      // Example with separator "/": "docs" becomes "docs/", so "a.txt" gets path "docs/a.txt"; an
      // empty directory leaves root entries with their bare names. After the first entry tmpDir
      // already ends with the separator, so it is not extended again.
      if (tmpDir.equals("") || tmpDir.endsWith(pathResolver.getSeparator()) == true)
      {
        tmpDir = tmpDir + "";
      }
      else
      {
        tmpDir = tmpDir + pathResolver.getSeparator();
      }
      directoryListing[i] = new TVFile(String.valueOf(name2), tmpDir + String.valueOf(name2), type, Source.Remote, dirFlags);
    }

    return directoryListing;
  }

  /**
   * Answers the partner's info with this client's id, user name, version, system string and the
   * secure flag of the session properties. The user name stays "Android" unless a keep-alive buddy
   * list exists and is online, in which case its login name is sent.
   */
  @Override
  public void sendSessionInfo()
  {
    Settings2 settings = Settings2.getInstance();
    ConnectionProperties sp = com.ixnevan.teamviewerlib.manager.SessionManager.getInstance().getSessionProperties();

    Command command = new Command(CommandType.TVCmdInfo, com.ixnevan.teamviewerlib.meeting.CommandSource.DEFAULT);
    command.addParam(SessionInfoKey.DyngateID, settings.getClientId());
    String username = "Android";

    KeepAliveManager keepAliveManager = TVApplication.getInstance().getKeepAliveManager();
    if (keepAliveManager != null)
    {
      BuddyList buddyList = keepAliveManager.getBuddyList();
      if (buddyList.getConnectionState() == ConnectionState.online)
      {
        username = buddyList.getLoginName();
      }
    }

    command.addParam(SessionInfoKey.UserName, username);
    command.addParam(SessionInfoKey.Version, settings.getVersionString());
    command.addParam(SessionInfoKey.OperatingSystem, settings.getWindowsVersion());
    command.addParam(SessionInfoKey.SendStatistics, sp.secure);
    com.ixnevan.teamviewerlib.manager.SessionManager.getInstance().sendCommand(command);
  }
  
  /**
   * Echoes are mirrored back with the same packet number; an echo whose PacketNr is absent (size
   * 0) gets no answer.
   */
  private void handleEcho(Command command)
  {
    OptionalValue<Integer> packetNumber = command.getParamInt(EchoParam.PacketNr);
    if (packetNumber.size > 0)// answer only if the echo carries a packet number
    {
      Command answer = new Command(CommandType.TVCmdEcho, com.ixnevan.teamviewerlib.meeting.CommandSource.DEFAULT);
      answer.addParam(EchoParam.PacketNr, packetNumber.value);
      com.ixnevan.teamviewerlib.manager.SessionManager.getInstance().sendCommand(answer);
    }
  }


  /**
   * Consumes download replies only while transferDirection is Download and returns true when it
   * handled one; false lets onMessageReceived try its generic handlers. Replies are handled as a
   * sequence: ReplyBeginFileTransfer creates transferMetadata, ReplyFileRecursionStatus sets
   * totals, then ReplyNewDirectory or ReplyNewFile per item with ReplyFilePackage per package, and
   * ReplyEndFileTransfer clears the state. Abort and ReplyError return false so handleAbort and
   * handleReplyError run.
   */
  private boolean processDownloadCommand(Command command)
  {
    boolean result = false;
    
    if(transferDirection == FileOperation.Download)
    {
      if (command.getCommandId() == SessionIds.ReplyBeginFileTransfer.getValue())
      {
        com.ixnevan.teamviewerlib.HtmlLogger.info("SessionFiletransfer", "processDownloadFileTransferCommands(): ReplyBeginFileTransfer");
        EventHub.getInstance().fire(EventType.EVENT_FILETRANSFER_DOWNLOAD_STARTED);
        // A fresh progress record per download; the later branches dereference it, so they rely on
        // this reply having come first.
        transferMetadata = new FileTransferInfo();
        downloadCallback.onTransferEvent(RemoteResultCode.Ok, SessionIds.ReplyBeginFileTransfer, transferMetadata);
        result = true;
      }
      else if (command.getCommandId() == SessionIds.ReplyFileRecursionStatus.getValue())
      {
        com.ixnevan.teamviewerlib.HtmlLogger.info("SessionFiletransfer", "processDownloadFileTransferCommands(): ReplyFileRecursionStatus");

        int iSessionId = command.getParamInt(ParameterId.iSessionID).value;
        int fileCount = command.getParamInt(ParameterId.uiItemsCount).value;
        long size = command.getParamLong(ParameterId.ui64BytesCount).value;

        // Totals come from the peer; transferred bytes restart at zero so per-file start offsets
        // computed later count from the start of this download.
        transferMetadata.setTotalItemCount(fileCount);
        transferMetadata.setTotalSize(size);
        transferMetadata.setTransferredBytes(0L);
        boolean userInputSuccess = downloadCallback.onTransferEvent(RemoteResultCode.Ok, SessionIds.ReplyFileRecursionStatus, transferMetadata);
        // A refusal from the callback is reported to the peer as FileSystemError, but the download
        // is not aborted here.
        if (userInputSuccess == false)
        {
          Command msgCommand = new Command(SessionIds.ReplyError, com.ixnevan.teamviewerlib.meeting.CommandSource.DEFAULT);
          msgCommand.addParam(ParameterId.iSessionID, iSessionId);
          msgCommand.addParam(ParameterId.ErrorID, FileTransferError.FileSystemError.getValue());
          com.ixnevan.teamviewerlib.manager.SessionManager.getInstance().sendCommand(msgCommand);
        }
        result = true;
      }
      else if (command.getCommandId() == SessionIds.ReplyNewDirectory.getValue())
      {
        com.ixnevan.teamviewerlib.HtmlLogger.info("SessionFiletransfer", "processDownloadFileTransferCommands(): ReplyNewDirectory");
        int iSessionId = command.getParamInt(ParameterId.iSessionID).value;
        String folderName = command.getParamString(ParameterId.sDir).value;


        transferMetadata.setFileName(folderName);
        transferMetadata.setDirectory(true);
        // Folder names with a ".." segment are refused without asking the callback, which keeps
        // created folders under the destination.
        boolean userInputSuccess = !leavesDestinationFolder(folderName)
            && downloadCallback.onTransferEvent(RemoteResultCode.Ok, SessionIds.ReplyNewDirectory, transferMetadata);
        // A refused folder reports CreateDirFailed and then aborts every remaining item, since
        // bSkipAllFiles is true.
        if (userInputSuccess == false)
        {
          Command msgCommand = new Command(SessionIds.ReplyError, com.ixnevan.teamviewerlib.meeting.CommandSource.DEFAULT);
          msgCommand.addParam(ParameterId.iSessionID, iSessionId);
          msgCommand.addParam(ParameterId.ErrorID, FileTransferError.CreateDirFailed.getValue());
          com.ixnevan.teamviewerlib.manager.SessionManager.getInstance().sendCommand(msgCommand);

          // abort the whole process (all folder and files)
          Command abort = new Command(SessionIds.Abort, com.ixnevan.teamviewerlib.meeting.CommandSource.DEFAULT);
          abort.addParam(ParameterId.iSessionID, iSessionId);
          abort.addParam(ParameterId.bSkipAllFiles, true);
          com.ixnevan.teamviewerlib.manager.SessionManager.getInstance().sendCommand(abort);
        }
        result = true;
      }
      else if (command.getCommandId() == SessionIds.ReplyNewFile.getValue())
      {
        com.ixnevan.teamviewerlib.HtmlLogger.info("SessionFiletransfer", "processDownloadFileTransferCommands(): ReplyNewFile");
        // Package-log limiting restarts with each new file.
        powerOfTwoLevel = 0;
        packetsReceived = 0; 

        int iSessionId = command.getParamInt(ParameterId.iSessionID).value;
        String fileName = command.getParamString(ParameterId.sName).value;
        long size = command.getParamLong(ParameterId.ui64Size).value;
        int currentCount = command.getParamInt(ParameterId.uiItemsNo).value;

        // The peer's name is normalized before the ".." check and before it is handed to the
        // callback as the file name.
        String filePathWithoutTempFolder = pathResolver.normalizePath(fileName);

        transferMetadata.setCurrentItem(currentCount);       
        // The file's start offset is the bytes already counted for the whole download; e.g. after
        // files of 500 and 300 bytes the third starts at 800.
        transferMetadata.setFileStartBytes(transferMetadata.getTransferredBytes());
        transferMetadata.setDirectory(false);
        transferMetadata.setFileName(filePathWithoutTempFolder);
        transferMetadata.setFileSize(size);
        chunkIndex = 0;

        boolean userInputSuccess = !leavesDestinationFolder(filePathWithoutTempFolder)
            && downloadCallback.onTransferEvent(RemoteResultCode.Ok, SessionIds.ReplyNewFile, transferMetadata);
        // Both answers reuse ReplyNewFile with start 0: accepted files ask for a full overwrite,
        // refused ones ask the peer to skip.
        if (userInputSuccess == true)
        {
          Command transferData = new Command(SessionIds.ReplyNewFile, com.ixnevan.teamviewerlib.meeting.CommandSource.DEFAULT);
          transferData.addParam(ParameterId.iSessionID, iSessionId);
          transferData.addParam(ParameterId.ui64Start, 0L);
          transferData.addParam(ParameterId.eFTResumeType, (int) FileConflictAction.Overwrite.getCode());
          com.ixnevan.teamviewerlib.manager.SessionManager.getInstance().sendCommand(transferData);
        }
        else
        {
          // A skipped file still counts as done: total bytes jump to start plus size, e.g. 800 +
          // 200 = 1000.
          transferMetadata.setTransferredBytes(transferMetadata.getFileStartBytes() + transferMetadata.getFileSize());
          Command transferData = new Command(SessionIds.ReplyNewFile, com.ixnevan.teamviewerlib.meeting.CommandSource.DEFAULT);
          transferData.addParam(ParameterId.iSessionID, iSessionId);
          transferData.addParam(ParameterId.ui64Start, 0L);
          transferData.addParam(ParameterId.eFTResumeType, (int) FileConflictAction.Skip.getCode());
          com.ixnevan.teamviewerlib.manager.SessionManager.getInstance().sendCommand(transferData);
        }
        result = true;
      }
      else if (command.getCommandId() == SessionIds.ReplyFilePackage.getValue())
      {
        packetsReceived++;
        // Logs at packages 1, 2, 4, 8 and so on: the level rises each time the count reaches 2
        // raised to the current level.
        if( Math.pow(2, powerOfTwoLevel) == packetsReceived) 
        {
          powerOfTwoLevel++;
          com.ixnevan.teamviewerlib.HtmlLogger.info("SessionFiletransfer", "processDownloadFileTransferCommands(): ReplyFilePackage");
        }

        int iSessionId = command.getParamInt(ParameterId.iSessionID).value;
        int packageNo = command.getParamInt(ParameterId.uiItemsNo).value;

        byte[] fileData = command.getParamBuffer(ParameterId.pFileData).value;
        // A package without data counts as zero bytes so the length arithmetic below still works.
        if (fileData == null)
        {
          fileData = new byte[0];
        }

        transferMetadata.setCurrentItem(packageNo);
        // Per-file bytes count every earlier package as chunkSize bytes. Example: the fourth
        // package (chunkIndex 3) with 1000 bytes gives 3 * 81920 + 1000 = 246760; the 1L factor
        // makes the product a long.
        transferMetadata.setFileTransferredBytes((1L * chunkIndex * chunkSize) + fileData.length);
        transferMetadata.setData(fileData);
        transferMetadata.setTransferredBytes(transferMetadata.getTransferredBytes() + fileData.length);


        chunkIndex++;

        boolean userInputSuccess = downloadCallback.onTransferEvent(RemoteResultCode.Ok, SessionIds.ReplyFilePackage, transferMetadata);
        // Acceptance acknowledges the package with its own number; a failed write reports
        // FileSystemError and then aborts all remaining items.
        if (userInputSuccess == true)
        {
          Command dataReceived = new Command(SessionIds.ReceivedFilePackage, com.ixnevan.teamviewerlib.meeting.CommandSource.DEFAULT);
          dataReceived.addParam(ParameterId.iSessionID, iSessionId);
          dataReceived.addParam(ParameterId.uiItemsNo, (long) packageNo);
          com.ixnevan.teamviewerlib.manager.SessionManager.getInstance().sendCommand(dataReceived);
        }
        else
        {
          Command msgCommand = new Command(SessionIds.ReplyError, com.ixnevan.teamviewerlib.meeting.CommandSource.DEFAULT);
          msgCommand.addParam(ParameterId.iSessionID, iSessionId);
          msgCommand.addParam(ParameterId.ErrorID, FileTransferError.FileSystemError.getValue());
          com.ixnevan.teamviewerlib.manager.SessionManager.getInstance().sendCommand(msgCommand);

          com.ixnevan.teamviewerlib.HtmlLogger.error("SessionFiletransfer", "processDownloadFileTransferCommands(): writing file failed!");

          // abort the whole process (all folder and files)
          Command abort = new Command(SessionIds.Abort, com.ixnevan.teamviewerlib.meeting.CommandSource.DEFAULT);
          abort.addParam(ParameterId.iSessionID, iSessionId);
          abort.addParam(ParameterId.bSkipAllFiles, true);
          com.ixnevan.teamviewerlib.manager.SessionManager.getInstance().sendCommand(abort);
        }
        result = true;
      }
      else if (command.getCommandId() == SessionIds.ReplyEndFileTransfer.getValue())
      {
        com.ixnevan.teamviewerlib.HtmlLogger.info("SessionFiletransfer", "processDownloadFileTransferCommands(): ReplyEndFileTransfer");
        // The callback hears the end before all download state is cleared, leaving the session
        // idle for the next transfer or listing.
        if (downloadCallback != null)
        {
          downloadCallback.onTransferEvent(RemoteResultCode.Ok, SessionIds.ReplyEndFileTransfer, transferMetadata);
        }
        transferMetadata = null;
        transferDirection = null;
        downloadCallback = null;

        EventHub.getInstance().fire(EventType.EVENT_FILETRANSFER_DOWNLOAD_COMPLETED);
        result = true;
      }
      else if (command.getCommandId() == SessionIds.Abort.getValue())
      {
        // handled in onMessageReceived
      }
      else if (command.getCommandId() == SessionIds.ReplyError.getValue())
      {
        // handled in onMessageReceived
      }
      else
      {
        com.ixnevan.teamviewerlib.HtmlLogger.error("SessionFiletransfer", "processDownloadFileTransferCommands(): Default ID: " + command.getCommandId());
      }
    }
    return result;
  }

  /**
   * Handles the peer's side of an upload while transferDirection is Upload. RequestFiles starts
   * the item loop, and each ReplyNewFile or ReceivedFilePackage from the peer pulls exactly one
   * more package from uploadFileChunk; ReplyError may skip a file, overwrite it or cancel
   * everything. Unlisted error codes and ReplyEndFileTransfer leave the result false, so
   * onMessageReceived checks its later branches too.
   */
  private boolean processUploadCommand(Command command)
  {
    boolean result = false;
    
    if(transferDirection == FileOperation.Upload)
    {
      if (command.getCommandId() == SessionIds.RequestFiles.getValue())
      {
        // Item numbering restarts for this upload before the first file header goes out.
        itemCounter = 0;
        com.ixnevan.teamviewerlib.HtmlLogger.info("SessionFiletransfer", "processUploadFileTransferCommands(): requestFiles");
        ConnectionProperties sp = com.ixnevan.teamviewerlib.manager.SessionManager.getInstance().getSessionProperties();
        Command startBegin = new Command(SessionIds.ReplyBeginFileTransfer, com.ixnevan.teamviewerlib.meeting.CommandSource.DEFAULT);
        // Uses the channel id of the session properties as the session id, as every upload command
        // here does.
        startBegin.addParam(ParameterId.iSessionID, sp.channelId);
        com.ixnevan.teamviewerlib.manager.SessionManager.getInstance().sendCommand(startBegin);
        // send first file
        uploadNextFile();
        result = true;
      }

      else if (command.getCommandId() == SessionIds.ReplyNewFile.getValue())
      {
        com.ixnevan.teamviewerlib.HtmlLogger.info("SessionFiletransfer", "processUploadFileTransferCommands(): replyNewFile");

        powerOfTwoLevel = 0;
        packetsReceived = 0; 

        // The peer's ReplyNewFile acknowledges the file header, so the first package of that file
        // is sent now.
        uploadFileChunk();
        result = true;
      }
      else if (command.getCommandId() == SessionIds.ReceivedFilePackage.getValue())
      {
	packetsReceived++;
        if( Math.pow(2, powerOfTwoLevel) == packetsReceived) 
        {
          powerOfTwoLevel++;

          com.ixnevan.teamviewerlib.HtmlLogger.info("SessionFiletransfer", "processUploadFileTransferCommands(): receivedFilePackage");
	}
        
        // Each acknowledgement sends the next package or, at end of file, moves on to the next
        // item.
        uploadFileChunk();
        result = true;
      }

      else if (command.getCommandId() == SessionIds.Abort.getValue())
      {
        com.ixnevan.teamviewerlib.HtmlLogger.info("SessionFiletransfer", "processUploadFileTransferCommands(): Abort received while uploading. Ignored. ");
        result = true;
      }
      else if (command.getCommandId() == SessionIds.ReplyError.getValue())
      {
        int errorID = (command.getParamInt(ParameterId.ErrorID).value);
        com.ixnevan.teamviewerlib.HtmlLogger.error("SessionFiletransfer", "processUploadFileTransferCommands(): Error occured (Code: " + errorID + ")");

        if (errorID == FileTransferError.OperationDenied.getValue())
        {
          TVApplication.showToast(StringResourceIds.filetransfer_error_opdenied, null);
          cancelAllUploads();
          result = true;
        }
        else if (errorID == FileTransferError.CreateDirFailed.getValue())
        {
          TVApplication.showToast(StringResourceIds.filetransfer_error_create_dir_failed, null);
          cancelAllUploads();
          result = true;
        }
        else if (errorID == FileTransferError.FileAlreadyExists.getValue())
        {
          // FileAlreadyExists blocks this thread on a dialog through askOverride; overwrite
          // resends the same item, skip moves past it.
          if (askOverride())
          {
            uploadOverrideFile();
          }
          else
          {
            uploadSkipFile();
          }
          result = true;
        }
        else if (errorID == FileTransferError.FileSystemError.getValue())
        {
          // A file-system error on the peer drops only the current item and the upload continues.
          TVApplication.showToast(StringResourceIds.filetransfer_error_filesystem, null);
          uploadSkipFile();
          result = true;
        }
      }
      else if (command.getCommandId() == SessionIds.ReplyEndFileTransfer.getValue())
      {
        com.ixnevan.teamviewerlib.HtmlLogger.info("SessionFiletransfer", "processUploadFileTransferCommands(): replyEndFiletransfer");
        uploadEnd();
      }
    }
    return result;
  }

  /**
   * Splits on forward and back slashes and reports true when any segment is exactly "..".
   * Examples: "a/../b" and "a\.." are true; "..b/c" and null are false.
   */
  private static boolean leavesDestinationFolder(String path)
  {
    if (path == null)
    {
      return false;
    }
    for (String part : path.split("[/\\\\]"))
    {
      if (part.equals(".."))
      {
        return true;
      }
    }
    return false;
  }

  private void handleReplyDeleteStatus(Command command)
  {
  }

  private void handleReplyRename(Command command)
  {
  }

  /**
   * Reached for a ReplyError no transfer processor consumed. OperationDenied ends the whole
   * session when idle, or fails the running transfer; other known codes show a toast and log.
   * Afterwards any pending directory listener receives an Error result with an empty listing, and
   * stays registered.
   */
  private void handleReplyError(Command command)
  {
    byte errorID = (command.getParamByte(ParameterId.ErrorID).value);

    if (errorID == FileTransferError.OperationDenied.getValue())
    {
      com.ixnevan.teamviewerlib.HtmlLogger.error("SessionFiletransfer", "stateReplyError(): OperationDenied");
      if (transferDirection == null)
      {
        // With no transfer running the denial concerns the session itself, so it is reported as an
        // authentication error and the session is ended.
        com.ixnevan.teamviewerlib.manager.SessionManager.getInstance().onConnectionState(connection.sessionId, ActionCode.ERROR_AUTHENTIFICATION);
        com.ixnevan.teamviewerlib.manager.SessionManager.getInstance().endSession();
      }
      else if (transferDirection == FileOperation.Download || transferDirection == FileOperation.Upload)
      {
        // Each callback that is set is told of the error; for uploads, uploadEnd then also sends
        // ReplyEndFileTransfer, reports ReplyEndFileTransfer to the same callback and clears
        // upload state.
        if (downloadCallback != null)
        {
          downloadCallback.onTransferEvent(RemoteResultCode.Error, null, null);
          transferMetadata = null;
          transferDirection = null;
          downloadCallback = null;
        }
        if (uploadCallback != null)
        {
          uploadCallback.onTransferEvent(RemoteResultCode.Error, null, null);
          uploadEnd();
        }
      }
    }
    else if (errorID == FileTransferError.GetDir.getValue())
    {
      TVApplication.showToast(StringResourceIds.filetransfer_session_err_getdir, ActivityManager2.getInstance().getActiveActivity());
      com.ixnevan.teamviewerlib.HtmlLogger.error("SessionFiletransfer", "stateReplyError(): getDir");
    }
    else if (errorID == FileTransferError.InvalidSessionID.getValue())
    {
      TVApplication.showToast(StringResourceIds.filetransfer_session_err_invalsession, ActivityManager2.getInstance().getActiveActivity());
      com.ixnevan.teamviewerlib.HtmlLogger.error("SessionFiletransfer", "stateReplyError(): InvalidSessionID");
    }
    else if (errorID == FileTransferError.GetDirAccessDenied.getValue())
    {
      TVApplication.showToast(StringResourceIds.filetransfer_session_err_getdiraccess, ActivityManager2.getInstance().getActiveActivity());
      com.ixnevan.teamviewerlib.HtmlLogger.error("SessionFiletransfer", "stateReplyError(): GetDirAccessDenied");
    }
    else if (errorID == FileTransferError.FileSystemError.getValue())
    {
      TVApplication.showToast(StringResourceIds.filetransfer_session_err_fserror, ActivityManager2.getInstance().getActiveActivity());
      com.ixnevan.teamviewerlib.HtmlLogger.error("SessionFiletransfer", "stateReplyError(): FileSystemError");
    }
    else if (errorID == FileTransferError.ServerError.getValue())
    {
      TVApplication.showToast(StringResourceIds.filetransfer_session_err_servererror, ActivityManager2.getInstance().getActiveActivity());
      com.ixnevan.teamviewerlib.HtmlLogger.error("SessionFiletransfer", "stateReplyError(): ServerError");
    }
    else
    {
      TVApplication.showToast(StringResourceIds.filetransfer_session_err_other, ActivityManager2.getInstance().getActiveActivity());
    }

    for (RemoteListingListener listener : (Collection<RemoteListingListener>) directoryCallbacks.values())
    {
      listener.onListingResult(RemoteResultCode.Error, "", 0, new TVFile[0]);
    }
  }

  private void handleAbort(Command command)
  {
    TVApplication.showToast(StringResourceIds.filetransfer_session_abort, ActivityManager2.getInstance().getActiveActivity());
  }

  /**
   * Answers the listener registered by requestDirectoryListing. A mismatched session id yields an
   * empty Error result and an empty listing an empty Ok result, both leaving the listener
   * registered; a non-empty listing is parsed, delivered with Ok, and the listener map is cleared.
   */
  private void handleReplyGetDir(Command command)
  {

    int rcvSessionId = command.getParamInt(ParameterId.iSessionID).value;
    // Replies for any session id other than SessionIds.fileTransferSessionId are not parsed.
    if (rcvSessionId != SessionIds.fileTransferSessionId)
    {
      com.ixnevan.teamviewerlib.HtmlLogger.error("SessionFiletransfer", "stateReplyGetDir(): SessionIDs don't match");

      // send empty directory list to callbacks
      for (RemoteListingListener listener : (Collection<RemoteListingListener>) directoryCallbacks.values())
      {
        listener.onListingResult(RemoteResultCode.Error, "", 0, new TVFile[0]);
      }
      return;
    }

    int dirListSize = command.getParamInt(ParameterId.uiItemsCount).value;

    if (dirListSize > 0)
    {
      String activeDirectory = command.getParamString(ParameterId.sDir).value;
      byte[] rawDirectoryListing = command.getParamBuffer(ParameterId.pDirList).value;

      TVFile[] directoryListing = parseDirectoryListing(activeDirectory, rawDirectoryListing, dirListSize);


      // The root listing (empty directory) sets the PathHelper platform: Platform.Mac when every
      // entry path starts with "/", otherwise Platform.Windows.
      if (activeDirectory.equals(""))
      {
        boolean allRootsAreDrives = true;
        for (TVFile element : directoryListing)
        {
          if (!element.getPath().startsWith("/"))
          {
            allRootsAreDrives = false;
            break;
          }
        }

        if (allRootsAreDrives)
        {
          PathHelper.getInstance().setPlatform(Platform.Mac);
        }
        else
        {
          PathHelper.getInstance().setPlatform(Platform.Windows);
        }
      }

      for (RemoteListingListener listener : (Collection<RemoteListingListener>) directoryCallbacks.values())
      {
        listener.onListingResult(RemoteResultCode.Ok, "", 0, directoryListing);
      }
      directoryCallbacks.clear();
    }
    else
    {
      // send empty directory list to callbacks
      for (RemoteListingListener listener : (Collection<RemoteListingListener>) directoryCallbacks.values())
      {
        listener.onListingResult(RemoteResultCode.Ok, "", 0, new TVFile[0]);
      }
    }

  }
  
  /**
   * Handles the start and end of the file-transfer session. ReplySession reports the start with
   * the id the peer sent. EndSession drops pending listings, allows a new RequestSession, and, if
   * an upload was running, closes its stream, tells the callback Error and clears upload state; a
   * running download is left untouched.
   */
  private void handleSessionState(Command command)
  {
    if (command.getCommandId() == SessionIds.ReplySession.getValue())
    {
      EventHub.getInstance().fire(EventType.EVENT_FILETRANSFER_SESSION_STARTED);
      OptionalValue<Integer> iSessionID = command.getParamInt(ParameterId.iSessionID);
      com.ixnevan.teamviewerlib.manager.SessionManager.getInstance().onConnectionState(iSessionID.value, ActionCode.ACTION_FILETRANSFER_SESSION_STARTED);

      com.ixnevan.teamviewerlib.HtmlLogger.info("SessionFiletransfer", "stateReplySesssion(): start session");
    }
    else if (command.getCommandId() == SessionIds.EndSession.getValue())
    {
      EventHub.getInstance().fire(EventType.EVENT_FILETRANSFER_SESSION_CLOSED_BY_PARTNER);
      com.ixnevan.teamviewerlib.HtmlLogger.info("SessionFiletransfer", "stateReplySesssion(): Session ended");
      directoryCallbacks.clear();
      sessionRequested = false;
      if (transferDirection == FileOperation.Upload)
      {
        if (uploadStream != null)
        {
          try
          {
            uploadStream.close();
          }
          catch (IOException e)
          {
            com.ixnevan.teamviewerlib.HtmlLogger.error("SessionFiletransfer", "stateReplySesssion(): Filestream IOException");
          }
          uploadStream = null;
        }
        if (uploadCallback != null)
        {
          uploadCallback.onTransferEvent(RemoteResultCode.Error, null, null);
        }
        transferDirection = null;
        activeFile = null;
        uploadCallback = null;
        transferMetadata = null;
      }
    }
  }

  /**
   * Receipt of the partner's session info marks the connection as established and triggers the
   * one-time RequestSession.
   */
  private void handleWindowsSessionInfo(Command command)
  {
    com.ixnevan.teamviewerlib.manager.SessionManager.getInstance().onConnectionState(connection.sessionId, ActionCode.ACTION_FILETRANSFER_CONNECTION_ESTABLISHED);

    requestSession();
  }

  /**
   * Delegates parsing to AccessControlHandler, then tells the user when file transfer needs
   * confirmation or is denied; other access levels show nothing.
   */
  private void handleAccessControl(Command command)
  {
    accessControl.handleAccessControl(command);

    if (accessControl.accessControl.fileTransferAccess == AccessLevel.Confirm)
    {
      TVApplication.showToast(StringResourceIds.filetransfer_access_confirm, null);
    }

    if (accessControl.accessControl.fileTransferAccess == AccessLevel.DenyAll)
    {
      TVApplication.showToast(StringResourceIds.filetransfer_access_denied, null);
    }
  }

  /**
   * Sends RequestSession with an empty directory at most once until EndSession resets
   * sessionRequested.
   */
  private void requestSession()
  {
    if (sessionRequested == false)
    {
      sessionRequested = true;
      ConnectionProperties sp = com.ixnevan.teamviewerlib.manager.SessionManager.getInstance().getSessionProperties();
      Command command = new Command(SessionIds.RequestSession, com.ixnevan.teamviewerlib.meeting.CommandSource.DEFAULT);
      command.addParam(ParameterId.iSessionID, sp.channelId);
      command.addParam(ParameterId.sDir, "");
      com.ixnevan.teamviewerlib.manager.SessionManager.getInstance().sendCommand(command);
    }
  }

  /**
   * Sends one package of the head file and updates progress. The stream is opened on first use,
   * and a file that cannot be opened is skipped through uploadSkipFile. At end of file the head
   * item is removed and uploadNextFile starts the next, unless nothing has been sent yet: an empty
   * file therefore goes out as one zero-length package, and its end is found on the following
   * acknowledgement.
   */
  private void uploadFileChunk()
  {
    byte[] byte_array = new byte[chunkSize];

    FileInputStream fs = uploadStream;
    TVFile file = activeFile;

    if (fs == null)
    {
      // we don't have a stream - so let's open it
      if (file == null)
      {
        com.ixnevan.teamviewerlib.HtmlLogger.error("SessionFiletransfer", "uploadFileChunk(): Active file is null");
        // skip this file
        uploadSkipFile();
        return;
      }
      else
      {
        try
        {
          fs = new FileInputStream(file.getPath());
          uploadStream = fs;
        }
        catch (FileNotFoundException e)
        {
          com.ixnevan.teamviewerlib.HtmlLogger.error("SessionFiletransfer", "uploadFileChunk(): File not found");
          uploadSkipFile();
          return;
        }

      }
    }    

    int bytesRead;

    try
    {
      bytesRead = fs.read(byte_array, 0, chunkSize);

      // Example: a 100000-byte file sends 81920 and then 18080 bytes; the third call reads -1 with
      // chunkIndex 2 and moves on.
      if (bytesRead == -1 && chunkIndex != 0)
      {
        // we got no more bytes - so we have to proceed with the next file
        com.ixnevan.teamviewerlib.HtmlLogger.info("SessionFiletransfer", "uploadFileChunk(): nothing more to read");
        ((List) pendingUploads.get(activeRootPath)).remove(0);
        uploadNextFile();
        return;
      }

      // A short read is copied into an exact-size array so the package carries no stale bytes; a
      // -1 read on the first package becomes an empty array.
      if (bytesRead != chunkSize)
      {
        // bytes_read is smaller than chunkSize -> array is still too big. Create a new one with bytes_reads as correct size. 
        if (bytesRead < 0)
            bytesRead = 0;
        byte[] res_byte_array = new byte[bytesRead];
        for (int i = 0; i < res_byte_array.length; i++)
        {
          res_byte_array[i] = byte_array[i];
        }
        byte_array = res_byte_array;
      }

      ConnectionProperties sp = com.ixnevan.teamviewerlib.manager.SessionManager.getInstance().getSessionProperties();
      Command tmpCommand = new Command(SessionIds.ReplyFilePackage, com.ixnevan.teamviewerlib.meeting.CommandSource.DEFAULT);
      tmpCommand.addParam(ParameterId.iSessionID, sp.channelId);
      // Packages carry the file's item number, not the package index.
      tmpCommand.addParam(ParameterId.uiItemsNo, (long) itemCounter);
      tmpCommand.addParam(ParameterId.pFileData, byte_array);
      com.ixnevan.teamviewerlib.manager.SessionManager.getInstance().sendCommand(tmpCommand);

      if (transferMetadata != null)
      {
        // Same progress formula as the download side; e.g. the second full package gives 1 * 81920
        // + 81920 = 163840 bytes for the file.
        transferMetadata.setFileTransferredBytes( (1L * chunkIndex * chunkSize) + byte_array.length);
        transferMetadata.setTransferredBytes(transferMetadata.getTransferredBytes() + byte_array.length);
        chunkIndex++;

        if (uploadCallback != null)
        {
          uploadCallback.onTransferEvent(RemoteResultCode.Ok, SessionIds.ReplyFilePackage, transferMetadata);
        }
        else
        {
          com.ixnevan.teamviewerlib.HtmlLogger.error("SessionFiletransfer", "uploadFileChunk : upload callback is null");
        }
      }
      else
      {
        com.ixnevan.teamviewerlib.HtmlLogger.error("SessionFiletransfer", "uploadFileChunk: TransferMetadata is null");
      }

    } 
    catch (IOException e)
    {
      // A read failure drops only the current item and continues with the next.
      com.ixnevan.teamviewerlib.HtmlLogger.error("SessionFiletransfer", "uploadFileChunk(): IOException - file will be skipped");
      ((List) pendingUploads.get(activeRootPath)).remove(0);
      uploadNextFile();
      return;
    }    
  }

  /**
   * Tells the peer the upload is finished, reports ReplyEndFileTransfer with the final progress to
   * the callback, closes any open stream and clears all upload state, leaving the session idle;
   * transferDirection is cleared before the callback runs.
   */
  private void uploadEnd()
  {
    ConnectionProperties sp = com.ixnevan.teamviewerlib.manager.SessionManager.getInstance().getSessionProperties();

    Command tmpCommand = new Command(SessionIds.ReplyEndFileTransfer, com.ixnevan.teamviewerlib.meeting.CommandSource.DEFAULT);
    tmpCommand.addParam(ParameterId.iSessionID, sp.channelId);
    com.ixnevan.teamviewerlib.manager.SessionManager.getInstance().sendCommand(tmpCommand);

    transferDirection = null;
    if (uploadCallback != null)
    {
      uploadCallback.onTransferEvent(RemoteResultCode.Ok, SessionIds.ReplyEndFileTransfer, transferMetadata);
    }
    else
    {
      com.ixnevan.teamviewerlib.HtmlLogger.error("SessionFiletransfer", "uploadEnd: upload callbakc already null");
    }

    if (uploadStream != null)
    {
      try
      {
        uploadStream.close();
      }
      catch (IOException e)
      {
        com.ixnevan.teamviewerlib.HtmlLogger.error("SessionFiletransfer", "uploadEnd(): m_Filestream IOException");
        e.printStackTrace();
      }
    }
    uploadStream = null;

    activeFile = null;
    uploadCallback = null;
    transferMetadata = null;
  }

  /**
   * Answers the peer's FileAlreadyExists with a ReplyError carrying the current item number and
   * Overwrite. The head item is still in pendingUploads, so uploadNextFile resends its header;
   * lowering itemCounter first keeps the same number, e.g. 3 drops to 2 and is raised back to 3.
   */
  private void uploadOverrideFile()
  {
    Command command = new Command(SessionIds.ReplyError, com.ixnevan.teamviewerlib.meeting.CommandSource.DEFAULT);
    ConnectionProperties sp = com.ixnevan.teamviewerlib.manager.SessionManager.getInstance().getSessionProperties();
    command.addParam(ParameterId.iSessionID, sp.channelId);
    command.addParam(ParameterId.uiItemsNo, itemCounter);
    command.addParam(ParameterId.eFTResumeType, (int) FileConflictAction.Overwrite.getCode());
    com.ixnevan.teamviewerlib.manager.SessionManager.getInstance().sendCommand(command);
    // undo the increase done by uploadNextFile
    itemCounter--;
    uploadNextFile();
  }

  /**
   * Picks the first non-empty list in pendingUploads, dropping empty entries as it goes, and
   * starts its head item. A file gets a ReplyNewFile header, and packages start only once the peer
   * answers it; a directory gets ReplyNewDirectory and is removed at once, and the method recurses
   * without waiting. When nothing is left uploadEnd finishes the transfer. Which root is taken
   * first follows the iteration order of the map given to startUpload.
   */
  private void uploadNextFile()
  {
    // close the stream of the previous file
    if (uploadStream != null)
    {
      try
      {
        uploadStream.close();
      }
      catch (IOException e)
      {
        com.ixnevan.teamviewerlib.HtmlLogger.error("SessionFiletransfer", "uploadNextFile(): Filestream IOException");
      }
      uploadStream = null;
    }
    else
    {
      com.ixnevan.teamviewerlib.HtmlLogger.info("SessionFiletransfer", "uploadNextFile(): no Filestream to close");
    }
    
    TVFile nextFile = null;
    boolean foundfile = false;
    
    //find next remote path from map
    String nextRemotePath = "";
    Object[] remotePathArray;
    
    //search for next directory
    while ((remotePathArray = pendingUploads.keySet().toArray())!=null && remotePathArray.length > 0)
    {
      nextRemotePath = remotePathArray[0].toString();
      List files = (List) pendingUploads.get(nextRemotePath);
      if (files.size() == 0)
      {
        //remove that entry!
        pendingUploads.remove(remotePathArray[0]);
      }
      else
      {
        nextFile = (TVFile) files.get(0);
        foundfile = true;
        break;
      }
    }
    
    if (foundfile)
    {
      // that is the new active file
      activeFile = nextFile;
      activeRootPath = nextRemotePath;

      // start upload of next file
      // we have to send SessionIDs.ReplyNewFile command if its a real file
      // but if it is a directory we have to send SessionIDs.ReplyNewDirectory

      if (nextFile.getType() == FileType.File)
      {
        ConnectionProperties sp = com.ixnevan.teamviewerlib.manager.SessionManager.getInstance().getSessionProperties();
        Command tmpCommand = new Command(SessionIds.ReplyNewFile, com.ixnevan.teamviewerlib.meeting.CommandSource.DEFAULT);
        tmpCommand.addParam(ParameterId.iSessionID, sp.channelId);
        itemCounter++;
        tmpCommand.addParam(ParameterId.uiItemsNo, (long) itemCounter);

        // generate remote path from local path and base
        String remoteRelativePath = nextFile.getPath().split(Pattern.quote(nextRemotePath))[1];
        // The local root key is cut from the front of the item path and the rest appended to the
        // remote base. Example: root "/sdcard/Pics", item "/sdcard/Pics/a/b.jpg" and base
        // "/remote" give "/remote/a/b.jpg"; Pattern.quote keeps characters of the root from acting
        // as regex syntax.
        String fullRemotePath = serverBasePath + remoteRelativePath;

        com.ixnevan.teamviewerlib.HtmlLogger.info("SessionFiletransfer", "uploading file '" + nextFile.getName() + "' to '" + fullRemotePath + "'");

        tmpCommand.addParam(ParameterId.sName, fullRemotePath);
        // The last-write time is sent as 16 zero bytes.
        byte[] fileTimeLastWrite = new byte[16];
        tmpCommand.addParam(ParameterId.pFileTimeLastWrite, fileTimeLastWrite);

        // get file size
        File f = new File(activeFile.getPath());
        // The size is read from disk when the header is built, and the same value becomes the file
        // size in the progress record.
        tmpCommand.addParam(ParameterId.ui64Size, f.length());
        com.ixnevan.teamviewerlib.manager.SessionManager.getInstance().sendCommand(tmpCommand);

        if (transferMetadata != null)
        {
          transferMetadata.setCurrentItem(itemCounter);
          // The file's start offset is the total sent so far, which uploadSkipFile uses to move
          // progress past a skipped file.
          transferMetadata.setFileStartBytes(transferMetadata.getTransferredBytes());        
          transferMetadata.setFileName(activeFile.getPath());          
          transferMetadata.setFileSize(f.length());
          chunkIndex = 0; // new chunk start

          if (uploadCallback != null)
          {
            uploadCallback.onTransferEvent(RemoteResultCode.Ok, SessionIds.ReplyNewFile, transferMetadata);
          }
          else
          {
            com.ixnevan.teamviewerlib.HtmlLogger.error("SessionFiletransfer", "uploadNextFile : upload callback is null");
          }
        }
        else
        {
          com.ixnevan.teamviewerlib.HtmlLogger.error("SessionFiletransfer", "uploadNextFile: TransferMetadata is null");
        }
      }
      else if (nextFile.getType() == FileType.Directory)
      {
        ConnectionProperties sp = com.ixnevan.teamviewerlib.manager.SessionManager.getInstance().getSessionProperties();
        Command tmpCommand = new Command(SessionIds.ReplyNewDirectory, com.ixnevan.teamviewerlib.meeting.CommandSource.DEFAULT);
        tmpCommand.addParam(ParameterId.iSessionID, sp.channelId);
        String remoteRelativePath = nextFile.getPath().split(Pattern.quote(nextRemotePath))[1];
        String fullRemotePath = serverBasePath + remoteRelativePath;
        tmpCommand.addParam(ParameterId.sServerPath, fullRemotePath);
        com.ixnevan.teamviewerlib.manager.SessionManager.getInstance().sendCommand(tmpCommand);

        if (transferMetadata != null)
        {
          transferMetadata.setFileName(nextFile.getPath());
          if (uploadCallback != null)
          {
            uploadCallback.onTransferEvent(RemoteResultCode.Ok, SessionIds.ReplyNewDirectory, transferMetadata);
          }
          else
          {
            com.ixnevan.teamviewerlib.HtmlLogger.error("SessionFiletransfer", "uploadNextFile : upload callback is null");
          }
        }
        else
        {
          com.ixnevan.teamviewerlib.HtmlLogger.error("SessionFiletransfer", "uploadNextFile: TransferMetadata is null");
        }

        ((List) pendingUploads.get(nextRemotePath)).remove(0); // remove the directory entry
        // The directory entry is removed before recursing so the next call picks the following
        // item; each directory in a row adds one level of recursion.
        uploadNextFile(); // and continue with next
      }
      else
      {
        // neither a file nor a directory
        com.ixnevan.teamviewerlib.HtmlLogger.error("SessionFiletransfer", "uploadNextFile(): selected file is no file or directory");
        // Any other type, such as a drive entry, is skipped with an Abort for this item only.
        uploadSkipFile();
      }
    }
    else
    {
      com.ixnevan.teamviewerlib.HtmlLogger.info("SessionFiletransfer", "uploadNextFile(): no more files to upload");
      uploadEnd(); //finish upload
    }
  }

  /**
   * Tells the peer to skip only the current item (bSkipAllFiles false), counts the item as fully
   * transferred, removes it from the head of its list and starts the next. Example: a file
   * starting at 1000 bytes with size 500 leaves the total at 1500 however much was already sent.
   */
  private void uploadSkipFile()
  {
    Command tmpCommand = new Command(SessionIds.Abort, com.ixnevan.teamviewerlib.meeting.CommandSource.DEFAULT);
    ConnectionProperties sp = com.ixnevan.teamviewerlib.manager.SessionManager.getInstance().getSessionProperties();
    tmpCommand.addParam(ParameterId.iSessionID, sp.channelId);
    tmpCommand.addParam(ParameterId.bSkipAllFiles, false);
    com.ixnevan.teamviewerlib.manager.SessionManager.getInstance().sendCommand(tmpCommand);

    if (transferMetadata != null)
    {
      transferMetadata.setTransferredBytes(transferMetadata.getFileStartBytes() + transferMetadata.getFileSize());
    }
    else
    {
      com.ixnevan.teamviewerlib.HtmlLogger.error("SessionFiletransfer", "uploadSkipFile: TransferMetadata");
    }

    if (pendingUploads != null)
    {
      ((List) pendingUploads.get(activeRootPath)).remove(0);
    }
    else
    {
      com.ixnevan.teamviewerlib.HtmlLogger.error("SessionFiletransfer", "uploadSkipFile: no upload map - skip removal");
    }

    uploadNextFile();
  }

  /**
   * Aborts every remaining item on the peer, empties the upload map so nothing is left to pick,
   * and finishes through uploadEnd. The session id is attached only when session properties exist.
   */
  private void cancelAllUploads()
  {
    Command tmpCommand = new Command(SessionIds.Abort, com.ixnevan.teamviewerlib.meeting.CommandSource.DEFAULT);
    ConnectionProperties sp = com.ixnevan.teamviewerlib.manager.SessionManager.getInstance().getSessionProperties();

    if (sp != null)
    {
      tmpCommand.addParam(ParameterId.iSessionID, sp.channelId);
    }
    tmpCommand.addParam(ParameterId.bSkipAllFiles, true);
    com.ixnevan.teamviewerlib.manager.SessionManager.getInstance().sendCommand(tmpCommand);

    //skip all remaining files
    pendingUploads.clear();
    
    uploadEnd();
  }

  /**
   * Asks the user whether to overwrite an existing remote file and blocks the calling thread until
   * the dialog is answered. Without an active activity it returns false, meaning skip. The dialog
   * cannot be cancelled and is shown on the UI thread; both button listeners get this session and
   * the lock, and the wait ends only once overrideConfirmed is no longer null. The caller must not
   * be the UI thread, since the dialog is posted there while this thread waits; an interrupt
   * counts as skip.
   */
  private boolean askOverride()
  {
    Object uploadLock = new Object();

    // show confirmation dialog and wait for result
    Activity activeActivity = ActivityManager2.getInstance().getActiveActivity();
    if (activeActivity == null)
    {
      return false;
    }
    overrideConfirmed = null;

    if (activeActivity != null)
    {
      AlertDialog.Builder builder = new AlertDialog.Builder(activeActivity);
      builder.
          setMessage(StringResourceIds.filetransfer_dialog_file_exists_header).
          setCancelable(false).
          setPositiveButton(StringResourceIds.filetransfer_dialog_file_exists_override, new OverrideClickListener(this, uploadLock)).
          setNegativeButton(StringResourceIds.filetransfer_dialog_file_exists_skip, new SkipClickListener(this, uploadLock));
      
      activeActivity.runOnUiThread(new DialogShowRunnable(this, builder));
    }

    // wait until the dialog is answered
    synchronized(uploadLock) {
      try {
        // Rechecking the null test after each wake-up keeps a spurious wakeup from ending the wait
        // early.
        while (overrideConfirmed == null)
          uploadLock.wait();
      } 
      catch (InterruptedException e) 
      {
        com.ixnevan.teamviewerlib.HtmlLogger.error("SessionFiletransfer", "runResponse(): Interrupt Exception on waiting");
        overrideConfirmed = false;
      }
    }
    
    return overrideConfirmed;
  }

  /**
   * Forwards outgoing commands to the connection; commands flagged as input are not sent, and
   * nothing is sent once destroy has cleared the connection. Being synchronized like
   * onMessageReceived, sending and handling incoming commands never overlap on this object.
   */
  @Override
  public final synchronized void sendCommand(Command command, boolean inputCommand)
  {
    if (!inputCommand)
    {
      if (connection != null)
        connection.sendMessage(command);
    }
  }

  /**
   * Single dispatch point for incoming commands. Typed commands (info, echo, permission, access
   * control, session info) are handled first; then the download and upload processors may claim
   * the command; anything left is matched by command id to the session, listing, abort, error,
   * rename and delete handlers. While a transfer runs, its processor sees Abort and ReplyError
   * before the generic handlers do.
   */
  @Override
  public final synchronized void onMessageReceived(Command command)
  {
    if (command.getType() == CommandType.TVCmdInfo)
    {
      // Version check examples: "15.2.1" gives major 15 and is accepted; "6.0" gives 6 and is
      // rejected; a null version keeps "0", and an empty or non-numeric first part fails to parse
      // and stays 0, so both are rejected too.
      String version = command.getParamString(SessionInfoKey.Version).value;
      String majorVersionAsString = "0";
      
      if(version != null)
      {
        String[] splitVersionString = version.split("\\.");
        if (splitVersionString.length > 0)
        {
          majorVersionAsString = splitVersionString[0];
        }
        else
        {
          com.ixnevan.teamviewerlib.HtmlLogger.error("SessionFiletransfer", "processCommand(): error getting MajorVersion out of String");
        }
      }
      
      int majorVersion = 0;
      try
      {
        majorVersion = Integer.parseInt(majorVersionAsString);
      }
      catch (NumberFormatException e)
      {
        com.ixnevan.teamviewerlib.HtmlLogger.error("SessionFiletransfer", "processCommand(): major version could not be parsed");
      }
      
      // Rejection reports ERROR_NEGOTIATE_VERSION, ends the session and names the minimum major
      // version in a toast.
      if (majorVersion < minMajorVersion)
      {
        com.ixnevan.teamviewerlib.manager.SessionManager.getInstance().onConnectionState(connection.sessionId, ActionCode.ERROR_NEGOTIATE_VERSION);
        com.ixnevan.teamviewerlib.HtmlLogger.info("SessionFiletransfer", "processCommand(): version not supported");
        com.ixnevan.teamviewerlib.manager.SessionManager.getInstance().endSession();
        TVApplication.showToast(TVApplication.formatString(StringResourceIds.connectFailedVersion, minMajorVersion), null);
      }
      else
      {
        String userName = command.getParamString(SessionInfoKey.UserName).value;
        int dyngateID = (command.getParamInt(SessionInfoKey.DyngateID)).value;
        String AccountAlias = command.getParamString(SessionInfoKey.AccountAlias).value;
        
        String buddyAlias = null;
    
        KeepAliveManager keepAliveManager = TVApplication.getInstance().getKeepAliveManager();
        BuddyList buddyList = keepAliveManager != null ? keepAliveManager.getBuddyList() : null;
        if (buddyList != null && buddyList.getConnectionState() == ConnectionState.online)
        {
          BuddyListElement lastBuddy = buddyList.findBuddyById((long)dyngateID);
          if (lastBuddy != null)
          {
            buddyAlias = lastBuddy.alias;
          }
        
        }
        // The partner's display name prefers the buddy-list alias for that id, then the account
        // alias, then the user name, then the numeric id as text; e.g. an empty alias and name
        // with id 123 gives "123".
        if (buddyAlias == null)
        {
          if (!AccountAlias.equals(""))
          {
            partnerName = AccountAlias;
          }
          else if (!userName.equals(""))
          {
            partnerName = userName;
          }
          else
          {
            partnerName = String.valueOf(dyngateID);
          }      
        }
        else
        {
          partnerName = buddyAlias;
        }
        
        // This client's own info goes out only after the partner's version has passed the check.
        sendSessionInfo();
      }
      
    }
    else if (command.getType() == CommandType.TVCmdEcho)
    {
      handleEcho(command);
    }
    else if (command.getType() == CommandType.TVCmd_Permission)
    {
      // this command is only logged
      com.ixnevan.teamviewerlib.HtmlLogger.info("SessionFiletransfer", "received TVCmd_Permission");
    }
    else if (command.getType() == CommandType.TVCmdSendAccessControl)
    {
      handleAccessControl(command);
    }
    else if (command.getType() == CommandType.TVCmdWindowsSessionInfo)
    {
      handleWindowsSessionInfo(command);
    }

    else if(processDownloadCommand(command) == true)
    {
      // this is handled in processDownloadCommand
    } 
    else if(processUploadCommand(command) == true)
    {
      // this is handled in processUploadCommand
    }
    else if (command.getCommandId() == SessionIds.ReplySession.getValue())
    {
      handleSessionState(command);
    }
    else if (command.getCommandId() == SessionIds.ReplyGetDir.getValue())
    {
      handleReplyGetDir(command);
    }
    else if (command.getCommandId() == SessionIds.Abort.getValue())
    {
      handleAbort(command);
    }
    else if (command.getCommandId() == SessionIds.ReplyError.getValue())
    {
      handleReplyError(command);
    }
    else if (command.getCommandId() == SessionIds.ReplyRename.getValue())
    {
      handleReplyRename(command);
    }
    else if (command.getCommandId() == SessionIds.ReplyDeleteStatus.getValue())
    {
      handleReplyDeleteStatus(command);
    }  
    else if (command.getCommandId() == SessionIds.EndSession.getValue())
    {
      handleSessionState(command);
    }
    else
    {
      com.ixnevan.teamviewerlib.HtmlLogger.debug("SessionFiletransfer", "unexpected TVCommand" + command.getType());
    }    
  }

  /**
   * Only the connection error state is acted on, by firing EVENT_INTERNET_LOST; other states are
   * ignored.
   */
  @Override
  public void onEventReceived(com.ixnevan.teamviewerlib.cmdhandler.ConnectionState event)
  {
    if (event == com.ixnevan.teamviewerlib.cmdhandler.ConnectionState.Error)
    {
      com.ixnevan.teamviewerlib.HtmlLogger.error("SessionFiletransfer", "connectionEvent(): Connection status is error"); 
      EventHub.getInstance().fire(EventType.EVENT_INTERNET_LOST);
    }
  }

  /**
   * Asks the peer for the listing of path while no transfer runs. A new listener replaces any
   * pending one, and the result arrives later in handleReplyGetDir. While a transfer runs, or
   * without session properties, the listener is called at once with Error, -1 and a null array.
   */
  public void requestDirectoryListing(String path, RemoteListingListener listener)
  {
    if (transferDirection == null) // only while no transfer is running
    {
      Command command = new Command(SessionIds.RequestGetDir, com.ixnevan.teamviewerlib.meeting.CommandSource.DEFAULT);
      ConnectionProperties sp = com.ixnevan.teamviewerlib.manager.SessionManager.getInstance().getSessionProperties();

      if (sp != null)
      {
        command.addParam(ParameterId.iSessionID, sp.channelId);
        command.addParam(ParameterId.sDir, path);

        directoryCallbacks.clear();
        if (listener != null)
        {
          directoryCallbacks.put(0, listener);
        }

        com.ixnevan.teamviewerlib.manager.SessionManager.getInstance().sendCommand(command);
      }
      else
      {
        listener.onListingResult(RemoteResultCode.Error, "", -1, null);
      }
    }
    else
    {
      listener.onListingResult(RemoteResultCode.Error, "", -1, null);
    }

  }  
  
  /**
   * Starts a download of the items named in itemsToDownload into destination. State is set before
   * sending so the peer's replies are routed to processDownloadCommand; if session properties are
   * missing the state is rolled back and the callback gets Error. A running transfer in either
   * direction refuses the request.
   */
  public void startDownload(String destination, String itemsToDownload, FileTransferCallback callback)
  {
    if (transferDirection != null)
    {
      // there is a running transfer process
      // it is not possible to start a new process before stopping the old one
      com.ixnevan.teamviewerlib.HtmlLogger.error("SessionFiletransfer", "startDownload: cannot start download - other operation is running");
      callback.onTransferEvent(RemoteResultCode.Error, null, null);
    }
    else
    {
      downloadCallback = callback;
      transferDirection = FileOperation.Download;

      Command command = new Command(SessionIds.RequestFiles, com.ixnevan.teamviewerlib.meeting.CommandSource.DEFAULT);
      ConnectionProperties sp = com.ixnevan.teamviewerlib.manager.SessionManager.getInstance().getSessionProperties();

      if (sp != null)
      {
        command.addParam(ParameterId.iSessionID, sp.channelId);
        command.addParam(ParameterId.sDir, destination);
        command.addParam(ParameterId.pFileList, itemsToDownload);

        // Sent through this object's own sendCommand, which writes directly to the connection.
        sendCommand(command, false);
      } 
      else
      {
        com.ixnevan.teamviewerlib.HtmlLogger.error("SessionFiletransfer", "startDownload(): no current session");
        downloadCallback = null;
        transferDirection = null;
        callback.onTransferEvent(RemoteResultCode.Error, null, null);
      }
    }
  }
  
  /**
   * Starts an upload of uploadMap, a map from local root path to the TVFile list below it, into
   * remotePath. Totals are computed from the local files before the callback's RequestClientFiles
   * event, and the peer's RequestFiles reply then starts the item loop in processUploadCommand.
   * Upload state is stored only when session properties exist, and the map itself is kept, its
   * lists emptied as items complete.
   */
  public void startUpload(String remotePath, Map uploadMap, FileTransferCallback callback)
  {
    if (transferDirection != null)
    {
      // there is a running transfer process
      // it is not possible to start a new process before stopping the old one
      com.ixnevan.teamviewerlib.HtmlLogger.error("SessionFiletransfer", "startUpload: cannot start upload - other operation is running");
      callback.onTransferEvent(RemoteResultCode.Error, null, null);
    }
    else
    {
      Command command = new Command(SessionIds.RequestClientFiles, com.ixnevan.teamviewerlib.meeting.CommandSource.DEFAULT);
      ConnectionProperties sp = com.ixnevan.teamviewerlib.manager.SessionManager.getInstance().getSessionProperties();

      if (sp != null)
      {
        serverBasePath = remotePath;
        pendingUploads = uploadMap;
        uploadCallback = callback;
        transferDirection = FileOperation.Upload;
        transferMetadata = new FileTransferInfo();

        long[] stats = getUploadStats(pendingUploads);
        transferMetadata.setTotalSize(stats[0]);
        transferMetadata.setTotalItemCount((int) stats[1]);

        command.addParam(ParameterId.iSessionID, sp.channelId);
        command.addParam(ParameterId.sServerPath, remotePath);
        command.addParam(ParameterId.pFileList, "");
        callback.onTransferEvent(RemoteResultCode.Ok, SessionIds.RequestClientFiles, transferMetadata);
        sendCommand(command, false);
      }
      else
      {
        com.ixnevan.teamviewerlib.HtmlLogger.error("SessionFiletransfer", "listDirectory(): no current session");
        callback.onTransferEvent(RemoteResultCode.Error, null, null);
      }
    }
  }
  
  /**
   * Reports Cancel to the download callback and asks the peer to abort all items;
   * transferDirection and downloadCallback stay set here.
   */
  public void stopDownload()
  {
    Command abort = new Command(SessionIds.Abort, com.ixnevan.teamviewerlib.meeting.CommandSource.DEFAULT);
    if (downloadCallback != null)
    {
      downloadCallback.onTransferEvent(RemoteResultCode.Cancel, null, null);
    }

    ConnectionProperties sp = com.ixnevan.teamviewerlib.manager.SessionManager.getInstance().getSessionProperties();
    if (sp != null)
    {
      abort.addParam(ParameterId.iSessionID, sp.channelId);
      abort.addParam(ParameterId.bSkipAllFiles, true);
      sendCommand(abort, false);
    }
    else
    {
      com.ixnevan.teamviewerlib.HtmlLogger.error("SessionFiletransfer", "stopDownload(): no current sessionproperties");
    }
  }
  
  /**
   * Follows the same path as a peer OperationDenied or CreateDirFailed: abort all items, empty the
   * map and finish through uploadEnd.
   */
  public void cancelUpload()
  {
    cancelAllUploads();
  }
    
  /**
   * Records the end in the connection history, reports ACTION_SESSION_ENDED, tells the peer it was
   * disconnected by use, and then ends the session in SessionManager even when session properties
   * are missing.
   */
  public void endSession()
  {
    Command command = new Command(SessionIds.EndSession, com.ixnevan.teamviewerlib.meeting.CommandSource.DEFAULT);
    ConnectionProperties sp = com.ixnevan.teamviewerlib.manager.SessionManager.getInstance().getSessionProperties();
    if (sp != null)
    {
      ConnectionHistory.getInstance().onConnectionEnded(sp.partnerClientId, PacketType.Ended, sp.loginData.key, null);
      com.ixnevan.teamviewerlib.manager.SessionManager.getInstance().onConnectionState(sp.channelId, ActionCode.ACTION_SESSION_ENDED);

      command.addParam(ParameterId.iSessionID, sp.channelId);
      command.addParam(ParameterId.iMessage, (int) StatusCode.DisconnectedByUse.getCode());
      com.ixnevan.teamviewerlib.manager.SessionManager.getInstance().sendCommand(command);
    }
    else
    {
      com.ixnevan.teamviewerlib.HtmlLogger.error("SessionFiletransfer", "logout(): sp is null");
    }
    
    com.ixnevan.teamviewerlib.manager.SessionManager.getInstance().endSession();
  }

  /**
   * File-transfer sessions offer no remote control, remote settings, warning or session info here;
   * these overrides return null, and isMeeting returns false.
   */
  @Override
  public final AccessLevel getRemoteControlAccess()
  {
    return null;
  }

  /**
   * Name chosen when the partner's info passed the version check; empty until then.
   */
  public String getPartnerName()
  {
    return partnerName;
  }

  @Override
  public void requestControl()
  {
  }

  @Override
  public RemoteSettings getRemoteSettings()
  {
    return null;
  }

  @Override
  public boolean isMeeting()
  {
    return false;
  }
  
  @Override
  public CommercialWarning getWarning()
  {
    return null;
  }

  @Override
  public SessionInfo getSessionInfo()
  {
    return null;
  }
  
}
