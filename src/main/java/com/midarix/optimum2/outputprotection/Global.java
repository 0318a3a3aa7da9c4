/*
 * Static helpers for the output protection code: log calls gated by a debug flag, screen layout
 * queries on the Context configuration, a readable dump of an Intent, HTTP requests whose query
 * strings are built from Hashtables, and device ABI lookups done by reflection on Build. Network
 * calls run from getRemoteResponse with Hashtables, through getQueryString for each table, to
 * getRemoteResponse with strings. That method sends a form-encoded POST body when one is given and
 * returns the response as trimmed lines joined together. The default message strings are public
 * and not final.
 */
package com.midarix.optimum2.outputprotection;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * <p>Shared helpers and defaults for output protection.</p>
 */
public class Global {

	/**
	 * While false, both log overloads do nothing; it is public and mutable, so any caller can
	 * switch logging on.
	 */
	public static boolean DEBUG = false;

    public static String DEFAULT_VIDEO_OUT_MSG            = "Please disconnect all external displays.";
    public static String DEFAULT_NOSUPPORT_MSG            = "This device is not compatible.";
    public static String DEFAULT_DISPLAY_NAME             = "Android";

    public static void log(String tag, String msg) {
        if (DEBUG) Log.i(tag, msg);
    }

    public static void log(String msg) {
		if (DEBUG) Log.i("VOCN", msg);
	}

    static boolean isLargeScreen(Context context) {
        return isLargeScreen(getScreenLayout(context));
    }

