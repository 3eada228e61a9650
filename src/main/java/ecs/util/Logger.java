/*
 * Process-wide singleton that appends lines to a named log file. Each log call opens a fresh print
 * stream through IOHelper and closes it again, so no file handle stays open between calls.
 */
package ecs.util;

import ecs.helper.IOHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;

public class Logger {

	private static Logger instance = null;
	
	private Logger() {		
	}
	
	public static Logger getInstance() {
		if (instance==null) {
			instance = new Logger();
		}
		return instance;
	}
	
	/**
	 * Appends each message as a line to the given log file.
	 * @param logFile
	 * @param messages
	 */
	public void log(String logFile, String... messages) {
		PrintStream out = null;
		try {
			out = IOHelper.getInstance().getPrintStream(logFile, true);
			for (String m : messages) {
				out.println(m);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			// The null check skips closing when the open failed; that failure is only printed, so
			// the messages are dropped.
			if (out!=null) {
				out.close();
			}
		}
	}
	
	public void deleteLog(String logFile) {
		File f = new File(logFile);
		f.delete();
	}
}
