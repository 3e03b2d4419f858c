package seltara.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Static logger: if system property seltara.file names a writable file, output is
 * appended there; otherwise err and info go to the console and debug is dropped.
 */
public class LogWrapper {
	static String logFileName = null;
	static boolean fileMode = false;
	static FileWriter logFileWriter = null;
	public static final String lsp = System.getProperty("line.separator");
	static
	{
		logFileName = System.getProperty("seltara.file");
		
		if(logFileName != null)
		{
			try {
				// Forward slashes become the platform separator, so one property value works on
				// any OS.
				logFileWriter = new FileWriter(new File(logFileName.replace('/', File.separatorChar)),true);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		// File mode is on only when the writer opened; an IOException above leaves console output.
		if(logFileWriter != null)
			fileMode = true;
	}
	public static void err(String info)
	{
		if(fileMode){
			errorPrintln(info);
		}else{
			System.err.println(info);
		}
	}
	public static void debug(String info)
	{
		if(fileMode){
			outPrintln(info);
		}
	}
	public static void dumpStack(Throwable e)
	{
		if(fileMode){
			printStackTrace(e);
		}else{
			e.printStackTrace();
		}					
	}
	/**
	 * Callable without file mode; then logFileWriter is null and the exception stack trace goes to stderr.
	 */
	public static void errorPrintln(String e)
	{
		try {
			logFileWriter.write(e + lsp);
			logFileWriter.flush();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	public static void outPrintln(String e)
	{
		try {
			logFileWriter.write(e + lsp);
			logFileWriter.flush();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Only stack frames are written, not the exception message or causes.
	 */
	public static void printStackTrace(Throwable e)
	{
		try {
			StackTraceElement[] elems = e.getStackTrace();
			for(int i=0;i<elems.length;i++)
				logFileWriter.write(elems[i].toString() + lsp);
			logFileWriter.flush();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	public static void info(String info) {
		if(fileMode){
			outPrintln(info);
		}else{
			System.out.println(info);
		}
		
	}
}
