package com.ixnevan.teamviewerlib.buddy;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixnevan.teamviewerlib.OptionalValue;
import com.ixnevan.teamviewerlib.Command;
import com.ixnevan.teamviewerlib.CodeEnum;
import com.ixnevan.teamviewerlib.ConnectionHistory;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.LicenseInfo;
import com.ixnevan.teamviewerlib.Settings2;
import com.ixnevan.teamviewerlib.StatisticKey;
import com.ixnevan.teamviewerlib.StatisticManager;
import com.ixnevan.teamviewerlib.StreamParam;
import com.ixnevan.teamviewerlib.StringResourceIds;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.cmdhandler.KeepAliveManager;
import com.ixnevan.teamviewerlib.cmdhandler.SecureAccessParams;
import com.ixnevan.teamviewerlib.connection.SessionHandler;
import com.ixnevan.teamviewerlib.crypto.NativeCryptoInterface;
import com.ixnevan.teamviewerlib.diagnostics.DelayedTask;
import com.ixnevan.teamviewerlib.diagnostics.EncryptedPreferenceManager;
import com.ixnevan.teamviewerlib.diagnostics.HelperFuncs;
import com.ixnevan.teamviewerlib.encryption.AesCbcCipher;
import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.event.EventListener;
import com.ixnevan.teamviewerlib.event.EventType;
import com.ixnevan.teamviewerlib.keepalive.KeepAliveState;
import com.ixnevan.teamviewerlib.manager.SessionManager;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BuddyList {
   final AccountInfo account = new AccountInfo();
   private ConnectionState connectionState = ConnectionState.offline;
   private DelayedTask loginTimer = new DelayedTask(new LoginTimeoutTask(this));
   boolean loginTimedOut = false;
   private boolean loginFailed = false;
   NativeCryptoInterface crypto;
   LogoutMode logoutReason;
   private AosStatus aosStatus;
   Map groups;
   private final KeepAliveManager packetSender;
   private final Map responseHandlers;
   private final Map groupListeners;
   private final List listeners;
   private CommandCallback meetingHandler;
   private Object meetingLock;
   int lastConnectedBuddyId;
   private EventListener sessionStateListener;
   private Callback connectionListener;
   Runnable disconnectTask;
   private Runnable connectTask;
   private Runnable offlineTask;
   Callback tasksCallback;
   Callback loginResponseCallback;

   public BuddyList(KeepAliveManager packetSender) {
      this.logoutReason = LogoutMode.NeverLoggedOut;
      this.meetingHandler = null;
      this.meetingLock = new Object();
      this.lastConnectedBuddyId = 0;
      this.aosStatus = AosStatus.AOS_Invisible;
      this.groups = new HashMap();
      this.responseHandlers = new ConcurrentHashMap();
      this.groupListeners = new ConcurrentHashMap();
      this.listeners = new ArrayList(2);
      this.sessionStateListener = new StartMeetingListener(this);
      this.connectionListener = new LoginTokenResponse(this);
      this.disconnectTask = new LoginFailureTask(this);
      this.connectTask = new LogoutOnErrorTask(this);
      this.offlineTask = new ResetStateTask(this);
      this.tasksCallback = new GeneralBuddyResponse(this.offlineTask, this.connectTask);
      this.loginResponseCallback = new RemoteLogoutResponse(this);
      this.packetSender = packetSender;

      try {
         this.crypto = new NativeCryptoInterface();
         this.crypto.init();
      } catch (LinkageError e) {
         HtmlLogger.error("BuddyList", "NativeCryptoInterface failed to load native lib!");
         e.printStackTrace();
      }

   }

   private void receivedRenameGroup(BuddyCommand c) {
      int id = c.getInt(ParamType.GroupID).value;
      BuddyGroup group;
      synchronized(this.groups) {
         group = (BuddyGroup)this.groups.get(id);
      }

      if (group != null) {
         group.name = (String)c.getString(ParamType.GroupName).value;
         this.notifyListeners();
      } else {
         HtmlLogger.error("BuddyList", "receivedRenameGroup groupID=" + id + " not in list");
      }

   }

   private void receivedDeleteGroup(BuddyCommand c) {
      int id = c.getInt(ParamType.GroupID).value;
      synchronized(this.groups) {
         this.groups.remove(id);
      }

      this.notifyListeners();
   }

   private void receivedAddGroup(BuddyCommand c) {
      int id = c.getInt(ParamType.GroupID).value;
      String name = (String)c.getString(ParamType.GroupName).value;
      BuddyGroup g = new BuddyGroup();
      g.id = id;
      g.name = name;
      synchronized(this.groups) {
         this.groups.put(id, g);
      }

      this.notifyListeners();
   }

   private void receivedAddGroupResponse(BuddyCommand c) {
      if (this.handleResponse(c)) {
         this.receivedAddGroup(c);
      }

   }

   // Parses groups, buddies and machines from the own and the shared buddy list.
   private void readBuddyList(BuddyCommand cmdMsg) {
      ParamType endCode = ParamType.fromCode((byte)-1);
      OptionalValue<byte[]> vecBuddies = cmdMsg.getBytes(ParamType.UpdateBuddyList);
      OptionalValue<byte[]> vecBuddies2 = cmdMsg.getBytes(ParamType.UpdateSharedBuddyList);
      if (vecBuddies != null && vecBuddies.length > 0 || vecBuddies2 != null && vecBuddies2.length > 0) {
         ByteBuffer inBuf;
         if (vecBuddies != null) {
            ByteBuffer fullInBuf = ByteBuffer.allocate(vecBuddies.length + vecBuddies2.length);
            if (vecBuddies.length > 0) {
               fullInBuf.put(vecBuddies.value);
            }

            if (vecBuddies2 != null && vecBuddies2.length > 0) {
               fullInBuf.put(vecBuddies2.value);
            }

            fullInBuf.position(0);
            inBuf = fullInBuf;
         } else {
            if (vecBuddies2 == null || vecBuddies2.length <= 0) {
               HtmlLogger.error("BuddyList", "readBuddyList: no data");
               return;
            }

            inBuf = ByteBuffer.wrap(vecBuddies2.value);
         }

         inBuf.order(ByteOrder.LITTLE_ENDIAN);

         try {
            ParamType paramType = this.readParamType(inBuf);

            while(paramType != endCode) {
               switch(paramType) {
               case Group:
                  paramType = this.readGroup(inBuf, paramType);
                  break;
               case Buddy:
                  paramType = this.readBuddy(inBuf, paramType);
                  break;
               case Machine:
                  paramType = this.readMachine(inBuf, paramType);
                  break;
               default:
                  HtmlLogger.warning("BuddyList", "readBuddyList unknown paramtype=" + paramType);
                  // skip the unknown entry by its length prefix
                  int nextEntry = this.readLength(inBuf) + inBuf.position();
                  inBuf.position(nextEntry);
                  paramType = this.readParamType(inBuf);
               }
            }
         } catch (BufferUnderflowException e) {
            HtmlLogger.error("BuddyList", "receivedAccountListBuddies " + e.getMessage());
            e.printStackTrace();
         }
      }

      this.notifyGroupListeners(-1);
   }

   private void receivedResponse(BuddyCommand c) {
      this.handleResponse(c);
   }

   private boolean handleResponse(BuddyCommand c) {
      int id = c.getInt(ParamType.ResponseToCommandNr).value;
      int respValue = c.getInt(ParamType.Status).value;
      ResponseStatus responseStatus;
      if (respValue == 0) {
         responseStatus = ResponseStatus.Ok;
      } else {
         responseStatus = ResponseStatus.Error;
      }

      int statusMsgNo = c.getInt(ParamType.MessageNumber).value;
      String statusMsgText = (String)c.getString(ParamType.MessageText).value;
      CallbackPair callbackPair = (CallbackPair)this.responseHandlers.get(id);
      if (callbackPair != null) {
         if (callbackPair.first != null) {
            callbackPair.first.onResponse(responseStatus, statusMsgText, statusMsgNo, c);
         }

         if (callbackPair.second != null) {
            callbackPair.second.onResponse(responseStatus, statusMsgText, statusMsgNo, c);
         }

         this.responseHandlers.remove(id);
      }

      return responseStatus == ResponseStatus.Ok;
   }

   private void receivedLoginResponse(BuddyCommand c) {
      if (this.handleResponse(c)) {
         OptionalValue<Integer> int32Field = c.getInt(ParamType.AccountID);
         if (int32Field.length > 0) {
            this.account.accountId = int32Field.value;
         }

         int32Field = c.getInt(ParamType.SessionID);
         if (int32Field.length > 0) {
            this.account.sessionId = int32Field.value;
         }

         int32Field = c.getInt(ParamType.LoginAccountFeatures);
         if (int32Field.length > 0) {
            this.account.loginFeatures = int32Field.value;
         }

         int32Field = c.getInt(ParamType.AccountOptions);
         if (int32Field.length > 0) {
            this.account.accountOptions = int32Field.value;
         }

         int32Field = c.getInt(ParamType.CompanyId);
         if (int32Field.length > 0) {
            this.account.companyId = int32Field.value;
         }

         OptionalValue<String> stringField = c.getString(ParamType.Email);
         if (stringField.length > 0) {
            this.account.email = stringField.value;
         }

         int licenseFeatures = 0;
         int licenseVersion = 0;
         OptionalValue<Integer> licInfo = c.getInt(ParamType.LicenseFeatures);
         if (licInfo.length > 0) {
            licenseFeatures = licInfo.value;
         } else {
            HtmlLogger.warning("BuddyList", "no license features received");
         }

         licInfo = c.getInt(ParamType.LicenseVersion);
         if (licInfo.length > 0) {
            licenseVersion = licInfo.value;
         } else {
            HtmlLogger.warning("BuddyList", "no license version received");
         }

         LicenseInfo.getInstance().setPartnerLicense(licenseVersion, licenseFeatures);
         if (this.account.usesNewEncryption()) {
            byte[] secretKey = (byte[])c.getBytes(ParamType.SecretKey).value;
            if (secretKey != null && !this.crypto.createBuddyDataEncryption(this.account.accountId, HelperFuncs.normalizeUtf8(this.account.token), secretKey)) {
               HtmlLogger.error("BuddyList", "error setup encryption");
               return;
            }
         }

         boolean loginDone = true;
         OptionalValue<Byte> uint8Field = c.getByte(ParamType.LoginStep);
         if (uint8Field.length > 0) {
            byte loginMode = uint8Field.value;
            LoginStep scLoginMode = LoginStep.fromCode(loginMode);
            switch(scLoginMode) {
            case Challenge:
               HtmlLogger.info("BuddyList", "challenge step");
               this.handleLoginChallenge(c);
               return;
            case Finished:
               if (this.account.usesNewEncryption() && this.account.tokenId == 0) {
                  loginDone = this.createLoginToken();
               }

               if (!loginDone) {
                  HtmlLogger.error("BuddyList", "login response - create token failed");
                  this.setLoginFailed(true);
                  this.logoutAccount((Callback)null, LogoutMode.Permanent);
                  return;
               }

               HtmlLogger.info("BuddyList", "login done");
               break;
            case Legacy:
               HtmlLogger.info("BuddyList", "legacy step");
               this.loginLegacy();
               return;
            default:
               HtmlLogger.error("BuddyList", "unknown login step");
            }
         }

         OptionalValue<Integer> v6licinfo = c.getInt(ParamType.V6LicenseTypeForAccount);
         int v6sessions = c.getInt(ParamType.V6AddOnChannelsForAccount).value;
         Settings2 settings = Settings2.getInstance();
         settings.setPartnerCount(v6licinfo.value);
         settings.setSessionCount(v6sessions);
         String login = (String)c.getString(ParamType.Login).value;
         if (login.length() > 0) {
            this.account.loginName = login;
         }

         this.readBuddyList(c);
         this.setConnectionState(ConnectionState.online);
         StatisticManager.setGlobalValue(StatisticKey.BuddyListLoggedIn, true);
      }

   }

   final void receivedTokenId(BuddyCommand c) {
      OptionalValue<Integer> int32Field = c.getInt(ParamType.TokenID);
      if (int32Field.length > 0) {
         this.account.tokenId = int32Field.value;
         this.storeToken(this.account.tokenId, this.account.token);
      }

   }

   private void handleLoginChallenge(BuddyCommand cmd) {
      byte[] loginChallenge = null;
      byte[] salt = null;
      OptionalValue<byte[]> bytesField = cmd.getBytes(ParamType.LoginChallenge);
      if (bytesField.length > 0) {
         loginChallenge = bytesField.value;
      }

      bytesField = cmd.getBytes(ParamType.Salt);
      if (bytesField.length > 0) {
         salt = bytesField.value;
      }

      byte[] sessionSecret = this.computeSessionSecret(loginChallenge, salt, this.account.accountId);
      if (sessionSecret != null) {
         this.sendLoginChallengeResponse(sessionSecret);
      } else {
         HtmlLogger.error("BuddyList", "handleLoginChallenge: session secret not processed");
      }

   }

   private ParamType readParamType(ByteBuffer inBuf) {
      ParamType entry;
      if (inBuf.remaining() == 0) {
         entry = ParamType.fromCode((byte)-1);
      } else {
         byte value = inBuf.get();
         entry = ParamType.fromCode(value);
         if (entry == ParamType.Undefined) {
            HtmlLogger.warning("BuddyList", "received unknown AccountParam " + value);
         }
      }

      return entry;
   }

   private ParamType readGroup(ByteBuffer inBuf, ParamType entry) {
      BuddyGroup newGroup = new BuddyGroup();
      boolean hasParam = false;

      while(!hasParam) {
         entry = this.readParamType(inBuf);
         switch(entry) {
         case GroupID:
            newGroup.id = this.readInt(inBuf);
            break;
         case GroupName:
            newGroup.name = this.readString(inBuf);
            break;
         case GroupExpanded:
            newGroup.priority = this.readInt(inBuf);
            break;
         case IsSharedGroup:
            newGroup.accepted = this.readBool(inBuf);
            break;
         case GroupIsOwned:
            newGroup.visible = this.readBool(inBuf);
            break;
         case GroupOwnerName:
            newGroup.alias = this.readString(inBuf);
            break;
         case SharedAccountPermissions:
            newGroup.groupFlags = this.readInt(inBuf);
            break;
         case SharedFields:
            newGroup.version = this.readInt(inBuf);
            break;
         case GroupKey:
            newGroup.cookie = this.readBytes(inBuf);
            break;
         default:
            hasParam = !this.skipKnownParam(entry, inBuf);
         }
      }

      if (this.account.usesNewEncryption() && this.crypto != null) {
         if (newGroup.cookie != null && newGroup.cookie.length > 0) {
            this.crypto.addGroupKey(newGroup.id, newGroup.cookie);
         } else {
            newGroup.cookie = this.crypto.createGroupKey(newGroup.id);
            this.sendGroupKey(newGroup);
         }
      } else if (this.crypto == null) {
         HtmlLogger.error("BuddyList", "parseGroup: crypto interface is null");
      }

      synchronized(this.groups) {
         this.groups.put(newGroup.id, newGroup);
      }

      this.notifyListeners();
      return entry;
   }

   private OptionalValue<String> readEncryptedString(BuddyCommand cmd, CodeEnum code) {
      OptionalValue<String> stringField = new OptionalValue<String>();
      OptionalValue<byte[]> bytesField = cmd.getBytes(code);
      if (bytesField.length > 0) {
         byte[] decrypted = AesCbcCipher.decryptWithCounter(bytesField.value, this.account.accountId);
         if (decrypted != null) {
            String decoded = HelperFuncs.decodeUtf16(decrypted);
            stringField = new OptionalValue<String>(decoded.length(), decoded);
         }
      }

      return stringField;
   }

   private void storeToken(int tokenId, String token) {
      EncryptedPreferenceManager install = EncryptedPreferenceManager.getInstance();
      install.putString("PL_TOKEN", token);
      install.putString("PL_TOKEN_ID", String.valueOf(tokenId));
   }

   private void setConnectionState(ConnectionState value) {
      if (value != this.connectionState) {
         this.connectionState = value;
         switch(this.connectionState) {
         case offline:
            this.loginTimer.cancel();
            EventHub.getInstance().fire(EventType.EVENT_PARTNER_LIST_LOGOFF);
            EventHub.getInstance().removeListener(this.sessionStateListener);
            break;
         case connecting:
            this.loginTimedOut = false;
            this.loginFailed = false;
            this.loginTimer.scheduleOnce(30000L);
            EventHub.getInstance().fire(EventType.EVENT_PARTNER_LIST_LOGIN_TRIGGERED);
            break;
         case online:
            this.loginTimer.cancel();
            EventHub.getInstance().fire(EventType.EVENT_PARTNER_LIST_LOGIN);
            EventHub.getInstance().addListener(this.sessionStateListener, EventType.EVENT_SESSION_CONNECTION_STATE_UPDATE);
         }
      }

   }

   private void sendGroupKey(BuddyGroup g) {
      BuddyCommand cmd = new BuddyCommand(CommandType.AccountSetGroupKey, this.account);
      cmd.put(ParamType.GroupKey, g.cookie);
      cmd.put(ParamType.GroupID, g.id);
      this.sendCommand(cmd, (Callback)null, (Callback)null);
   }

   private final void sendBuddyPropertiesChange(BuddyListElement buddy, Callback callback) {
      if (buddy != null && !buddy.online) {
         BuddyCommand cmd = new BuddyCommand(CommandType.AccountChangeBuddyProperties, this.account);
         cmd.put(ParamType.BuddyID, buddy.id);
         cmd.put(ParamType.HadConnection, true);
         buddy.online = true;
         this.sendCommand(cmd, (Callback)null, callback);
      }

   }

   private void sendCommand(BuddyCommand cmd, Callback responseCallback, Callback errorCallback) {
      int commandNumber = Command.nextNumber();
      cmd.put(StreamParam.CommandNumber, commandNumber);
      if (responseCallback != null || errorCallback != null) {
         this.responseHandlers.put(commandNumber, new CallbackPair(responseCallback, errorCallback));
      }

      this.packetSender.sendCommand(cmd);
   }

   // Accessor used by the helper classes of this package.
   static void access$000(BuddyList buddyList, BuddyListElement buddy, Callback callback) {
      buddyList.sendBuddyPropertiesChange(buddy, callback);
   }

   public static final void setAutoLogin(boolean doAutoLogin) {
      HtmlLogger.info("BuddyList", "auto login set to: " + doAutoLogin);
      SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(TVApplication.getContext());
      SharedPreferences.Editor pe = p.edit();
      pe.putBoolean("PL_AUTO_LOGIN", doAutoLogin);
      pe.commit();
   }

   private final void sendLoginChallengeResponse(byte[] sessionSecret) {
      Settings2 settings = Settings2.getInstance();
      this.account.sessionSecret = sessionSecret;
      KeepAliveState connectionState = KeepAliveManager.getInstance().getState();
      if (connectionState != KeepAliveState.connectedToKeepAlive) {
         HtmlLogger.error("BuddyList", "login failed: KeepAlive not connected");
      } else {
         BuddyCommand cmd = new BuddyCommand(CommandType.AccountLogin, this.account);
         cmd.put(ParamType.LoginStep, LoginStep.ChallengeResponse.getCode());
         cmd.put(ParamType.AccountDyngateID, settings.getClientId());
         cmd.put(ParamType.AccountOnlineState, this.aosStatus.getValue());
         cmd.put(ParamType.SupportedFeatures, 2493328);
         cmd.put(ParamType.SessionID, this.account.sessionId);
         cmd.put(ParamType.SessionKey, this.packetSender.getBuddySessionKey());
         cmd.put(ParamType.SupportsExtendedValidation, false);
         cmd.put(ParamType.Language, settings.getLanguage());
         if (this.account.tokenId != 0) {
            cmd.put(ParamType.TokenID, this.account.tokenId);
         }

         cmd.put(ParamType.SessionSecret, sessionSecret);
         cmd.markHandled();
         this.sendCommand(cmd, this.tasksCallback, (Callback)null);
      }

   }

   // Skips int sized connection settings that may be stored with list entries.
   private boolean skipKnownParam(ParamType type, ByteBuffer inBuf) {
      boolean bSkipped = false;
      switch(type) {
      case Authentification:
      case Fullscreen:
      case Monitor:
      case Quality:
      case RemoteInput:
      case RemoteResolution:
      case RemoteResolution_X:
      case RemoteResolution_Y:
      case ScalingFactor:
      case ScalingMode:
      case SelectedMonitor:
         this.readInt(inBuf);
         bSkipped = true;
         break;
      default:
         break;
      }

      return bSkipped;
   }

   private byte[] addEncryptedString(BuddyCommand cmd, CodeEnum code, String value, int groupId) {
      byte[] valueBytes = null;
      if (this.account.usesNewEncryption()) {
         if (this.crypto != null) {
            valueBytes = this.crypto.encryptGroupData(groupId, HelperFuncs.normalizeUtf8(value));
            cmd.put(code, valueBytes);
         } else {
            HtmlLogger.error("BuddyList", "addCryptedString: - crypto interface is null");
         }
      } else {
         byte[] value16BitBytes = HelperFuncs.encodeUtf16(value != null ? value + '\u0000' : "\u0000");
         valueBytes = AesCbcCipher.encryptWithCounter(value16BitBytes, this.account.accountId);
         cmd.put(code, valueBytes);
      }

      return valueBytes;
   }

   private byte[] encryptString(String value, int groupId) {
      byte[] valueBytes = null;
      if (this.account.usesNewEncryption()) {
         if (this.crypto != null) {
            valueBytes = this.crypto.encryptGroupData(groupId, HelperFuncs.normalizeUtf8(value));
         } else {
            HtmlLogger.error("BuddyList", "addCryptedString: - crypto interface is null");
            valueBytes = new byte[0];
         }
      } else {
         byte[] value16BitBytes = HelperFuncs.encodeUtf16(value != null ? value + '\u0000' : "\u0000");
         valueBytes = AesCbcCipher.encryptWithCounter(value16BitBytes, this.account.accountId);
      }

      return valueBytes;
   }

   private final byte[] computeSessionSecret(byte[] challenge, byte[] salt, int accountId) {
      byte[] sessionSecret = null;
      if (this.crypto != null) {
         sessionSecret = this.crypto.SRPFinishLogin(challenge, salt, accountId);
         if (sessionSecret == null) {
            HtmlLogger.error("BuddyList", "error calculationg session secret");
         }
      } else {
         HtmlLogger.error("BuddyList", "crypto interface is null");
      }

      return sessionSecret;
   }

   private ParamType readBuddy(ByteBuffer inBuf, ParamType entry) {
      BuddyListElement newBuddy = new BuddyListElement();
      int groupId = 0;
      boolean hasParam = false;
      byte[] encNoteBytes = null;
      byte[] encPwBytes = null;

      while(!hasParam) {
         entry = this.readParamType(inBuf);
         switch(entry) {
         case GroupID:
            groupId = this.readInt(inBuf);
            break;
         case BuddyID:
            newBuddy.id = this.readInt(inBuf);
            break;
         case Alias:
            newBuddy.alias = this.readString(inBuf);
            break;
         case BuddyDyngateID:
            newBuddy.dyngateId = this.readInt(inBuf);
            break;
         case BuddyAccountID:
            newBuddy.accountId = this.readInt(inBuf);
            break;
         case BuddyState:
            newBuddy.state = SessionMode.fromValue(this.readInt(inBuf));
            break;
         case SmartAccessRightsIncoming:
            newBuddy.flags = this.readInt(inBuf);
            break;
         case SmartAccessRightsOutgoing:
            newBuddy.priority = this.readInt(inBuf);
            break;
         case ClientType:
            newBuddy.clientType = ClientType.fromValue(this.readInt(inBuf));
            break;
         case HadConnection:
            newBuddy.online = this.readBool(inBuf);
            break;
         case BuddyLogin:
            newBuddy.userName = this.readString(inBuf);
            break;
         case BuddyPassword:
            encPwBytes = this.readBytes(inBuf);
            break;
         case BuddyUpgraded:
            newBuddy.visibleFlag = this.readBool(inBuf);
            break;
         case Note:
            encNoteBytes = this.readBytes(inBuf);
            break;
         case AccountType:
            newBuddy.status = AccountType.fromValue(this.readInt(inBuf));
            break;
         case SupportedFeatures:
            newBuddy.rank = this.readInt(inBuf);
            break;
         case DisplayName:
            newBuddy.name = this.readString(inBuf);
            break;
         case AccountFeatures:
            newBuddy.index = this.readInt(inBuf);
            break;
         default:
            hasParam = !this.skipKnownParam(entry, inBuf);
         }
      }

      if (encNoteBytes != null) {
         if (this.account.usesNewEncryption() && encNoteBytes != null) {
            if (this.crypto != null) {
               newBuddy.note = this.crypto.decryptGroupData(groupId, encNoteBytes);
            } else {
               HtmlLogger.error("BuddyList", "parseBuddy: crypto interface is null");
            }
         } else {
            newBuddy.note = this.decryptString(encNoteBytes, this.account.accountId);
         }
      }

      if (encPwBytes != null) {
         newBuddy.setEncryptedPassword(encPwBytes);
      }

      BuddyGroup newG = this.findGroup(groupId);
      if (newG == null) {
         HtmlLogger.error("BuddyList", "parseBuddy not found groupID=" + groupId);
      } else {
         newG.addBuddy(newBuddy);
      }

      return entry;
   }

   private int readLength(ByteBuffer inBuf) {
      int len = inBuf.getInt();
      if (len < 0 || len > inBuf.remaining()) {
         throw new BufferUnderflowException();
      }

      return len;
   }

   private String readString(ByteBuffer inBuf) {
      int len = this.readLength(inBuf);
      byte[] rawString = new byte[len];
      inBuf.get(rawString);
      return HelperFuncs.decodeUtf16(rawString);
   }

   private String decryptString(byte[] bytes, int accountId) {
      byte[] decodedBytes = null;
      if (bytes != null) {
         decodedBytes = AesCbcCipher.decryptWithCounter(bytes, accountId);
      }

      return decodedBytes == null ? "" : HelperFuncs.decodeUtf16(decodedBytes);
   }

   private void receivedRemoteLogout(BuddyCommand cmd) {
      HtmlLogger.info("BuddyList", "receivedAccountRemoteLogout");
      this.setLoginFailed(true);
      this.logoutAccount((Callback)null, LogoutMode.RemoteLogout);
      this.deleteToken();
   }

   public static final boolean isAutoLoginEnabled() {
      SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(TVApplication.getContext());
      return p.getBoolean("PL_AUTO_LOGIN", true);
   }

   private int readInt(ByteBuffer inBuf) {
      int len = this.readLength(inBuf);
      if (len == 4) {
         return inBuf.getInt();
      } else {
         HtmlLogger.error("BuddyList", "getIntFromBuf len=" + len);
         inBuf.position(inBuf.position() + len);
         return 0;
      }
   }

   private ParamType readMachine(ByteBuffer inBuf, ParamType entry) {
      MachineEntry newM = new MachineEntry();
      boolean hasParam = false;

      while(!hasParam) {
         entry = this.readParamType(inBuf);
         switch(entry) {
         case BuddyID:
            newM.buddyId = this.readInt(inBuf);
            break;
         case BuddyDyngateID:
            newM.dyngateId = this.readInt(inBuf);
            break;
         case BuddySessionID:
            newM.machineId = this.readInt(inBuf);
            break;
         case AccountOnlineState:
            newM.state = AosStatus.fromValue(this.readInt(inBuf));
            break;
         case ClientType:
            newM.flags = this.readInt(inBuf);
            break;
         case SupportedFeatures:
            newM.port = this.readInt(inBuf);
            break;
         default:
            hasParam = !this.skipKnownParam(entry, inBuf);
         }
      }

      BuddyListElement newB = this.findBuddy(newM.buddyId);
      if (newB == null) {
         HtmlLogger.error("BuddyList", "parseMachine not found buddyID=" + newM.buddyId);
      } else {
         newB.addMachine(newM);
      }

      return entry;
   }

   // Moves a value left in the plain preferences into the encrypted store.
   public static final String getSavedAccountName() {
      SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(TVApplication.getContext());
      EncryptedPreferenceManager encryptedPrefs = EncryptedPreferenceManager.getInstance();
      String accName = p.getString("PL_ACCOUNTNAME", "");
      SharedPreferences.Editor pe;
      if (accName.length() > 0) {
         encryptedPrefs.putString("PL_ACCOUNTNAME", accName);
         pe = p.edit();
         pe.putString("PL_ACCOUNTNAME", "");
         pe.commit();
      } else {
         accName = encryptedPrefs.getString("PL_ACCOUNTNAME", "");
      }

      return accName;
   }

   private void receivedGroupShared(BuddyCommand cmd) {
   }

   public static final String getSavedPassword() {
      SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(TVApplication.getContext());
      EncryptedPreferenceManager encryptedPrefs = EncryptedPreferenceManager.getInstance();
      String password = p.getString("PL_PASSWORD", "");
      SharedPreferences.Editor pe;
      if (password.length() > 0) {
         pe = p.edit();
         pe.putString("PL_PASSWORD", "");
         pe.commit();
      } else {
         password = encryptedPrefs.getString("PL_PASSWORD", "");
      }

      return password;
   }

   private void receivedListSharedGroupMembers(BuddyCommand cmd) {
   }

   private boolean readBool(ByteBuffer inBuf) {
      int len = this.readLength(inBuf);
      if (len == 1) {
         byte value = inBuf.get();
         return value != 0;
      } else {
         HtmlLogger.error("BuddyList", "getBoolFromBuf len=" + len);
         inBuf.position(inBuf.position() + len);
         return false;
      }
   }

   private void receivedSessionIdNotFound(BuddyCommand cmd) {
   }

   private byte[] readBytes(ByteBuffer inBuf) {
      int len = inBuf.getInt();
      if (len > inBuf.remaining()) {
         throw new BufferUnderflowException();
      }

      if (len > 0) {
         byte[] rawBytes = new byte[len];
         inBuf.get(rawBytes, 0, len);
         return rawBytes;
      } else {
         return null;
      }
   }

   private void receivedBlacklist(BuddyCommand cmd) {
   }

   private void receivedNotificationRemove(BuddyCommand cmd) {
   }

   private void receivedNotification(BuddyCommand cmd) {
   }

   private void receivedQuickJoinRequest(BuddyCommand cmd) {
   }

   private void receivedGroupPropertiesChanged(BuddyCommand cmd) {
   }

   private void receivedMeetingList(BuddyCommand cmd) {
      SessionHandler session = SessionManager.getSession();
      if (session != null && session.isMeeting()) {
         synchronized(this.meetingLock) {
            if (this.meetingHandler != null) {
               this.meetingHandler.onFailure(cmd);
            } else {
               HtmlLogger.error("BuddyList", "receivedMeetingList: CmdHandlerMeeting is null");
            }

         }
      }

   }

   private void receivedMeetingRegister(BuddyCommand cmd) {
      SessionHandler session = SessionManager.getSession();
      if (session != null && session.isMeeting()) {
         synchronized(this.meetingLock) {
            if (this.meetingHandler != null) {
               this.meetingHandler.onStart(cmd);
            } else {
               HtmlLogger.error("BuddyList", "receivedMeetingRegister: CmdHandlerMeeting is null");
            }

         }
      }

   }

   private void receivedMeetingUpdate(BuddyCommand cmd) {
      SessionHandler session = SessionManager.getSession();
      if (session != null && session.isMeeting()) {
         synchronized(this.meetingLock) {
            if (this.meetingHandler != null) {
               this.meetingHandler.onSuccess(cmd);
            } else {
               HtmlLogger.error("BuddyList", "receivedMeetingUpdate: CmdHandlerMeeting is null");
            }

         }
      }

   }

   private void autoLogin() {
      SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(TVApplication.getContext());
      boolean autoLogin = p.getBoolean("PL_AUTO_LOGIN", true);
      if (!TVApplication.isAutoLoginAllowed()) {
         autoLogin = false;
      }

      if (this.getConnectionState() != ConnectionState.offline) {
         HtmlLogger.error("BuddyList", "autoLoginBuddyList: connetion state not offline ");
      }

      if ((autoLogin && !this.isLoginFailed() || !autoLogin && !this.isLoginTimedOut() && this.logoutReason == LogoutMode.Standby) && this.getConnectionState() == ConnectionState.offline) {
         this.setLoginName(getSavedAccountName());
         String savedPassword = getSavedPassword();
         if (savedPassword.length() > 0) {
            HtmlLogger.info("BuddyList", "autoLoginBuddyList(): set password");
            this.setToken(savedPassword);
         } else {
            this.restoreToken();
         }

         if (this.account.token.length() > 0) {
            this.loginAccount2((Callback)null);
         } else {
            HtmlLogger.warning("BuddyList", "skipping login - no password");
         }
      }

   }

   private void receivedPublicKey(BuddyCommand c) {
      if (this.crypto != null) {
         OptionalValue<byte[]> bytesField = c.getBytes(PublicKeyParam.PublicKey);
         if (bytesField.length > 0) {
            this.crypto.addPublicKey(this.getAccountId(), bytesField.value);
         } else {
            HtmlLogger.error("BuddyList", "receivedAccountPublicKey: ");
         }
      }

   }

   private void restoreToken() {
      EncryptedPreferenceManager encryptedPrefs = EncryptedPreferenceManager.getInstance();
      String loginToken = encryptedPrefs.getString("PL_TOKEN", "");
      String loginTokenId = encryptedPrefs.getString("PL_TOKEN_ID", "0");
      this.account.token = loginToken;

      try {
         int tokenId = Integer.valueOf(loginTokenId);
         if (tokenId == 0) {
            HtmlLogger.info("BuddyList", "no token found");
         } else {
            HtmlLogger.info("BuddyList", "restore token");
            this.account.tokenId = tokenId;
         }
      } catch (NumberFormatException ex) {
         HtmlLogger.error("BuddyList", "restoreToken: error parsing token id");
      }

   }

   private void receivedAccountChange(BuddyCommand cmd) {
   }

   private void onOnline() {
      this.autoLogin();
   }

   private void receivedOnlineStateChange(BuddyCommand c) {
      OptionalValue<Integer> int32Field = c.getInt(ParamType.BuddySessionID);
      MachineEntry machine = this.findMachine(int32Field.value);
      if (machine == null) {
         HtmlLogger.error("BuddyList", "receivedChangeOnlineState(): machine with sessionID=" + int32Field.value + " not found!");
      } else {
         int32Field = c.getInt(ParamType.AccountOnlineState);
         machine.state = AosStatus.fromValue(int32Field.value);
      }

   }

   private void onOffline() {
      this.setConnectionState(ConnectionState.offline);
   }

   private void receivedMessageToClient(BuddyCommand cmd) {
   }

   private void onChangeToOnline() {
      this.setConnectionState(ConnectionState.offline);
   }

   private void receivedBuddyPropertiesChanged(BuddyCommand c) {
      OptionalValue<Integer> int32Field = c.getInt(ParamType.BuddyID);
      BuddyListElement buddy = this.findBuddy(int32Field.value);
      if (buddy == null) {
         HtmlLogger.error("BuddyList", "receivedAccountPropertiesChanged findBuddy " + int32Field.value + " not found!");
      } else {
         int32Field = c.getInt(ParamType.SmartAccessRightsOutgoing);
         if (int32Field.length > 0) {
            buddy.priority = int32Field.value;
         }

         int32Field = c.getInt(ParamType.SmartAccessRightsIncoming);
         if (int32Field.length > 0) {
            buddy.flags = int32Field.value;
         }

         OptionalValue<byte[]> bytesField = c.getBytes(ParamType.BuddyPassword);
         if (bytesField.length > 0) {
            buddy.setEncryptedPassword(bytesField.value);
         }

         OptionalValue<String> stringField = this.readEncryptedString(c, ParamType.Note);
         if (stringField.length > 0) {
            buddy.note = stringField.value;
         }

         this.notifyGroupListeners(buddy.group.id);
      }

   }

   private final void loginLegacy() {
      Settings2 settings = Settings2.getInstance();
      KeepAliveState connectionState = KeepAliveManager.getInstance().getState();
      if (connectionState != KeepAliveState.connectedToKeepAlive) {
         HtmlLogger.error("BuddyList", "login failed: KeepAlive not connected");
      } else {
         BuddyCommand cmd = new BuddyCommand(CommandType.AccountLogin, this.account);
         cmd.put(ParamType.LoginStep, LoginStep.Legacy.getCode());
         cmd.put(ParamType.Password, HelperFuncs.encodeEncrypted(this.account.token));
         cmd.put(ParamType.Login, this.account.loginName);
         cmd.put(ParamType.AccountDyngateID, settings.getClientId());
         cmd.put(ParamType.AccountOnlineState, this.aosStatus.getValue());
         cmd.put(ParamType.SupportedFeatures, 2493328);
         cmd.put(ParamType.SessionID, this.account.sessionId);
         cmd.put(ParamType.SessionKey, this.packetSender.getBuddySessionKey());
         cmd.put(ParamType.SupportsExtendedValidation, false);
         cmd.put(ParamType.Language, settings.getLanguage());
         this.storeToken(0, this.account.token);
         this.sendCommand(cmd, this.tasksCallback, (Callback)null);
      }

   }

   private void receivedInstantMessage(BuddyCommand cmd) {
      HtmlLogger.error("BuddyList", "receivedInstantMessage unimplemented");
   }

   private void deleteToken() {
      if (this.account.tokenId != 0) {
         BuddyCommand cmd = new BuddyCommand(CommandType.AccountDeleteToken, this.account);
         cmd.put(ParamType.TokenID, this.account.tokenId);
         cmd.put(ParamType.TokenSecret, this.account.tokenSecret);
         this.sendCommand(cmd, new ShowMessageResponse(this), (Callback)null);
         this.account.clear();
      }

   }

   private void receivedClearList(BuddyCommand cmd) {
      synchronized(this.groups) {
         this.groups.clear();
      }

      this.notifyListeners();
   }

   private void receivedRenameBuddy(BuddyCommand c) {
      OptionalValue<Integer> int32Field = c.getInt(ParamType.BuddyID);
      BuddyListElement buddy = this.findBuddy(int32Field.value);
      if (buddy == null) {
         HtmlLogger.error("BuddyList", "receivedRenameBuddy findBuddy " + int32Field.value + " not found!");
      } else {
         OptionalValue<String> stringField = c.getString(ParamType.Alias);
         buddy.alias = stringField.value;
         buddy.cachedDisplayName = null;
         this.notifyGroupListeners(buddy.group.id);
      }

   }

   // Replaces the password by a random login token registered at the server.
   private boolean createLoginToken() {
      boolean success = true;
      if (this.crypto != null && this.account.usesNewEncryption()) {
         String token = this.crypto.SRPCreateRandomToken(96);
         String tokenSecret = this.crypto.SRPCreateRandomToken(16);
         byte[] salt = this.crypto.SRPCreateSalt();
         byte[] pwVerifier = this.crypto.SRPCreatePasswordVerifier(salt, this.getAccountId(), HelperFuncs.normalizeUtf8(token));
         byte[] accKey = null;
         if (token != null) {
            accKey = this.crypto.exportAccountKey(HelperFuncs.normalizeUtf8(token));
         }

         if (token != null && tokenSecret != null && salt != null && salt.length > 0 && pwVerifier != null && pwVerifier.length > 0 && accKey != null && accKey.length > 0) {
            BuddyCommand newTokenCmd = new BuddyCommand(CommandType.AccountSetToken, this.account);
            newTokenCmd.put(ParamType.Salt, salt);
            newTokenCmd.put(ParamType.PasswordVerifier, pwVerifier);
            newTokenCmd.put(ParamType.SecretKey, accKey);
            newTokenCmd.put(ParamType.TokenSecret, tokenSecret);
            HtmlLogger.info("BuddyList", "set token");
            this.account.token = token;
            this.account.tokenSecret = tokenSecret;
            this.sendCommand(newTokenCmd, this.connectionListener, (Callback)null);
         } else {
            HtmlLogger.error("BuddyList", "createAndSetLoginToken create token failed");
            success = false;
         }
      } else if (this.crypto == null) {
         HtmlLogger.error("BuddyList", "createAndSetLoginToken() native interface is null");
         success = false;
      } else {
         success = false;
      }

      return success;
   }

   private void receivedMoveBuddy(BuddyCommand c) {
      OptionalValue<Integer> int32Field = c.getInt(ParamType.BuddyID);
      BuddyListElement buddy = this.findBuddy(int32Field.value);
      if (buddy == null) {
         HtmlLogger.error("BuddyList", "receivedMoveBuddy Buddy " + int32Field.value + " not found!");
      } else {
         int32Field = c.getInt(ParamType.GroupID);
         BuddyGroup group = this.findGroup(int32Field.value);
         if (group == null) {
            HtmlLogger.error("BuddyList", "receivedMoveBuddy new Group " + int32Field.value + " not found!");
         } else {
            BuddyGroup oldGroup = buddy.group;
            oldGroup.removeBuddy(buddy.id);
            group.addBuddy(buddy);
            this.notifyGroupListeners(oldGroup.id);
            this.notifyGroupListeners(int32Field.value);
         }
      }

   }

   final boolean notifyListeners() {
      boolean result = false;

      for(int i = 0; i < this.listeners.size(); ++i) {
         ((Runnable)this.listeners.get(i)).run();
         result = true;
      }

      return result;
   }

   private void receivedAddBuddyResponse(BuddyCommand c) {
      if (this.handleResponse(c)) {
         this.receivedAddBuddy(c);
      }

   }

   private void receivedAddBuddy(BuddyCommand c) {
      this.readBuddyList(c);
      this.notifyGroupListeners(-1);
   }

   private void receivedDeleteBuddy(BuddyCommand c) {
      OptionalValue<Integer> int32Field = c.getInt(ParamType.BuddyID);
      BuddyListElement buddy = this.findBuddy(int32Field.value);
      if (buddy == null) {
         HtmlLogger.error("BuddyList", "receivedDeleteBuddy Buddy " + int32Field.value + " not found!");
      } else {
         BuddyGroup group = buddy.group;
         group.removeBuddy(buddy.id);
         this.notifyGroupListeners(group.id);
      }

   }

   private void receivedBuddyStateUpdate(BuddyCommand c) {
      OptionalValue<Integer> buddyIdField = c.getInt(ParamType.BuddyID);
      OptionalValue<Integer> buddyAccIdField = c.getInt(ParamType.BuddyAccountID);
      OptionalValue<Integer> buddyDynIdField = c.getInt(ParamType.BuddyDyngateID);
      OptionalValue<Integer> buddySessionIdField = c.getInt(ParamType.BuddySessionID);
      OptionalValue<Integer> buddyStateField = c.getInt(ParamType.BuddyState);
      OptionalValue<Integer> supportedFeaturesField = c.getInt(ParamType.SupportedFeatures);
      OptionalValue<Integer> clientTypeField = c.getInt(ParamType.ClientType);
      BuddyListElement buddy = this.findBuddy(buddyIdField.value);
      if (buddy == null) {
         HtmlLogger.error("BuddyList", "changeBuddyState() findBuddy failed");
      } else {
         SessionMode state = SessionMode.fromValue(buddyStateField.value);
         // with an account id the state belongs to one machine of the buddy
         if (buddyAccIdField.length > 0) {
            if (state == SessionMode.LoggedOut) {
               buddy.removeMachine(buddySessionIdField.value);
            } else {
               MachineEntry machine = buddy.getOrCreateMachine(buddySessionIdField.value);
               machine.dyngateId = buddyDynIdField.value;
               if (supportedFeaturesField.length > 0) {
                  machine.port = supportedFeaturesField.value;
               }

               if (clientTypeField.length > 0) {
                  machine.flags = clientTypeField.value;
               }
            }
         } else {
            buddy.state = state;
         }

         this.notifyGroupListeners(buddy.group.id);
      }

   }

   public final BuddyListElement findBuddyById(long id) {
      BuddyListElement element = null;
      synchronized(this.groups) {
         Iterator it = this.groups.values().iterator();

         while(it.hasNext()) {
            BuddyGroup bg = (BuddyGroup)it.next();
            BuddyListElement buddy = bg.findByDyngateId(id);
            if (buddy != null) {
               element = buddy;
               break;
            }
         }

         return element;
      }
   }

   public final SecureAccessParams createLoginInfo(int targetBuddyId) {
      SecureAccessParams p = new SecureAccessParams();
      p.targetBuddyId = targetBuddyId;
      p.accountId = this.account.accountId;
      p.sessionId = this.account.sessionId;
      if (this.account.usesNewEncryption()) {
         p.sessionSecret = HelperFuncs.encodeBase64(this.account.sessionSecret);
      } else {
         p.passwordHash = HelperFuncs.encodeBase64(HelperFuncs.encodeEncrypted(this.account.token));
      }

      return p;
   }

   public String decryptBuddyData(byte[] buddyData, int groupId) {
      String plain = "";
      if (buddyData != null && this.account.usesNewEncryption()) {
         if (this.crypto != null) {
            plain = this.crypto.decryptGroupData(groupId, buddyData);
         } else {
            HtmlLogger.error("BuddyList", "parseBuddy: crypto interface is null");
         }
      } else {
         plain = this.decryptString(buddyData, this.account.accountId);
      }

      return plain;
   }

   public final void shutdownCrypto() {
      if (this.crypto != null) {
         this.crypto.shutdown();
         this.crypto = null;
      }

   }

   public final void deleteGroup(int groupId, Callback response) {
      BuddyCommand cmd = new BuddyCommand(CommandType.AccountDeleteGroup, this.account);
      cmd.put(ParamType.GroupID, groupId);
      this.sendCommand(cmd, new RemoveBuddyResponse(this, groupId), response);
   }

   public final void renameGroup(int groupId, String name, Callback response) {
      BuddyCommand cmd = new BuddyCommand(CommandType.AccountRenameGroup, this.account);
      cmd.put(ParamType.GroupID, groupId);
      cmd.put(ParamType.GroupName, name);
      this.sendCommand(cmd, new RenameResponse(this, groupId, name), response);
   }

   public final void addBuddy(int dyngateId, String buddyName, String alias, int groupId, String token, String note, Callback c) {
      BuddyCommand cmd = new BuddyCommand(CommandType.AccountAddBuddy, this.account);
      cmd.put(ParamType.Alias, alias);
      cmd.put(ParamType.GroupID, groupId);
      if (dyngateId != 0) {
         cmd.put(ParamType.BuddyDyngateID, dyngateId);
      } else {
         cmd.put(ParamType.BuddyLogin, buddyName);
      }

      if (note.length() > 0) {
         this.addEncryptedString(cmd, ParamType.Note, note, groupId);
      }

      if (token.length() > 0) {
         this.addEncryptedString(cmd, ParamType.BuddyPassword, token, groupId);
         cmd.markHandled();
      }

      this.sendCommand(cmd, (Callback)null, c);
   }

   public void updateBuddy2(int buddyId, String alias, String token, boolean bTokenChanged, int newGroup, String note, Callback responseCallback) {
      BuddyListElement buddy = this.findBuddy(buddyId);
      if (buddy == null) {
         HtmlLogger.error("BuddyList", "updateBuddy(): BuddyID=" + buddyId + " not found!");
         TVApplication.showToast(StringResourceIds.toastSavingFailed, (Activity)null);
      } else {
         if (this.findGroup(newGroup) != buddy.group) {
            if (this.findGroup(newGroup) == null) {
               HtmlLogger.error("BuddyList", "updateBuddy: destination group with ID " + newGroup + " does not exist");
               TVApplication.showToast(StringResourceIds.toastSavingFailed, (Activity)null);
               return;
            }

            BuddyCommand groupChangeCmd = new BuddyCommand(CommandType.AccountMoveBuddy, this.account);
            groupChangeCmd.put(ParamType.BuddyID, buddyId);
            groupChangeCmd.put(ParamType.GroupID, newGroup);
            boolean bTokenChangedGroupChange = false;
            byte[] encodedToken = null;
            boolean bNoteChangedGroupChange = false;
            // password and note are encrypted with the key of the new group
            if (token != null && token.length() > 0) {
               encodedToken = this.addEncryptedString(groupChangeCmd, ParamType.BuddyPassword, token, newGroup);
               bTokenChangedGroupChange = true;
            }

            if (note != null && note.length() > 0) {
               this.addEncryptedString(groupChangeCmd, ParamType.Note, note, newGroup);
               bNoteChangedGroupChange = true;
            }

            this.sendCommand(groupChangeCmd, new MoveBuddyResponse(this, buddyId, newGroup, bTokenChangedGroupChange, encodedToken, bNoteChangedGroupChange, note), responseCallback);
         }

         if (!alias.equals(buddy.alias)) {
            BuddyCommand reaName = new BuddyCommand(CommandType.AccountRenameBuddy, this.account);
            reaName.put(ParamType.BuddyID, buddyId);
            reaName.put(ParamType.Alias, alias);
            this.sendCommand(reaName, new AliasUpdateResponse(this, buddyId, alias), responseCallback);
         }

         boolean bChangeRequired = false;
         BuddyCommand cmd = new BuddyCommand(CommandType.AccountChangeBuddyProperties, this.account);
         cmd.put(ParamType.BuddyID, buddyId);
         if (token != null && bTokenChanged) {
            if (token.length() == 0) {
               token = null;
            }

            String currentToken = buddy.decryptPassword();
            if (!HelperFuncs.equalsOrBothEmpty(token, currentToken)) {
               this.addEncryptedString(cmd, ParamType.BuddyPassword, token, newGroup);
               bChangeRequired = true;
            }
         }

         if (note != null && note.length() == 0) {
            note = null;
         }

         String currentNote = buddy.note;
         if (!HelperFuncs.equalsOrBothEmpty(note, currentNote)) {
            this.addEncryptedString(cmd, ParamType.Note, note, newGroup);
            bChangeRequired = true;
         }

         if (bChangeRequired) {
            this.sendCommand(cmd, new BuddyKeyResponse(this, buddyId, this.encryptString(token, newGroup), note), responseCallback);
         }

      }
   }

   public final void receivedBuddyCommand(BuddyCommand cmd) {
      CommandType type = cmd.getCommandType();
      HtmlLogger.info("BuddyList", "received " + type);
      switch(type) {
      case AccountUpdateBuddyState:
         this.receivedBuddyStateUpdate(cmd);
         break;
      case AccountListBuddies:
         this.readBuddyList(cmd);
         break;
      case AccountResponse:
         this.receivedResponse(cmd);
         break;
      case AccountLoginResponse:
         this.receivedLoginResponse(cmd);
         break;
      case AccountRemoteLogout:
         this.receivedRemoteLogout(cmd);
         break;
      case AccountAddBuddyResponse:
         this.receivedAddBuddyResponse(cmd);
         break;
      case AccountAddGroupResponse:
         this.receivedAddGroupResponse(cmd);
         break;
      case AccountDeleteBuddy:
         this.receivedDeleteBuddy(cmd);
         break;
      case AccountAddBuddy:
      case AccountAddSharedBuddy:
         this.receivedAddBuddy(cmd);
         break;
      case AccountAddGroup:
      case AccountAddSharedGroup:
         this.receivedAddGroup(cmd);
         break;
      case AccountMoveBuddy:
         this.receivedMoveBuddy(cmd);
         break;
      case AccountRenameGroup:
         this.receivedRenameGroup(cmd);
         break;
      case AccountRenameBuddy:
         this.receivedRenameBuddy(cmd);
         break;
      case AccountDeleteGroup:
         this.receivedDeleteGroup(cmd);
         break;
      case AccountClearList:
         this.receivedClearList(cmd);
         break;
      case AccountInstantMessage:
         this.receivedInstantMessage(cmd);
         break;
      case AccountChangeBuddyProperties:
         this.receivedBuddyPropertiesChanged(cmd);
         break;
      case MessageToClient:
         this.receivedMessageToClient(cmd);
         break;
      case AccountChangeOnlineState:
         this.receivedOnlineStateChange(cmd);
         break;
      case AccountChange:
         this.receivedAccountChange(cmd);
         break;
      case UpgradeBuddy:
      case UpgradeGroup:
         break;
      case ListMeeting:
         this.receivedMeetingList(cmd);
         break;
      case RegisterMeeting:
         this.receivedMeetingRegister(cmd);
         break;
      case UpdateMeeting:
         this.receivedMeetingUpdate(cmd);
         break;
      case AccountRequestPublicKey:
         this.receivedPublicKey(cmd);
         break;
      case AccountChangeGroupProperties:
         this.receivedGroupPropertiesChanged(cmd);
         break;
      case QuickJoinParticipantRequest:
         this.receivedQuickJoinRequest(cmd);
         break;
      case AccountNotification:
         this.receivedNotification(cmd);
         break;
      case AccountNotificationRemove:
         this.receivedNotificationRemove(cmd);
         break;
      case MachineAccountBlacklist:
         this.receivedBlacklist(cmd);
         break;
      case AccountSessionIdNotFound:
         this.receivedSessionIdNotFound(cmd);
         break;
      case AccountListSharedGroupMembers:
         this.receivedListSharedGroupMembers(cmd);
         break;
      case AccountGroupShared:
         this.receivedGroupShared(cmd);
         break;
      default:
         HtmlLogger.warning("BuddyList", "receivedBuddyCommand() unexpected " + cmd);
         break;
      }
   }

   public final void loginAccount2(Callback callback) {
      Settings2 settings = Settings2.getInstance();
      KeepAliveState connectionState = KeepAliveManager.getInstance().getState();
      if (connectionState != KeepAliveState.connectedToKeepAlive) {
         HtmlLogger.error("BuddyList", "login failed: KeepAlive not connected");
      } else {
         HtmlLogger.info("BuddyList", "login account");
         if (this.account.loginName == null) {
            HtmlLogger.error("BuddyList", "loginAccount(): m_LoginName is NULL");
            this.account.loginName = "";
         }

         this.setConnectionState(ConnectionState.connecting);
         BuddyCommand cmd = new BuddyCommand(CommandType.AccountLogin);
         cmd.put(ParamType.Login, this.account.loginName);
         cmd.put(ParamType.AccountDyngateID, settings.getClientId());
         cmd.put(ParamType.SupportedFeatures, 2493328);
         cmd.put(ParamType.Language, settings.getLanguage());
         cmd.put(ParamType.SessionKey, this.packetSender.getBuddySessionKey());
         cmd.markHandled();
         if (this.account.tokenId > 0) {
            HtmlLogger.info("BuddyList", "login pl: token");
            cmd.put(ParamType.TokenID, this.account.tokenId);
         } else {
            HtmlLogger.info("BuddyList", "login pl: normal");
         }

         HtmlLogger.info("BuddyList", "login pl: setup encryption");
         if (this.crypto != null && this.crypto.SRPCreate(HelperFuncs.normalizeUtf8(this.account.token))) {
            byte[] loginChallenge = this.crypto.SRPStartLogin();
            if (loginChallenge == null) {
               HtmlLogger.error("BuddyList", "loginAccount: create srp failed");
               return;
            }

            cmd.put(ParamType.LoginChallenge, loginChallenge);
         } else {
            if (this.crypto != null) {
               HtmlLogger.error("BuddyList", "loginAccount: create srp failed");
               return;
            }

            HtmlLogger.error("BuddyList", "NativeCrypto is null");
         }

         cmd.put(ParamType.LoginStep, LoginStep.Challenge.getCode());
         this.sendCommand(cmd, this.loginResponseCallback, callback);
      }
   }

   public final void logoutAccount(Callback callback, LogoutMode reason) {
      Settings2 settings = Settings2.getInstance();
      HtmlLogger.info("BuddyList", "logout account: " + reason);
      if (this.getConnectionState() != ConnectionState.offline) {
         this.logoutReason = reason;
         if (reason != LogoutMode.RemoteLogout) {
            BuddyCommand cmd = new BuddyCommand(CommandType.AccountLogout, this.account);
            cmd.put(ParamType.AccountDyngateID, settings.getClientId());
            if (reason == LogoutMode.Standby) {
               cmd.put(LogoutParam.KeepToken, true);
            } else {
               this.account.clear();
               LicenseInfo.getInstance().setPartnerLicense(0, 0);
            }

            this.sendCommand(cmd, (Callback)null, callback);
         }

         this.setConnectionState(ConnectionState.offline);
      } else {
         HtmlLogger.error("BuddyList", "logout skipped - already offline");
      }

      if (reason != LogoutMode.Standby) {
         ConnectionHistory.getInstance().clear();
         this.account.clear();
         LicenseInfo.getInstance().setPartnerLicense(0, 0);
         this.storeToken(0, "");
      }

      synchronized(this.groups) {
         this.groups.clear();
      }

      this.account.accountOptions = 0;
      settings.setPartnerCount(0);
      settings.setSessionCount(0);
   }

   public final void handleConnectionEvent(com.ixnevan.teamviewerlib.cmdhandler.KeepAliveState ev) {
      switch(ev) {
      case ChangeToOnline:
         this.onChangeToOnline();
         break;
      case Offline:
         this.onOffline();
         break;
      case Online:
         this.onOnline();
      }

   }

   public final void setLoginName(String loginAs) {
      this.account.loginName = loginAs;
   }

   public final void addGroup(String name, Callback c) {
      BuddyCommand cmd = new BuddyCommand(CommandType.AccountAddGroup, this.account);
      cmd.put(ParamType.GroupName, name);
      this.sendCommand(cmd, (Callback)null, c);
   }

   public boolean addListener(Runnable l) {
      boolean resetState = true;

      for(int i = 0; i < this.listeners.size(); ++i) {
         if (this.listeners.get(i) == l) {
            resetState = false;
            break;
         }
      }

      if (resetState) {
         this.listeners.add(l);
      }

      return resetState;
   }

   public boolean addGroupListener(Runnable l, int groupId) {
      boolean result = false;
      List listeners = (List)this.groupListeners.get(groupId);
      if (listeners == null) {
         listeners = new ArrayList(2);
         this.groupListeners.put(groupId, listeners);
      }

      boolean contains = false;

      for(int i = 0; i < listeners.size(); ++i) {
         if (listeners.get(i) == l) {
            contains = true;
            break;
         }
      }

      if (!contains) {
         listeners.add(l);
         result = true;
      }

      return result;
   }

   public void setLastConnectedBuddyId(int buddyId) {
      this.lastConnectedBuddyId = buddyId;
   }

   public final void deleteBuddy(int buddyId, Callback c) {
      BuddyCommand cmd = new BuddyCommand(CommandType.AccountDeleteBuddy, this.account);
      cmd.put(ParamType.BuddyID, buddyId);
      this.sendCommand(cmd, new DeleteBuddyResponse(this, buddyId), c);
   }

   // Registers the meeting just started with the buddy's entry, so the buddy is offered to join it.
   final void showMeeting(BuddyListElement buddy, Callback c) {
      BuddyCommand cmd = new BuddyCommand(CommandType.RegisterMeeting, this.account);
      cmd.put(ParamType.BuddyID, buddy.id);
      this.sendCommand(cmd, c, (Callback)null);
   }

   public final void setToken(String value) {
      this.account.token = value;
      this.account.clear();
   }

   public void setLoginTimedOut(boolean loginTimedOut) {
      HtmlLogger.info("BuddyList", "setting login timed out " + loginTimedOut);
      this.loginTimedOut = loginTimedOut;
   }

   public boolean removeListener(Runnable l) {
      boolean result = false;

      for(int i = 0; i < this.listeners.size(); ++i) {
         if (this.listeners.get(i) == l) {
            this.listeners.remove(i);
            result = true;
            break;
         }
      }

      return result;
   }

   public boolean removeGroupListener(Runnable l, int groupId) {
      boolean result = false;
      List listeners = (List)this.groupListeners.get(groupId);
      if (listeners != null) {
         for(int i = 0; i < listeners.size(); ++i) {
            if (listeners.get(i) == l) {
               listeners.remove(i);
               result = true;
               break;
            }
         }
      }

      return result;
   }

   public final BuddyGroup findGroup(int groupId) {
      synchronized(this.groups) {
         return (BuddyGroup)this.groups.get(groupId);
      }
   }

   public void setLoginFailed(boolean loginFailed) {
      this.loginFailed = loginFailed;
      if (loginFailed) {
         this.setConnectionState(ConnectionState.offline);
         EventHub.getInstance().fire(EventType.EVENT_PARTNER_LIST_LOGIN_FAILED);
      }

   }

   public final BuddyListElement findBuddy(int buddyId) {
      synchronized(this.groups) {
         Iterator it = this.groups.values().iterator();

         BuddyListElement buddy;
         BuddyGroup bg;
         do {
            if (!it.hasNext()) {
               return null;
            }

            bg = (BuddyGroup)it.next();
            buddy = bg.getBuddy(buddyId);
         } while(buddy == null);

         return buddy;
      }
   }

   public final MachineEntry findMachine(int sessionId) {
      synchronized(this.groups) {
         Iterator it = this.groups.values().iterator();

         while(it.hasNext()) {
            BuddyGroup bg = (BuddyGroup)it.next();
            Iterator buddyIt = bg.getAllBuddies().iterator();

            while(buddyIt.hasNext()) {
               BuddyListElement buddy = (BuddyListElement)buddyIt.next();
               MachineEntry machine = buddy.getMachine(sessionId);
               if (machine != null) {
                  return machine;
               }
            }
         }

         return null;
      }
   }

   public final String getLoginName() {
      return this.account.loginName;
   }

   public final int getAccountId() {
      return this.account.accountId;
   }

   // A group id of -1 notifies the listeners of all groups.
   public boolean notifyGroupListeners(int groupId) {
      boolean result = false;
      int i;
      List el2;
      if (groupId == -1) {
         for(Iterator it = this.groupListeners.values().iterator(); it.hasNext(); ) {
            el2 = (List)it.next();

            for(i = 0; i < el2.size(); ++i) {
               ((Runnable)el2.get(i)).run();
               result = true;
            }
         }
      } else {
         List el = (List)this.groupListeners.get(groupId);
         if (el != null) {
            for(i = 0; i < el.size(); ++i) {
               ((Runnable)el.get(i)).run();
               result = true;
            }
         }
      }

      return result;
   }

   public final int getCompanyId() {
      return this.account.companyId;
   }

   public final int getAccountOptions() {
      return this.account.accountOptions;
   }

   public final ConnectionState getConnectionState() {
      return this.connectionState;
   }

   public final boolean isOnline() {
      return this.connectionState == ConnectionState.online;
   }

   public final ArrayList getSortedGroups() {
      ArrayList sorted;
      synchronized(this.groups) {
         sorted = new ArrayList(this.groups.values());
      }

      Collections.sort(sorted, new BuddyNameComparator());
      return sorted;
   }

   public boolean isLoginTimedOut() {
      return this.loginTimedOut;
   }

   public boolean isLoginFailed() {
      return this.loginFailed;
   }
}
