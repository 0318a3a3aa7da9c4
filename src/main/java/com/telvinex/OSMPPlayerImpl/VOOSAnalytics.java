/*
 * Gathers device and process metrics on Android and sends each one as a typed analytics event
 * through the player's reportAnalyticsData. Init stores the player and context, reads the device
 * UUID and registers a receiver that keeps the battery level and plug state current. FirstReport
 * sends the application label and the fixed device facts. start schedules a timer that sends
 * memory, thread and process counts, connection type and power every m_nInterval seconds. stop
 * cancels the timer. Uninit also drops the player, so later reports are not sent, and unregisters
 * the receiver, so Init must run first.
 */
package com.telvinex.OSMPPlayerImpl;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Debug;
import android.os.SystemClock;
import android.util.DisplayMetrics;

import com.telvinex.OSMPUtils.voLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

public class VOOSAnalytics
{
	public enum VOAC_MESSAGE_FORMAT
	{
		VOAC_MSGFMT_JSON,
		VOAC_MSGFMT_BSON,
	}



	/**
	 * Top-level category of a report; getValue returns the explicit code 0 to 4, so the wire value
	 * depends on these numbers, not on ordinal().
	 */
	public enum VOAC_EVENT_TYPE
	{
		VOAC_OSMP_EVENT (0),
		VOAC_PLAYER_ANALYTICS (1),
		VOAC_MMF_ANALYTICS (2),
		VOAC_NETWORK_ANALYTICS (3),
		VOAC_DEVICE_ANALYTICS (4);

		private int value;

		VOAC_EVENT_TYPE(int value)
		{
			this.value = value;
		};

		public int getValue()
		{
			return this.value;
		}
	}

	/**
	 * Codes are grouped by hundreds: network 0-12, player 100-119, device 200-209, media 300-313,
	 * and -1 for invalid. Codes 114 and 115 do not exist, so the codes are not contiguous and
	 * cannot be derived from ordinal().
	 */
	public enum VOAC_EVENT_SUBTYPE
	{
		VOAC_Network_DNS(0),
		VOAC_Network_Delay(1),
		VOAC_Network_Bandwidth(2),
		VOAC_Network_PacketLoss(3),
		VOAC_Network_HTTPReturnCode(4),
		VOAC_Network_NetworkError(5),
		VOAC_Network_SegmentDownloadBegin(6),
		VOAC_Network_SegmentDownloadEnd(7),
		VOAC_Network_SegmentDownloadAborted(8),
		VOAC_Network_Buffer(9),
		VOAC_Network_BufferMgmtMethod(10),
		VOAC_Network_Ping(11),
		VOAC_Network_Route(12),
		VOAC_Player_AppName(100),
		VOAC_Player_ID(101),
		VOAC_Player_Start(102),
		VOAC_Player_Render(103),
		VOAC_Player_Stop(104),
		VOAC_Player_Pause(105),
		VOAC_Player_Seek(106),
		VOAC_Player_Open(107),
		VOAC_Player_Discontinuity(108),
		VOAC_Player_ID3(109),
		VOAC_Player_Resolution_Changed(110),
		VOAC_Player_CC(111),
		VOAC_Player_Audio(112),
		VOAC_Player_Version(113),
		VOAC_Player_SeekComplete(116),
		VOAC_Player_Suspend(117),	// Will send when player suspend.
		VOAC_Player_Resume(118),
		VOAC_Player_ViewSize(119),
		VOAC_Device_Type(200),
		VOAC_Device_CPU(201),
		VOAC_Device_CPULoad(202),
		VOAC_Device_MemoryUsage(203),
		VOAC_Device_Threads(204),
		VOAC_Device_OS(205),
		VOAC_Device_Connection(206),
		@Deprecated VOAC_Device_Location(207),
		VOAC_Device_Power(208),
		VOAC_Device_ScreenResolution(209),
		VOAC_MMF_CodecUsed(300),
		VOAC_MMF_Decoded(301),
		VOAC_MMF_Rendered(302),
		VOAC_MMF_Scaled(303),

