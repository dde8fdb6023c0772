/*
 * Keeps a user's security material for the mobile client: the mobile skey, the user GUID, the
 * security, access and CSRF tokens, a salted PIN hash, and flags for PIN scope, wrong PIN attempts
 * and terms agreement. Write takes a server DTO, stores the skey through writeSecretKey, reloads
 * it into mMobileSkey with LoadMobileSKey, then writes the GUID and tokens to files, passing the
 * skey to the file connector. The tokens are cached in fields, and the Read methods fill an empty
 * cache from files using mMobileSkey, so LoadMobileSKey has to run before them. Flag values are
 * kept under string keys in the object returned by the flag manager DAO.
 */
package com.selritra.mobile.core.sync.manualdaos;

import com.selritra.android.core.ImageLoader;
import com.selritra.android.core.utils.Crypto;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.core.sync.daos.FlagManagerLookUpDAO;
import com.selritra.mobile.core.sync.dtos.SecurityInformationLookUpDTO;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;

import java.security.NoSuchAlgorithmException;

import javax.crypto.SecretKey;

public class SecurityInformationLookUpDAO {
	/**
	 * The flag-backed ReadPinScope returns 0 when no scope is stored, so an unset scope never
	 * equals this value.
	 */
	public final static int PIN_SCOPE_APPLICATION = 1;

	/**
	 * Names used as file keys for the file system connector; the salt file is read only by the old
	 * PIN-derived key scheme and is removed in DeleteOldUserSecurityInformation.
	 */
	public final static String MOBILE_SKEY_FILE = "MobileSkeyFile";
	public final static String MOBILE_SKEY_BASE64_SALT_FILE = "MobileSkeySaltFile";
    /**
     * Alias given to Crypto.getSecretKey; writeSecretKey and readSecretKey must use the same alias
     * or the stored skey cannot be recovered.
     */
    public static final String MOBILE_SKEY_ALIAS = "MOBILE_SKEY_ALIAS";
    public final static String MOBILE_USER_GUID_FILE = "MobileUserGUIDFile";
	public final static String SECURITY_TOKEN_FILE = "SecurityTokenFile";

	/**
	 * The PIN hash and its salt live in separate files, and ArePinsEqual needs both to rebuild the
	 * same hash.
	 */
	public final static String HASHED_USER_ENTERED_PIN_FILE = "HashedUserEnteredPinFile";
	public final static String BASE64_SALT_4_HASHED_PIN_FILE = "Base64Salt4HashedPinFile";
	public static final String ACCESS_TOKEN_FILE = "ACCESSTokenFile";
    public static final String CSRF_TOKEN_FILE = "CSRFTokenFile";
    private final IFileSystemConnector mFileSystemConnector;
	/**
	 * Set only by the two Load methods and cleared by DeleteOldUserSecurityInformation; the token
	 * Read methods use it as the key when they fall back to files.
	 */
	private String mMobileSkey;
	private final FlagManagerLookUpDAO mFlagManagerLookUpDAO;
	/**
	 * A null token field means not yet loaded, so the matching Read method goes to its file.
	 */
	private String mSecurityToken;
    private String mCSRFToken;
    private String mAccessToken;

	public SecurityInformationLookUpDAO(String file) {
		// Both collaborators are fetched once here and reused by every method of the instance.
		mFileSystemConnector = DataStoreFactoryLocator.GetDataStoreFactory().GetFileSystemConnector();
		mFlagManagerLookUpDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO();
	    
	}

	public void Write(SecurityInformationLookUpDTO SecurityInformationLookUpDTO, String filePath, boolean fromServer) {
		// patient status 2 with a temporary reset token: nothing is stored
		if (SecurityInformationLookUpDTO.TempPasswordResetToken == null || SecurityInformationLookUpDTO.PatientStatus != 2) {
			SaveSecurityInformation(SecurityInformationLookUpDTO);
			WriteTermAndUseStatus(SecurityInformationLookUpDTO.IsTermsAgreed);
			DataStoreFactoryLocator.GetDataStoreFactory().GetSQLiteConnector().UpdateSecretKey(SecurityInformationLookUpDTO.MobileSKey);
		}
	}

