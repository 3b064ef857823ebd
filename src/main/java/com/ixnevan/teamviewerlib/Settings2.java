/*
 * Holds the app-wide client settings as a lazily created singleton whose constructor gathers
 * everything at first use. It publishes version, module, OS and locale values to
 * StatisticManager's global statistics and builds the version string. It reads the client id and
 * meeting name from default shared preferences, reads or creates the machine id in encrypted
 * preferences, loads or regenerates the two RSA keys, and probes multitouch, audio and OpenGL ES
 * 2.0 support. The setters for the client id and meeting name write through to the same
 * preferences, so those values survive restarts, while most other state lives only in memory.
 */
package com.ixnevan.teamviewerlib;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.ixnevan.teamviewerlib.encryption.RsaKey;
import com.ixnevan.teamviewerlib.diagnostics.EncryptedPreferenceManager;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class Settings2 {

    /* ======================================================================================== */
    /* ===== private variables ================================================================ */
    /* ======================================================================================== */

    private static Settings2 instance = null;

    private int clientId = 0;
    private int sessionCount = 0;
    /**
     * Default used until setTimeout is called; nothing in this class persists it.
     */
    private int timeout = 10000;
    private int retryCount = 0;
    private int partnerCount = 0;
    private int clientKey = 0;
    private final String versionString;
    /**
     * Computed once from the running API level, e.g. SDK_INT 19 gives 8192 + 19 = 8211; the
     * constructor also publishes it as the WindowsVersion statistic.
     */
    private final int windowsVersion = 8192 + android.os.Build.VERSION.SDK_INT;
    /**
     * Set once in the constructor, either from the encrypted MID preference or from
     * generateMachineId.
     */
    private final String machineId;
    /**
     * Set when the singleton is built, so getElapsedSeconds counts from the first getInstance call
     * rather than from process start.
     */
    private final Date startTime;
    private RsaKey publicKey;
    private RsaKey privateKey;
    private boolean multitouchSupported = false;
    private boolean openGlEs2Supported = false;
    private boolean audioSupported = false;
    private Rect screenRect = null;
    /**
     * Starts empty and is replaced in the constructor by the stored MEETING_NAME or the resource
     * default.
     */
    private String meetingName = "";

    /* ======================================================================================== */
    /* ===== public methods =================================================================== */
    /* ======================================================================================== */

    public static Settings2 getInstance() {
        // The first call runs the whole constructor, so TVApplication.getInstance() must already
        // return the application and its services at that point; later calls return the same
        // object.
        if(instance == null) {
            instance = new Settings2();
        }
        return instance;
    }

    /**
     * Builds "TV" plus a module code taken from the package name, e.g. "TVQS" for a quicksupport
     * package. Keep this mapping in step with getTVModule. Without a package name only "TV" is
     * returned.
     */
    public static String getClientLoginString() {

        String clientLoginString = "TV";

        String packageName = TVApplication.getInstance().getPackageName();
        if (packageName != null) {
            // startsWith matches by prefix, so any package name that begins with this text,
            // including longer sub-package names, also yields "TVQS".
            if(packageName.startsWith("com.ixnevan.quicksupport")) {
                clientLoginString += "QS";
            } else if(packageName.startsWith("com.ixnevan.meeting")) {
                clientLoginString += "QJ";
            } else {
                clientLoginString += "CL";
            }
        } else {
            HtmlLogger.error("Settings", "getClientLoginString() could not obtain package name");
        }

        return clientLoginString;
    }
    
    /**
     * Returns the operating system version (e.g. "And4.1.1"), cut to at most 10 characters.
     */
    public static final String getOsVersion() {
        // Example: RELEASE "4.4.2" gives "And4.4.2", which has 8 characters and is returned
        // unchanged.
        String version = "And" + android.os.Build.VERSION.RELEASE;
        // Longer strings are cut, e.g. "And4.4.4-eng1" (13 characters) becomes "And4.4.4-e".
        if(version.length() > 10) {
            version = version.substring(0, 10);
        }
        return version;
    }

    public final int getClientId() { return clientId; }
    public final void setClientId(int clientId) {
        // Updates memory first, then persists the id under CLIENT_ID so the constructor reloads it
        // on the next start, then refreshes the DynGateID global statistic so a later
        // StatisticManager.send carries the new id.
        this.clientId = clientId;
        // save client id in preferences
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(TVApplication.getInstance());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("CLIENT_ID", this.clientId);
        // commit() writes synchronously, so the value is stored by the time this setter returns.
        editor.commit();
        // The int widens to the long overload of StatisticManager.setGlobalValue.
        StatisticManager.setGlobalValue(StatisticKey.DynGateID, this.clientId);
    }

    
    public final int getTimeout() { return timeout; }
    public final void setTimeout(int timeout) { this.timeout = timeout; }

    public final int getRetryCount() { return retryCount; }
    public final void setRetryCount(int retryCount) { this.retryCount = retryCount; }

    public final String getVersionString() { return versionString; }

    /**
     * These three fixed numbers match the literals the constructor writes into the version
     * statistics and the version string, e.g. "8.0.1298"; changing one place alone makes them
     * disagree.
     */
    public final int getVersionMajor() { return 8; }
    public final int getVersionMinor() { return 0; }
    public final int getVersionBuild() { return 1298; }

    public final String getMachineId() { return machineId; }

    public final RsaKey getPublicKey() { return publicKey; }
    /**
     * Each key field is filled by its own generate() call and saved to its file only when
     * non-null; a null result leaves that field null and the old file in place. The constructor
     * calls this when either stored key is missing, so both are replaced together.
     */
    public final void resetKeys() {
        this.publicKey = RsaKey.generate();
        if (this.publicKey != null) {
            this.publicKey.saveToFile("PK");
        }
        this.privateKey = RsaKey.generate();
        if (this.privateKey != null) {
            this.privateKey.saveToFile("SK");
        }
    }

    public final int getClientKey() { return clientKey; }
    public final void setClientKey(int clientKey) { this.clientKey = clientKey; }

    /**
     * Returns a copy because java.util.Date is mutable; changing the result cannot shift the
     * stored start time.
     */
    public final Date getStartTime() { return (Date)startTime.clone(); }
    /**
     * Milliseconds since construction divided with integer division, so 2500 ms gives 2; the long
     * quotient is then cast to int.
     */
    public final int getElapsedSeconds() { return (int)((new Date().getTime() - startTime.getTime()) / 1000); }

    public final int getWindowsVersion() { return windowsVersion; }

    public final String getLanguage() {

        // Unlike the constructor's WindowsLanguage statistic, this returns the full language code
        // without trimming, and "" when no default locale is found.
        String lang = "";
        Locale locale = Locale.getDefault();
        if (locale != null) {
            lang = locale.getLanguage();
        } else {
            HtmlLogger.error("Settings", "getLanguage() obtain locale failed");
        }
        return lang;
    }

    public final int getPartnerCount() { return partnerCount; }
    public final void setPartnerCount(int partnerCount) { this.partnerCount = partnerCount; }

    public final int getSessionCount() { return sessionCount; }
    public final void setSessionCount(int sessionCount) { this.sessionCount = sessionCount; }
    
    public final RsaKey getPrivateKey() { return privateKey; }
    public final void setScreenRect(Rect value) { screenRect = value; }
    
    public final boolean hasMultitouch() { return multitouchSupported; }
    
    public String getMeetingName() { return meetingName; }
    /**
     * Memory always takes the new name, but preferences are written only when the stored
     * MEETING_NAME differs, which skips a needless commit; if prefs is null only the in-memory
     * value changes.
     */
    public void setMeetingName(String meetingName) {
        this.meetingName = meetingName;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(TVApplication.getInstance());
        if (prefs != null) {
            String prefName = prefs.getString("MEETING_NAME", "");
            if (!prefName.equals(meetingName)) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("MEETING_NAME", this.meetingName);
                editor.commit();
            }
        }
    }

    /**
     * Same package-prefix mapping as getClientLoginString, but without the "TV" prefix. Falls
     * back to "CL" when no package name is available.
     */
    public static String getTVModule() {

        // Every branch returns a non-null literal, so callers such as the constructor always
        // receive "QS", "QJ" or "CL".
        String pkgName = TVApplication.getInstance().getPackageName();
        if (pkgName != null) {
            if(pkgName.startsWith("com.ixnevan.quicksupport")) {
                return "QS";
            } else if(pkgName.startsWith("com.ixnevan.meeting")) {
                return "QJ";
            } else {
                return "CL";
            }
        } else {
            HtmlLogger.error("Settings", "getTVModule() could not obtain package name");
        }

        return "CL";
    }

    /**
     * Returns true if the device supports audio playback
     */
    public final boolean hasAudio() { return audioSupported; }
    
    /**
     * Returns true if the device has hardware that support OpenGL ES 2.0 shaders
     */
    public final boolean hasOpenGlEs2() { return openGlEs2Supported; }

    /* ======================================================================================== */
    /* ===== private methods ================================================================== */
    /* ======================================================================================== */

    private Settings2() {

        // VersionBuild is a smallint key, and 1298 fits its short range, whereas the tinyint range
        // 0..255 used for major, minor and module would reject it.
        StatisticManager.setGlobalValue(StatisticKey.VersionMajor, 8L);
        StatisticManager.setGlobalValue(StatisticKey.VersionMinor, 0L);
        StatisticManager.setGlobalValue(StatisticKey.VersionBuild, 1298L);
        StatisticManager.setGlobalValue(StatisticKey.Module, 7L);
        // The int widens to the long overload.
        StatisticManager.setGlobalValue(StatisticKey.WindowsVersion, windowsVersion);
        // AndroidModel is a varchar1000 key, so a model name longer than 1000 characters is later
        // logged and dropped by StatisticManager.copyValues.
        StatisticManager.setGlobalValue(StatisticKey.AndroidModel, android.os.Build.MODEL);

        Locale locale = Locale.getDefault();
        if(locale != null) {
            String country = locale.getCountry();

            // WindowsCountry is a char2 key: a null or shorter code is stored as "" and a longer
            // one is cut, e.g. "USA" would become "US". An empty string is stored instead of null
            // because the statistic map is a ConcurrentHashMap.
            if(country == null || country.length() < 2) {
                StatisticManager.setGlobalValue(StatisticKey.WindowsCountry, "");
                HtmlLogger.error("Settings", "getCountry in locale not set - device bug - please set default language");
            } else {
                StatisticManager.setGlobalValue(StatisticKey.WindowsCountry, country.substring(0, 2));
            }

            String language = locale.getLanguage();

            // Same rule for the language, e.g. "en" is stored as "en".
            if(language == null || language.length() < 2) {
                StatisticManager.setGlobalValue(StatisticKey.WindowsLanguage, "");
                HtmlLogger.error("Settings", "getLanguage in locale not set - device bug - please set default language");
            } else {
                StatisticManager.setGlobalValue(StatisticKey.WindowsLanguage, language.substring(0, 2));
            }
        } else {
            HtmlLogger.error("Settings", "locale not found");
            StatisticManager.setGlobalValue(StatisticKey.WindowsCountry, "");
            StatisticManager.setGlobalValue(StatisticKey.WindowsLanguage, "");
        }

        // build version string
        StringBuilder sb = new StringBuilder();
        // Example result for a quicksupport package: "8.0.1298 QS".
        sb.append(8);
        sb.append('.');
        sb.append(0);
        sb.append('.');
        sb.append(1298);

        HtmlLogger.info("Settings", "version major:8");
        HtmlLogger.info("Settings", "version minor:0");
        HtmlLogger.info("Settings", "version build:1298");

        String module = getTVModule();
        if(module != null) {
            sb.append(" " + module);
            HtmlLogger.info("Settings", "version module:" + module);
        }

        // Must be assigned before the preferences block below, which stores it under
        // VERSION_STRING.
        versionString = sb.toString();

        // load client id from preferences
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(TVApplication.getInstance());
        if(prefs != null) {
            // Falls back to 0 when setClientId has never saved an id.
            clientId = prefs.getInt("CLIENT_ID", 0);
            StatisticManager.setGlobalValue(StatisticKey.DynGateID, clientId);
            // save version string in preferences
            SharedPreferences.Editor editor = prefs.edit();
            if(editor != null) {
                editor.putString("VERSION_STRING", versionString);
                editor.commit();
            }
        } else {
            HtmlLogger.error("Settings", "!!!Settings init: prefs is null!!!");
        }

        // load machine id from preferences
        EncryptedPreferenceManager encryptedPrefMan = EncryptedPreferenceManager.getInstance();
        // The machine id lives in encrypted preferences, separate from the plain shared
        // preferences used above; an empty string marks it as not yet created.
        String prefMid = encryptedPrefMan.getString("MID", "");
        if(prefMid.equals("")) {
            HtmlLogger.info("Settings", "create MID");
            // generate new id if not in preferences
            prefMid = generateMachineId();
            // Stored at once so later starts reuse the same id instead of generating a new one.
            encryptedPrefMan.putString("MID", prefMid);
        }

        Resources res = TVApplication.getInstance().getResources();
        if (res != null) {
            // The stored name wins; the string resource only supplies the value when MEETING_NAME
            // is absent.
            this.meetingName = prefs.getString("MEETING_NAME", res.getString(R.string.options_meeting_name_default_value));
        }

        machineId = prefMid;
        // Fixed starting value that setSessionCount can replace.
        sessionCount = 1234567;
        startTime = new Date();

        // load rsa keys
        publicKey = RsaKey.readFromFile("PK");
        privateKey = RsaKey.readFromFile("SK");
        // readFromFile yields null for a key it cannot load; if either is null, resetKeys replaces
        // both.
        if(publicKey == null || privateKey == null) {
            // generate new keys
            this.resetKeys();
        }

        PackageManager packageManager = TVApplication.getInstance().getPackageManager();
        Method hasSystemFeatureMethod;

        // check if multitouch is supported, use reflection to be backwards compatible
        hasSystemFeatureMethod = null;
        try {
            // Looks up hasSystemFeature(String) by reflection; if the lookup fails, the method
            // stays null and multitouchSupported keeps its default false.
            hasSystemFeatureMethod = PackageManager.class.getMethod("hasSystemFeature", String.class);
        } catch (SecurityException e) {
            HtmlLogger.error("Settings", "SecurityException@hasSystemFeature");
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            HtmlLogger.error("Settings", "NoSuchMethodException@hasSystemFeature");
            e.printStackTrace();
        }
        if(hasSystemFeatureMethod != null) {
            // throws IllegalArgumentException, IllegalAccessException, InvocationTargetException
            try {
                // The boxed Boolean result is unboxed into the field; each failure below is only
                // logged, which leaves the field false.
                multitouchSupported = (Boolean)hasSystemFeatureMethod.invoke(packageManager, PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);
            } catch (IllegalArgumentException e) {
                HtmlLogger.error("Settings", "IllegalArgumentException@hasSystemFeature");
            } catch (IllegalAccessException e) {
                HtmlLogger.error("Settings", "IllegalAccessException@hasSystemFeature");
            } catch (InvocationTargetException e) {
                // An exception thrown inside hasSystemFeature arrives wrapped, and only the
                // category of its cause is logged.
                Throwable cause = e.getCause();
                if (cause instanceof IOException) {
                    HtmlLogger.error("Settings", "IOException@hasSystemFeature");
                } else if (cause instanceof RuntimeException) {
                    HtmlLogger.error("Settings", "RuntimeException@hasSystemFeature");
                } else if (cause instanceof Error) {
                    HtmlLogger.error("Settings", "Error@hasSystemFeature");
                } else {
                    HtmlLogger.error("Settings", "UnkownException@hasSystemFeature");
                }
            }
        }

        // check if audio playback is supported
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            // Audio support depends only on the API level: GINGERBREAD (API 9) or later counts as
            // able to play audio.
            audioSupported = true;
            HtmlLogger.info("Settings", "device can audio");
        }

        ActivityManager activityManager = (ActivityManager)TVApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        if(activityManager != null) {
            ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
            if(configurationInfo != null) {
                // reqGlEsVersion keeps the major version in the upper 16 bits, so 0x20000 is 2.0,
                // and a higher value such as 0x30000 for ES 3.0 also passes.
                if(configurationInfo.reqGlEsVersion >= 0x20000) { // OpenGL ES 2.0
                    openGlEs2Supported = true;
                    HtmlLogger.info("Settings", "device can OpenGL ES 2.0");
                }
            } else {
                HtmlLogger.error("Settings", "error obtaining configuration");
            }
        } else {
            HtmlLogger.error("Settings", "error obtaining activity manager");
        }
    }

    /**
     * Generates the machine id from the mac address and the IMEI, using random digits if neither is available.
     */
    private String generateMachineId() {

        // get imei
        TelephonyManager tm = (TelephonyManager)TVApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        String imei = null;
        if(tm != null) {
            // If the telephony service itself is unavailable, imei stays null rather than taking
            // the zero placeholder.
            imei = tm.getDeviceId();
            if(imei == null) {
                imei = "0000000";
                HtmlLogger.error("Identify TeamViewer", "could not determine IMEI");
            }
        }

        // get mac address
        WifiManager wm = (WifiManager)TVApplication.getInstance().getSystemService(Context.WIFI_SERVICE);
        String mac = null;
        if(wm != null) {
            mac = wm.getConnectionInfo().getMacAddress();
        } else {
            HtmlLogger.error("Identify TeamViewer", "error obtaining mac address: WifiManager is null");
        }

        // check if the mac address was retrieved and strip the colons
        if (mac != null) {
            // Example: "a0:b1:c2:d3:e4:f5" becomes "a0b1c2d3e4f5".
            mac = mac.replace(":", "");
        } else {
            mac = "000000000000";
            HtmlLogger.error("Identify TeamViewer", "error obtaining mac address");
        }

        // Random parts are used only when neither a MAC nor an IMEI was obtained; a null IMEI and
        // the zero placeholder both count as missing here.
        if(mac.equals("000000000000") && (imei == null || imei.equals("0000000"))) {
            // generate some random numbers for mac and imei
            Random random = new Random();
            String randomMac;
            do {
                // Repeats until the decimal text has at least 13 characters; substring(1, 13) then
                // drops the first character, which may be a minus sign, and keeps 12. Example:
                // -4962768465676381896 gives "496276846567".
                randomMac = String.valueOf(random.nextLong());
            } while(randomMac.length() < 13);
            mac = randomMac.substring(1, 13);
            String randomDigits;
            do {
                randomDigits = String.valueOf(random.nextLong());
            } while(randomDigits.length() < 8);
            // Same scheme for 7 characters followed by "android", e.g. 1234567890 gives
            // "2345678android".
            imei = randomDigits.substring(1, 8) + "android";

            HtmlLogger.error("Identify TeamViewer", "generating random id");
        }

        // build machine id
        String machineId = "0x768" + "_" + mac + "_" + imei;

        // Example: MAC "a0b1c2d3e4f5" with the IMEI placeholder gives
        // "0x768_a0b1c2d3e4f5_0000000". With a real MAC and a null imei, string concatenation
        // writes the text "null" as the last part.
        return machineId;
    }
}