    /**
     * Size bits at or above LARGE count, so both large and xlarge layouts return true.
     */
    private static boolean isLargeScreen(int screenLayout) {
        return (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    static int getScreenLayoutSize(Context context) {
        return getScreenLayoutSize(getScreenLayout(context));
    }

    private static int getScreenLayoutSize(int screenLayout) {
        return (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);
    }

    static int getScreenLayoutLong(Context context) {
        return getScreenLayoutLong(getScreenLayout(context));
    }

    /**
     * Returns the masked long bits unshifted, for comparison with
     * Configuration.SCREENLAYOUT_LONG_YES or SCREENLAYOUT_LONG_NO.
     */
    private static int getScreenLayoutLong(int screenLayout) {
        return (screenLayout & Configuration.SCREENLAYOUT_LONG_MASK);
    }

    private static int getScreenLayout(Context context) {
        return context.getResources().getConfiguration().screenLayout;
    }

    /**
     * Builds one line with the action, data, package and hex flags, then each extra as name=value,
     * then the boolean "status" extra, which reads false when absent.
     */
    public static String intentToString( Intent intent )
    {
    	String info = "action="+intent.getAction();
        info += ", data=" +intent.getDataString();
        info += ", package="+intent.getPackage();
        info += ", flags=0x"+Integer.toHexString(intent.getFlags());

        Bundle myExtras = intent!= null? intent.getExtras(): null;
        if (myExtras != null) {
        	Object[] arr = intent.getExtras().keySet().toArray();
        	
            for(int i =0; i < arr.length; i++) {
            	String name = arr[i].toString();
            	Object val  = myExtras.get(name);
            	info +=", "+name+"="+val;
            }
        }
        info += ",status="+intent.getBooleanExtra( "status", false );

        return info;
    }
    
    /**
     * An empty or null table becomes a null query string, so the overload below adds no '?' and
     * writes no body, and the request stays a plain GET.
     */
    static StringBuilder getRemoteResponse( String serverURL, Hashtable<String, Object> urlParams, Hashtable<String, Object> postData ) 
            throws MalformedURLException, UnsupportedEncodingException, IOException 
    {                        
        String urlQS = null;
        if ( urlParams!=null && !urlParams.isEmpty()) {
            
            urlQS = getQueryString(urlParams);
        }

        String postQS= null;
        if ( postData!=null && !postData.isEmpty()) {
            postQS = getQueryString(postData);
        }
        
        return getRemoteResponse(serverURL, urlQS, postQS);
    }

    /**
     * Response lines are trimmed and joined with no separator, so a body of "a \n b" comes back as
     * "ab".
     */
    static StringBuilder getRemoteResponse(String serverURL, String urlQS, String  postDataQS)  
    		throws MalformedURLException, UnsupportedEncodingException, IOException {

    	StringBuilder responseSb = new StringBuilder();

		StringBuilder urlStr = new StringBuilder(serverURL);
        if (urlQS!=null && urlQS.length()>0) {
            urlStr.append('?');
            urlStr.append(urlQS);
        }

        URL  url    =  new  URL( urlStr.toString() );
		HttpURLConnection urlCon = (HttpURLConnection)url.openConnection();
	    
        if (postDataQS!=null && postDataQS.length()>0) {
        	String charset = "UTF-8";
        	
            urlCon.setConnectTimeout(60000);
            urlCon.setReadTimeout(60000);

            // Enabling output makes HttpURLConnection send a POST. The 60-second timeouts are set
            // only on this path, so GET requests keep the connection defaults.
            urlCon.setDoOutput(true);
            urlCon.setRequestProperty("Accept-Charset", charset);
            urlCon.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=" + charset);

            OutputStream out = new BufferedOutputStream( urlCon.getOutputStream() );
            if( out != null ) {
            	out.write(postDataQS.getBytes(charset));
            	out.close();
            }
        }        

        
	    // For an error status, getInputStream throws IOException to the caller; the finally block
	    // still disconnects the connection.
	    BufferedReader in = null;
	    try {
	    in = new BufferedReader(new InputStreamReader(urlCon.getInputStream()));
	    String lineStr;
        while((lineStr=in.readLine())!=null) {
        	lineStr = lineStr.trim();
            responseSb.append(lineStr);        
        }
        
	    } finally {
	        if (in != null) in.close();
	        urlCon.disconnect();
	    }
        log("Response: "+responseSb.toString());
        
        return responseSb;
    }

    /**
     * Pairs follow the Hashtable's enumeration order, which need not match insertion order. Each
     * value is turned into a string, trimmed and URL-encoded, so {id=" 7 "} gives "id=7".
     */
    static String getQueryString(Hashtable<String, Object> urlParams)  {
        StringBuilder urlStr = new StringBuilder();
        if ( urlParams!=null && !urlParams.isEmpty() ) {
            
            Enumeration<String> keys = urlParams.keys();
            while ( keys.hasMoreElements() ) {
                String key = keys.nextElement();
                Object valObj = urlParams.get(key);
                String value1= URLEncoder.encode( (""+valObj).trim());
                urlStr.append( key +"="+value1 );
                // A separator is added only when another key follows, so the result has no
                // trailing '&'.
                if ( keys.hasMoreElements() ) {
                    urlStr.append("&");
                }
            }
        }
        return urlStr.toString();
    }
    
    /**
     * Returns qs1 unchanged, possibly null, when params is null or empty. A null qs1 yields just
     * the encoded params, with no leading '&'.
     */
    static String addParams(final String qs1, Hashtable<String, Object> params ) {
    	String qs = qs1;
    	
        if (params!=null && !params.isEmpty()) {
            StringBuffer sb = new StringBuffer(100);
            if (qs!=null) {
                sb.ensureCapacity(qs.length()+100);
                sb.append( qs );
                sb.append('&');
            }
            sb.append( getQueryString(params) );
            qs = sb.toString();
        }
        return qs;
    }

    /**
     * Trims both parts and joins the non-empty ones with '&', never returning null: (" a=1 ",
     * null) gives "a=1", and ("a=1", "b=2") gives "a=1&b=2".
     */
    static String addParams( String qs1, String  qs2 ) {

        if ( qs1 == null ) qs1 = "";
        if ( qs2 == null ) qs2 = "";

        qs1 = qs1.trim();
        qs2 = qs2.trim();

        // if both strings are empty, return nothing.
        if( qs1.length() == 0 && qs2.length() == 0 )
        {
        	qs2 = "";
        }
        // if the first string is empty, keep the second string as is.
        else if( qs1.length() == 0 )
        {
        }
        // if the second string is empty, use the first string.
        else if( qs2.length() == 0 )
        {
        	qs2 = qs1;
        }
        // otherwise, join both strings.
        else
        {
        	qs2 = qs1 + "&" + qs2;
        }
        return qs2;
    }

    /**
     * Returns the printed stack trace followed by the message on a line of its own.
     */
    public static String getThrowableStr(Throwable aThrowable) {
        Writer result = new StringWriter();
        PrintWriter printWriter = new PrintWriter(result);
        aThrowable.printStackTrace(printWriter);
        printWriter.print(aThrowable.getMessage() + "\n");
        return result.toString();
    }

    /**
     * Reads Build.SUPPORTED_ABIS by reflection. A missing field throws, is logged and leaves abi
     * empty; a value of ["arm64-v8a", "armeabi-v7a"] yields "arm64-v8a,armeabi-v7a".
     */
    public static String getSupportedAbis()
    {
    	String abi = "";
    	String[] rslt;
    	int i, rslt_len;

    	try
    	{
    		Field field = Build.class.getField("SUPPORTED_ABIS");
    		rslt = (String[]) field.get(null);
    		for( i = 0, rslt_len = rslt.length; i < rslt_len; i++ )
    		{
    			if( i == 0 )
    			{
        			abi = abi + rslt[i];
    			}
    			else
    			{
        			abi = abi + "," + rslt[i];
    			}
    		}
    	}
		catch (Exception e)
		{
			Global.log( "error", e.getMessage() );
		}

		// A failed lookup and an empty array both end here as "NO_API".
		if( abi.equalsIgnoreCase( "" ) )
			abi = "NO_API";
    	return abi;
    }

    /**
     * Uses the same joining and NO_API fallback as getSupportedAbis, for the 32-bit field.
     */
    public static String getSupported32Abis()
    {
    	String abi32 = "";
    	String[] rslt;
    	int i;
    	try
    	{
    		Field field = Build.class.getField("SUPPORTED_32_BIT_ABIS");
    		rslt = (String[]) field.get(null);
    		for( i = 0; i < rslt.length; i++ )
    		{
    			if( i == 0 )
    			{
        			abi32 = abi32 + rslt[i];
    			}
    			else
    			{
        			abi32 = abi32 + "," + rslt[i];
    			}
    		}
    	}
		catch (Exception e)
		{
			Global.log( "error", e.getMessage() );
		}

		if( abi32.equalsIgnoreCase("") )
			abi32 = "NO_API";
    	return abi32;
    }

    /**
     * Does the same for the 64-bit field.
     */
    public static String getSupported64Abis()
    {
    	String abi64 = "";
    	String[] rslt;
    	int i;
    	try
    	{
    		Field field = Build.class.getField("SUPPORTED_64_BIT_ABIS");
    		rslt = (String[]) field.get(null);
    		for( i = 0; i < rslt.length; i++ )
    		{
    			if( i == 0 )
    			{
        			abi64 = abi64 + rslt[i];
    			}
    			else
    			{
        			abi64 = abi64 + "," + rslt[i];
    			}
    		}
    	}
		catch (Exception e)
		{
			Global.log( "error", e.getMessage() );
		}

		if( abi64.equalsIgnoreCase( "" ) )
			abi64 = "NO_API";
    	return abi64;
    }
    
    public static String getRadioVersion()
    {
    	String radio_version = "empty";
    	try
    	{
    		// Only checks that the method exists; the version is never read
    		Build.class.getMethod("getRadioVersion");
    	}
		catch (Exception e)
		{
			Global.log( "error", e.getMessage() );
		}

		// radio_version keeps its initial value, so the result is "NO_API" whether or not the
		// method exists.
		if( radio_version.equalsIgnoreCase( "empty" ) )
			radio_version = "NO_API";
    	return radio_version;
    }

}
