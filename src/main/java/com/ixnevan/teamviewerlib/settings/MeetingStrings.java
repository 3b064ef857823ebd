/*
 * Static, shared text used for meeting labels, starting with English defaults. loadStrings
 * replaces all five with localized strings from the given context's resources; until it runs, or
 * if it is skipped, readers see the defaults.
 */
package com.ixnevan.teamviewerlib.settings;

import android.content.Context;
import android.content.res.Resources;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.StringResourceIds;

public class MeetingStrings
{
        public static String participant = "participant";
        public static String allOrganizers = "all organizers";
        public static String allParticipants = "All participants";
        public static String you = "you";
        public static String to = "to";

        public static void loadStrings(Context c)
        {
            // A null context leaves the defaults in place with no log entry, while null resources
            // log an error.
            if(c!=null)
            {
                Resources res = c.getResources();
                
                if(res!=null)
                {
                    // Fields are assigned one by one, so a failing lookup leaves the earlier ones
                    // already updated.
                    participant = res.getString(StringResourceIds.meeting_participant);
                    allOrganizers = res.getString(StringResourceIds.meeting_all_organizers);
                    allParticipants = res.getString(StringResourceIds.meeting_all);
                    you = res.getString(StringResourceIds.meeting_you);
                    to = res.getString(StringResourceIds.to);
                            
                    
                }
                else
                {
                    HtmlLogger.error("info", "ressources are null");
                }
            }
            
        }

}
