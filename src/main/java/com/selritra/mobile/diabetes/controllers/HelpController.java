/*
 * Builds the Help screen's sectioned menu and turns a tapped row into the matching screen: the
 * video list, FAQ, user guide, contact, about, legal pages, feedback or share. OnViewLoaded
 * assembles menuSections from feature flags and the application type. OnHelpItemClick then finds
 * the tapped row by section and row index and dispatches on its localized title. A showingVideos
 * flag switches both click and back handling to the video list that loadVideos fills. The About
 * page is an HTML template whose $ placeholders buildAboutUsMessage replaces with labels, URLs and
 * build data.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IIntList;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IStringWDObjectDictionary;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.services.UsageTracker;
import com.selritra.mobile.core.sync.manualdtos.FlagManagerLookUpDTO;
import com.selritra.mobile.diabetes.DiabetesFeatureIds;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.res.FileResource;
import com.selritra.mobile.diabetes.res.StringResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.HelpVideoLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.VideoDTO;
import com.selritra.mobile.diabetes.viewmodel.MenuListModel;
import com.selritra.mobile.diabetes.views.IHelpView;

public class HelpController extends Presenter {

	private IHelpView view;
	/**
	 * Each entry is an IWDObjectList of MenuListModel rows; OnHelpItemClick indexes this list by
	 * sectionIndex, so it must match what the view was given.
	 */
	private IWDObjectList menuSections;
	/**
	 * VideoDTOs for help category 1, filled by loadVideos and indexed by rowIndex while the video
	 * list is shown.
	 */
	private IWDObjectList videos;
	/**
	 * True after the video row is chosen; it makes clicks open videos and makes the back button
	 * return to the menu.
	 */
	private boolean showingVideos;
	private DiabetesQueryEnricher queryEnricher;
	public static final String HELP_VIDEO_G_SETUP_MED_SCHEDULE = "HELP_VIDEO_G_SETUP_MED_SCHEDULE";
	public static final String TAG = "HelpController";
	private IStringService stringService;

	public HelpController(IHelpView view) {
		super(view);
		this.view = view;
		// OnCreate runs from the constructor, so the query enricher and string service exist
		// before OnViewLoaded or any click handler uses them.
		OnCreate();
	}

	@Override
	public void OnCreate() {
		super.OnCreate();
		queryEnricher = DiabetesQueuryEnricherFactoryLocator
				.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
		stringService = mMobilePlatformFactory.CreateStringService();
		UsageTracker
				.TrackUsageFor(18, 1);
	}

	@Override
	public void OnViewLoaded() {
		view.SetTitle(GetString("global_label_HELP"));
		menuSections = mMobilePlatformFactory.CreateWDObjectList();
		IWDObjectList tutorialSubMenuItems = mMobilePlatformFactory
				.CreateWDObjectList();

		// Called before the count check below so that videos is never null there.
		loadVideos();
		if (AppSupportResource
				.isFeatureEnabled(DiabetesFeatureIds.HELP_VIDEOS)
				&& videos.Count() > 0) {
			tutorialSubMenuItems
					.AddItem(new MenuListModel("video_tutorials_list_icon",
							GetString("help_label_VIDEOS"),
							GetString("help_label_VIDEOS_SUBTITLE")));
		}
		// The tutorial section is added only when it has a row, so the FAQ and about sections may
		// sit at index 0 or 1 and sectionIndex values shift with it.
		if (tutorialSubMenuItems.Count() > 0) {
			menuSections.AddItem(tutorialSubMenuItems);
		}
		IWDObjectList faqSubMenuItems = mMobilePlatformFactory
				.CreateWDObjectList();
		if (AppSupportResource
				.isFeatureEnabled(DiabetesFeatureIds.HELP_FAQ)) {
			// FAQ goes here only when the application type is not 2, 5 or 4, and into the about
			// section below only when it is one of them, so it appears at most once.
			if (MobilePlatformFactoryLocator.GetMobilePlatformFactory()
					.GetApplicationType() != 2
					&& MobilePlatformFactoryLocator
							.GetMobilePlatformFactory().GetApplicationType() != 5 
							&& MobilePlatformFactoryLocator
							.GetMobilePlatformFactory().GetApplicationType() != 4) {
				faqSubMenuItems.AddItem(new MenuListModel("faq_list_icon",
						GetString("help_label_FAQ")));
			}
		}
		if (AppSupportResource
				.isFeatureEnabled(DiabetesFeatureIds.HELP_USER_GUIDE)) {
			faqSubMenuItems.AddItem(new MenuListModel("user_guide_list_icon",
					GetString("help_label_USER_GUIDE")));
		}
		if (AppSupportResource
				.isFeatureEnabled(DiabetesFeatureIds.CONTACT_US)) {
			faqSubMenuItems.AddItem(new MenuListModel("contact_us_list_icon",
					GetString("help_label_CONTACT_US")));
		}
		if (faqSubMenuItems.Count() > 0) {
			menuSections.AddItem(faqSubMenuItems);
		}
		IWDObjectList aboutSubMenuItems = mMobilePlatformFactory
				.CreateWDObjectList();
		if (AppSupportResource
				.isFeatureEnabled(DiabetesFeatureIds.HELP_FAQ)) {
			if (MobilePlatformFactoryLocator.GetMobilePlatformFactory()
					.GetApplicationType() == 2
					|| MobilePlatformFactoryLocator
							.GetMobilePlatformFactory().GetApplicationType() == 5
					|| MobilePlatformFactoryLocator
							.GetMobilePlatformFactory().GetApplicationType() == 4) {
				aboutSubMenuItems.AddItem(new MenuListModel("faq_list_icon",
						GetString("help_label_FAQ")));
			}
		}
		// About, privacy policy and terms of use are added unconditionally, so the about section
		// is never empty and is always the last section.
		aboutSubMenuItems.AddItem(new MenuListModel("about_us_list_icon",
				GetString("help_label_ABOUT")));
		aboutSubMenuItems
				.AddItem(new MenuListModel("privacy_policy_list_icon",
						GetString("help_label_PRIVACY_POLICY")));

		aboutSubMenuItems.AddItem(new MenuListModel("terms_of_use_list_icon",
				GetString("help_label_TERMS_OF_USE")));

		if (AppSupportResource
				.isFeatureEnabled(DiabetesFeatureIds.HELP_FEEDBACK)) {
			aboutSubMenuItems
					.AddItem(new MenuListModel("feedback_list_icon",
							GetString("help_label_FEEDBACK")));
		}
		if (AppSupportResource
				.isFeatureEnabled(DiabetesFeatureIds.HELP_SHARE)) {
			aboutSubMenuItems.AddItem(new MenuListModel("share_list_icon",
					GetString("help_label_SHARE")));
		}
		
		if (AppSupportResource
				.isFeatureEnabled(DiabetesFeatureIds.PRIVACY_PRACTICES)) 
		{
			aboutSubMenuItems.AddItem(new MenuListModel("privacy_policy_list_icon",
					GetString("help_label_NOTICE_OF_PRIVACY_PRACTICES")));
		}

		menuSections.AddItem(aboutSubMenuItems);

		view.ShowHelpListView(menuSections);

	}

	public void OnHelpItemClick(final int sectionIndex, final int rowIndex) {
		// In video mode only rowIndex matters; the list shown is the flat videos list, not
		// menuSections.
		if (showingVideos) {
			IIntList featureList = mMobilePlatformFactory.CreateIntList();
			featureList.AddItem(6);
			IStringWDObjectDictionary userInfo = mMobilePlatformFactory
					.CreateStringWDObjectDictionary();
			userInfo.AddItem("Rules_List", featureList);
			// Posts notification 335 with a Rules_List entry holding the single value 6 before the
			// video is opened.
			mMobilePlatformFactory.GetNotificationCenter().PostNotification(
					335, userInfo);
			VideoDTO dto = (VideoDTO)videos.GetItem(rowIndex);
			markVideoAsRead(dto);
			// The file name is the last path segment with its extension dropped; for a Url ending
			// in "tips/clip.mp4" this yields "clip", and the escaped-dot pattern splits on a
			// literal dot.
			IStringList splitUrl = stringService.SplitString(dto.Url, "/");
			String filename = splitUrl.GetItem(splitUrl.Count() - 1);
			IStringList splitFile = stringService.SplitString(filename, "\\.");
			filename = splitFile.GetItem(0);
			view.ShowVideo(filename, 0);

			return;
		}
		// Rows are matched by comparing their title with the localized labels used to build them,
		// so a renamed label must change in both places.
		IWDObjectList menuItems = (IWDObjectList) menuSections
				.GetItem(sectionIndex);

		MenuListModel selectedModel = (MenuListModel) menuItems
				.GetItem(rowIndex);
		IStringService strService = mMobilePlatformFactory
				.CreateStringService();
		if (strService.IsEqual(selectedModel.title,
				GetString("help_label_VIDEOS"))) {
			// Returns the cached list when it already has videos, so the rows match what the view
			// had counted.
			loadVideos();
			showingVideos = true;
			view.SetHelpVideoList(videos);

		} else if (strService.IsEqual(selectedModel.title,
				GetString("help_label_FAQ"))) {
			view.ShowHelpFaqView(selectedModel.title);
		} else if (strService.IsEqual(selectedModel.title,
				GetString("help_label_USER_GUIDE"))) {
			String filePath = null;
			// Patient type 1 gets user guide URL 20; every other type gets URL 19.
			if (DiabetesQueuryEnricherFactoryLocator
					.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher()
					.GetPatient().PatientType == 1) {
				filePath = FileResource.getUrl(20);
				
			} else {
				filePath = FileResource.getUrl(19);
			}
			view.ShowUserGuideView(filePath, selectedModel.title, 18);
		} else if (strService.IsEqual(selectedModel.title,
				GetString("help_label_CONTACT_US"))) {
			view.ShowContactUsView();
		} else if (strService.IsEqual(selectedModel.title,
				GetString("help_label_ABOUT"))) {
			// Usage is tracked with 19 here, separately from the 18 recorded when the screen is
			// created.
			UsageTracker.TrackUsageFor(19, 1);
			view.ShowHybridView(buildAboutUsMessage(), selectedModel.title, 9);
		} else if (strService.IsEqual(selectedModel.title,
				GetString("help_label_PRIVACY_POLICY"))) {
			String filePath = FileResource.getUrl(34);
			view.ShowTermsOfUseView(filePath, selectedModel.title, 21);
		} 
		else if (strService.IsEqual(selectedModel.title,
				GetString("help_label_NOTICE_OF_PRIVACY_PRACTICES"))) {
			String filePath = FileResource.getUrl(49);
			view.ShowTermsOfUseView(filePath, selectedModel.title, 25);
		} else if (strService.IsEqual(selectedModel.title,
				GetString("help_label_TERMS_OF_USE"))) {
			String filePath = FileResource.getUrl(35);
			view.ShowTermsOfUseView(filePath, selectedModel.title, 20);
		} else if (strService.IsEqual(selectedModel.title,
				GetString("help_label_FEEDBACK"))) {
			view.ShowUserFeedbackView();
		} else if (strService.IsEqual(selectedModel.title,
				GetString("help_label_SHARE"))) {
			view.ShowShareWithFriend("");
		}

	}

	public boolean OnBackButtonClick() {
		// Returns false when the back press only left the video list; true tells the caller to
		// handle back itself.
		if (showingVideos) {
			showingVideos = false;
			view.ShowHelpListView(menuSections);
			return false;
		}
		return true;
	}

	@Override
	public void SetView(IView view) {
		super.SetView(view);
		// The cast throws ClassCastException if a view other than IHelpView is attached.
		this.view = (IHelpView) view;
	}

	@Override
	public void OnDestroy() {
		view = null;
		menuSections = null;
		videos = null;
		super.OnDestroy();
	}

	private void markVideoAsRead(VideoDTO dto) {
		// Only an unread video is updated and sent to the server, so repeat views send nothing.
		if (dto.ReadUnreadStatus != 1) {
			dto.ReadUnreadStatus = 1;
			queryEnricher.UpdateAndSendVideoStatusToServer(dto);
		}

	}

	/**
	 * Fills the help_ABOUT_US_MSG template by string replacement; any placeholder without a value
	 * is replaced with an empty string rather than left in the text.
	 */
	private String buildAboutUsMessage() {

		IStringService strService = mMobilePlatformFactory
				.CreateStringService();
		String aboutText = GetString("help_ABOUT_US_MSG");
		PatientLookUpDTO patientRow = DiabetesQueuryEnricherFactoryLocator
				.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher()
				.GetPatient();

		FlagManagerLookUpDTO model = DataAccessObjectFactoryLocator
				.getDataAccessObjectFactory().getFlagManagerLookUpDAO()
				.Read(null, false);
		String selectedCountryCode = model.GetString(
				"Flag_SELECTED_COUNTRY_CODE", null);
		String appLangCode = model.GetString(
				"Flag_APPICATION_LANGUAGE_CODE", "en");
		String patentLabel = "";
		String copyRightLabel = "";
		String prodNameLabel = "";

		// Application type 3 uses the cyan patent label, types 5, 4, 2 and 6 show none, and all
		// others use the default label.
		if (mMobilePlatformFactory.GetApplicationType() == 3) {
			patentLabel = GetString("global_patent_label_cyan");
		} else if (mMobilePlatformFactory.GetApplicationType() == 5
				|| mMobilePlatformFactory.GetApplicationType() == 4
				|| mMobilePlatformFactory.GetApplicationType() == 2
				|| mMobilePlatformFactory.GetApplicationType() == 6) {
			patentLabel = "";
		} else {
			patentLabel = GetString("global_patent_label");
		}
		if (strService.CompareToIgnoreCase(selectedCountryCode,
				"US") == 0) {

			if (strService.IsEqual(appLangCode,
					"en")) {
				copyRightLabel = queryEnricher
						.GetCopyRightText(GetString("global_copy_right_label_US_EN"));
			} else {
				copyRightLabel = queryEnricher
						.GetCopyRightText(GetString("global_copy_right_label_US_ES"));
			}
		} else {
			copyRightLabel = queryEnricher
					.GetCopyRightText(mResourceProvider
							.GetString("global_copy_right_label_CA"));
		}
		prodNameLabel = GetString("global_label_APPLICATION_NAME_REGISTERED_MARK");
		// Build id and revision are joined with a dot, so build id "120" and revision 4567 give
		// "120.4567".
		String buildName = mMobilePlatformFactory.GetCurrentAppBuildId() + "."
				+ strService.GetStringValueOfLong(mMobilePlatformFactory.GetSvnRevisionNumber());
		// These labels are substituted first, so any placeholder they carry in is still filled by
		// the replacements that run afterwards.
		aboutText = strService.ReplaceAll(aboutText, "$IMG_TAG", GetString("help_IMG_TAG_LBL"));
		aboutText = strService.ReplaceAll(aboutText, "$REF_IMG", GetString("help_IMG_REF_LBL"));
		aboutText = strService.ReplaceAll(aboutText, "$MANUFACTURE_LBL", GetString("help_IMG_MANUFACTURE_LBL"));
		String qrurl = "";
		String caution = "";
		// Patient type 1 gets QR URL 22, the caution text and an " Rx" suffix on the product name;
		// others get QR URL 21 and an empty caution.
		if (patientRow.PatientType == 1) {
			qrurl = FileResource.getUrl(22);
			caution = GetString(StringResource.help_CAUTION);
			prodNameLabel = prodNameLabel + " Rx";
		} else {
			qrurl = FileResource.getUrl(21);
		}
		String refUrl = FileResource.getUrl(41);
		String manufacturedetails = FileResource.getUrl(42);
		
		String catalogNum = "";
		
		// Application id 2 uses catalog URL 45 and id 1 uses URL 44; any other id leaves $CATALOG
		// replaced by an empty string.
		if(mMobilePlatformFactory.GetApplicationId() == 2){
			catalogNum = FileResource.getUrl(45);
		}else if(mMobilePlatformFactory.GetApplicationId() == 1){		
			catalogNum = FileResource.getUrl(44);
		}
		String manufactureLbl = FileResource.getUrl(43);
			
		
		aboutText = strService.ReplaceAll(aboutText, "$CATALOG",catalogNum);
		aboutText = strService.ReplaceAll(aboutText, "$MANUFACTURE_DET", manufacturedetails);
		aboutText = strService.ReplaceAll(aboutText, "$REF_IMG", refUrl);
		aboutText = strService.ReplaceAll(aboutText, "$MANUFACTURE_LBL", manufactureLbl);
		aboutText = strService.ReplaceAll(aboutText, "$COPYRIGHT", copyRightLabel);
		aboutText = strService.ReplaceAll(aboutText, "$QR_URL", qrurl);
		aboutText = strService.ReplaceAll(aboutText, "$CAUTION", caution);
		aboutText = strService.ReplaceAll(aboutText, "$PATENT", patentLabel);
		aboutText = strService.ReplaceAll(aboutText, "$PROD_NAME", prodNameLabel);
		aboutText = strService.ReplaceAll(aboutText, "$VERSION", mMobilePlatformFactory.GetAppVersion());
		aboutText = strService.ReplaceAll(aboutText, "$BUILD", buildName);
		return aboutText;
	}

	private void loadVideos() {
		// A non-empty list is kept; an empty one is rebuilt on every call, so videos added later
		// can still appear.
		if (videos != null && videos.Count() > 0) {
			return;
		}
		videos = mMobilePlatformFactory.CreateWDObjectList();
		IWDObjectList helpVideos = queryEnricher.GetHelpVideoListForCategoryId(1);
		for (int i = 0; i < helpVideos.Count(); i++) {
			HelpVideoLookUpDTO video = (HelpVideoLookUpDTO) helpVideos.GetItem(i);
			// A lookup row whose video cannot be found is skipped, so videos may hold fewer
			// entries than helpVideos.
			VideoDTO videoDTO = queryEnricher.getVideoDTOForId(video.VideoID);
			if (videoDTO != null) {
				videos.AddItem(videoDTO);
			}
		}

	}

	@Override
	public String GetClassName() {
		return TAG;
	}

}
