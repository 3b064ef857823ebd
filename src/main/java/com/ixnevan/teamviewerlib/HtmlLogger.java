package com.ixnevan.teamviewerlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

// This logger writes html formatted text to a file.
// It is possible to enable and disable the logger during program run and to set different levels of logging.

public class HtmlLogger
{
	// Private variables
	private static SimpleDateFormat timestampFormat;
	/**
	 * Minimum entry type that gets written: 0 debug, 1 info, 2 warning, 3 error. The default 1
	 * hides debug entries until the level is lowered to 0.
	 */
	private static int logLevel = 1;
	/**
	 * Starts true, but nothing is written until setEnabled(true) has opened a stream. writeEntry
	 * drops entries while logStream is null.
	 */
	private static boolean enabled = true;
	private static File logFile = null;
	private static BufferedOutputStream logStream = null;
	private static String logDirectory = "";
	  
	static {
		// Shared by all writers. SimpleDateFormat is not thread-safe, so it is only used under the
		// class lock. The output looks like "05-03 - 14:07:09:042 ", using the 24-hour HH field.
		timestampFormat = new SimpleDateFormat("dd-MM '-' HH:mm:ss:SSS ",	Locale.US);
	}
  
	public static final synchronized void setEnabled(boolean enable)
	{
		enabled = enable;
		
		
		if (enabled)
		{
			// Restore shared preference settings
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(TVApplication.getContext());
			if (preferences != null)
			{
				// The level saved by setLogLevel survives restarts. It is reloaded on every
				// enable, so it overrides any level set in memory only.
				logLevel = preferences.getInt("LOG_LEVEL", 1);
			}
		
			// Enable logging
			if (logStream == null)
			{
	                        if (logFile == null)
	                        {
				  // If not open do that also
				  openLogFile();
				}

				// Check size of the stream
				if (logFile.length() > 256 * 1024)
					// 256kb
				{
					rotateLogFile();
				}
			}
		}
		else
		{
			// Disable logging
			if (logStream != null)
			{
				closeLogFile();
			}
		}
	}
  
	public static final synchronized boolean isEnabled()
	{
		return enabled;
	}
  
	public static final synchronized void setLogLevel(int level)
	{
		// Out-of-range values are ignored and nothing is persisted. Type 4 (logPlain) can never be
		// filtered out, because the level tops out at 3.
		if ((level >= 0) && (level <= 3))
		{
			logLevel = level;
			// Save new loglevel
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(TVApplication.getContext());
			SharedPreferences.Editor e = preferences.edit();
			e.putInt("LOG_LEVEL", logLevel);
			e.commit();
		}
	}
  
	public static final synchronized void setLogDirectory(String directory)
	{
		if (directory != null)
		{
			// This does not move an already open stream. The new directory is used on the next
			// open or rotation.
			logDirectory = directory;
		}
	}
  
