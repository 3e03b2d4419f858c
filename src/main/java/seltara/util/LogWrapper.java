package seltara.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Static logger: if system property seltara.file names a writable file, output is
 * appended there; otherwise err and info go to the console and debug is dropped.
 */
public class LogWrapper {
	static String lf = null;
	static boolean lfm = false;
	static FileWriter lfw = null;
	public static final String lsp = System.getProperty("line.separator");
	static
	{
		lf = System.getProperty("seltara.file");
		
		if(lf != null)
		{
			try {
				// Forward slashes become the platform separator, so one property value works on
				// any OS.
				String lf2 = lf.replace('/', File.separatorChar);
				File lfs = new File(lf2);
				lfw = new FileWriter(lfs,true);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		// File mode is on only when the writer opened; an IOException above leaves console output.
		if(lfw != null)
			lfm = true;
	}
	public static void err(String info)
	{
		if(lfm){
			errorPrintln(info);
		}else{
			System.err.println(info);
		}
	}
	public static void debug(String info)
	{
		if(lfm){
			outPrintln(info);
		}
	}
	public static void dumpStack(Throwable e)
	{
		if(lfm){
			printStackTrace(e);
		}else{
			e.printStackTrace();
		}					
	}
	/**
	 * Callable without file mode; then lfw is null and the exception stack trace goes to stderr.
	 */
	public static void errorPrintln(String e)
	{
		try {
			lfw.write(e + lsp);
			lfw.flush();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	public static void outPrintln(String e)
	{
		try {
			lfw.write(e + lsp);
			lfw.flush();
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
				lfw.write(elems[i].toString() + lsp);
			lfw.flush();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	public static void info(String info) {
		if(lfm){
			outPrintln(info);
		}else{
			System.out.println(info);
		}
		
	}
}
