/*
 * Forwards java.util.logging records to Android's log under one tag. Each message is prefixed with
 * the last segment of the logger name, and the record level is mapped to a matching Android
 * priority.
 */
package torvafen.android.libary.utils.log;

import android.util.Log;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

public class UnifiedHandler extends Handler{

	private static final int WARNING_LEVEL = Level.WARNING.intValue();
	private static final int INFO_LEVEL = Level.INFO.intValue();
	private static final int FINE_LEVEL = Level.FINE.intValue();
	
	@Override
	public void close(){
		
	}

	@Override
	public void flush(){
		
	}

	@Override
	public void publish(LogRecord record){
		// %s - %s || logger name - message
		String loggerName = record.getLoggerName();
		if( loggerName == null){
			loggerName = "";
		} else{
			// Example: logger "a.b.Net" becomes "Net", giving "[Net] - text"; a name with no dot,
			// or whose only dot is first, is kept whole.
			int index = loggerName.lastIndexOf(".");
			if( index > 0){
				loggerName = loggerName.substring( index + 1);
			}
		}
		String message = String.format("[%s] - %s", loggerName, record.getMessage());
		if (isLoggable(record)) {
			// FINE and finer go to debug, CONFIG and INFO to info, WARNING to warn, and SEVERE or
			// any higher level to error.
			int level = record.getLevel().intValue();
			if( level <= FINE_LEVEL){
				Log.d( LogConfigurator.ANDROID_TAG, message, record.getThrown());
			} else if( level <= INFO_LEVEL){
				Log.i( LogConfigurator.ANDROID_TAG, message, record.getThrown());
			} else if( level <= WARNING_LEVEL){
				Log.w( LogConfigurator.ANDROID_TAG, message, record.getThrown());
			} else{
				Log.e( LogConfigurator.ANDROID_TAG, message, record.getThrown());
			}
		}
	}

}