	/**
	 * Not synchronized itself. Every caller is a synchronized public method, so the class lock is
	 * held while the shared stream and formatter are used.
	 */
	private static final void writeEntry(String file, int type, String text)
	{
		// Write entry into log-file
		if (enabled)
		{
			if (type >= logLevel)
			{
				// Prefix entry with color information
				String prefix = "";
				String label = "";
				String newLine = "<br>\n";

				// Write data if stream is open
				if ((logStream != null))
				{
					// Check size of the stream
					if (logFile.length() > 256 * 1024)
						// 256kb
					{
						rotateLogFile();
					}

					// Get data
					java.util.Date date = new java.util.Date();
					String sDate = timestampFormat.format(date);

					switch (type)
					{
					case 0:
					{
						prefix = "<span style=\"color:rgb(200,0,200)\">";
						label  = " debug: ";
						break;
					}
					case 1:
					{
						prefix = "<span style=\"color:rgb(0,0,0)\">";
						label  = " info: ";
						break;
					}
					case 2:
					{
						prefix = "<span style=\"color:rgb(255,105,0)\">";
						label  = " warning: ";
						break;
					}
					case 3:
					{
						prefix = "<span style=\"color:rgb(235,0,0)\">";
						label  = " error: ";
						break;
					}
					case 4:
					{
						prefix = "<span style=\"color:rgb(0,0,230)\">";
						label  = "";
						break;
					}

					// Unknown types get no colour span opener and no label, but the closing span
					// is still appended.
					default:

						break;
					}

					// Create complete string
					StringBuilder sb = new StringBuilder("");
					sb.append(prefix);
					sb.append(sDate);
					sb.append(file);
					sb.append(label);
					sb.append(text);
					sb.append("</span>");
					sb.append(newLine);
					String postfix = sb.toString();

					// Write data
					try
					{
						// getBytes() uses the platform default charset. Flushing after every entry
						// keeps the file complete if the process dies.
						logStream.write(postfix.getBytes());
						// Flush stream in case of some error, so we can see program flow
						logStream.flush();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
	}

	// just flush the stream every time within this writeEntry method
	public static final synchronized void debug(String file, String text)
	{

		writeEntry(file, 0, text);
	}
  
	public static final synchronized void info(String file, String text)
	{
		writeEntry(file, 1, text);
	}
  
	
	public static final synchronized void logInfoFormatted(String file, String fmt, Object ... args) 
	{

		StringBuilder sb = new StringBuilder(); 
		Formatter f = new Formatter(sb);
		// Uses the default locale for numbers and dates. The result is always logged at info
		// level.
		f.format(fmt, args); 

		writeEntry(file, 1, sb.toString());
	}
	
	public static final synchronized void warning(String file, String text)
	{
		writeEntry(file, 2, text);
	}
  
	public static final synchronized void error(String file, String text)
	{
		writeEntry(file, 3, text);
	}
  
	public static final synchronized void logPlain(String file, String text)
	{
		writeEntry(file, 4, text);
	}
  
	public static final synchronized boolean hasLogFile()
	{
		StringBuilder sb = new StringBuilder("");
		sb.append(logDirectory).append("/");
		sb.append(getLogFileName());
		// openFileOutput writes into the app's private files directory. These checks, and the
		// renames during rotation, only see the same file when logDirectory is that directory.
		File file = new File(sb.toString());
		return file.exists();

	}
  
	public static final synchronized boolean hasOldLogFile()
	{
		StringBuilder sb = new StringBuilder("");
		sb.append(logDirectory).append("/");
		sb.append(getOldLogFileName());
		File file = new File(sb.toString());
		return file.exists();
	}
  
	public static final synchronized String getLogFileName()
	{
		return "TVLog.html";
	}
  
	public static final synchronized String getOldLogFileName()
	{
		return "TVLogOld.html";
	}
  
	public static final synchronized void rotateLog()
	{
		// Rotate log file
		rotateLogFile();
	}
  
	public static synchronized void writeSessionHeader()
	{
		if (enabled)
		{
			if (logStream != null)
			{
				Settings2 settings = Settings2.getInstance();
				if (settings != null)
				{
					String strVersion = settings.getVersionString();
					String strCid     = String.valueOf(settings.getVersionBuild());
					String strID      = String.valueOf(settings.getClientId());
					String strLic     = String.valueOf(settings.getTimeout());
					String strMID     = settings.getMachineId();
					String strOS      = Settings2.getOsVersion();

					SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy '-' hh:mm:ss ", Locale.US);
					String strTimeStart = dateFormat.format(settings.getStartTime());
					// Build.TIME is the firmware build time in milliseconds since the epoch.
					String strDate = dateFormat.format(new java.util.Date(android.os.Build.TIME));

					StringBuilder sb = new StringBuilder(" <br><br><br><span style=\"color:rgb(0,0,240)\">  TeamViewer start: "); 
					sb.append(strTimeStart).append("<br>");
					sb.append("  Version: ").append(strVersion).append("(").append(strCid).append(")<br>");
					sb.append("  ID:      ").append(strID).append("<br>");
					sb.append("  MID:     ").append(strMID).append("<br>");
					sb.append("  License: ").append(strLic).append("<br>");
					sb.append("  OS:      ").append(strOS).append("<br><br>");					
					
					sb.append("  Device:  ").append("<br>");

					try {
					    sb.append("  Model:\t  ").append(android.os.Build.MODEL).append("<br>");
						sb.append("  Release:  ").append(android.os.Build.VERSION.RELEASE).append("<br>");
						
					    sb.append("  Board:\t  ").append(android.os.Build.BOARD).append("<br>");
					    sb.append("  Brand:\t  ").append(android.os.Build.BRAND).append("<br>");
					    sb.append("  Device:\t  ").append(android.os.Build.DEVICE).append("<br>");
					    sb.append("  Display:\t  ").append(android.os.Build.DISPLAY).append("<br>");
					    sb.append("  Fingerprint:").append(android.os.Build.FINGERPRINT).append("<br>");
					    sb.append("  Host:\t      ").append(android.os.Build.HOST).append("<br>");
					    sb.append("  ID:\t      ").append(android.os.Build.ID).append("<br>");
					    sb.append("  Product:\t  ").append(android.os.Build.PRODUCT).append("<br>");
					    sb.append("  Tags:\t      ").append(android.os.Build.TAGS).append("<br>");
					    sb.append("  Time:\t      ").append(strDate).append("<br>");
					    sb.append("  Type:\t      ").append(android.os.Build.TYPE).append("<br>");

					} catch (Exception e) {
						e.printStackTrace();
					}
					
					// The open nobr is closed by closeLogFile, so each session ends up inside one
					// nobr block.
					sb.append("  </span><br><br><br> <nobr>\n");

					String entry = sb.toString();					

					try
					{
						logStream.write(entry.getBytes());
						// Flush stream in case of some error, so we can see program flow
						logStream.flush();
					}
					catch (IOException e) 
					{
						e.printStackTrace();
					}
				}
			}
		}
	}	
	  
	// Rotate log file
	private static void rotateLogFile()
	{
		try
		{
			
			String strPathName = logDirectory + "/" + getLogFileName();		
			
			if (logFile == null)
			{
				logFile = new File(strPathName);
			}

			// Close old stream
			File oldFile = logFile;
			// This writes the closing tags and nulls logFile, which is why the file is captured in
			// oldFile first.
			closeLogFile();
			
			// Move current log to the old log file
			boolean renameSuccessfull = oldFile.renameTo(new File(logDirectory + "/" + getOldLogFileName()));
			
			if (renameSuccessfull || logFile == null)
			{
				// Create new log-file
				logFile = new File(strPathName);
			}

                        int flags = 0;
                        // After a successful rename, the new file starts empty. If the rename
                        // fails, the old content is kept and appended to.
                        if (renameSuccessfull == true) {
                            flags = Context.MODE_PRIVATE;
                        } else {
                            flags = Context.MODE_APPEND | Context.MODE_PRIVATE;
                        }

			logStream = new BufferedOutputStream(TVApplication.getContext().openFileOutput(getLogFileName(), flags));


			// The html head is only written at the start of a fresh or empty file, never into the
			// middle of existing content.
			if (renameSuccessfull == true || logFile.length() == 0)
			{
				// Write html header to the new log
				String bodyText = "<html>\n <head>\n  <title>TeamViewer Log " +
						"  </title> </head> <body>";

				logStream.write(bodyText.getBytes());
				// Flush stream in case of some error, so we can see program flow
				logStream.flush();
			}          
        }
        catch(FileNotFoundException e) 
        {
          e.printStackTrace();
        }
        catch(IOException e) 
        {
          e.printStackTrace();
        }
        catch(NullPointerException e) 
        {
          e.printStackTrace();
        }
    }

	// Open log file and create stream
	private static void openLogFile()
	{
		// Create log file
		StringBuilder sb = new StringBuilder(logDirectory);
		sb.append("/");
		sb.append(getLogFileName());
		String strPathName = sb.toString();

		// Close the stream if this is not already done
		closeLogFile();
    
		// Create new file if this has not been done
		if (logFile == null)
		{
			// Create a new file
			logFile = new File(strPathName);
		}

		// Create new stream
		try
		{
		     // MODE_APPEND keeps the entries of earlier runs in the same file.
		     logStream = new BufferedOutputStream(TVApplication.getContext().openFileOutput(getLogFileName(), Context.MODE_APPEND | Context.MODE_PRIVATE));
		}
		catch(FileNotFoundException e) 
		{
			e.printStackTrace();
		}
		catch(NullPointerException e) 
		{
			e.printStackTrace();
		}
	}

	// Flush and close log file
	private static void closeLogFile()
	{
		if (logStream != null)
		{
			try
			{
				// Write closing of html-page to file
				StringBuilder sb = new StringBuilder("");
				sb.append("</nobr>");
				sb.append("</body></html>");
				String bodyText = sb.toString();
				logStream.write(bodyText.getBytes());
				// Flush stream in case of some error, so we can see program flow
				logStream.flush();
				logStream.close();
				logStream = null;
				// Clearing logFile makes the next open rebuild the path from the current
				// logDirectory. If the write or close throws, both fields stay set.
				logFile = null;
			}
			catch(IOException e) 
			{
				e.printStackTrace();
			}


		}
	}
}
