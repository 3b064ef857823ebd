/*
 * Keeps one lazily created, shared record of license state and decodes integer license numbers
 * into display names. The thousands prefix of a number (license / 1000) picks its family, and its
 * lower digits carry a seat count. getLicenseName maps the prefix to a string resource; for
 * families with seats, licenseText appends the count from getLicenseCount plus any extra channels.
 * Version and features are read back through their getters and cleared by resetLicense, while the
 * machine and partner pairs are only ever overwritten.
 */
package com.ixnevan.teamviewerlib;

import android.content.res.Resources;

public class LicenseInfo
{
    private static LicenseInfo instance;

    public static LicenseInfo getInstance()
    {
        if (instance == null)
            instance = new LicenseInfo();

        return instance;
    }

    private int machineFeatures = 0;
    private int machineVersion = 0;
    private boolean enabled = false;
    private int partnerFeatures = 0;
    private int partnerVersion = 0;
    private int features = 0;
    private int version = 0;

    /**
     * Builds the resource text followed by the seat total in parentheses. For example, license
     * 33120 with 2 extra channels gives 22 + 2 = 24 and the plural channel word; only a total of
     * exactly 1 picks the singular word.
     */
    private static final String licenseText(int id, int count, int text)
    {
        int licCount = getLicenseCount(id) + count;

        Resources resources = TVApplication.getInstance().getResources();
        final int seats_S = StringResourceIds.license_Channel_String_S;
        final int seats_P = StringResourceIds.license_Channel_String_P;

        String channel_String = "";

        if (licCount == 1)
            channel_String = resources.getString(seats_S);
        else
            channel_String = resources.getString(seats_P);
        return resources.getString(text) + " ("+String.valueOf(licCount)+" "+channel_String+")";
    }

    public static final String getLicenseName(int license, int channels)
    {
        String name = "License unknown";

        Resources resources = TVApplication.getInstance().getResources();

        // Numbers at or below zero map to 0, which matches no case and keeps the default text;
        // 31204 / 1000 gives 31.
        int licenseId = license > 0 ? license / 1000 : 0;

        switch (licenseId)
        {
            case 33:
                name = licenseText(license, channels, StringResourceIds.license_Enterprise);
                break;
            case 31:
                // Only the exact number 31204 is named Corporate; every other 31xxx number is
                // Premium, and both show a seat count.
                if (license == 31204)
                    name = licenseText(license, channels, StringResourceIds.license_Corporate);
                else
                    name = licenseText(license, channels, StringResourceIds.license_Premium);
                break;
            case 32:
                // A 320xx number gets a plain name with no seat count, and 321xx or 322xx gets the
                // Business name with seats. Any other 32xxx number keeps the default text.
                if ((license / 100) == 320)
                    name = resources.getString(StringResourceIds.license_SB);
                else if ((license / 100) == 321 || (license / 100) == 322)
                    name = licenseText(license, channels, StringResourceIds.license_Business);
                break;
            case 10:
                name = resources.getString(StringResourceIds.license_Free);
                break;
            case 40:
                name = resources.getString(StringResourceIds.license_FreeReg);
                break;
            case 41:
                name = resources.getString(StringResourceIds.license_Host);
                break;
            case 34:
                name = resources.getString(StringResourceIds.license_Trial);
                break;
            case 36:
                name = licenseText(license, channels, StringResourceIds.license_server_Enterprise);
                break;
            case 45:
                name = resources.getString(StringResourceIds.license_server_trial);
                break;
        }

        return name;
    }

    public static final boolean isValidLicense(int license)
    {
        // For numbers above 10 this takes the ten-thousands digit, otherwise the number itself,
        // and accepts 2, 3 or 9. So 31204 gives 3 and is valid, 10500 gives 1 and is not, and 10
        // is compared as 10 and is not.
        return ((license > 10 ? license / 10000 : license) == 2 || (license > 10 ? license / 10000 : license) == 3 || (license > 10 ? license / 10000 : license) == 9);
    }

    private static final int getLicenseCount(int license)
    {
        int lic = 1;

        // The checks run in this order and the first match wins; numbers that match none, such as
        // 320xx or 34xxx, count as 1 seat. For Business, 32150 gives (3215 % 10) + 1 = 6.
        if (isBusinessLicense(license)) {
            lic = ((license / 10) % 10) + 1;
        } else if (isEnterpriseLicense(license)) {
            // Hundreds digit plus ten times the tens digit plus one, so 33120 gives 1 + 20 + 1 =
            // 22.
            lic = (license / 100) % 10 + ((license / 10) % 10) * 10 + 1;
        } else if (isServerEnterpriseLicense(license)) {
            // Same digits without the added one, so 36120 gives 21 and 36000 gives 0.
            lic = (license / 100) % 10 + ((license / 10) % 10) * 10;
        }

        return lic;
    }

    private static final boolean isEnterpriseLicense(int license)
    {
        return (license / 1000) == 33 || (license / 1000) == 31;
    }

    private static final boolean isBusinessLicense(int license)
    {
        return (license / 100) == 321 || (license / 100) == 322 || (license / 100) == 323;
    }

    private static final boolean isServerEnterpriseLicense(int license)
    {
        return (license / 1000) == 36;
    }

    public void setFeatures(int feature)
    {
        features = feature;
    }

    /**
     * A nonzero earlier value only logs a warning; the new pair replaces it either way.
     */
    public void setMachineLicense(int version, int features)
    {
        if (machineFeatures != 0)
            HtmlLogger.warning("License", "overriding machine license features");

        if (machineVersion != 0)
            HtmlLogger.warning("License", "overriding machine license version");

        machineFeatures = features;
        machineVersion = version;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public int getFeatures()
    {
        return features;
    }

    public void setVersion(int version)
    {
        this.version = version;
    }

    public void setPartnerLicense(int version, int features)
    {
        if (partnerFeatures != 0)
            HtmlLogger.warning("License", "overriding PartnerList license features");

        if (partnerVersion != 0)
            HtmlLogger.warning("License", "overriding PartnerList license version");

        partnerFeatures = features;
        partnerVersion = version;
    }

    public int getVersion()
    {
        return version;
    }

    /**
     * Clears only version and features. The machine, partner and enabled values stay, so a later
     * setMachineLicense or setPartnerLicense still logs the overriding warning.
     */
    public void resetLicense()
    {
        HtmlLogger.info("License", "reset license features");
        setVersion(0);
        setFeatures(0);
    }
}
