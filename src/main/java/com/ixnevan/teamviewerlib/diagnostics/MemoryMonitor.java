/*
 * Watches the app's Dalvik memory against the VM heap limit and fires EVENT_LOW_ON_MEMORY through
 * EventHub when usage comes within a 3 MB margin. The singleton is created eagerly, and its
 * constructor looks up getProcessMemoryInfo and getMemoryClass on ActivityManager by reflection.
 * Private wrappers invoke these methods, log any failure and fall back to null or 0. setMonitoring
 * schedules a MemoryCheckTask on the shared HelperFuncs.timer, and the task calls checkLowMemory
 * every 2 seconds. Each hit also writes a memory report through logMemoryInfo.
 */
package com.ixnevan.teamviewerlib.diagnostics;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.event.EventType;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class MemoryMonitor {

	private static String logTag = "Memory Info ";
	/**
	 * Kilobytes, so 3072 KB. It is subtracted from the VM limit, which is also converted to KB.
	 */
	private static int memoryMarginKb = 3 * 1024;// 3MB
	/**
	 * Used both as the first delay and as the period of the check task.
	 */
	private static int checkIntervalMs = 2 * 1000;// 2sec

	/**
	 * Built during class initialization, so TVApplication's instance must exist the first time
	 * this class is used.
	 */
	private static MemoryMonitor instance = new MemoryMonitor();
    private MemoryCheckTask monitorTask;
	
	
	private boolean monitoring = false;
	/**
	 * Both fields stay null when their lookup fails, and the wrappers then return null or 0.
	 */
	private Method getProcessMemoryInfoMethod = null;			
	private Method getMemoryClassMethod = null;			

	
	private MemoryMonitor() {
		ActivityManager activityManager = (ActivityManager) TVApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
		if (activityManager != null) {
	    	if (getProcessMemoryInfoMethod == null) {
		    	try {
					// If this lookup throws, getMemoryClass is never looked up. If only the second
					// lookup fails, the first method is still kept.
					getProcessMemoryInfoMethod = ActivityManager.class.getMethod("getProcessMemoryInfo", new Class[] { int[].class });
					getMemoryClassMethod = ActivityManager.class.getMethod("getMemoryClass");
				} catch (SecurityException e) {
					HtmlLogger.error(logTag,"SecurityException@getProcessMemoryInfo");
				} catch (NoSuchMethodException e) {
					HtmlLogger.error(logTag,"NoSuchMethodException@getProcessMemoryInfo");
				}
	    	}
		}
	}
	
	/**
	 * Returns the value reported by ActivityManager, or 0 when the method is missing or the call
	 * fails.
	 */
	private int getMemoryClass(ActivityManager activityManager)
	{
		if (getMemoryClassMethod != null) {
			try {
				Integer memoryClass = (Integer)getMemoryClassMethod.invoke(activityManager);
				return memoryClass;
			} catch (IllegalArgumentException e) {
				HtmlLogger.error(logTag,"IllegalArgumentException@getMemoryClass");
			} catch (IllegalAccessException e) {
				HtmlLogger.error(logTag,"IllegalAccessException@getMemoryClass");
			} catch (InvocationTargetException e) {
				// Failures thrown inside the invoked method arrive wrapped, so the cause is logged
				// by its type.
				Throwable wrappedException = e.getCause();
				if (wrappedException instanceof java.io.IOException) {
					HtmlLogger.error(logTag,"IOException@getMemoryClass " + wrappedException.getMessage());					
				} else if (wrappedException instanceof RuntimeException) {
					HtmlLogger.error(logTag,"RuntimeException@getMemoryClass " + wrappedException.getMessage());
				} else if (wrappedException instanceof Error) {
					HtmlLogger.error(logTag,"Error@getMemoryClass " + wrappedException.getMessage());
				} else {
					HtmlLogger.error(logTag,"UnkownException@getMemoryClass " + wrappedException.getMessage());
				}
			}
		}
		return 0;
	}
	
	public static MemoryMonitor getInstance() {
		return instance;
	}
	
	/**
	 * Returns null when the method is missing or the call fails.
	 */
	private Debug.MemoryInfo[] getProcessMemoryInfo(ActivityManager activityManager, int pids[])
	{
		if (getProcessMemoryInfoMethod != null) {
			try {
				// The int array is passed as the single argument of the reflected call.
				Debug.MemoryInfo[] memoryInfo = (Debug.MemoryInfo[])getProcessMemoryInfoMethod.invoke(activityManager, (Object)pids);
				return memoryInfo;
			} catch (IllegalArgumentException e) {
				HtmlLogger.error(logTag,"IllegalArgumentException@getProcessMemoryInfo");
			} catch (IllegalAccessException e) {
				HtmlLogger.error(logTag,"IllegalAccessException@getProcessMemoryInfo");
			} catch (InvocationTargetException e) {
				Throwable wrappedException = e.getCause();
				if (wrappedException instanceof java.io.IOException) {
					HtmlLogger.error(logTag,"IOException@getProcessMemoryInfo " + wrappedException.getMessage());					
				} else if (wrappedException instanceof RuntimeException) {
					HtmlLogger.error(logTag,"RuntimeException@getProcessMemoryInfo " + wrappedException.getMessage());
				} else if (wrappedException instanceof Error) {
					HtmlLogger.error(logTag,"Error@getProcessMemoryInfo " + wrappedException.getMessage());
				} else {
					HtmlLogger.error(logTag,"UnkownException@getProcessMemoryInfo " + wrappedException.getMessage());
				}
			}
		}
		return null;
	}
	
	
	/**
	 * Finds the first running process whose name equals the package name and reads its
	 * Debug.MemoryInfo in kB. appMemory is dalvikSharedDirty + dalvikPss. For example, with
	 * maxMemory 64 MB the limit is 65536 KB, so the threshold is 65536 - 3072 = 62464. PSS of
	 * 60000 plus shared dirty of 3000 gives 63000, which fires the event.
	 */
	final void checkLowMemory()
	{
		Context context = TVApplication.getInstance();

		if (context != null) {
			ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			if (activityManager != null) {
				ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
				activityManager.getMemoryInfo(memoryInfo);
				List<ActivityManager.RunningAppProcessInfo> processInfoList = activityManager.getRunningAppProcesses();

				for (int i = 0; i < processInfoList.size(); i++) {
					ActivityManager.RunningAppProcessInfo appProcessInfo = processInfoList.get(i);
					if (appProcessInfo.processName.equals(context.getPackageName())) {
						int[] pids = new int[1];
						pids[0] = appProcessInfo.pid;

						Debug.MemoryInfo memInfo[] = getProcessMemoryInfo(activityManager, pids);
						// An empty array skips the check, but the loop still stops at the matching
						// process.
						if (memInfo.length > 0) {
							int appMemory = 0;
							Debug.MemoryInfo appMemoryInfo = memInfo[0];
							appMemory = appMemoryInfo.dalvikSharedDirty + appMemoryInfo.dalvikPss;
							Runtime vmRuntime = Runtime.getRuntime();
							if (vmRuntime != null) {
								// check app memory vs VM memory
								if (appMemory >= (vmRuntime.maxMemory() / 1024) - memoryMarginKb) {
									HtmlLogger.info(logTag,"Low memory event triggered");
									logMemoryInfo();
									// Nothing suppresses repeats, so each 2-second check above the
									// threshold logs and fires again.
									EventHub.getInstance().fire(EventType.EVENT_LOW_ON_MEMORY);
								}
							}
						}
						break;
					}
				}
			}
		}
	}

	/**
	 * starts or stops memory monitoring
	 */
	public boolean setMonitoring(boolean monitor) {
		// Acts only when the state changes, so repeated calls with the same value do nothing.
		// Starting always creates a new task, because a cancelled TimerTask cannot be scheduled
		// again. The method returns false in every case.
		if (monitor != this.monitoring) {
			if (monitor) {
				this.monitorTask = new MemoryCheckTask(this);
				HelperFuncs.timer.schedule(monitorTask, checkIntervalMs, checkIntervalMs);
			} else {
				if (monitorTask != null) {
					monitorTask.cancel();
				}
				monitorTask = null;
			}
			// The two values differ here, so flipping the flag sets it to the requested state.
			this.monitoring = !this.monitoring;
		}
		return false;
	}

	/**
	 * logs memory stats (available system memory, app memory, vm memory, etc.)
	 */
	public void logMemoryInfo() {
		// Device values from ActivityManager.MemoryInfo are in bytes and are divided by 1024 to
		// give KB. The memory class is in MB and is multiplied by 1024, so class 64 logs 65536.
		// Per-process Debug.MemoryInfo values are already in kB and are logged as they are.
		Context context = TVApplication.getInstance();
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		if (activityManager != null) {
			ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
			activityManager.getMemoryInfo(memoryInfo);

			HtmlLogger.logPlain(logTag,"-Device------------------");
			HtmlLogger.logPlain(logTag,"-Available memory:" + memoryInfo.availMem / 1024);
			HtmlLogger.logPlain(logTag,"-Threshold memory:" + memoryInfo.threshold / 1024);
			HtmlLogger.logPlain(logTag,"-App memory limit:"	+ getMemoryClass(activityManager) * 1024);

			Runtime vmRuntime = Runtime.getRuntime();
			if (vmRuntime != null)
			{
				long vmLimit = vmRuntime.maxMemory();
				HtmlLogger.logPlain(logTag,"-VM memory limit:" + vmLimit / 1024);
			}
			HtmlLogger.logPlain(logTag,"-Low memory:" + memoryInfo.lowMemory);


			List<ActivityManager.RunningAppProcessInfo> processInfoList = activityManager.getRunningAppProcesses();

			for (int i = 0; i < processInfoList.size(); i++) {
				ActivityManager.RunningAppProcessInfo appProcessInfo = processInfoList.get(i);
				if (appProcessInfo.processName.equals(context.getPackageName())) {
					int pids[] = new int[1];
					pids[0] = appProcessInfo.pid;

					Debug.MemoryInfo memInfo[] = getProcessMemoryInfo(activityManager, pids);
					
					if (memInfo.length > 0) {
						Debug.MemoryInfo appMemoryInfo = memInfo[0];
						// The total adds private dirty, PSS and shared dirty. The dedicated figure
						// drops shared dirty, unlike the sum that checkLowMemory compares.
						int dalvik = appMemoryInfo.dalvikPrivateDirty + appMemoryInfo.dalvikPss + appMemoryInfo.dalvikSharedDirty;
						int native_ = appMemoryInfo.nativePrivateDirty + appMemoryInfo.nativePss + appMemoryInfo.nativeSharedDirty;
						int other = appMemoryInfo.otherPrivateDirty + appMemoryInfo.otherPss + appMemoryInfo.otherSharedDirty;
						int dedicated = appMemoryInfo.dalvikPrivateDirty + appMemoryInfo.dalvikPss; 
						HtmlLogger.logPlain(logTag,"-App--------------------");
						HtmlLogger.logPlain(logTag,"-dalvik memory total     :" + dalvik);
						HtmlLogger.logPlain(logTag,"-dalvik memory dedicated :" + dedicated);
						HtmlLogger.logPlain(logTag,"-dalvik memory private   :" + appMemoryInfo.dalvikPrivateDirty);
						HtmlLogger.logPlain(logTag,"-dalvik memory Pss       :" + appMemoryInfo.dalvikPss);
						HtmlLogger.logPlain(logTag,"-dalvik memory Shared    :" + appMemoryInfo.dalvikSharedDirty);
						HtmlLogger.logPlain(logTag,"-native memory\t\t\t:" + native_);
						HtmlLogger.logPlain(logTag,"-other  memory\t\t\t:" + other);
						// This loop stops only after a report is printed; if the matching process
						// returns an empty array, the search goes on.
						break;
					}
				}					
			}
		}
	}
}
