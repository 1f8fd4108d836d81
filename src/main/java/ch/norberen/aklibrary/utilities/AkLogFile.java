package ch.norberen.aklibrary.utilities;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Scanner;

public class AkLogFile
{
	private Context appContext;
	private String fileName;
	public static final int MAX_FILE_SIZE = 1024 * 100; // Keep 100kb log file
	private long fileLength = -1;
	
	/**
	 * Constructor
	 * @param context
	 * 				Application context
	 * @param filename
	 * 				Filename to use, the ".log" extension is appended
	 */
	public AkLogFile(Context context, String filename)
	{
		appContext = context.getApplicationContext();
		fileName = filename + ".log";
	}
	
	/**
	 * Get file length
	 * @return File length (cached after first read)
	 */
	private long getFileLength()
	{
		if (fileLength == -1)// Try to get file length
		{
			File file = new File(appContext.getFilesDir(), fileName);
			fileLength = file.length();
		}
		
		return fileLength;
	}
	
	/**
	 * Clears log file
	 */
	public void clear()
	{
		try
		{
			appContext.deleteFile(fileName);
			fileLength = -1;
		}
		catch(Exception e)
		{
			Log.e("Can't delete log file: " + e);
		}
	}
	
	/**
	 * Writes the given line to a file. A date time & line feed will be appended
	 * @param line
	 * 			Line to write
	 */
	public synchronized void log(String line)
	{
		fileLength = getFileLength();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date = fmt.format(new Date());
		
		String textToLog = date + " -> " + line + "\n";
		
		try 
		{
			FileOutputStream fos = appContext.openFileOutput(fileName, Context.MODE_PRIVATE | Context.MODE_APPEND);
			Writer out = new OutputStreamWriter(fos, "UTF-8");
			out.write(textToLog);
			fileLength += textToLog.length();
			out.close();
			fos.close();
		}
		catch (Exception e) 
		{
			Log.e("AkLogFile, unable to store text: " + e );
		}
		
		
		
		while(fileLength > MAX_FILE_SIZE)
		{
			long lengthBefore = fileLength;
			truncateFile();
			// Stop when truncating could not shrink the file (e.g. too few lines)
			if (fileLength >= lengthBefore)
				break;
		}
		
	}
	
	/**
	 * Read file content
	 * @return String containing file content
	 */
	public String read()
	{
		int ch;
		StringBuffer sl = new StringBuffer();
		String returnValue = "";
		
		try
		{
			FileInputStream fis = appContext.openFileInput(fileName);
			while ((ch = fis.read()) != -1)
				sl.append((char) ch);
			
			returnValue = sl.toString();
			fis.close();
		}
		catch(Exception e)
		{	}
		
		return returnValue;
	}
	
	/**
	 * Truncates the log file
	 */
	protected void truncateFile()
	{
		fileLength = getFileLength();
		Log.i("AkLogFile -> truncating file");
		File file = new File(appContext.getFilesDir(), fileName);
		ArrayList<String> lines = new ArrayList<String>();
		
		try
		{
			Scanner scanner = new Scanner(new FileInputStream(file), "UTF-8");
		
			while (scanner.hasNextLine())
			{
				String line = scanner.nextLine();
				lines.add(line);
			}
			
			scanner.close();
		}
		catch(FileNotFoundException e)
		{
			Log.e("Unable to get file lines: " + e);
		}
		
		Log.i("Lines count: " + lines.size());
		
		int countLines = lines.size();
		if (countLines < 50)
			return;
		
		fileLength = 0;
		int startCountAt = Math.round(((float)countLines  / 5f)); // Cut 1/5th of lines
		Log.i("Starting a line: " + startCountAt);
		
		
		try 
		{
			FileOutputStream fos = appContext.openFileOutput(fileName, Context.MODE_PRIVATE);
			Writer out = new OutputStreamWriter(fos, "UTF-8");
			
			for (int i = startCountAt; i < countLines; i++)
			{
				out.write(lines.get(i) + "\n");
				fileLength += lines.get(i).length();
			}
			
			out.close();
			fos.close();
		}
		catch (Exception e) 
		{
			Log.e("AkLogFile, unable to store text: " + e );
		}

		
	}
	
}