		VOAC_MMF_Frame_Dropped(304),
		VOAC_MMF_Jitter(305),
		VOAC_MMF_DecodingError(306),
		VOAC_MMF_VideoBytes(307),
		VOAC_MMF_AudioBytes(308),
		VOAC_MMF_DecodingTime(309),
		VOAC_MMF_ScalingTime(310),
		VOAC_MMF_RenderingTime(311),
		VOAC_MMF_PlaybackTime(312),
		VOAC_MMF_Version(313),

		VOAC_INVALID_SUBTYPE(-1);

        private int value;

        VOAC_EVENT_SUBTYPE(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
        	return this.value;
        }
	};

	/////////////////////////////////////////////////////////////////////

	public static final int VOAC_PID_CONFIG_FILE		= 0x77880000;
	public static final int VOAC_PID_SERVER_NAME		= 0x77880001;


	/////////////////////////////////////////////////////////////////////

    private static final String TAG = "@@@voOSAnalytics";

	private Context mContext;

	/**
	 * Every report goes here; it is null before Init and after Uninit, and while it is null Report
	 * returns 0 without sending.
	 */
	private VOCommonPlayerJNI mPlayer = null;
	/**
	 * Created by startTimer and cancelled then nulled by closeTimer; both null means no periodic
	 * reporting is scheduled.
	 */
	private Timer timer = null;
	private TimerTask timerTask = null;
    /**
     * Static, so every instance shares it; each Init overwrites it and getUUID returns null until
     * some Init has run.
     */
    private static String m_uuid = null;		// device uuid
    /**
     * Set by getmem_SELF. While it is still -1, getCpuUsage(pid, ...) takes the system-wide path
     * again, so m_nSelfThreads is not updated.
     */
    private int pid = -1;						// self process id.
    private BatteryInfo m_battery = new BatteryInfo();

    /**
     * Both counts are written as side effects of getCpuUsage, not by reportDeviceInfo2 directly.
     */
    private int m_nSelfThreads = 0;				// self process(VoPlayer) threads count.
    private int m_nAllProcess = 0;				// system(phone) process count.
    /**
     * startTimer multiplies this by 1000, so 3 gives a 3000 ms period.
     */
    private int m_nInterval = 3;				// Specify the time to report data (unit is sec)

	// BroadcastReceiver for receiving battery info changed action.
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver()
	{
	    @Override
	    public void onReceive(Context context, Intent intent)
	    {
	        // Level and plug state are updated independently: battery-changed events touch only
	        // m_level, and power connect or disconnect events touch only m_powerState.
	        String action = intent.getAction();

			if (action.equals(Intent.ACTION_BATTERY_CHANGED))
			{
				int nScale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
				int nLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
				// Converts to a percentage with truncating integer division; for example, level 45
				// on scale 50 gives 45*100/50 = 90.
				m_battery.m_level = nLevel * 100 / nScale;
			}
			else if (Intent.ACTION_POWER_CONNECTED.equals(action))
			{
				m_battery.m_powerState = BatteryInfo.VOANA_BATTERY_PLUGGED;
			}
			else if (Intent.ACTION_POWER_DISCONNECTED.equals(action))
			{
				m_battery.m_powerState = BatteryInfo.VOANA_BATTERY_UNPLUGGED;
			}
	    }
	};

	/** Class for setting the battery power Info */
	private class BatteryInfo
	{
		private static final int VOANA_BATTERY_UNKNOWN = 0;
		private static final int VOANA_BATTERY_PLUGGED = 1;
		private static final int VOANA_BATTERY_UNPLUGGED = 2;

		public BatteryInfo() {}

		/**
		 * Stays at 50 until Init or the receiver supplies a reading.
		 */
		int m_level = 50;			// 0 ~ 100
		int m_powerState = VOANA_BATTERY_UNKNOWN;
	}

