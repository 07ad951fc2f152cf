/*
 * Stores a push address exactly as received and decrypts it with DES each time the getter is read;
 * the setter stores the string unchanged.
 */
package com.daldalio.android.bean;

import com.sysatia.DES;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class PushUrlBean {

	private String pushAddr;

	// Returns the decrypted push address, or null if decryption fails.
	public String getPushAddr() {
		// Starts as null so that when one of the caught crypto exceptions is thrown, control falls
		// through to the return with no value.
		String decryptDES = null;
		try {
			// Runs on every call, and the decrypted text is never written back into the field.
			decryptDES = DES.decryptDES(pushAddr);
		} catch (NoSuchPaddingException | NoSuchAlgorithmException
				| InvalidAlgorithmParameterException | InvalidKeyException
				| BadPaddingException | IllegalBlockSizeException e) {
			e.printStackTrace();
		}
		return decryptDES;
	}

	public void setPushAddr(String pushAddr) {
		this.pushAddr = pushAddr;
	}

}
