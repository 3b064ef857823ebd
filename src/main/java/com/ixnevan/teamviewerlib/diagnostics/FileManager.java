/*
 * Moves files between the app's private files directory and a RemoteDesk folder on external
 * storage, and reads or writes whole files as raw bytes. writeRawData and readRawData go through
 * the application Context's private file API and back EncryptedPreferenceManager.
 * copyFilesToExternalStorage turns names into Files and passes them to copyFilesToExternal, which
 * checks the storage state, copies each file with copyFile and returns the copies, whose paths are
 * then collected. zipFiles packs a list of paths into one archive in the same RemoteDesk folder.
 * Every public method except zipFiles is synchronized on the class, so those calls never overlap.
 */
package com.ixnevan.teamviewerlib.diagnostics;

import android.content.Context;
import android.os.Environment;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.TVApplication;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileManager
{
	private static String logTag = "FileManager";
	
	/**
	 * The returned File points at RemoteDesk/outputFileName whether or not every entry was
	 * written; errors are only logged.
	 */
	public static File zipFiles(List filenames, String outputFileName)
	{
		File externalStorageDir = Environment.getExternalStorageDirectory();
		File appDir = new File(externalStorageDir, "RemoteDesk");
		// The result of mkdirs is not checked, so a folder that cannot be created shows up as a
		// FileNotFoundException when the stream opens.
		appDir.mkdirs();
		File f = new File(appDir, outputFileName);
		ZipOutputStream zipOutputStream = null;
		try 
		{
			zipOutputStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(f)));
			byte data[] = new byte[1024];
			int count;
			
			for(int i = 0; i < filenames.size(); i++) 
			{
				String fullFilename = (String) filenames.get(i);
				if (fullFilename != null)
				{
					// A missing input file throws FileNotFoundException here, which ends the whole
					// loop, so later names are not added to the archive.
					FileInputStream fileInputstream = new FileInputStream(fullFilename);
					BufferedInputStream bufferedInputStream = new BufferedInputStream(fileInputstream, 1024);
					try
					{
						// Entries are flat: only the text after the last '/' is kept, so
						// "/data/x/log.txt" becomes entry "log.txt", and two inputs with the same
						// base name make putNextEntry throw a ZipException, which is caught as an
						// IOException.
						String zipEntryFileName = fullFilename.substring(fullFilename.lastIndexOf("/") + 1);
						ZipEntry zipEntry = new ZipEntry(zipEntryFileName);
						zipOutputStream.putNextEntry(zipEntry);
						while ((count = bufferedInputStream.read(data, 0, 1024)) != -1) 
						{
							zipOutputStream.write(data, 0, count);
						}
					}
					finally
					{
						bufferedInputStream.close();
					}
				}
				else
				{
					HtmlLogger.error(FileManager.logTag, "zip: input file is null");
				}
			}
			// Closing here finishes the archive; the finally block closes again to cover the
			// failure paths.
			zipOutputStream.close();
		} 
		catch(FileNotFoundException e) 
		{
			HtmlLogger.error(FileManager.logTag, "zip: FileNotFoundException: " + e.getMessage());
		} 
		catch (IOException e) 
		{
			HtmlLogger.error(FileManager.logTag, "zip: IOException: " + e.getMessage());
		}
		finally
		{
			if (zipOutputStream != null)
			{
				try
				{
					zipOutputStream.close();
				}
				catch (IOException e)
				{
					HtmlLogger.error(FileManager.logTag, "zip close: IOException: " + e.getMessage());
				}
			}
		}
		
		return f;
	}
	
	public static synchronized List copyFilesToExternalStorage(List filesToCopy)
	{
		// Holds the absolute paths of the copies actually made; a null input list gives an empty
		// list.
		List copiedFiles = new LinkedList();
		
		if(filesToCopy != null)
		{
			List inputFiles = new ArrayList(filesToCopy.size());
			
			for(Iterator i = filesToCopy.iterator(); i.hasNext(); )
			{
				String filename = (String)i.next();
				
				if(filename != null)
				{
					inputFiles.add(new File(filename));
				}
				else
				{
					HtmlLogger.error(FileManager.logTag, "copyFilesToExternalStorage: input filename is null");
				}
			}
			List outputFiles = FileManager.copyFilesToExternal(inputFiles);
			
			// The counts differ when names were null, a source was unreadable, a copy failed or
			// external storage was not writable.
			if(outputFiles.size() != inputFiles.size())
			{
				HtmlLogger.warning(FileManager.logTag, "copyFilesToExternalStorageS: input and output file count differs");
			}
			
			for(Iterator i = outputFiles.iterator(); i.hasNext(); )
			{
				File file = (File)i.next();
				copiedFiles.add(file.getAbsolutePath());
			}
		}
		
		return copiedFiles;
	}

	
	/**
	 * Overwrites dst and returns true only if every byte was copied and both streams closed
	 * without error.
	 */
	public static synchronized boolean copyFile(File src, File dst) 
	{
		InputStream in = null;
		OutputStream out = null;
		boolean success = false;
		try 
		{
			in = new FileInputStream(src);
			out = new FileOutputStream(dst);
			HtmlLogger.info("FILE", "Transfer Data");
			// Transfer bytes from in to out
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) 
			{
				out.write(buf, 0, len);
			}
			HtmlLogger.info("FILE", "copy done!");
			// Closing inside the try makes a failing close count as a failed copy; the finally
			// block closes again only as cleanup.
			in.close();
			out.close();
			success = true;
		} 
		catch (FileNotFoundException ex) 
		{
			HtmlLogger.error(FileManager.logTag, "copy: File not found Exception!");
			ex.printStackTrace();
		} 
		catch (IOException e) 
		{
			HtmlLogger.error(FileManager.logTag, "copy: IOException Exception!");
			e.printStackTrace();
		}
		finally
		{
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (IOException e)
				{
					HtmlLogger.error(FileManager.logTag, "copy: close input failed");
				}
			}
			if (out != null)
			{
				try
				{
					out.close();
				}
				catch (IOException e)
				{
					HtmlLogger.error(FileManager.logTag, "copy: close output failed");
				}
			}
		}
		return success;
	}
	
	/**
	 * Only the path string of the File is used: the data lands in the app's private files
	 * directory through openFileOutput with mode 0, replacing any existing file of that name.
	 */
	public static synchronized boolean writeRawData(File filename, byte[] data)
	{
		FileOutputStream fos = null;
		Context context = TVApplication.getInstance().getApplicationContext();
		boolean returnValue = false;
		
		if(context != null)
		{
			try 
			{
				fos = context.openFileOutput(filename.toString(), 0);
				fos.write(data);
				// Set as soon as the write returns, so a later close error is logged but does not
				// change the result.
				returnValue = true;
			} 
			catch (FileNotFoundException e) 
			{
				HtmlLogger.error(FileManager.logTag, "writeRawData " + e.getMessage());
			}
			catch (IOException e)
			{
				HtmlLogger.error(FileManager.logTag, "writeRawData " + e.getMessage());
			}
			finally
			{
				if( fos != null)
				{
					try 
					{
						fos.close();
					} 
					catch (IOException e) 
					{
						HtmlLogger.error(FileManager.logTag, "writeRawData close " + e.getMessage());
					}
				}
			}
		}
		else
		{
			HtmlLogger.error(FileManager.logTag, "app context is null");
		}
		
		return returnValue;
	}
	
	/**
	 * Returns the whole file, or null when the context is null, the file does not exist or reading
	 * fails; an empty file gives a zero-length array.
	 */
	public static synchronized byte[] readRawData(File filename)
	{
		FileInputStream fin = null;
		Context context = TVApplication.getInstance().getApplicationContext();
		byte[] returnValue = null;
		
		if(context != null)
		{
			try 
			{
				fin = context.openFileInput(filename.toString());
				// available() is taken as the file size and a single read must fill the buffer; a
				// short read returns null rather than partial data.
				byte[] returnArray = new byte[fin.available()];
				if (fin.read(returnArray) == returnArray.length)
				{
					returnValue = returnArray;
				}
				else
				{
					HtmlLogger.error(FileManager.logTag, "readRawData could not read complete data");
				}
			} 
			catch(FileNotFoundException e) 
			{
				// a missing file yields null without logging
			}
			catch(IOException e)
			{
				HtmlLogger.error(FileManager.logTag, "readRawData " + e.getMessage());
			}
			finally
			{
				if(fin != null)
				{
					try 
					{
						fin.close();
					} 
					catch(IOException e) 
					{
						HtmlLogger.error(FileManager.logTag, "readFromFile close " + e.getMessage());
					}
				}
			}
		}
		else
		{
			HtmlLogger.error(FileManager.logTag, "app context is null");
		}
		
		return returnValue;
	}
	
	/**
	 * Copies only when external storage is mounted read-write; in any other state, read-only
	 * included, nothing is copied and the returned list is empty.
	 */
	private static List copyFilesToExternal(List input)
	{
		List copied = new LinkedList();
		boolean mExternalStorageAvailable = false;
		boolean mExternalStorageWriteable = false;
		
		String state = Environment.getExternalStorageState();
		
		if(Environment.MEDIA_MOUNTED.equals(state))
		{
			// We can read and write the media
			mExternalStorageAvailable = mExternalStorageWriteable = true;
		}
		else if(Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))
		{
			// We can only read the media
			mExternalStorageAvailable = true;
			mExternalStorageWriteable = false;
		}
		else 
		{ 
			// Something else is wrong. It may be one of many other states, but all we need
			// to know is we can neither read nor write
			mExternalStorageAvailable = mExternalStorageWriteable = false;
		}
		
		HtmlLogger.info(FileManager.logTag, "check storage");
		if (mExternalStorageAvailable && mExternalStorageWriteable)
		{
			File externalStorageDir = Environment.getExternalStorageDirectory();
			File appDir = new File(externalStorageDir, "RemoteDesk");
			
			appDir.mkdirs();
			
			for (Iterator i = input.iterator(); i.hasNext(); )
			{
				File inputFile = (File)i.next();
				
				// only the file name is used; the file is taken from the app's files dir
				String name = inputFile.getName();
				String inPath = TVApplication.getInstance().getFilesDir().getAbsolutePath() + "/" + name;
				
				inputFile = new File(inPath);
				
				// Unreadable sources are skipped with a log entry, so the returned list can be
				// shorter than the input.
				if(inputFile.canRead() == false)
				{
					HtmlLogger.error(FileManager.logTag, "copyFilesToExternalStoragef: copy " + name + " failed: file not found");
					continue;
				}
				
				// For an input named log.txt the copy goes to RemoteDesk/log.txt, replacing any
				// earlier copy of that name.
				File outputFile = new File(appDir, name);
				
				HtmlLogger.info(FileManager.logTag, "copyFilesToExternalStorage: copy " + name);
				
				if (FileManager.copyFile(inputFile, outputFile))
				{
					copied.add(outputFile);
				}
				
			}
		}
		return copied;
	}
}
