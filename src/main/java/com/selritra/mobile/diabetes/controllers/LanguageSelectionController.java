/*
 * Runs the language picker screen and supplies static helpers that find, check and apply the app
 * language. OnCreate reads the flag record and the stored language list and turns the stored
 * language ID into a list position. OnViewLoaded hands that list to the view, OnLanguageSelect
 * records the user's pick, and OnSaveButtonClick applies it. In settings mode the pick is sent to
 * the server first and applied only when notification 40 arrives; in other modes it is applied at
 * once. The static helpers re-read the language list through the DAO on each call.
 * saveUpdateAndPostUpdatedLanguage stores the choice in flags, sets the platform language as
 * "code-country" and posts notifications.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.core.sync.daos.FlagManagerLookUpDAO;
import com.selritra.mobile.core.sync.manualdtos.FlagManagerLookUpDTO;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.res.StringResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.daos.LanguageListLookUpDAO;
import com.selritra.mobile.diabetes.sync.dtos.LanguageLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.mobile.diabetes.views.ILanguageSelectionView;

public class LanguageSelectionController extends Presenter implements
		INotificationListener {
	/**
	 * Only LAUNCH_MODE_SETTINGS is tested by value. Any other launchMode takes the else branch in
	 * OnSaveButtonClick, so LAUNCH_MODE_OTHERS behaves as the default.
	 */
	public final static int LAUNCH_MODE_SETTINGS = 1;
	public final static int LAUNCH_MODE_OTHERS = 2;
	private ILanguageSelectionView view;
	private int launchMode;
	private DataAccessObjectFactory dataAccessObjectFactory;
	private IStringService stringService;
	private IDiabetesNetRequestQueuer netRequestQueuer;
	private INotificationCenter notificationCenter;
	private FlagManagerLookUpDTO flagManager;
	private IWDObjectList languageList;
	/**
	 * Position in languageList of the stored language ID, or -1 when no entry has that ID.
	 * OnSaveButtonClick compares it with selectedLanguageIndex to tell whether anything changed.
	 */
	private int currentLanguageIndex;
	private int selectedLanguageIndex;
	/**
	 * Set by OnSaveButtonClick, and applied by the notification 40 handler once the server request
	 * completes.
	 */
	private LanguageLookUpDTO pendingLanguage;
	public static final String TAG = "LanguageSelectionController";

	public LanguageSelectionController(final ILanguageSelectionView view,
			final int launchMode) {
		super(view);
		this.view = view;
		this.launchMode = launchMode;
		// Runs OnCreate here, so every field is filled before the view calls OnViewLoaded.
		OnCreate();
	}

	@Override
	public void OnCreate() {
		super.OnCreate();
		this.stringService = mMobilePlatformFactory.CreateStringService();
		this.dataAccessObjectFactory = DataAccessObjectFactoryLocator
				.getDataAccessObjectFactory();
		FlagManagerLookUpDAO flagLookUpDAO = dataAccessObjectFactory
				.getFlagManagerLookUpDAO();
		// This flag record instance is kept. The notification 180 handler later removes sync keys
		// from it.
		flagManager = flagLookUpDAO.Read(null, false);
		netRequestQueuer = (DiabetesNetRequestQueuer) mMobilePlatformFactory
				.GetNetworkTaskHandler().GetNetRequestQueuer();
		this.notificationCenter = mMobilePlatformFactory
				.GetNotificationCenter();
		// Listens for 180, 27, 26 and 10. Notification 40 is added only when a save starts.
		registerListeners();
		// Falls back to 0 when no ID is stored. In that case findLanguageIndex returns -1 unless
		// some entry has ID 0.
		final int selectedLanguageId = flagManager.GetInt(
				"Flag_APPICATION_LANGUAGE_ID",
				0);
		final LanguageListLookUpDAO languageLookUpDAO = dataAccessObjectFactory
				.getLanguageListLookUpDAO();
		languageList = languageLookUpDAO.Read(null, false);
		// Example: list IDs [1, 3, 5] with stored ID 3 gives index 1. This must run after
		// languageList is read above, because findLanguageIndex scans that field.
		currentLanguageIndex = findLanguageIndex(selectedLanguageId);
		selectedLanguageIndex = currentLanguageIndex;
	}
  /**
   * Prefers the patient's language and falls back to the code stored in flags. Returns null when
   * neither matches an entry in the language list.
   */
  static LanguageLookUpDTO  resolveCurrentLanguage(){
	  final LanguageLookUpDTO languageLookUpDTO = getPatientLanguage();
      if (languageLookUpDTO == null) {
          LanguageLookUpDTO localLanguageLookUpDTO = getFlagLanguage();
         return localLanguageLookUpDTO;
      }
      else {
    return languageLookUpDTO;
      }
  }
 /**
  * Matches the platform's system language code against the stored list and returns null when
  * nothing matches.
  */
 static  LanguageLookUpDTO  getSystemLanguage (){
	 final IMobilePlatformFactory mobilePlatformFactory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
     return findLanguageByCode(mobilePlatformFactory.GetSystemLanguageCode());

}
	 /**
	  * Returns null when the query enricher has no patient, or when the patient's LanguageId is
	  * not in the list.
	  */
	 private static LanguageLookUpDTO getPatientLanguage()
	   {
	     PatientLookUpDTO localIPatient = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().GetPatient();
	     if (localIPatient == null)
	       return null;
	     return getSupportedLanguage(localIPatient.LanguageId);
	   }

	   /**
	    * Reads the flag record afresh. Returns null when no code is stored or when the stored code
	    * matches no list entry.
	    */
	   private static LanguageLookUpDTO getFlagLanguage()
	   {
	     FlagManagerLookUpDTO localIFlagManager = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO().Read(null, false);
	     String str = localIFlagManager.GetString("Flag_APPICATION_LANGUAGE_CODE", null);
	     LanguageLookUpDTO localLanguageLookUpDTO = null;
	     if (str != null)
	       localLanguageLookUpDTO = findLanguageByCode(str);
	     return localLanguageLookUpDTO;
	   }

	/**
	 * Queues the pre-login request again on the platform's request queuer.
	 */
	public void OnRetryButtonClick() {
		mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer()
				.QueuePreLoginRequest();
	}

	public void OnExitButtonClick() {
		view.CloseApplication();
	}

	/**
	 * Tries candidates in order: the resolved current language, then the only entry of a
	 * single-entry list, then the system language. The first one found is applied, and the method
	 * returns false. It returns true only when no candidate is found and nothing is applied.
	 */
	static boolean selectFallbackLanguage () {
		 LanguageLookUpDTO localLanguageLookUpDTO = resolveCurrentLanguage();
	      if (localLanguageLookUpDTO != null) {
	          // The resolved language is checked again by ID. A language found by code is kept
	          // only if its LanguageID is also in the list.
	          LanguageLookUpDTO supportedLanguageLookUpDTO = getSupportedLanguage(localLanguageLookUpDTO.LanguageID);
	          if (supportedLanguageLookUpDTO == null)
	            localLanguageLookUpDTO = null;
	        }
	        if (localLanguageLookUpDTO == null) {
	       IWDObjectList langList  = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getLanguageListLookUpDAO().Read(null, false);
	          // With two or more entries, no language is chosen at this step, so the system
	          // language is tried next.
	          if ( langList.Count() == 1) {
	            localLanguageLookUpDTO = (LanguageLookUpDTO) langList.GetItem(0);
	       }
	      }
	        if (localLanguageLookUpDTO == null) {
	        	localLanguageLookUpDTO = findLanguageByCode(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetSystemLanguageCode());
	        }
	        if (localLanguageLookUpDTO != null) {
	        	saveUpdateAndPostUpdatedLanguage(localLanguageLookUpDTO);
	          return false;
	        }
	          
	        return true;
	  }
	  /**
	   * Returns the first entry whose LanguageCode matches under IStringService.IsEqual. Returns
	   * null for a null list, an empty list or no match.
	   */
	  private static LanguageLookUpDTO findLanguageByCode(final String code) {
			LanguageLookUpDTO resultLanguage = null;
			final IStringService stringService = MobilePlatformFactoryLocator
					.GetMobilePlatformFactory().CreateStringService();
			final LanguageListLookUpDAO languageLookUpDAO = DataAccessObjectFactoryLocator
					.getDataAccessObjectFactory().getLanguageListLookUpDAO();
			final IWDObjectList languageList = languageLookUpDAO.Read(null,
					false);
			if (languageList != null && languageList.Count() > 0) {
				for (int index = 0; index < languageList.Count(); index++) {
					final LanguageLookUpDTO language = (LanguageLookUpDTO) languageList
							.GetItem(index);
					if (stringService.IsEqual(code, language.LanguageCode)) {
						resultLanguage = language;
						break;
					}
				}
			}
			return resultLanguage;
		}

	/**
	 * Same scan as findLanguageByCode but returns only whether a match exists. A null list gives
	 * false.
	 */
	public static boolean IsDeviceLanguageIsSupportedLanguage(
			final String systemLanguage) {
		IStringService stringService = MobilePlatformFactoryLocator
				.GetMobilePlatformFactory().CreateStringService();
		DataAccessObjectFactory dataAccessObjectFactory = DataAccessObjectFactoryLocator
				.getDataAccessObjectFactory();

		final LanguageListLookUpDAO languageLookUpDAO = dataAccessObjectFactory
				.getLanguageListLookUpDAO();

		IWDObjectList languageList = languageLookUpDAO.Read(null, false);
		if (languageList == null)
			return false;

		for (int i = 0; i < languageList.Count(); i++) {
			LanguageLookUpDTO language = (LanguageLookUpDTO) languageList
					.GetItem(i);
			if (stringService.IsEqual(systemLanguage, language.LanguageCode)) {
				return true;
			}
		}

		return false;
	}

	public static LanguageLookUpDTO getDefaultLanguage(String languageCode) {
		IStringService stringService = MobilePlatformFactoryLocator
				.GetMobilePlatformFactory().CreateStringService();
		DataAccessObjectFactory dataAccessObjectFactory = DataAccessObjectFactoryLocator
				.getDataAccessObjectFactory();
		final LanguageListLookUpDAO languageLookUpDAO = dataAccessObjectFactory
				.getLanguageListLookUpDAO();

		IWDObjectList languageList = languageLookUpDAO.Read(null, false);
		LanguageLookUpDTO defaultLanguage = null;
		// With no stored list or an empty one, a stand-alone entry is built with the caller's code,
		// ID 1 and display order 1. Otherwise the first entry is returned and languageCode is ignored.
		if (languageList == null || languageList.Count() == 0) {// default hardcoded english if the languageList is null
			defaultLanguage = new LanguageLookUpDTO();

			defaultLanguage.LanguageCode = languageCode;
			defaultLanguage.DisplayOrder = 1;
			defaultLanguage.LanguageDisplayName = "English";
			defaultLanguage.LanguageID = 1;
		} else {
			defaultLanguage = (LanguageLookUpDTO) languageList.GetItem(0);
		}

		return defaultLanguage;
	}
	/**
	 * Linear scan by LanguageID. Returns the first entry with that ID, or null after passing the
	 * last index.
	 */
	public static LanguageLookUpDTO getSupportedLanguage(final int languageID)
    {
        int i = 0;
        LanguageListLookUpDAO languageListLookUpDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getLanguageListLookUpDAO();
        IWDObjectList localIWDObjectList = languageListLookUpDAO.Read(null, false);
        while (true)
        {
            
            if (i >= localIWDObjectList.Count())
                return null;
            LanguageLookUpDTO localLanguageLookUpDTO1 = (LanguageLookUpDTO)localIWDObjectList.GetItem(i);
            if (languageID == localLanguageLookUpDTO1.LanguageID)
                return localLanguageLookUpDTO1;
            i++;
        }
    }

		/**
		 * Writes the chosen code and ID into the flag record and builds the platform language tag.
		 * It then compares the tag with the current application language, ignoring case, and
		 * updates the platform language. Notification 179 is posted on every call; 342 is posted
		 * only when the tag differs. Example: code "fr" with country "CA" becomes "en-CA". If the
		 * current language is "en-ca", only 179 is posted.
		 */
		public static void saveUpdateAndPostUpdatedLanguage(
				LanguageLookUpDTO languageLookUpDTO) {
			IMobilePlatformFactory mobilePlatformFactory = MobilePlatformFactoryLocator
					.GetMobilePlatformFactory();
			FlagManagerLookUpDAO flagLookUpDAO = DataAccessObjectFactoryLocator
					.getDataAccessObjectFactory().getFlagManagerLookUpDAO();
			FlagManagerLookUpDTO flagLookUpDTO = flagLookUpDAO.Read(null, false);

			flagLookUpDTO.PutString("Flag_APPICATION_LANGUAGE_CODE",
					languageLookUpDTO.LanguageCode);
			flagLookUpDTO.PutInt("Flag_APPICATION_LANGUAGE_ID",
					languageLookUpDTO.LanguageID);
			// The stored flag keeps the entry's own code. Only the tag sent to the platform uses
			// the adjusted code.
			String newLanguageCode = languageLookUpDTO.LanguageCode;
			String selectedCountryCode = DataAccessObjectFactoryLocator
					.getDataAccessObjectFactory().getFlagManagerLookUpDAO()
					.Read(null, false).GetString("Flag_SELECTED_COUNTRY_CODE", null);
			IStringService stringService = MobilePlatformFactoryLocator
					.GetMobilePlatformFactory()
					.CreateStringService();
			// French selected in Canada is applied as English
			if(stringService.CompareToIgnoreCase(selectedCountryCode,
					"CA") == 0 && stringService.IsContains(newLanguageCode, "fr"))
			{
				newLanguageCode = "en";	
			}
			String languageCodeWithCountryCode = getLanguageCodeWithCountryCode(newLanguageCode);
			String currentLanguageCode = mobilePlatformFactory
					.GetApplicationLanguage();

			boolean bLanguageChanged = false;

			// Both sides are lowercased, so "en-US" against "en-us" counts as unchanged.
			if (!stringService.IsEqual(
					stringService.GetLowerCaseOfString(currentLanguageCode),
					stringService
							.GetLowerCaseOfString(languageCodeWithCountryCode))) {
				bLanguageChanged = true;
			}

			// The update runs even when the tag is unchanged. bLanguageChanged affects only
			// whether 342 is posted.
			mobilePlatformFactory
					.UpdateApplicationLanguage(languageCodeWithCountryCode);

			mobilePlatformFactory.GetNotificationCenter().PostNotification(
					179,
					languageLookUpDTO);

			if (bLanguageChanged) {
				mobilePlatformFactory.GetNotificationCenter().PostNotification(
						342,
						languageLookUpDTO);
			}

		}

				
	
	/**
	 * Builds "lang-country". The country comes from the selected-country flag, but
	 * AppSupportResource.GetCountryCode replaces it whenever a patient record can be read.
	 * Example: "de" with "DE" gives "de-DE".
	 */
	public static String getLanguageCodeWithCountryCode(String lang) {
		String selectedCountryCode = DataAccessObjectFactoryLocator
				.getDataAccessObjectFactory().getFlagManagerLookUpDAO()
				.Read(null, false).GetString("Flag_SELECTED_COUNTRY_CODE", null);

		if (DataAccessObjectFactoryLocator
				.getDataAccessObjectFactory().getPatientLookUpDAO()
				.Read(null, true) != null) {
			selectedCountryCode = AppSupportResource.GetCountryCode();
		}

		IMutableString languageCodeWithCountryCode = MobilePlatformFactoryLocator
				.GetMobilePlatformFactory().CreateMutableString();
		languageCodeWithCountryCode.AppendString(lang).AppendChar('-')
				.AppendString(selectedCountryCode);

		return languageCodeWithCountryCode.ReturnString();
	}

	@Override
	public void OnViewLoaded() {
		super.OnViewLoaded();
		// The literal 1 equals LAUNCH_MODE_SETTINGS, so only settings mode shows a cancel button.
		if (launchMode == 1) {
			view.ShowCancelButton();
		}

		// currentLanguageIndex may be -1 here when the stored language is not in the list.
		view.SetLanguageList(languageList, currentLanguageIndex);
	}

	/**
	 * Returns the position of the first entry with this ID, or -1 if none. It relies on
	 * languageList having been read already.
	 */
	private int findLanguageIndex(int languageId) {
		int index = -1;

		for (int i = 0; i < languageList.Count(); i++) {
			LanguageLookUpDTO language = (LanguageLookUpDTO) languageList
					.GetItem(i);
			if (language.LanguageID == languageId) {
				index = i;
				break;
			}
		}

		return index;
	}

	/**
	 * Only records the position. Nothing is saved until OnSaveButtonClick.
	 */
	public void OnLanguageSelect(int languageIndex) {
		selectedLanguageIndex = languageIndex;

	}

	public void OnSaveButtonClick() {
		// An index of -1, or the same index as the current language, skips saving and simply goes
		// back.
		if (selectedLanguageIndex >= 0
				&& currentLanguageIndex != selectedLanguageIndex) {
			// From here on, notification 40 reaches this presenter. unregisterListeners removes it
			// in OnDestroy.
			notificationCenter.RegisterNotificationListener(
					40, this);
			pendingLanguage = (LanguageLookUpDTO) languageList
					.GetItem(selectedLanguageIndex);
			if (launchMode == LAUNCH_MODE_SETTINGS) {
				// Settings mode sends a new DTO carrying only LanguageID. Flags and platform
				// language are changed later, in the notification 40 handler.
				final LanguageLookUpDTO language = new LanguageLookUpDTO();
				language.LanguageID = pendingLanguage.LanguageID;
				String progressMessage = GetString("Loading_LBL_For_Saving_language") + " "
						+ pendingLanguage.LanguageDisplayName;
				view.ShowProgressOverLay(progressMessage);
				netRequestQueuer.QueueApplicationLanguageUpdateRequest(language);
			} else {
				// Outside settings mode, the language is applied locally first and the pre-login
				// request is queued afterwards.
				saveUpdateAndPostUpdatedLanguage(pendingLanguage);
				mMobilePlatformFactory.GetNetworkTaskHandler()
				.GetNetRequestQueuer().QueuePreLoginRequest();
			}
		} else {

			// switch to previous screen
			view.NavigateToPreviousView();
		}

	}

	public void OnCancelButtonClick() {
		view.NavigateToPreviousView();
	}

	@Override
	public void OnNotificationEvent(int notifyID, IWDObject notifyData) {
		switch (notifyID) {
		case 40:
			view.HideProgressOverLay();
			// Applies the choice captured at save time, then leaves the screen. It does nothing
			// further when no save has set pendingLanguage.
			if (pendingLanguage != null) {
				saveUpdateAndPostUpdatedLanguage(pendingLanguage);
				view.NavigateToPreviousView();
			}
			break;

		case 26:
			showNoNetworkDialog();
			break;

		case 10:
			showServerErrorDialog();
			break;
		case 27:
			view.NavigateToPreviousView();
			break;
		case 180:
		
				// Reads the entry at selectedLanguageIndex, which is the user's last pick, and
				// shows its name in the progress overlay.
				LanguageLookUpDTO selectedLang = (LanguageLookUpDTO) languageList
						.GetItem(selectedLanguageIndex);
				view.HideProgressOverLay();
				String progressMessage = GetString("Loading_LBL_For_getting_language_resource") + " "
						+ selectedLang.LanguageDisplayName;
				view.ShowProgressOverLay(progressMessage);
				
				// Here remove language sync data which required new language id
				flagManager
						.Remove("Flag_SyncUpdatesResponseDTO_SyncDateTime");
				flagManager
						.Remove("Flag_XMLLookUpSyncSuccessResponseDTO_LatestXMLLookupVersion");
				flagManager
						.Remove("Flag_LearningLibraryContentSync_Date_Time"); 															
				// Clears the repositories before queueing the sync, so the sync request runs on
				// emptied stores.
				dataAccessObjectFactory.getRepositoriesCleaner()
						.CleanRepositoriesOnBgUnitChange();
				netRequestQueuer.QueueSyncUpdatesRequest();
				
			
			break;

		}
	}

	/**
	 * Builds a dialog with Retry as the first button and Exit as the second, using localized
	 * strings.
	 */
	private void showNoNetworkDialog() {

		String dialogTitle = GetString("LBL_NO_NETWORK_AVAILABLE");
		String dialogMsg = GetString("global_message_NO_NETWORK");
		final IStringList buttonString = mMobilePlatformFactory
				.CreateStringList();
		buttonString.AddItem(GetString("global_label_RETRY"));
		buttonString.AddItem(GetString("global_label_EXIT"));
		final IDialogAttributes dialogAttribute = mMobilePlatformFactory
				.CreateDialogAttributes(dialogTitle, dialogMsg, buttonString);
		view.ShowNoNetworkDialog(dialogAttribute);
	}

	/**
	 * Same button layout as the no-network dialog, with server-error title and message.
	 */
	private void showServerErrorDialog() {
		String dialogTitle = GetString("LBL_SERVER_ERROR");
		String dialogMsg = GetString(StringResource.MSG_SERVER_ERROR);
		final IStringList buttonString = mMobilePlatformFactory
				.CreateStringList();
		buttonString.AddItem(GetString("global_label_RETRY"));
		buttonString.AddItem(GetString("global_label_EXIT"));
		final IDialogAttributes dialogAttribute = mMobilePlatformFactory
				.CreateDialogAttributes(dialogTitle, dialogMsg, buttonString);
		view.ShowServerErrorDialog(dialogAttribute);

	}

	private void registerListeners() {
		notificationCenter.RegisterNotificationListener(
				180, this);
		notificationCenter.RegisterNotificationListener(
				27, this);
		notificationCenter.RegisterNotificationListener(
				26, this);
		notificationCenter.RegisterNotificationListener(
				10, this);
	}

	/**
	 * Also removes 40, which is registered only after a save has started.
	 */
	private void unregisterListeners() {
		notificationCenter.UnRegisterNotificationListener(
				180, this);
		notificationCenter.UnRegisterNotificationListener(
				40, this);
		notificationCenter.UnRegisterNotificationListener(
				27, this);
		notificationCenter.UnRegisterNotificationListener(
				26, this);
		notificationCenter.UnRegisterNotificationListener(
				10, this);

	}

	@Override
	public void OnDestroy() {
		// Must run before notificationCenter is nulled below, because unregisterListeners
		// dereferences it.
		unregisterListeners();
		view = null;
		languageList = null;
		pendingLanguage = null;
		dataAccessObjectFactory = null;
		flagManager = null;
		netRequestQueuer = null;
		notificationCenter = null;
		super.OnDestroy();
	}

	@Override
	public String GetClassName() {
		return TAG;
	}
}
