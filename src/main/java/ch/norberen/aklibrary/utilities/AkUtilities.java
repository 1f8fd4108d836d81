package ch.norberen.aklibrary.utilities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.util.TypedValue;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AkUtilities
{
	private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();
	
	/**
	 * Computes SHA1
	 * @param source
	 * 				String to SHA1
	 * 
	 * @return SHA1 string
	 * 		
	 * @throws NoSuchAlgorithmException
	 * @throws UnsupportedEncodingException
	 */
	public static String SHA1(String source) throws NoSuchAlgorithmException, UnsupportedEncodingException
	{
		MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
		sha1.update(source.getBytes("iso-8859-1"), 0, source.length());
		byte[] sha1hash = sha1.digest();
		return convertToHex(sha1hash);
	}
	
	/**
     * Asks for user to confirm an action
     * 
     * @param title
     *            Title of dialog
     * @param okHint
     *            Label of the confirm button
     * @param cancelHint
     *            Label of the cancel button
     * @param callback
     *            Callback to receive event on action confirmed
     */
    public static void confirmAction(Context context, String title, String okHint, String cancelHint, final OnActionConfirmed callback)
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle(title);

        alertDialogBuilder.setCancelable(false).setPositiveButton(okHint, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                callback.OnActionConfirmed();
            }
        }).setNegativeButton(cancelHint, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                dialog.cancel();
            }
        });

        alertDialogBuilder.create().show();
    }
	
	
	/**
	 * Converts a byte array to it's hex equivalent
	 * @param source
	 * 				Byte array data
	 * 
	 * @return Hexadecimal string representation
	 */
	public static String convertToHex(byte[] source)
	{
		char[] out = new char[source.length * 2];
		for (int i = 0; i < source.length; i++)
		{
			int v = source[i] & 0xFF;
			out[i * 2] = HEX_DIGITS[v >>> 4];
			out[i * 2 + 1] = HEX_DIGITS[v & 0xF];
		}

		return new String(out);
	}
	
	/**
	 * Creates a API key
	 * 
	 * @param emailAddress
	 * 				Email address of user
	 * @param sessionId
	 * 				Session id
	 * @param password
	 * 				Password of user
	 * 
	 * @return Generated key used for validating security
	 */
	public static String createApiKey(String emailAddress, String sessionId, String password)
	{
		String apikey = "";
		apikey += emailAddress;
		apikey += password;
		apikey += sessionId;
		apikey += sessionId.substring(0, sessionId.length() / 2);
		apikey += emailAddress.substring(emailAddress.length() / 2, emailAddress.length());
		
		try
		{
			apikey = SHA1(apikey);
		}
		catch (Exception e)
		{

		}

		return apikey;
	}
	
	/**
	 * Create a stamp
	 * 
	 * @param length
	 * 				Desired length
	 * 
	 * @return Generated stamp
	 */
	public static String createStamp(int length)
	{
		int max = 3;
		String stamp = "";

		for (int i = 0; i < length; i++)
		{
			int random = AkUtilities.randomInt(1, max);

			switch (random)
			{
				case 1: // number
					stamp += (char) AkUtilities.randomInt(48, 57);
					break;
				case 2: // uppercase
					stamp += (char) AkUtilities.randomInt(65, 90);
					break;
				case 3: // lowercase:
					stamp += (char) AkUtilities.randomInt(97, 122);
					break;
			}

		}

		return stamp;
	}
	
	public static int getSizeInPixels(Context context, float pixels)
	{
		Resources r = context.getResources();
		return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pixels, r.getDisplayMetrics());
	}
	
	/**
	 * Get random integer value
	 * @param minimum
	 * 				Lowest value
	 * @param maximun
	 * 				Highest value
	 * 
	 * @return Generated value
	 */
	public static int randomInt(int minimum, int maximun)
	{
		
        return minimum + (int)(Math.random() * ((maximun - minimum) + 1));
		
	}
	
	public static final String ucFirst(String str) 
	{
	    if (str == null || str.length() == 0)
	    {
	        return str;
	    }

	    return new StringBuilder(str.length())
	        .append(Character.toUpperCase(str.charAt(0)))
	        .append(str.length() > 1 ? str.substring(1) : "")
	        .toString();
	}
	
	public interface OnActionConfirmed
    {
        public void OnActionConfirmed();
    }
}
