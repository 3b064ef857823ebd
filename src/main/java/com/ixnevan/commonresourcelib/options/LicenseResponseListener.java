/*
 * Turns a license activation answer into user feedback. The answer is matched by prefix in a fixed
 * order, and each error prefix shows its own message. OK or MOVED shows success, with the move
 * count when one was sent, and saves a license name derived from the license number. MOVE hands
 * the count and number to LicenseMoveDialogRunnable on the UI thread. The owner's context is cast
 * to Activity for every message, so the option must be built with an Activity.
 */
package com.ixnevan.commonresourcelib.options;

import android.app.Activity;

import com.ixnevan.commonresourcelib.CommonResourceIds;
import com.ixnevan.teamviewerlib.LicenseInfo;
import com.ixnevan.teamviewerlib.Settings2;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.cmdhandler.LicenseCallback;
import com.ixnevan.teamviewerlib.diagnostics.HelperFuncs;

class LicenseResponseListener implements LicenseCallback
{
    final LicenseActivationOption owner;
    
    LicenseResponseListener(final LicenseActivationOption owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void onLicenseResponse(String licenseNumber, String answer) 
    {
        // 999 means the answer carries no move count
        int moves = 999;
        // A count follows the first underscore; e.g. MOVED_2 gives moves 2, while an answer with
        // no underscore keeps 999.
        String[] ss = answer.split("_");
        
        if (ss.length > 1) 
        { 
            moves = HelperFuncs.parseInt(ss[1]); 
        }
        
        // Order matters: EXPIREDCLIENT is tested before EXPIRED, OK_SAMEID before OK, and MOVED
        // before MOVE, because each shorter prefix also matches the longer answer.
        if (answer.startsWith("CONNECTION_ERROR"))
            TVApplication.showMessage(CommonResourceIds.IDS_LICENSE_ACTIVATE_CONNECTION_ERROR, (Activity) owner.context);
        else if (answer.startsWith("WRONGVERSION"))
        	TVApplication.showMessage(CommonResourceIds.IDS_LICENSE_ACTIVATE_WRONGVERSION, (Activity) owner.context);
        else if (answer.startsWith("INVALID"))
        	TVApplication.showMessage(CommonResourceIds.IDS_LICENSE_ACTIVATE_INVALID, (Activity) owner.context);
        else if (answer.startsWith("EXPIREDCLIENT"))
        	TVApplication.showMessage(CommonResourceIds.IDS_LICENSE_ACTIVATE_EXPIREDCLIENT, (Activity) owner.context);
        else if (answer.startsWith("EXPIRED"))
        	TVApplication.showMessage(CommonResourceIds.IDS_LICENSE_ACTIVATE_EXPIRED, (Activity) owner.context);
        else if (answer.startsWith("OK_SAMEID"))
        	TVApplication.showMessage(CommonResourceIds.IDS_LICENSE_ACTIVATE_SAMEID, (Activity) owner.context);
        else if (answer.startsWith("OK") || answer.startsWith("MOVED"))
        {
            // A count below 999 is shown in the success text; e.g. MOVED_2 reports 2 moves.
            if (moves < 999) 
            {
            	TVApplication.showText(TVApplication.formatString(CommonResourceIds.IDS_LICENSE_ACTIVATED_OK_SHOW_MOVES, moves), (Activity) owner.context);
            }
            else 
            {
            	TVApplication.showMessage(CommonResourceIds.IDS_LICENSE_ACTIVATED_OK, (Activity) owner.context);
            }
            
            if (licenseNumber != null)
            {
            	// Takes the five characters at indexes 3 to 7 and parses them as an int, so the
            	// license number must be at least 8 characters long with digits in that range.
            	String licenseNumberString = licenseNumber.substring(3, 8);
            	if (licenseNumberString != null)
            	{
            		int licenseNumberInt = Integer.valueOf(licenseNumberString);
            		
            		String licenseName = LicenseInfo.getLicenseName(licenseNumberInt, Settings2.getInstance().getRetryCount());
            		// This option passes false for useTvSettings, so saveValue writes to the
            		// default SharedPreferences; the stored text is the derived license name, not
            		// the key the user typed.
            		owner.saveValue(licenseName);
            	}   
            }     
        }
        else if (answer.startsWith("MOVE"))
        {
        	((Activity)owner.context).runOnUiThread(new LicenseMoveDialogRunnable(this, moves, licenseNumber));
        }
    }
}
