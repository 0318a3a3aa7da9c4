package com.midarix.optimum2.outputprotection;

import android.util.Base64;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Static helpers for AES/CBC decryption of the output-protection data file and for hex/byte
 * conversions.
 */
public class Decryption {
	/**
	 * Decrypts the data file with the base64 encoded client key. The plaintext holds a base64
	 * key transport line followed by the base64 encrypted data, which is then decrypted with
	 * that key.
	 */
	public static byte[] decrypt( byte[] encdata, String clientKeyB64, String IV )
			throws IOException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException,
			NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException,
			BadPaddingException
	{
		// Decrypt the data file using the client key
		String plaintext = new String(decrypt(Base64.decode(clientKeyB64, Base64.DEFAULT), encdata, IV));

		Global.log("Plaintext data file length: " + plaintext.length() + "\n");

		// Following the key transport lines is the encrypted data...so get the key transport then the data
        String[] keyTransportPlusEData = plaintext.split("\n");
		// The plaintext must have at least two lines, or this throws
		// ArrayIndexOutOfBoundsException. Lines after the second are ignored.
		String keyTransportBase64 = keyTransportPlusEData[0];

		String eDataBase64 = keyTransportPlusEData[1];

		Global.log("Encrypted data value: " + eDataBase64);

		// Get the data by decrypting the encrypted data using the key that was returned in the key transportEDATA
		byte[] decrypteddata = decrypt(Base64.decode(keyTransportBase64, Base64.DEFAULT), Base64.decode(eDataBase64, Base64.DEFAULT), IV);

		// Logging here and above happens only when Global.DEBUG is true.
		Global.log("Plaintext data: " + new String(decrypteddata) + "\n");

		// Return the data
		return decrypteddata;
	}
	
	// Decrypts the data with the given key and a hex encoded IV.
	// returns:     the decrypted data, as a byte array
	public static byte[] decrypt( byte[] bkey, byte[] encdata, String IV )
		throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException,
		InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException
	{
		// The IV is sent in hex, so we have to decode from Hex to Binary
		byte[] biv = hexStringToByteArray( IV );

		byte[] res;

		// The same IV is used for both layers of the data file.
		res = decrypt(bkey, biv, encdata );
		
		return res;
	}


	// Decrypts with AES/CBC/PKCS5Padding.
	//
	// where: bkey is the raw AES key
	//        biv is the raw initialization vector
	//        data is the data to decrypt
	//
	// returns: the decrypted data array of bytes
	public static byte[] decrypt(byte[] bkey, byte[] biv, byte[] data )
		throws NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException,
			   InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException,
			   BadPaddingException
	{
		SecretKeySpec skeySpec = new SecretKeySpec(bkey,"AES");

		IvParameterSpec ivspec = new IvParameterSpec(biv);

		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// The key must be 16, 24 or 32 bytes and the IV 16 bytes, or init throws.
		cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivspec);
		// A wrong key or corrupted data usually surfaces here as BadPaddingException.
		byte[] res = cipher.doFinal( data );
		
		return res;
	}


	/**
	 *             Helper method that converts hex string to byte array.
	 * Method Name: hexStringToByteArray
	 *        Args: String s
	 * Return Value: byte array
	 *
	 * */
	public static byte[] hexStringToByteArray(String s) {
	    int len = s.length();
	    // Two hex digits per byte, e.g. "0aFF" gives {10, -1}. An odd length throws
	    // StringIndexOutOfBoundsException at charAt(i+1). A non-hex digit counts as -1 and gives a
	    // wrong byte without an error.
	    byte[] data = new byte[len / 2];
	    for (int i = 0; i < len; i += 2) {
	        data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
	                             + Character.digit(s.charAt(i+1), 16));
	    }
	    return data;
	}

	public static String byteArrAsStrDec( byte[] bArr )
	{
		String bValues = "";

		for( int i = 0; i < bArr.length; ++i )
		{
			// Masking prints bytes unsigned, e.g. -1 becomes "255,". Every value is followed by a
			// comma, and an empty array gives "".
			bValues += ( bArr[i] & 0xff ) + ",";
		}

		return bValues;
	}

}
