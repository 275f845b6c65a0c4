package com.ixbetia.smarthiderapp.hidegallery.pro.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

public class EncriptionUtilsAct {

	byte buf[]            =  new byte[1024];
	Cipher ecipher        =  null;
	Cipher dcipher        =  null;
	int iterationCount    =  19;
	byte[] salt           =  { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };
	
	
	public EncriptionUtilsAct () {
		
		
		try {
			
			KeySpec keySpec  =  new PBEKeySpec("PASSPHRASE_PLACEHOLDER".toCharArray(),salt, iterationCount);
			SecretKey key    =  SecretKeyFactory.getInstance("PBEWithMD5AndDES").generateSecret(keySpec);

			ecipher          =  Cipher.getInstance(key.getAlgorithm());
			dcipher          =  Cipher.getInstance(key.getAlgorithm());

			AlgorithmParameterSpec paramSpec =  new PBEParameterSpec(salt, iterationCount);

			ecipher.init(Cipher.ENCRYPT_MODE, key, paramSpec);
			dcipher.init(Cipher.DECRYPT_MODE, key, paramSpec);
		
		} 
		catch (InvalidAlgorithmParameterException e) { } 
		catch (InvalidKeySpecException e2) { }
		catch (NoSuchPaddingException e3) { } 
		catch (NoSuchAlgorithmException e4) { }
		catch (InvalidKeyException e5) { }
	}
	
	/**
	 * Decrypts the IS to the OS
	 * If both the IS and OS is a file link, any one must be closed manually.
	 */
	public boolean decrypt(InputStream is, OutputStream os){

		boolean result = false;

		try {

			// Bytes read from cipher stream
			CipherInputStream cis  =  new CipherInputStream(is, dcipher);

			// Read in the decrypted bytes and write the cleartext to out
			int numbytes;
			while ((numbytes = cis.read(buf)) >= 0)
				os.write(buf, 0, numbytes);
			os.close();
			result = true;
		} 
		catch (Exception e) { }
		
		return result;
	}
	
	
	/**
	 * Decrypt OriginalFile to DecryptedOutput
	 * and deletes on success.
	 */
	public boolean decryptAndCopy(File originalFile,File decryptedOutput){
		
		boolean result=false;
		
			try {
				decryptedOutput.createNewFile();
			
				if (decrypt(new FileInputStream(originalFile), new FileOutputStream(decryptedOutput))) {
					originalFile.delete();
					result=true;
				}else{
					result=false;
				}
				
			 } catch (FileNotFoundException e1) {
				e1.printStackTrace();  
			   } 
			 catch (IOException e1) {
					e1.printStackTrace();
			   } 
		
		return result;
	}
	
	

	/**
	 * Encrypts the IS to the OS
	 * If both the IS and OS is a file link, any one must be closed manually.
	 */
	public boolean encrypt(InputStream is, OutputStream os){
		System.out.println("~~~~~~~~~~~~~~~~~~~Encrypt>>><<<<<<<<<<<<<<<<<<<");

		try {
			CipherOutputStream cos  =  new CipherOutputStream(os, ecipher);

			int numbytes;
			while ((numbytes = is.read(buf)) >= 0)
				cos.write(buf, 0, numbytes);
			cos.close();
			return true;

		} catch (Exception e) { }
		
		return false;

	}
	
	/**
	 * Encrypts OriginalFile to EncryptedOutput
	 * and deletes on success.
	 */
	public boolean encryptAndCopy(File originalFile,File encryptedOutput){
		System.out.println("<<<<<<<<<<<<<<<~~~~~~~~~~~~EncryptAnd Copy<<<<<<<<<<<<<<<<<<");
		boolean result= false;
		
			try {
				encryptedOutput.createNewFile();
					if (encrypt(new FileInputStream(originalFile), new FileOutputStream(encryptedOutput))) {
						originalFile.delete();
						result=true;
					}
			 } catch (IOException e1) {
					e1.printStackTrace();
			   } 
	
		return result;
	}
	
	
}
