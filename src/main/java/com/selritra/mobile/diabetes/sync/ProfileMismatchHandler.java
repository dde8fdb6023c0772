/*
 * Decides at login whether the signing-in user differs from the user stored on the device. On a
 * mismatch it clears the local repositories and returns true. A temporary-password login, a null
 * MobileSKey or no stored user each return false without touching any data.
 */
package com.selritra.mobile.diabetes.sync;

import com.selritra.mobile.core.sync.dtos.SecurityInformationLookUpDTO;
import com.selritra.mobile.core.sync.manualdaos.SecurityInformationLookUpDAO;

public class ProfileMismatchHandler
{
	public static boolean HandleProfileMismatchIfFound(SecurityInformationLookUpDTO securityInformationLookUpDTO)
	{
		// No mismatch check for users logged in with a temporary password
		if (securityInformationLookUpDTO.IsLoggedInThroughTempPassword == 1)
			return false;

		if (securityInformationLookUpDTO.MobileSKey == null)
			return false;

		SecurityInformationLookUpDAO securityInformationLookUpDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory()
				.getSecurityInformationLookUpDAO();
		boolean userWhoHasLoggingIn = securityInformationLookUpDAO.IsUserExists();
		if (userWhoHasLoggingIn)
		{
			// The stored GUID is looked up by the incoming MobileSKey. A missing stored GUID, or
			// one that differs from the incoming MobileUserGUID, counts as a mismatch.
			String storedUserGUID = securityInformationLookUpDAO.ReadMobileUserGUID(securityInformationLookUpDTO.MobileSKey);
			String currentMobileUserGUID = securityInformationLookUpDTO.MobileUserGUID;
			if (storedUserGUID == null || !currentMobileUserGUID.equals(storedUserGUID))
			{
				DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getRepositoriesCleaner().CleanRepositoriesOnProfileMisMatch();

				return true;
			}
		}
		return false;
	}
}