	/**
	 * Must run before FirstReport, start or Uninit, all of which use mContext; returns 0.
	 */
	public int Init(VOCommonPlayerJNI player, Context context)
	{
		mPlayer = player;

        m_uuid = (new VOOSUniqID(context)).getDeviceUUIDString();

		mContext = context;

		//////////////////////////////////////////////////////////////////
		// Get battery life
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
		mIntentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
		mIntentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);

		// register receiver.
		Intent batteryIntent = mContext.registerReceiver(mBroadcastReceiver, mIntentFilter);
        // registerReceiver returns the last sticky battery broadcast, so the level and plug state
        // are seeded immediately instead of waiting for the next change.
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        int plugState = batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

        // If either extra is missing (-1), the default level of 50 is kept.
        if (level >= 0 && scale >= 0)
        {
        	m_battery.m_level = level * 100 / scale;
        }

        // EXTRA_PLUGGED is 0 on battery and a nonzero source code when plugged, so every positive
        // value maps to PLUGGED and -1 (absent) maps to UNKNOWN.
        if (plugState < 0)
        {
        	m_battery.m_powerState = BatteryInfo.VOANA_BATTERY_UNKNOWN;
        }
        else if (plugState == 0)
        {
        	m_battery.m_powerState = BatteryInfo.VOANA_BATTERY_UNPLUGGED;
        }
        else
        {
        	m_battery.m_powerState = BatteryInfo.VOANA_BATTERY_PLUGGED;
        }