	/**
	 * Returns before writing anything when there is no skey, so the GUID and tokens are only
	 * stored together with a new skey.
	 */
	private void SaveSecurityInformation(SecurityInformationLookUpDTO securityInformationLookUpDTO) {
		if (securityInformationLookUpDTO == null || securityInformationLookUpDTO.MobileSKey == null)
			return;
        // The skey is written before LoadMobileSKey, so mMobileSkey holds the value just read back
        // from the file. getBytes here and new String in readSecretKey both use the platform
        // default charset.
        writeSecretKey(securityInformationLookUpDTO.MobileSKey.getBytes());
        LoadMobileSKey();
		StoreMobileUserGUID(securityInformationLookUpDTO.MobileUserGUID, securityInformationLookUpDTO.MobileSKey);
		StoreSecurityToken(securityInformationLookUpDTO.SecurityToken, securityInformationLookUpDTO.MobileSKey);
        StoreAccessToken(securityInformationLookUpDTO.AccessToken, securityInformationLookUpDTO.MobileSKey);
        StoreCSRFToken(securityInformationLookUpDTO.CSRFToken, securityInformationLookUpDTO.MobileSKey);
    }

	public void StoreMobileUserGUID(String mobileUserGUID, String skey) {
		try {
			// Any failure is printed and swallowed, so callers get no sign that the GUID was not
			// stored.
			mFileSystemConnector.write(mobileUserGUID, MOBILE_USER_GUID_FILE, true, skey);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void StoreSecurityToken(String securityToken, String skey) {
		try {
            // The field is set before the write, so the cached token holds the new value even if
            // the write throws.
            this.mSecurityToken = securityToken;
            mFileSystemConnector.write(securityToken, SECURITY_TOKEN_FILE, true, skey);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    public void StoreAccessToken(String accessToken, String skey) {
        try {
            this.mAccessToken = accessToken;
            mFileSystemConnector.write(accessToken, ACCESS_TOKEN_FILE, true, skey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void StoreCSRFToken(String CSRFToken, String skey) {
        try {
            this.mCSRFToken = CSRFToken;
            mFileSystemConnector.write(CSRFToken, CSRF_TOKEN_FILE, true, skey);
            // Runs only after the CSRF write returns without throwing; since
            // SaveSecurityInformation stores this token last, all three tokens are cached by then.
            ImageLoader.loadAuth();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	public void LoadMobileSKeyOld() {
		// The old scheme derives its key from this PIN, taken from a resource string, not from the
		// PIN the user enters.
		final int DEFAULT_PIN = PlatformFactoryLocator.GetPlatformFactory().CreateStringService().ParseInt(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider().GetString("global_label_DEFAULT_PIN"));
		try {
			// A missing salt file makes readSecretKeyOld throw; it is caught here and mMobileSkey
			// keeps its previous value.
			mMobileSkey = readSecretKeyOld(DEFAULT_PIN, MOBILE_SKEY_FILE, MOBILE_SKEY_BASE64_SALT_FILE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    public void LoadMobileSKey() {
        PlatformFactoryLocator.GetPlatformFactory().CreateStringService();
        MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider();
        try {
            // readSecretKey returns null when no skey file exists, which leaves mMobileSkey null.
            mMobileSkey = readSecretKey();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public String ReadMobileUserGUID(String skey) {
		String mobileUserGuid = null;
		try {
            // If read returns null, toString throws a NullPointerException, which is caught, and
            // null is returned.
            String value = mFileSystemConnector.read( MOBILE_USER_GUID_FILE, true, skey).toString();
            mobileUserGuid= value;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mobileUserGuid;
	}

    public String ReadAccessToken() {
        // A failed read leaves the field null, so the next call tries the file again.
        if (mAccessToken == null){
            try {
                mAccessToken = mFileSystemConnector.read(ACCESS_TOKEN_FILE, true, mMobileSkey).toString();
            } catch (Exception e) {
                System.out.println(e.toString());
            }
        }
        return mAccessToken;
    }

    public String ReadCSRFToken() {
        if (mCSRFToken == null){
            try {
                mCSRFToken = mFileSystemConnector.read(CSRF_TOKEN_FILE, true, mMobileSkey).toString();
            } catch (Exception e) {
                System.out.println(e.toString());
            }
        }
        return mCSRFToken;
    }

	public String ReadSecurityToken() {
		if (mSecurityToken == null){
			try {
                mSecurityToken = mFileSystemConnector.read(SECURITY_TOKEN_FILE, true, mMobileSkey).toString();
			} catch (Exception e) {
				System.out.println(e.toString());
			}
		}
		return mSecurityToken;
	}

    public void writeSecretKeyOld(byte[] secretKey, int pin, String filePath, String saltFile) {
        // An existing salt is reused so the same PIN still yields the same master key.
        byte[] saltBase64Bytes = mFileSystemConnector.readBytes( saltFile);
        // no salt exist hence create one
        if (saltBase64Bytes == null) {
            saltBase64Bytes = Crypto.generate64bitSalt();
        }

        // generate secret key from password and salt
        byte[] digits = Crypto.generateMasterKey(saltBase64Bytes, Crypto.getBytesFromDigitsOfInt(pin));
        byte[] encryptedSecretKey = Crypto.encrypt(digits, secretKey);

        // write out encrypted secret key
        mFileSystemConnector.writeBytes(encryptedSecretKey, filePath);
        // The salt is saved next to the key file so readSecretKeyOld can rebuild the same master
        // key from the same PIN.
        mFileSystemConnector.writeBytes(saltBase64Bytes, saltFile);
    }

    public String readSecretKeyOld(int pin, String filePath, String saltFile) throws IllegalAccessException {

        byte[] saltBase64Bytes = mFileSystemConnector.readBytes(saltFile);
        // Without the salt the master key cannot be derived, so this is reported as
        // IllegalAccessException.
        if (saltBase64Bytes == null) {
            throw new IllegalAccessException();
        }
        // generate secret key from password and salt
        byte[] masterKey = Crypto.generateMasterKey(saltBase64Bytes, Crypto.getBytesFromDigitsOfInt(pin));

        // read encrypted secret key from file
        byte[] encryptedSecretKey = mFileSystemConnector.readBytes( filePath);

        // decrypt cipher secret key
        byte[] secretKeyBytes = Crypto.decrypt(masterKey, encryptedSecretKey);
        return new String(secretKeyBytes);

    }

    /**
     * No PIN or salt is involved here: the key comes from the aliased SecretKey, and the file is
     * overwritten on each call.
     */
    public void writeSecretKey(byte[] secretKey) {
        // get the secret key stored under the alias
        SecretKey digits = Crypto.getSecretKey(MOBILE_SKEY_ALIAS);
        byte[] encryptedSecretKey = Crypto.encrypt(digits, secretKey);

        // write out encrypted secret key
        mFileSystemConnector.writeBytes(encryptedSecretKey, MOBILE_SKEY_FILE);

    }
    /**
     * Returns null, not an exception, when the skey file is absent.
     */
    private String readSecretKey() throws IllegalAccessException {

        // read encrypted mobile skey from file and decrypt it with the aliased key
        byte[] encryptedSecretKey = mFileSystemConnector.readBytes(MOBILE_SKEY_FILE);
        if (encryptedSecretKey != null){
            SecretKey masterKey = Crypto.getSecretKey(MOBILE_SKEY_ALIAS);
            byte[] secretKeyBytes = Crypto.decrypt(masterKey, encryptedSecretKey);
            return new String(secretKeyBytes);
        }
        else{
            return null;
        }
    }

	/**
	 * Returns the stored hash bytes as a String, or null when the hash file is missing or reading
	 * throws.
	 */
	private String ReadPin() {
		String pinString = null;
		byte[] pinBytes;
		try {
			pinBytes = mFileSystemConnector.readBytes( HASHED_USER_ENTERED_PIN_FILE);
			if (pinBytes != null) {
				pinString = new String(pinBytes);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pinString;
	}

	public void WritePin(int pin) {
		// Reuses a stored salt so an earlier hash stays comparable; a fresh salt is created only
		// on first use.
		byte[] base64Salt4Pin = mFileSystemConnector.readBytes( BASE64_SALT_4_HASHED_PIN_FILE);
		if (base64Salt4Pin == null) {
			base64Salt4Pin = Crypto.generate64bitSalt();
		}
		try {
			// If hashing throws NoSuchAlgorithmException, neither the hash nor the salt file is
			// written.
			byte[] hashAsBase64 = Crypto.generateSHAHash(pin, base64Salt4Pin);
			mFileSystemConnector.writeBytes(hashAsBase64, HASHED_USER_ENTERED_PIN_FILE);
			mFileSystemConnector.writeBytes(base64Salt4Pin, BASE64_SALT_4_HASHED_PIN_FILE);

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		System.out.println("writing pin successful....");

	}

	public void DeleteNumOfWrongPinAttempts() {
		// Every flag method fetches the flag object again through Read(null, false); this key is
		// shared with the write, read and delete methods below.
		mFlagManagerLookUpDAO.Read(null, false).Remove("Flag_NBOF_WRONG_PIN_ATTEMPTS");
	}

	public void WriteWrongPinEntryAttempts(int numOfTimeUserEnteredWrongPin) {
		mFlagManagerLookUpDAO.Read(null, false).PutInt("Flag_NBOF_WRONG_PIN_ATTEMPTS", numOfTimeUserEnteredWrongPin);
	}

	public int ReadNumberOfWrongPinEntryAttempts() {
		// Defaults to 0, so after DeleteNumOfWrongPinAttempts the count reads as 0.
		return mFlagManagerLookUpDAO.Read(null, false).GetInt("Flag_NBOF_WRONG_PIN_ATTEMPTS", 0);
	}

	public void WritePinScope(int writePinScope) {
		mFlagManagerLookUpDAO.Read(null, false).PutInt("Flag_PIN_SCOPE",writePinScope);
	}
	
	public int ReadPinScope() {
		return mFlagManagerLookUpDAO.Read(null, false).GetInt("Flag_PIN_SCOPE",0);
		
	}
	
	public void WriteTermAndUseStatus (int value){
		mFlagManagerLookUpDAO.Read(null, false).PutInt("Flag_IS_TERMS_AGREED",value);
	}
	
	public int ReadTermsAndUseStatus(){
		// 0 when unset; Write stores the DTO's IsTermsAgreed here.
		return mFlagManagerLookUpDAO.Read(null, false).GetInt("Flag_IS_TERMS_AGREED", 0);
	}

	/**
	 * Rehashes the entered PIN with the stored salt and compares the String forms. Example: after
	 * WritePin(1234), ArePinsEqual(1234) rebuilds the same hash and returns true, while 1235
	 * returns false; with no stored hash, equals against null gives false.
	 */
	public boolean ArePinsEqual(int userpin) {
		boolean equal = false;
		String passwordFromStore = ReadPin();
        byte[] base64Salt4Pin = mFileSystemConnector.readBytes( BASE64_SALT_4_HASHED_PIN_FILE);
        String userEnteredPinAsHash ;
		try {
			byte[] bytes = Crypto.generateSHAHash(userpin, base64Salt4Pin);
			userEnteredPinAsHash =new String(bytes);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return false;
		}
		equal = userEnteredPinAsHash.equals(passwordFromStore);
		return equal;
	}

	/**
	 * Clears the token caches and files, the PIN hash and salt, and the PIN scope and wrong
	 * attempt flags. The skey, the GUID and the terms flag stay, so the user still counts as
	 * existing.
	 */
	public void DeleteSecurityTokenAndPinInformation() {
		mSecurityToken = null;
        mAccessToken = null;
        mCSRFToken = null;
		mFileSystemConnector.deleteFile( SECURITY_TOKEN_FILE);
		mFileSystemConnector.deleteFile( ACCESS_TOKEN_FILE);
        mFileSystemConnector.deleteFile( CSRF_TOKEN_FILE);

		mFileSystemConnector.deleteFile( HASHED_USER_ENTERED_PIN_FILE);
		mFileSystemConnector.deleteFile( BASE64_SALT_4_HASHED_PIN_FILE);

		mFlagManagerLookUpDAO.Read(null, false).Remove("Flag_PIN_SCOPE");
		mFlagManagerLookUpDAO.Read(null, false).Remove("Flag_NBOF_WRONG_PIN_ATTEMPTS");
	}

	/**
	 * Removes the skey, its salt file and the GUID file; after this IsUserExists checks a file
	 * that is no longer there.
	 */
	public void DeleteOldUserSecurityInformation() {
		mMobileSkey = null;
		mFileSystemConnector.deleteFile( MOBILE_SKEY_FILE);
		mFileSystemConnector.deleteFile( MOBILE_SKEY_BASE64_SALT_FILE);
        mFileSystemConnector.deleteFile( MOBILE_USER_GUID_FILE);
    }

	public String GetMobileSKey() {
		return mMobileSkey;
	}

	public boolean IsSecurtiyTokenAvailable() {
		// Checks only the file, not the cached field, so a token that is cached but failed to
		// write is not counted.
		return mFileSystemConnector.isFileExists( SECURITY_TOKEN_FILE);
	}

	public boolean IsPinAvailable() {
		boolean isExists;
		// True exactly when ReadPin gets non-null bytes from the hash file.
		String pinString = ReadPin();
		isExists = pinString == null ? false : true;
		return isExists;
	}

	public boolean IsUserExists() {
		return mFileSystemConnector.isFileExists( MOBILE_USER_GUID_FILE);
	}

	public String GetClassName() {
		return this.getClass().getSimpleName();
	}
}
