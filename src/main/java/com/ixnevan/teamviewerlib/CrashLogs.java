package com.ixnevan.teamviewerlib;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The logs that tell what happened before a crash: the current and the previous log file of the
 * HtmlLogger, as far as they exist.
 */
public class CrashLogs
{
	private CrashLogs()
	{
	}

	/**
	 * @return the full paths of the existing log files, the older one first; empty if there are none
	 */
	public static List<String> getCrashLogFiles()
	{
		List<String> files = new ArrayList<String>();
		File dir = TVApplication.getContext() != null ? TVApplication.getContext().getFilesDir() : null;
		if (dir == null)
		{
			HtmlLogger.error("CrashLogs", "getCrashLogFiles(): no files directory");
			return files;
		}

		String[] names = { HtmlLogger.getOldLogFileName(), HtmlLogger.getLogFileName() };
		for (String name : names)
		{
			File f = new File(dir, name);
			if (f.canRead())
				files.add(f.getAbsolutePath());
		}
		return files;
	}
}
