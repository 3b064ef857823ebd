/*
 * Lists every statistic the client can report, each with a numeric wire code, a flag saying
 * whether it belongs to one session or to the whole client, and the ValueType it must carry.
 * StatisticManager checks the flag in the asserts of its setters, which pick the session map or
 * the global map, and uses the value type to validate and encode each entry when it builds the
 * statistic command. Codes run from 0 to 104 without gaps, each equal to its constant's
 * declaration position.
 */
package com.ixnevan.teamviewerlib;

/**
 * The wire number is exposed through getCode from CodeEnum, so it comes from the stored field
 * rather than from ordinal(); reordering constants keeps the sent codes as long as the numbers
 * stay.
 */
public enum StatisticKey implements CodeEnum {

    /**
     * The second argument is the per-session flag: keys marked true go through
     * StatisticManager.setSessionValue, keys marked false through the static setGlobalValue
     * overloads.
     */
    ActionID(                            0, true, ValueType.value_int),
    /**
     * Global int key that Settings2 fills from the client id at startup and again in setClientId.
     */
    DynGateID(                           1, false, ValueType.value_int),
    /**
     * Settings2's constructor sets VersionMajor, VersionMinor and Module to small fixed numbers
     * that pass the tinyint range check of 0..255.
     */
    VersionMajor(                        2, false, ValueType.value_tinyint),
    VersionMinor(                        3, false, ValueType.value_tinyint),
    /**
     * Smallint because Settings2 stores build 1298 here, above the tinyint limit of 255 but inside
     * -32768..32767.
     */
    VersionBuild(                        4, false, ValueType.value_smallint),
    Module(                              5, false, ValueType.value_tinyint),
    LicenseType(                         6, false, ValueType.value_int),
    TVLanguage(                          7, false, ValueType.value_char2),
    /**
     * Char2 keys accept strings of at most two characters, which is why Settings2 trims country
     * and language codes before storing them.
     */
    WindowsLanguage(                     8, false, ValueType.value_char2),
    WindowsCountry(                      9, false, ValueType.value_char2),
    /**
     * Filled by Settings2 with 8192 plus the API level, e.g. 8211 on API 19.
     */
    WindowsVersion(                      10, false, ValueType.value_int),
    UserIsAdministrator(                 11, false, ValueType.value_bit),
    NumberOfMonitors(                    12, false, ValueType.value_tinyint),
    VPNInstalled(                        13, false, ValueType.value_bit),
    ListenOnPort80(                      14, false, ValueType.value_bit),
    ListenOnPort5938(                    15, false, ValueType.value_bit),
    ProxySettings(                       16, false, ValueType.value_tinyint),
    BuddyListLoggedIn(                   17, false, ValueType.value_bit),
    BuddyListAutologin(                  18, false, ValueType.value_bit),
    AutoStartAsService(                  19, false, ValueType.value_bit),
    MinimizeToTray(                      20, false, ValueType.value_bit),
    PermanentPassword(                   21, false, ValueType.value_bit),
    PasswordStrength(                    22, false, ValueType.value_tinyint),
    OptionsOnlyAdmin(                    23, false, ValueType.value_bit),
    BuddyChatUsed(                       24, false, ValueType.value_bit),
    BlacklistUsed(                       25, false, ValueType.value_bit),
    WhitelistUsed(                       26, false, ValueType.value_bit),
    QuickButtonDisabled(                 27, false, ValueType.value_bit),
    AccessControlOutgoing(               28, false, ValueType.value_tinyint),
    AccessControlIncoming(               29, false, ValueType.value_tinyint),
    DisplayNameUsed(                     30, false, ValueType.value_bit),
    AliasesForIDs(                       31, false, ValueType.value_bit),
    /**
     * The per-session flag is set per constant, not by code range; e.g. AppSelSetInOptions (67) is
     * global while its neighbours are per-session.
     */
    SessionType(                         32, true, ValueType.value_tinyint),
    ConnectionType(                      33, true, ValueType.value_tinyint),
    /**
     * StatisticManager.recordSession writes this key together with ActionID, SessionType,
     * ConnectionType and, for RemoteProperties, AmazonDemo.
     */
    TimeoutSecs(                         34, true, ValueType.value_int),
    ConnectionDuration(                  35, true, ValueType.value_int),
    ConnectionSmartAccess(               36, true, ValueType.value_bit),
    ConnectionQuickButton(               37, true, ValueType.value_bit),
    VPNUsed(                             38, true, ValueType.value_bit),
    SessionRecorded(                     39, true, ValueType.value_bit),
    SessionChatUsed(                     40, true, ValueType.value_bit),
    WhiteboardUsed(                      41, true, ValueType.value_bit),
    CtrlAltDelUsed(                      42, true, ValueType.value_bit),
    RemoteSystemInfoUsed(                43, true, ValueType.value_bit),
    RemoteResolutionChanged(             44, true, ValueType.value_bit),
    RemoteRebootUsed(                    45, true, ValueType.value_bit),
    RemoteLogoffUsed(                    46, true, ValueType.value_bit),
    RemoteUpdateUsed(                    47, true, ValueType.value_bit),
    RemoteSafeRebootUsed(                48, true, ValueType.value_bit),
    DirectionWasChanged(                 49, true, ValueType.value_bit),
    FiletransferUsed(                    50, true, ValueType.value_bit),
    PresentationPaused(                  51, true, ValueType.value_bit),
    ConcurrentRCSessions(                52, true, ValueType.value_tinyint),
    ConcurrentPRSessions(                53, true, ValueType.value_tinyint),
    IsWebConnector(                      54, true, ValueType.value_bit),
    SingleWindowSelected(                55, true, ValueType.value_bit),
    WindowsAuthUsed(                     56, true, ValueType.value_bit),
    QualityMode(                         57, true, ValueType.value_tinyint),
    ClientScaling(                       58, true, ValueType.value_tinyint),
    AmazonDemo(                          59, true, ValueType.value_bit),
    EnableInputInPres(                   60, true, ValueType.value_bit),
    DesktopNotAvailable(                 61, true, ValueType.value_bit),
    ConnectDeniedInvisible(              62, true, ValueType.value_bit),
    ConnectDeniedWrongVersion(           63, true, ValueType.value_bit),
    VoipSent(                            64, true, ValueType.value_bit),
    VideoSent(                           65, true, ValueType.value_bit),
    TelConPinRequest(                    66, true, ValueType.value_bit),
    AppSelSetInOptions(                  67, false, ValueType.value_bit),
    AppSelUsedInSession(                 68, true, ValueType.value_bit),
    ServerControlShown(                  69, true, ValueType.value_bit),
    VideoCamIsPresent(                   70, false, ValueType.value_bit),
    SpeakersPresent(                     71, false, ValueType.value_bit),
    MicrophonePresent(                   72, false, ValueType.value_bit),
    MultiUserSupport(                    73, false, ValueType.value_bit),
    ListenOnPort443(                     74, false, ValueType.value_bit),
    ReconnectsPerformed(                 75, true, ValueType.value_smallint),
    EndSessionReason(                    76, true, ValueType.value_tinyint),
    SessionGracefullyClosed(             77, true, ValueType.value_bit),
    LockWorkStation(                     78, true, ValueType.value_bit),
    ListenPort80Deactivated(             79, false, ValueType.value_bit),
    DragNDropFiletransfer(               80, true, ValueType.value_bit),
    AddPartnerButtonUsed(                81, false, ValueType.value_bit),
    KAConnectionMode(                    82, false, ValueType.value_tinyint),
    CQSWithAccount(                      83, false, ValueType.value_bit),
    CQSWithDisclamer(                    84, false, ValueType.value_bit),
    BlackWhitelistAccounts(              85, false, ValueType.value_bit),
    MonitorDriverInstalled(              86, false, ValueType.value_bit),
    OptionsPasswordSafe(                 87, false, ValueType.value_bit),
    ProxyFoundInPAC(                     88, false, ValueType.value_bit),
    ChatToMachineDisabled(               89, false, ValueType.value_bit),
    ChatToMachineUsed(                   90, false, ValueType.value_bit),
    RemoteRebootReconnect(               91, true, ValueType.value_bit),
    RemoteAccessWizardUsed(              92, false, ValueType.value_bit),
    RemoteAccessWizardAccountCreated(    93, false, ValueType.value_bit),
    RemoteAccessWizardAccountCreatedVia( 94, false, ValueType.value_tinyint),
    RemoteAccessWizardAddedComputerToAccount(95, false, ValueType.value_bit),
    PreferredConnectionMode(             96, false, ValueType.value_tinyint),
    UseOldPresentationMode(              97, false, ValueType.value_bit),
    UDPLocalNAT(                         98, true, ValueType.value_tinyint),
    UDPRemoteNAT(                        99, true, ValueType.value_tinyint),
    UDPPingVersion(                      100, true, ValueType.value_tinyint),
    UDPExternalPort(                     101, true, ValueType.value_smallint),
    LocalScreenWidth(                    102, false, ValueType.value_smallint),
    LocalScreenHeight(                   103, false, ValueType.value_smallint),
    /**
     * Filled with Build.MODEL; a value over 1000 characters is logged and left out of the command.
     */
    AndroidModel(                        104, false, ValueType.value_varchar1000);
    
    /**
     * Held as a byte, so codes up to 127 keep their value; a code of 128 would wrap to -128
     * through the cast in the constructor.
     */
    private byte code;
    
    /**
     * StatisticManager checks this in the asserts of its setters; with assertions disabled those
     * checks do not run.
     */
    private boolean perSession;
    
    /**
     * Selects the branch of StatisticManager.copyValues that checks and converts the stored value.
     */
    private ValueType valueType;
    
    private StatisticKey(int code, boolean perSession, ValueType valueType) {
        
        // The narrowing cast keeps the low 8 bits; every current code, 0 through 104, fits
        // unchanged.
        this.code = (byte)code;
        this.perSession = perSession;
        this.valueType = valueType;
    }
    
    @Override
    public byte getCode() { return code; }

    public boolean isPerSession() { return perSession; }
    
    public ValueType getValueType() { return valueType; }
}
