/*
 * Forwards messages to android.util.Log under AkLibrary's LOG_TAG, but only while its DEBUG flag
 * is set; d also prefixes the caller's simple class name, method and line number.
 */
package ch.norberen.aklibrary.utilities;

import ch.norberen.aklibrary.AkLibrary;

public class Log 
{
	public static void d(String text)
	{
		if (AkLibrary.getInstance().DEBUG)
		{
			String callingClass = "";
			String callingMethod = "";
			int lineNumber = 0;

			final StackTraceElement[] ste = new Throwable().getStackTrace();
			// Index 1 is the method that called d, since index 0 is d itself.
			callingClass = ste[1].getClassName();
			callingMethod = ste[1].getMethodName();
			lineNumber = ste[1].getLineNumber();
			// Drops the package, e.g. "a.b.Foo" becomes "Foo".
			callingClass = callingClass.substring(callingClass.lastIndexOf(".") + 1);
			android.util.Log.d(AkLibrary.getInstance().LOG_TAG, callingClass + "/" + callingMethod + "()[" + lineNumber + "]: " + text);
		}	
	}
	
	public static void e(String text)
	{
		if (AkLibrary.getInstance().DEBUG)
		{
			android.util.Log.e(AkLibrary.getInstance().LOG_TAG, text);
		}	
	}
	
	public static void i(String text)
	{
		if (AkLibrary.getInstance().DEBUG)
		{
			android.util.Log.i(AkLibrary.getInstance().LOG_TAG, text);
		}
	}
	
	
}