		return 0;
	}


	/**
	 * Sends the application's display label, using "(unknown)" when the package lookup fails, then
	 * the fixed device facts; returns 0 whatever the player replies.
	 */
	public int FirstReport()
	{
		// Retrieve UI name of application
		PackageManager pm = mContext.getPackageManager();
		ApplicationInfo ai;
		try
		{
			ai = pm.getApplicationInfo(mContext.getPackageName(), 0);
		}
		catch (final PackageManager.NameNotFoundException e)
		{
			ai = null;
		}
		final String applicationName = (String)(ai != null ? pm.getApplicationLabel(ai) : "(unknown)");

		Report(VOAC_EVENT_TYPE.VOAC_PLAYER_ANALYTICS, VOAC_EVENT_SUBTYPE.VOAC_Player_AppName, applicationName, null);

		if (voLog.enablePrintLog())
		{
        	voLog.i(TAG, "voOSAnalytics appname is %s ", applicationName);
		}

		reportDeviceInfo1();
		return 0;
	}

	/**
	 * Location tracking is currently not available; only logs.
	 */
	public void enableLocation()
	{
        voLog.i(TAG, "Location listeners are currently removed");
	}

	/**
	 * Location tracking is currently not available; only logs.
	 */
	public void disableLocation()
	{
        voLog.i(TAG, "Location listeners are currently removed");
	}

	/**
	 * Calling this again restarts the schedule, because startTimer closes any existing timer
	 * first.
	 */
	public int start()
	{
		startTimer();
		return 0;
	}

	public int stop()
	{
		closeTimer();
		return 0;
	}

	public int Uninit()
	{
		// Cleared first, so a timer run that is still in progress sends nothing through Report.
		mPlayer = null;

		closeTimer();

		//////////////////////////
		disableLocation();

		// Requires the registration made in Init; unregistering a receiver that was never
		// registered throws IllegalArgumentException.
		mContext.unregisterReceiver(mBroadcastReceiver);

		return 0;
	}

	/**
	 * Repeat calls only leave both fields null again; returns true.
	 */
	private boolean closeTimer()
	{
		if (timerTask != null)
		{
			timerTask.cancel();
		}
		timerTask = null;

		if(timer != null)
		{
			timer.cancel();
		}
		timer = null;
		return true;
	}

	/**
	 * Reads a file by running cat in a child process and appending its output in 24-byte chunks;
	 * returns "N/A" on an I/O failure, otherwise the trimmed text.
	 */
	private static String getSystemInfo(String strName)
	{
		String result = "";

		try
		{
		    String[] args = {"/system/bin/cat", strName};

		    ProcessBuilder cmd = new ProcessBuilder(args);
		    Process process = cmd.start();
		    InputStream in = process.getInputStream();
		    byte[] re = new byte[24];
		    while(in.read(re) != -1)
		    {
		       result = result + new String(re);
		    }
		    in.close();
		    process.destroy();
		}
		catch(IOException ex)
		{
		    ex.printStackTrace();
		    result="N/A";
		}

		return result.trim();
	}

	/**
	 * Any parse failure, including the "N/A" from getSystemInfo, yields 0.
	 */
	private static Long getMaxCpuFreq()
	{
		String result = getSystemInfo("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
		Long l;

		try
		{
			l = Long.valueOf(result);
		}
		catch (Exception e)
		{
			l = (long) 0;
		}

		return l;
	}

	private static String getTotalMemory()
	{
		String str1 = "/proc/meminfo";// 系统内存信息文件
		String str2="";

		try
		{
			FileReader fr = new FileReader(str1);
			BufferedReader localBufferedReader = new BufferedReader(fr, 1024);
			str2=localBufferedReader.readLine();//读取meminfo第一行，系统总内存大小
			if (str2 != null)
			{
				// For example, "MemTotal:  1843200 kB" becomes "  1843200 kB" after the colon.
				// Cutting one character before 'k' removes " kB", and trim leaves "1843200". On an
				// IOException the empty string is returned, which reportDeviceInfo2 turns into 0.
				int x=str2.indexOf(":");
				if (x>0)
				{
					str2=str2.substring(x+1);
					x=str2.indexOf("k");
					if (x>0)
					{
						str2=str2.substring(0, x - 1);
						str2=str2.trim();
					}
				}
			}

			localBufferedReader.close();
		}
		catch(IOException io)
		{
		}

		return str2;
	}

	// get memory usage of self process.
	private int getmem_SELF()
	{
		// Returns 0 when no running process matches the package.
		int memory = 0;
    	ActivityManager am = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfo = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : procInfo)
        {
        	// Substring match, so the first listed process whose name contains the package name is
        	// taken, and its pid is recorded for getCpuUsage.
        	if (runningAppProcessInfo.processName.indexOf(mContext.getPackageName()) == -1)
        	{
        		continue;
        	}

			int[] pids = new int[1];
			pids[0] = runningAppProcessInfo.pid;
			pid = runningAppProcessInfo.pid;

			Debug.MemoryInfo selfMemInfo[] = am.getProcessMemoryInfo(pids);
			// getTotalPrivateDirty reports kilobytes, the same unit as the other memory figures.
			memory = selfMemInfo[0].getTotalPrivateDirty();
			break;
        }

        return memory;
	}

	private int getFreeMemory()
	{
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
	    ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
	    am.getMemoryInfo(mi);

	    // availMem is in bytes; dividing by 1024 gives kB, for example 524288000 becomes 512000.
	    return (int) (mi.availMem / (1024));
	}

	/**
	 * Each call samples twice, 360 ms apart, so one periodic report blocks the timer thread for
	 * about 720 ms. An IOException returns 0 and leaves lgAll and the counts untouched.
	 */
	private int getCpuUsage(int pid, long[] lgAll)
	{
		int usage = 0;

		try
		{
			RandomAccessFile reader;
			String load;
			float cpu = 0;

			// Compute system cpu.
			if (pid < 0)
			{
				// The indices assume the double space after "cpu" yields an empty token at index
				// 1: tokens 2-4 are user, nice and system, 5 is idle, and 6-8 are iowait, irq and
				// softirq. The two totals are stored in lgAll for the per-process call.
				reader = new RandomAccessFile("/proc/stat", "r");
				load = reader.readLine();
				String[] toks = load.split(" ");
				long idle1 = Long.parseLong(toks[5]);
				long cpu1 = Long.parseLong(toks[2]) + Long.parseLong(toks[3]) + Long.parseLong(toks[4])
				    + Long.parseLong(toks[6]) + Long.parseLong(toks[7]) + Long.parseLong(toks[8]);
				lgAll[0] = idle1 + cpu1;

				// Read processes count.
				while (true)
				{
					String proc = reader.readLine();
					if (proc == null)
					{
						break;
					}

					int nFind = proc.indexOf("processes");
					if (nFind >= 0)
					{
						toks = proc.split(" ");
						m_nAllProcess = (int)Long.parseLong(toks[1]);
						break;
					}
				}

				try
				{
					Thread.sleep(360);
				}
				catch (Exception e){}

				reader.seek(0);
				load = reader.readLine();
				reader.close();

				toks = load.split(" ");
				long idle2 = Long.parseLong(toks[5]);
				long cpu2 = Long.parseLong(toks[2]) + Long.parseLong(toks[3]) + Long.parseLong(toks[4])
				    + Long.parseLong(toks[6]) + Long.parseLong(toks[7]) + Long.parseLong(toks[8]);
				lgAll[1] = idle2 + cpu2;

				cpu = (float)(cpu2 - cpu1) / ((cpu2 + idle2) - (cpu1 + idle1));
			}
			else
			{
				// compute self process cpu.
				reader = new RandomAccessFile("/proc/" + pid + "/stat", "r");
				load = reader.readLine();
				String[] tok = load.split(" ");

				// Zero-based token 19 is the thread count and tokens 13-16 are the process's user,
				// system and child CPU times.
				m_nSelfThreads = (int)Long.parseLong(tok[19]);
				long threadCpuTime = Long.parseLong(tok[13]) + Long.parseLong(tok[14]) + Long.parseLong(tok[15]) + Long.parseLong(tok[16]);

				try
				{
					Thread.sleep(360);
				}
				catch (Exception e){}

				reader.seek(0);
				load = reader.readLine();
				reader.close();

				tok= load.split(" ");
				long threadCpuTime2 = Long.parseLong(tok[13]) + Long.parseLong(tok[14]) + Long.parseLong(tok[15]) + Long.parseLong(tok[16]);

				// The denominator is the total CPU time from the system-wide call, so that call
				// must come first; otherwise cpu stays 0.
				if (lgAll[1] != 0 && lgAll[0] != 0)
				{
					cpu = (float)(threadCpuTime2 - threadCpuTime) / (lgAll[1] - lgAll[0]);
				}
			}

			usage = Math.round(100 * cpu);

		}
		catch (IOException ex){}

		return usage;
	}

	private static int getNumCores()
	{
		// Filter to only list the devices named "cpu[0-9]"
		final class CpuFilter implements FileFilter
		{
			@Override
			public boolean accept(File pathname)
			{
				// Matches only one digit, so directories from cpu10 upward are not counted.
				return Pattern.matches("cpu[0-9]", pathname.getName());
			}
		}

		// Stays 1 if listing throws, which includes listFiles returning null.
		int coreRet = 1;

		try
		{
			File dir = new File("/sys/devices/system/cpu/");
			File[] files = dir.listFiles(new CpuFilter());
			coreRet = files.length;
		}
		catch(Exception e){}

	    return coreRet;
	}

	private void reportDeviceInfo1()
	{
		// The CPU event carries the ABI plus [core count, cpu0 maximum frequency].
		Report(VOAC_EVENT_TYPE.VOAC_DEVICE_ANALYTICS, VOAC_EVENT_SUBTYPE.VOAC_Device_Type, Build.MANUFACTURER + "_" + Build.PRODUCT + "_" + Build.MODEL, null);
		Report(VOAC_EVENT_TYPE.VOAC_DEVICE_ANALYTICS, VOAC_EVENT_SUBTYPE.VOAC_Device_CPU,  Build.CPU_ABI, new long[]{getNumCores(), getMaxCpuFreq()});

		Report(VOAC_EVENT_TYPE.VOAC_DEVICE_ANALYTICS, VOAC_EVENT_SUBTYPE.VOAC_Device_OS,  Build.VERSION.RELEASE, null);

		DisplayMetrics dm = new DisplayMetrics();
		dm = mContext.getApplicationContext().getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeight= dm.heightPixels;

		Report(VOAC_EVENT_TYPE.VOAC_DEVICE_ANALYTICS, VOAC_EVENT_SUBTYPE.VOAC_Device_ScreenResolution,  screenWidth, screenHeight);
	}

	private void reportDeviceInfo2()
	{
		int nVOPlayerUsage = getmem_SELF();	// Player used memory size(unit KB)

		int nTotalMemory = 0;		// Total memory size(unit KB)
		try
		{
			nTotalMemory = Integer.parseInt(getTotalMemory());
		}

		catch (NumberFormatException e){}

		int nTotalFree = getFreeMemory();	// Total free memory size(unit KB)
		// All values are in kB: player use, used = total - free, then free; for example, total
		// 1843200 and free 512000 give used 1331200.
		Report(VOAC_EVENT_TYPE.VOAC_DEVICE_ANALYTICS, VOAC_EVENT_SUBTYPE.VOAC_Device_MemoryUsage,  nVOPlayerUsage, nTotalMemory - nTotalFree, nTotalFree);

		//////////////////////////////////////////////////////////////////////
		// The CPU reads set the counts: the system one m_nAllProcess, the one of pid (found by
		// getmem_SELF above) m_nSelfThreads.
		long[] lgAll = new long[2];
		// The return values are discarded.
		getCpuUsage(-1, lgAll);
		getCpuUsage(pid, lgAll);
		Report(VOAC_EVENT_TYPE.VOAC_DEVICE_ANALYTICS, VOAC_EVENT_SUBTYPE.VOAC_Device_Threads,  m_nSelfThreads, m_nAllProcess);

		//////////////////////////////////////////////////////////////////////
		// 1-wifi, 2-cellular
		int connectionType = 0;
		// connectionType stays 0 when there is no active network or its type is neither Wi-Fi nor
		// mobile.
		ConnectivityManager conMan = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conMan.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
		{
			connectionType = 1;
		}
		else if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
		{
			connectionType = 2;
		}
		Report(VOAC_EVENT_TYPE.VOAC_DEVICE_ANALYTICS, VOAC_EVENT_SUBTYPE.VOAC_Device_Connection,  connectionType, null);

		//////////////////////////////////////////////////////////////////////
		int uptimeSeconds = (int) (SystemClock.uptimeMillis() / 1000);
		// Passes the BatteryInfo object itself plus uptime in seconds; uptimeMillis excludes deep
		// sleep.
		Report(VOAC_EVENT_TYPE.VOAC_DEVICE_ANALYTICS, VOAC_EVENT_SUBTYPE.VOAC_Device_Power,  m_battery, uptimeSeconds);
	}

	private boolean startTimer()
	{
		closeTimer();

		timerTask = new TimerTask()
		{
			@Override
			public void run()
			{
			    reportDeviceInfo2();		// Periodic report of device info.
			}
		};

		if (timer == null)
		{
			timer = new Timer();
		}
		// The first run starts at once. Timer.schedule uses a fixed delay, so the runs are spaced
		// by the period plus how long each report takes.
		timer.schedule(timerTask, 0, m_nInterval * 1000);
		voLog.v(TAG, "Start Analyze!");

		return true;
	}

    /**
     * Null until some instance's Init has run.
     */
    static public String getUUID()
    {
       return m_uuid;
    }

	//////////////////////////////////////////////////////////
	private int Report(VOAC_EVENT_TYPE type, VOAC_EVENT_SUBTYPE subType, Object param1, Object param2)
	{
		// Same as the five-argument form with no third parameter.
		return Report(type, subType, param1, param2, null);
	}

	private int Report(VOAC_EVENT_TYPE type, VOAC_EVENT_SUBTYPE subType, Object param1, Object param2, Object param3)
	{
		// Copied into a local, so an Uninit nulling mPlayer between the check and the call cannot
		// cause a NullPointerException.
		VOCommonPlayerJNI player = mPlayer;
		if (player == null)
		{
			return 0;
		}
		return player.reportAnalyticsData(type, subType, param1, param2, param3);
	}
}
