/*
 * Sets up logging in two ways. configureLogging loads java.util.logging settings from a raw
 * resource. startLogcat launches a logcat process that writes selected tags to a rotating file on
 * external storage. Before launching, it runs ps through getLogcatPids and extractFirstColumns to
 * look for a logcat whose first column matches this app's uid, and it spawns a new one only when
 * none matches.
 */
package torvafen.android.libary.utils.log;


import torvafen.android.libary.R;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.LogManager;
import java.util.regex.Pattern;

/**
 * <p>You can call {@link #configureLogging(Context)} to set up
 * the java.util.logging routine.</p>
 */
@SuppressWarnings("unused")
public final class LogConfigurator {
	public static final String ANDROID_TAG = "UI";
	
	private static final String[] EMPTY_STRINGS = new String[0];
	
	public static String logDirectory = ".torvafen";
	public static String logFileName = "torvafen.log";
	
	/**
	 * Replaces the global LogManager configuration with the resource contents; on a read failure
	 * the previous configuration stays and the error goes to the Android log.
	 */
	public static void configureLogging(Context context){
		InputStream inputStream = context.getResources()
				.openRawResource( R.raw.logging);
		try {
			LogManager.getLogManager().readConfiguration( inputStream);
			Log.i( ANDROID_TAG, "Main service configure logging succcessfully!");
		} catch (IOException e) {
			Log.e( ANDROID_TAG, "Can't initalize java.util.logging", e);
		} finally{
			if( inputStream != null){
				try {
					inputStream.close();
				} catch (IOException e) {
					Log.w( ANDROID_TAG, "Can't close inputstream used to read logging configuration");
				}
			}
		}
	}
	
	public static void startLogcat(){
		String[] pids = getLogcatPids();
		boolean wasLogcatStarted = false;
		String uidStr;
		// if uid is 55343, it appears in the ps output as 45343
		int realUid = Math.abs( android.os.Process.myUid() - 10000);
		for( String pid : pids){
			uidStr = String.valueOf( realUid);
			if( pid.contains( uidStr)){
				wasLogcatStarted = true;
				break;
			}
		}
		if( !wasLogcatStarted){
			// The directory name is resolved under the public external storage root and created
			// with its parents if missing.
			File dirFile = Environment.getExternalStoragePublicDirectory( logDirectory);
			if( !dirFile.exists()){
				dirFile.mkdirs();
			}
			String appLogPath = new File( dirFile, logFileName).getAbsolutePath();
			// rotate the log file every 20480 KB, keep 4 files, only the listed tags
			try{
				// The filter spec is one parameter, but Runtime.exec(String) splits the joined
				// command on whitespace, so each tag:level pair still reaches logcat as its own
				// argument.
				String command = buildCommand( "logcat", "-v", "threadtime", "-f", appLogPath, "-r", "20480",
						"-n", "4", "-s", "UI:D WebSocketParser:D DEBUG:I AndroidRuntime:E *:S");
				Runtime.getRuntime().exec( command);
			} catch(IOException e){
				Log.e(ANDROID_TAG, "start logcat error: ", e);
			}
		}
	}
	
	/**
	 * Returns the first whitespace-separated token of each line, in order; an empty list gives the
	 * shared empty array.
	 */
	private static String[] extractFirstColumns( final List<String> lines){
		if( lines.size() == 0){
			return EMPTY_STRINGS;
		}
		String pattern = "\\s+";
		Pattern p = Pattern.compile( pattern);
		List<String> pids = new ArrayList<String>( lines.size());
		String[] log;
		for( String line : lines){
			log = p.split( line);
			
			pids.add( log[0]);
		}
		return pids.toArray( new String[0]);
	}
	
	/**
	 * Lists logcat processes through ps, skips the header row and returns the first column of each
	 * remaining row. If ps can't start or prints no rows, the empty array makes startLogcat treat
	 * logcat as not running.
	 */
	private static String[] getLogcatPids(){
		Process process = null;
		try {
			process = Runtime.getRuntime().exec( "ps logcat");
		} catch (IOException e) {
			Log.e( ANDROID_TAG, "Query logcat error: ", e);
		}
		if( process == null){
			return EMPTY_STRINGS;
		}
		BufferedReader reader = new BufferedReader( new InputStreamReader( process.getInputStream()));
		List<String> logBuffer = new ArrayList<String>();
		try {
			reader.readLine(); // ignore title
			String logLine;
			while( (logLine = reader.readLine()) != null){
				logBuffer.add( logLine);
			}
		} catch (IOException e) {
			Log.w( ANDROID_TAG, "parse command line error: ", e);
		} finally{
			process.destroy();
			try {
				reader.close();
			} catch (IOException e) {
				
			}
		}
		if( logBuffer.size() == 0){
			return EMPTY_STRINGS;
		}
		return extractFirstColumns( logBuffer);
	}
	
	/**
	 * Needs at least ten params: exactly the first ten are appended after cmd, each preceded by
	 * one space, and any beyond ten are dropped.
	 */
	private static String buildCommand( String cmd, String... params){
		StringBuilder sb = new StringBuilder();
		sb.append( cmd);
		for( int i = 0; i < 10; ++i){
			sb.append( ' ').append( params[i]);
		}
		return sb.toString();
	}

}
