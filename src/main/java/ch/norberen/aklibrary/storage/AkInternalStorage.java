package ch.norberen.aklibrary.storage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import ch.norberen.aklibrary.utilities.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;

import org.apache.http.util.ByteArrayBuffer;

public class AkInternalStorage
{
	private static AkInternalStorage instance = null;
	protected Context mContext;
	
	/**
	 * Private constructor for singleton pattern
	 */
	private AkInternalStorage()
	{}
	
	/**
	 * Singleton pattern instance getter
	 */
	public static AkInternalStorage getInstance()
	{
		if (instance == null)
		{
			instance = new AkInternalStorage();
		}
		
		return instance;
	}
	
	
	public void cleanCache(int age_seconds) 
	{
		File dir = mContext.getCacheDir();
        
        if (dir!= null && dir.isDirectory())
        {
            File[] children = dir.listFiles();
            if (children == null)
                return;
            final long now = (new Date()).getTime();
            for (int i = 0; i < children.length; i++)
            {
                File f = children[i];
                final long diff = now - f.lastModified();
                final long diffSeconds = diff / 1000;
                if (diffSeconds > age_seconds)
                    f.delete();
            }
        }
	}
	
	public synchronized void copyToLocalStorage(InputStream inputStream, String filename)
	{
		File file = new File(mContext.getFilesDir(), filename);
		
		try 
		{
			FileOutputStream fos = new FileOutputStream(file);
			
			int read = -1;
			byte[] buffer = new byte[1024];
			while ((read = inputStream.read(buffer))> 0)
			{
				fos.write(buffer, 0, read);
			}
			fos.close();
			inputStream.close();
		}
		catch (IOException e) 
		{
			
		}
		
		
	}
	
	/**
	 * Delete cached file
	 * @param filename
	 * 				Name of file to delete
	 */
	public synchronized void deleteFromCache(String filename)
	{
		File file = new File(mContext.getCacheDir(), filename);
		if (file.exists())
			file.delete();
		
	}
	
	
	
	
	/**
	 * Delete local file
	 * @param filename
	 * 				Name of file to delete
	 */
	public synchronized void deleteObject(String filename)
	{
		File file = new File(mContext.getFilesDir(), filename);
		file.delete();
		
	}
	
	/**
	 * Checks if file exists in the cache directory
	 * @param filename
	 * 				Name of file to load
	 * 
	 * @return True if file exists, false otherwise
	 */
	public synchronized boolean fileExistsInCache(String filename)
	{
		File file = new File(mContext.getCacheDir(), filename);
		return file.exists();
	}
	
	/**
	 * Load bitmap image from file
	 * @param filename
	 * 				Name of filename to load
	 * @param cache
	 * 				If true will search in cache dir, see Context for more details
	 * 
	 * @return Bitmap object or null
	 */
	public synchronized Bitmap loadBitmap(String filename, boolean cache)
	{
		File storageDir = (cache ? mContext.getCacheDir() : mContext.getFilesDir());
		String path = new File(storageDir, filename).getAbsolutePath();
		
		return BitmapFactory.decodeFile(path);
	}
	
	/**
	 * Load object from local file
	 * @param filename
	 * 				Name of file to load
	 * 
	 * @return Object (to cast to preferred type)
	 */
	public synchronized Object loadObject(String filename)
	{
		return loadObject(filename, false);
	}
	
	/**
	 * Load object from local file
	 * @param filename
	 * 				Name of file to load
	 * 
	 * @return Object (to cast to preferred type)
	 */
	public synchronized Object loadObject(String filename, boolean cache)
	{
		File file = (cache ? new File(mContext.getCacheDir(), filename) : new File(mContext.getFilesDir(), filename));
		
		if (!file.exists())
			return null;
		
		String path = file.getAbsolutePath();
		Object data = null;
		
		try 
		{
			FileInputStream fis = new FileInputStream(path);
			ObjectInputStream is = new ObjectInputStream(fis);
			data = is.readObject();
			is.close();
		}
		catch(Exception e)
		{
			Log.e("Unable to load object: " + e);
		}
		
		return data;
	}
	
	public synchronized String loadString(String filename)
	{
		int ch;
		StringBuffer sl = new StringBuffer();
		String returnValue = "";
		
		try
		{
			FileInputStream fis = mContext.openFileInput(filename);
			InputStreamReader reader = new InputStreamReader(fis, "UTF-8");
			
			while ((ch = reader.read()) != -1)
				sl.append((char) ch);
			
			returnValue = sl.toString();
			fis.close();
		}
		catch(Exception e)
		{
			
		}
		
		return returnValue;
	}
	
	public synchronized boolean saveImageFromUrl(String filename, String url, boolean cache)
	{
		boolean success = false;
		File storageDir = (cache ? mContext.getCacheDir() : mContext.getFilesDir());
							
				
		try
		{
			URL imageUrl = new URL(url);
			
			File file = new File(storageDir, filename);
            	URLConnection ucon = (URLConnection) FirebasePerfUrlConnection.instrument(imageUrl.openConnection());
            	InputStream inputStream = ucon.getInputStream();
            	BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);

            	ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer(50);

            	int current = 0;
            	while((current = bufferedInputStream.read()) != -1)
            	{
            		byteArrayBuffer.append((byte) current);
            	}

            	bufferedInputStream.close();
            	inputStream.close();
            	

            	FileOutputStream fileOutputStream = new FileOutputStream(file);
            	fileOutputStream.write( byteArrayBuffer.toByteArray());
            	fileOutputStream.close();
            	success = true;
		}
		catch(Exception e)
		{
			Log.e("Error saving image from URL: " + url + ", err: " + e);
		}
		
		
		return success;
	}
	
	/**
	 * Save object to local storage
	 * @param filename
	 * 				Name of file used to save object
	 * @param object
	 * 				Any serializable object to save
	 * 
	 * @return True if saved successfully
	 */
	public synchronized boolean saveObject(String filename, Object object)
	{
		return saveObject(filename, object, false);
	}
	
	/**
	 * Save object to storage
	 * @param filename
	 * 				Name of file used to save object
	 * @param object
	 * 				Any serializable object to save
	 * @param cache
	 * 				Save as cached content if true, otherwise as local file
	 * 
	 * @return True if saved successfully
	 */
	public synchronized boolean saveObject(String filename, Object object, boolean cache)
	{
		boolean success = false;
		
		String path = (cache == false ? new File(mContext.getFilesDir(), filename).getAbsolutePath() : new File(mContext.getCacheDir(), filename).getAbsolutePath());
		
		try 
		{
			FileOutputStream fos = new FileOutputStream(path);
			ObjectOutputStream os = new ObjectOutputStream(fos);
			os.writeObject(object);
			os.close();
			fos.close();
			
			success = true;
		}
		catch (Exception e) 
		{
			Log.e("Unable to save object: " + e + ", Object: " + object.getClass().getSimpleName());
		}
		
		return success;
	}
	
	/**
	 * Save string to local storage
	 * @param filename
	 * 				Filename of string content
	 * @param content
	 * 				String content
	 */
	public synchronized void saveString(String filename, String content)
	{
		
		try 
		{
			FileOutputStream fos = mContext.openFileOutput(filename, Context.MODE_PRIVATE);
			fos.write(content.getBytes());
			fos.close();
		}
		catch (Exception e) 
		{
			
		}
		
	}
	
	public void setup(Context context)
	{
		if (mContext == null)
		{
			mContext = context;
		}
	}
	
	
}
