package ch.norberen.aklibrary.utilities;

import android.util.Base64;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 
 * Class handling AES encryption
 *
 */
public class AkAes
{
	private String key = null;
	
	/**
	 * Constructor
	 * 
	 * @param key
	 * 				Key to use for encryption & decryption
	 */
	public AkAes(String key)
	{
        super();
        
        this.key = key;
	}
	
	/**
	 * Decrypt string using previously setup key
	 * 
	 * @param value
	 * 				String to decrypt
	 * 
	 * @return Decrypted String
	 */
	public String decrypt(String value)
	{
		byte[] decoded = Base64.decode(value, Base64.DEFAULT);
		Key aesKey = new SecretKeySpec(key.getBytes(), "AES");
		String output = null;

		try
		{
			Cipher c = Cipher.getInstance("AES");
			c.init(Cipher.DECRYPT_MODE, aesKey);
			byte[] decryptedValue = c.doFinal(decoded);
			output = new String(decryptedValue);

		}
		catch (Exception e)
		{
			Log.e("AES decryption error: " + e);
		}

		return output;

	}

	
	/**
	 * Encrypt string using previously setup key
	 * 
	 * @param value
	 * 				String to encrypt
	 * 
	 * @return Encrypted String
	 */
	public String encrypt(String value)
	{
		Key aesKey = new SecretKeySpec(key.getBytes(), "AES");
		byte[] encryptedValue = null;
		try
		{
			Cipher c = Cipher.getInstance("AES");
			c.init(Cipher.ENCRYPT_MODE, aesKey);
			encryptedValue = c.doFinal(value.getBytes());
		}
		catch (Exception e)
		{
			Log.e("AES encryption error: " + e);
		}

		// null when encryption failed, as decrypt does
		return encryptedValue == null ? null : Base64.encodeToString(encryptedValue, Base64.DEFAULT);

	}

	
}
