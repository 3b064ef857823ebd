/*
 * Parses a meeting identifier string. An "m" or "M" followed by digits, with any dashes removed,
 * becomes meetingNumber, and the exact text SPECIAL_ID_NEW_MEETING sets newMeeting instead. Any
 * other input, including null, leaves meetingNumber at 0.
 */
package com.ixnevan.teamviewerlib.meeting;

import com.ixnevan.teamviewerlib.HtmlLogger;

public class MeetingIdentifier
{
  
  
  

  
  public MeetingIdentifier(String input)
  {
    if (input != null)
    {
      input = input.trim();
      
      if (input.equals("SPECIAL_ID_NEW_MEETING"))
      {
        newMeeting = true;
      }
      else
      {
        if ((input.length() > 0) && (input.startsWith("m") || input.startsWith("M")))
        {
          String value = input.substring(1);
          // For example, " m123-456-789 " is trimmed and stripped to "123456789", giving
          // 123456789. A value outside int range, or one with other characters, throws, is only
          // logged, and leaves 0.
          value = value.replaceAll("-", "");
          
          try
          {
            meetingNumber = Integer.valueOf(value);
          }
          catch (NumberFormatException e)
          {
            HtmlLogger.error("MeetingIdentifier", e.getMessage());
          }
        }
      }
    }
    else
    {
      HtmlLogger.error("MeetingIdentifier", "input string is null");
    }
  }
  
  public int getMeetingNumber()
  {
    return meetingNumber;
  }
  
  
  private int meetingNumber = 0;
  private boolean newMeeting = false;
}
