package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IIntList;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IStringWDObjectDictionary;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.core.services.UsageTracker;
import com.selritra.mobile.diabetes.DiabetesFeatureIds;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.res.StringResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.NetRequestTypes;
import com.selritra.mobile.diabetes.sync.daos.LearningLibraryDAO;
import com.selritra.mobile.diabetes.sync.daos.LearningLibraryResourcesDAO;
import com.selritra.mobile.diabetes.sync.dtos.LearningLibraryDTO;
import com.selritra.mobile.diabetes.sync.dtos.LearningLibraryResourcesDTO;
import com.selritra.mobile.diabetes.sync.dtos.LearningLibrarySearchRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.LearningLibrarySearchResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientAccountLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.VideoDTO;
import com.selritra.mobile.diabetes.views.ILearningLibraryView;

/**
 * Learning library Controller
 * 
 */
public class LearningLibraryController extends Presenter implements INotificationListener
{

	public static final String TAG = "LearningLibraryController";
	/**
	 * Resource Id of Recipes category "Recipes" in Server
	 */
	public static final String LIBRARY_RECIPES_ID = "1";
	/**
	 * Resource Id of Breakfast Recipes category in Server
	 */
	public static final String LIBRARY_BREAKFAST_RECIPES_ID = "2";
	/**
	 * Resource Id of Lunch Recipes category in Server
	 */
	public static final String LIBRARY_LUNCH_RECIPES_ID = "13";
	/**
	 * Resource Id of Dinner Recipes category in Server
	 */
	public static final String LIBRARY_DINNER_RECIPES_ID = "24";
	/**
	 * Resource Id of Videos category "Videos" in Server
	 */
	public static final String LIBRARY_VIDEOS_ID = "61";
	/**
	 * Resource Id of Living with diabetes category "Articles" in server
	 */
	public static final String LIBRARY_LIVING_DIABETES_ID = "36";
	/**
	 * Resource Id of Living with diabetes Exercise routine category in server
	 */
	public static final String LIBRARY_LIVING_DIABETES_EXERCISE_ROUTINE_ID = "185";
	/**
	 * Resource Id of Carbs video resource
	 */
	public static final String LIBRARY_CARB_VIDEO_ID = "274";
	/**
	 * Resource Id of Carbs Article resource
	 */
	public static final String LIBRARY_CARB_ARTICLE_ID = "37";
	/**
	 * Resource Id of BP AVI resource
	 */
	public static final String LIBRARY_BLOOD_PRESSURE_VIDEO_ID = "91";

	private String searchRecordId;

	/**
	 * Contains the Corresponding view for this controller.
	 */
	private ILearningLibraryView view;
	/**
	 * Contains the string service
	 */
	private IStringService stringService;
	/**
	 * Contains Notification center for registering the notification listener.
	 */
	private INotificationCenter notificationCenter;
	/**
	 * Contains the list of items to be displayed on the view.
	 */
	private IWDObjectList displayedItems;
	/**
	 * Contains the list of current parent items
	 */
	private IWDObjectList previousItems;
	/**
	 * contains learning library data access object initialized in OnCreate method.
	 */
	private LearningLibraryDAO learningLibraryDAO;
	/**
	 * contains Learning Library Resources Data Access Object initialized in OnCreate Method
	 */
	private LearningLibraryResourcesDAO learningLibraryResourcesDAO;
	/**
	 * Contains the current parent id
	 */
	public String mCurrentParentId;
	/**
	 * Contains the title in case of inner node.
	 */
	private String title;
	/**
	 * contains boolean if search results are shown or not
	 */
	private boolean searchResultsShown;

	/**
	 * Whether the view was launched directly on an inner node.
	 */
	public boolean mIsInnerNodeLaunched;

	public String mSelectedParentId;

	/**
	 * Instance of Learning library DTO saved for the tagged items
	 */
	public LearningLibraryDTO mTaggedLearningLibraryDTO;

	/**
	 * Contains Navigation bar controller reference
	 */
	private NavigationBarController navigationBarController;
	/**
	 * Contains the list of recently added items.
	 */
	private IWDObjectList recentlyAddedItems;
	/**
	 * Contains the list of Favorite items
	 */
	private IWDObjectList favoriteItems;

	public static final String LIBRARY_CURRICULUM_ID = "392";

	public static final String LEARNING_LIBRARY_ID_TOPIC_1 = "393";

	/**
	 * Constructor
	 * 
	 * @param view
	 */
	public LearningLibraryController(final ILearningLibraryView view)
	{
		// The constructor runs OnCreate itself, so DAOs, services and lists exist before any view
		// callback.
		super(view);
		this.view = view;
		OnCreate();
	}

	/**
	 * Called when the view is created. Intilazie all the objects to used latter.
	 */
	@Override
	public void OnCreate()
	{
		super.OnCreate();
		notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
		stringService = mMobilePlatformFactory.CreateStringService();
		learningLibraryDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getLearningLibraryDAO();
		learningLibraryResourcesDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory()
				.getLearningLibraryResourcesDAO();
		previousItems = mMobilePlatformFactory.CreateWDObjectList();
		displayedItems = mMobilePlatformFactory.CreateWDObjectList();
		recentlyAddedItems = mMobilePlatformFactory.CreateWDObjectList();
		favoriteItems = mMobilePlatformFactory.CreateWDObjectList();
	}

	public void OnViewUpdate()
	{
		// The controller is cached here. OnBackButtonClick at the root uses it, so OnViewUpdate
		// has to run before back is handled.
		navigationBarController = (NavigationBarController) view.GetNavigationBar().GetPresenter();
		// Inside a category the drawer icon and badge are hidden. At the root the icon is shown
		// except for application types 1 and 3.
		if (mCurrentParentId != null)
		{
			navigationBarController.OnDrawerIconAndBadgeForceHideRequest();
		}
		else
		{
			if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() != 1)
			{
				if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() != 3)
				{
					view.GetNavigationBar().ShowDrawerIcon();
				}
			}
		}

	}

	/**
	 * returns the image URL
	 * 
	 * @param imageFileName
	 *            -file name of the image
	 * @return image URL
	 */
	public static String getImageUrl(final String imageFileName)
	{
		IResourceProvider resourceProvider = PlatformFactoryLocator.GetPlatformFactory().GetResourceProvider();
		IMutableString imageServerUrl = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateMutableString();
		// The URL is built as download base + platform label + '/' + file name.
		imageServerUrl.AppendString(NetRequestTypes.LEARNING_LIBRARY_IMAGE_FILE_DOWNLOAD_URL).AppendString(
				resourceProvider.GetString("global_label_PLATFORM_LABEL")).AppendChar('/').AppendString(imageFileName);
		return imageServerUrl.ReturnString();
	}

	/**
	 * Called when the Learning library view is Loaded. It hides the search icon and, at the root level, displays the Learning library items.
	 */
	@Override
	public void OnViewLoaded()
	{
		view.HideSearchIconInNavigationBar();
		if (mCurrentParentId == null)
		{
			title = GetString("LBL_RESOURCES");
			view.SetTitle(title);
			loadCurrentItems();
		}
	}

	/**
	 * Method to be called when the search button is clicked.
	 */
	public void onSearchButtonClicked()
	{

		if (mCurrentParentId != null)
		{
			LearningLibraryDTO record = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getLearningLibraryDAO().GetRecord(mCurrentParentId);
			if (record != null)
			{
				DisplayListBasedonContentType(record);
			}
		}
	}

	/**
	 * Called when a particular Item in the learning library is clicked.
	 * 
	 * @param position
	 */
	public void OnLearningLibraryItemClick(final int position)
	{
		LearningLibraryDTO dto = (LearningLibraryDTO) displayedItems.GetItem(position);
		mTaggedLearningLibraryDTO = dto;
		// Built-in root entries have no LibraryItemId and are recognised only by their localized
		// title. Each title compared here must stay identical to the one set in its add...Item
		// builder.
		if (dto.LibraryItemId == null && dto.Title.equals(GetString("global_label_ASK_AN_EXPERT")))
		{
			view.ShowAskAnExpertView();
		}
		else
		{
			if (dto.LibraryItemId == null && dto.Title.equals(GetString("HOME_TASK_RESTAURANT_HELPER_TITLE")))
			{
				view.ShowRestaurantHelperView();
			}
			else
			{
				if (dto.LibraryItemId == null && dto.Title.equals(GetString("MEAL_PLAN_ENTRY_VIEW_TITLE")))
				{
					view.NavigateToMealPlanner();
				}
				else
				{
					if (stringService.IsEqual(dto.LibraryItemId, LIBRARY_CURRICULUM_ID))
					{
						view.ShowCurriculumView(dto.LibraryItemId);
					}
					else
					{
						if (stringService.IsEqual(dto.LibraryItemId, LIBRARY_RECIPES_ID))
						{
							view.NavigateToRecipeListView();
						}
						else
						{
							if (dto.LibraryItemId == null && dto.Title.equals(GetString("LBL_FIND_A_DIABETES_EDUCATOR")))
							{
								view.ShowDiabetesEducatorView();
							}
							else
							{
								if (dto.LibraryItemId == null && dto.Title.equals(GetString("global_label_INSPIRATION_RESOURCE")))
								{
									view.NavigateToInspirationView();
								}
								else
								{
									// For application id 2, Articles and Videos open their own
									// list view instead of drilling in here.
									if ((mMobilePlatformFactory.GetApplicationId() == 2
											&& (stringService.IsEqual(dto.LibraryItemId, LIBRARY_LIVING_DIABETES_ID) || stringService.IsEqual(dto.LibraryItemId, LIBRARY_VIDEOS_ID))))
									{
										view.NavigateToLearningLibraryCommonListView(dto);
									}
									else
									{
										// The current parent is set before branching. The recently
										// added path leaves it "" and the favorites path leaves it
										// "-1".
										mCurrentParentId = dto.LibraryItemId;
										if (stringService.IsNullOrEmpty(dto.LibraryItemId))
										{
											// The snapshot is taken only when there is something
											// to keep, so an empty list never overwrites the
											// previous level.
											if (displayedItems.Count() > 0)
											{
												previousItems.ClearAndAdd(displayedItems);
											}
											view.HideSearchBarView();
											displayedItems.ClearAndAdd(recentlyAddedItems);
											view.SetLearningLibraryItemsList(decorateItems(displayedItems));
											title = GetString("global_label_RECENTLY_ADDED");
											view.SetTitle(title);
										}
										else if (stringService.IsEqual(dto.LibraryItemId, "-1"))
										{
											if (displayedItems.Count() > 0)
											{
												previousItems.ClearAndAdd(displayedItems);
											}
											view.HideSearchBarView();
											displayedItems.ClearAndAdd(favoriteItems);
											view.SetLearningLibraryItemsList(decorateItems(displayedItems));
											title = GetString("global_label_FAVORITES");
											view.SetTitle(title);
										}
										else
										{
											DisplayListBasedonContentType(dto);
										}
									}
								}
							}
						}
					}
				}
			}
		}

	}

	/**
	 * Decorates every item of the list with its image, like count and status.
	 * 
	 * @param itemsList
	 *            contains the list of learning library items
	 * @return the same list, decorated
	 */
	private IWDObjectList decorateItems(final IWDObjectList itemsList)
	{
		for (int i = 0; i < itemsList.Count(); i++)
		{
			LearningLibraryDTO libraryDTO = (LearningLibraryDTO) itemsList.GetItem(i);
			decorateItem(libraryDTO);
		}

		return itemsList;
	}

	/**
	 * Decorate Item
	 * 
	 * @param libraryDTO
	 *            Learning Library DTO
	 */
	private void decorateItem(final LearningLibraryDTO libraryDTO)
	{
		// The dictionary maps a library item id to an image name, which is used as the URL as is.
		// When no entry exists, the existing ImageUrl is kept, so built-in icons survive.
		String imageName = mResourceProvider.GetLearingLibraryItemIdAndImageNameDictionary().GetItem(libraryDTO.LibraryItemId);
		if (imageName != null)
		{
			String imageUrl = imageName;
			libraryDTO.ImageUrl = imageUrl;
		}
		LearningLibraryResourcesDTO likesDTO = learningLibraryResourcesDAO.GetRecordByContentAndContentTypeQueryDTO(libraryDTO.ContentId, libraryDTO.ContentId,
				libraryDTO.ContentType);
		if (likesDTO != null)
		{
			libraryDTO.LikeCount = likesDTO.LikeCount;
		}
		// Viewed takes precedence over new. StatusDescription is never cleared here, so an older
		// label stays if neither branch sets one.
		if (libraryDTO.ReadUnreadStatus == 1)
		{
			libraryDTO.StatusDescription = GetString("global_label_VIEWED");
		}
		else
		{
			long milliSeconds = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime().GetTimeInMilliseconds()
					- libraryDTO.CreatedDateTimeInMillis;
			// 3 days is 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms, computed as long. A creation
			// time in the future gives a negative difference and still counts as new here, while
			// isRecentlyAdded rejects it.
			if (milliSeconds < 3 * 24 * 60 * 60 * 1000L)
			{
				libraryDTO.StatusDescription = GetString("global_label_NEW");
			}
		}
	}

	/**
	 * Called when a particular item in the learning library list view is clicked; displays it based on its content type.
	 * 
	 * @param selectedDTO
	 *            the object of the item selected
	 */
	public void DisplayListBasedonContentType(final LearningLibraryDTO selectedDTO)
	{
		IIntList intList = mMobilePlatformFactory.CreateIntList();
		IStringWDObjectDictionary stringWDObjectDictionary = mMobilePlatformFactory.CreateStringWDObjectDictionary();

		switch (selectedDTO.ContentType)
		{
		case 0:
		{
			view.ShowAskAnExpertView();
			break;
		}
		case 3:
		{
			intList.AddItem(6);
			stringWDObjectDictionary.AddItem("Rules_List", intList);
			mMobilePlatformFactory.GetNotificationCenter().PostNotification(335,
					stringWDObjectDictionary);
			// Read status is stored before the video lookup, so the item counts as read even when
			// no video record exists. In that case tracking and the list refresh are skipped.
			selectedDTO.ReadUnreadStatus = 1;
			storeReadStatus(selectedDTO);
			VideoDTO videoDTO = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher()
					.getVideoDTOForId(selectedDTO.ContentId);
			if (videoDTO == null)
			{
				return;
			}
			showVideoFromUrl(videoDTO.Url);
			UsageTracker.TrackUsageWithAdditionalInfo(56, 1, selectedDTO.LibraryItemId);
			view.SetLearningLibraryItemsList(decorateItems(displayedItems));
			break;
		}
		case 1:
		{
			// A folder drills in by becoming the current parent.
			mCurrentParentId = selectedDTO.LibraryItemId;
			loadCurrentItems();
			break;
		}
		case 2:
		{
			intList.AddItem(5);
			stringWDObjectDictionary.AddItem("Rules_List", intList);
			mMobilePlatformFactory.GetNotificationCenter().PostNotification(335,
					stringWDObjectDictionary);
			selectedDTO.ReadUnreadStatus = 1;
			view.ShowLivingWithDiabetesView();
			UsageTracker.TrackUsageWithAdditionalInfo(55, 1, selectedDTO.LibraryItemId);
			view.SetLearningLibraryItemsList(decorateItems(displayedItems));
			break;
		}
		case 4:
		{
			selectedDTO.ReadUnreadStatus = 1;
			storeReadStatus(selectedDTO);
			mCurrentParentId = selectedDTO.LibraryItemId;
			view.ShowRecipeViewWithTitle(title);
			UsageTracker.TrackUsageWithAdditionalInfo(54, 1, selectedDTO.LibraryItemId);
			view.SetLearningLibraryItemsList(decorateItems(displayedItems));
			break;
		}
		case 7:
		{
			selectedDTO.ReadUnreadStatus = 1;
			storeReadStatus(selectedDTO);
			mCurrentParentId = selectedDTO.LibraryItemId;
			view.ShowArticle();
			view.SetLearningLibraryItemsList(decorateItems(displayedItems));
			break;
		}
		default:
		{
			break;
		}
		}
	}

	/**
	 * Post the User Interaction data to the Server
	 * 
	 * @param dto
	 *            the dto of the Item selected
	 */
	private void storeReadStatus(final LearningLibraryDTO dto)
	{
		DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher()
				.StoreAndSendReadStatusToServer(dto.ContentId, dto.ContentType, dto.ReadUnreadStatus, dto.LikeUnlikeStatus, dto.FavoriteStatus, dto.LikeCount);
	}

	/**
	 * Update the Like Count of the user
	 * 
	 * @param dto
	 *            the dto of the item selected
	 */
	private void updateLikeCount(final LearningLibraryDTO dto)
	{
		LearningLibraryResourcesDTO like = learningLibraryResourcesDAO.GetRecordByContentAndContentTypeQueryDTO(dto.ContentId, dto.ContentId, dto.ContentType);
		if (like != null)
		{
			if (dto.LikeUnlikeStatus == 2)
			{
				like.LikeCount++;

			}
			else
			{
				// The check reads the displayed item's copy of the count, last refreshed by
				// decorateItem, and never lets the stored count go below zero.
				if (dto.LikeCount > 0)
				{
					like.LikeCount--;
				}
				else
				{
					like.LikeCount = 0;
				}
			}
			learningLibraryResourcesDAO.UpdateRecord(like);
		}
	}

	/**
	 * Navigates to the popup view to dispalt the video content. Splits the video name from the Url and displays the video name.
	 * 
	 * @param url
	 *            the URL of the video.
	 */
	private void showVideoFromUrl(final String url)
	{
		IStringList stringList = stringService.SplitString(url, "/");
		// Takes the last path segment of the URL.
		String videoFileName = stringList.GetItem(stringList.Count() - 1);
		IStringList stringItems = stringService.SplitString(videoFileName, "\\.");
		view.ShowVideo(stringItems.GetItem(0), 0);
	}

	/**
	 * Loads the Items for the current parent ID.
	 */
	private void loadCurrentItems()
	{
		// A preselected parent is consumed once. It is cleared before the recursive call, so the
		// recursion runs exactly one more time. It also marks the launch as inner-node, which
		// makes back leave the view instead of walking up.
		if (mSelectedParentId != null)
		{
			mIsInnerNodeLaunched = true;
			mCurrentParentId = mSelectedParentId;
			mSelectedParentId = null;
			loadCurrentItems();
		}
		else
		{
			view.HideSearchBarView();
			view.HideSearchIconInNavigationBar();

			if (mCurrentParentId == null)
			{
				buildRootItems();
				view.SetLearningLibraryItemsList(displayedItems);
			}
			else
			{
				// The current level is snapshotted before it is replaced, so back can restore it.
				previousItems.ClearAndAdd(displayedItems);
				if (displayedItems != null)
				{
					displayedItems.RemoveAll();
				}
				IWDObjectList list = learningLibraryDAO.GetRecordListByParentIdQueryDTO(mCurrentParentId);
				displayedItems.ClearAndAdd(list);
				// Only a top-level category (one with no parent) gets section rows and the search
				// bar.
				if (learningLibraryDAO.GetRecord(mCurrentParentId).ParentID == null)
				{
					IWDObjectList sectionItems = buildSectionItems(mCurrentParentId);
					for (int i = 0; i < sectionItems.Count(); i++)
					{
						LearningLibraryDTO learningLibraryDTO = (LearningLibraryDTO) sectionItems.GetItem(i);
						// Section rows get the current parent id so that getParentTitle and back
						// navigation resolve to this category.
						learningLibraryDTO.ParentID = mCurrentParentId;
						// Inserting at i keeps the section rows at the top, with recently added
						// before favorites.
						displayedItems.InsertItemAtIndex(learningLibraryDTO, i);
					}
					view.ShowSearchBarView();
				}
				view.SetLearningLibraryItemsList(decorateItems(displayedItems));
				title = getParentTitle();
				view.SetTitle(title);
			}
		}
	}

	/**
	 * Build the root categories
	 * 
	 * @return the displayed items list
	 */

	private IWDObjectList buildRootItems()
	{
		displayedItems.RemoveAll();
		PatientAccountLookUpDTO patientAccountLookUpDTO = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher()
				.GetPatientAccountLookUpDTO();
		// Short-circuit evaluation means the lookup DTO is read only when the feature is enabled.
		if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.ASK_AN_EXPERT) && patientAccountLookUpDTO.IsTwoWayChatEnabled == 2)
		{
			addAskAnExpertItem();
		}
		if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.CURRICULUM)
				&& DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().GetPatient().IsCGMConnected == 2)
		{
			addCurriculumItem();
		}
		if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.MEAL_PLANNER)) 
		{
			addMealPlannerItem();
		}
		if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.RESTAURANTHELPER_IN_RESOURCES))
		{
			addRestaurantHelperItem();
		}
		if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.HEALTHY_RECIPES))
		{
			addRecipesItem();
		}
		if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.DIABETES_VIDEOS))
		{
			addVideosItem();
		}
		if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.LIVING_WITH_DIABETES))
		{
			addLivingWithDiabetesItem();
		}
		if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.INSPIRATION))
		{
			addInspirationItem();
		}
		if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.EDUCATION_SERVICES))
		{
			addDiabetesEducatorItem();
		}
		return displayedItems;
	}

	private void addRestaurantHelperItem()
	{
		LearningLibraryDTO dto = new LearningLibraryDTO();
		dto.ContentType = 1;
		dto.Title = GetString("HOME_TASK_RESTAURANT_HELPER_TITLE");
		dto.ShortDescription = GetString("RESOURCES_RESTAURANT_HELPER_DESCRIPTION");
		dto.ImageUrl = "resources_menu_restaurant_helper_icon";
		displayedItems.AddItem(dto);
	}

	private void addInspirationItem()
	{
		LearningLibraryDTO dto = new LearningLibraryDTO();
		dto.ContentType = 1;
		dto.Title = GetString("global_label_INSPIRATION_RESOURCE");
		dto.ImageUrl = "resources_menu_inspiration_icon";
		displayedItems.AddItem(dto);
	}

	private void addAskAnExpertItem()
	{
		LearningLibraryDTO dto = new LearningLibraryDTO();
		dto.ContentType = 1;
		dto.Title = GetString("global_label_ASK_AN_EXPERT");
		dto.ShortDescription = GetString("LearningLibrary_ASK_AN_EXPERT_SUBTITLE");
		dto.ImageUrl = "resources_menu_ask_an_expert_icon";
		// Ask an expert always goes first. Every other entry is appended in the order of these
		// feature checks.
		displayedItems.InsertItemAtIndex(dto, 0);
	}

	private void addMealPlannerItem()
	{
		LearningLibraryDTO dto = new LearningLibraryDTO();
		dto.ContentType = 1;
		dto.Title = GetString("MEAL_PLAN_ENTRY_VIEW_TITLE");
		dto.ShortDescription = GetString("PLAN_MEALS_AND_CREATE_GROCERY_LIST");
		dto.ImageUrl = "menu_meal_planner_icon";
		displayedItems.AddItem(dto);
	}

	private void addCurriculumItem()
	{
		LearningLibraryDTO dto = new LearningLibraryDTO();
		dto.LibraryItemId = LIBRARY_CURRICULUM_ID;
		dto.ContentType = 1;
		dto.Title = GetString("CURRICULUM_TITLE");
		if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.BLOOD_GLUCOSE))
		{
			if (mMobilePlatformFactory.GetApplicationType() == 6)
			{
				dto.ShortDescription = GetString("LearningLibrary_CURRICULUM_SUBTITLE_FOR_DPP");
			}
			else
			{
				dto.ShortDescription = GetString("LearningLibrary_CURRICULUM_SUBTITLE");
			}
		}
		else
		{
			if (mMobilePlatformFactory.GetApplicationType() == 4)
			{
				dto.ShortDescription = GetString("LearningLibrary_CURRICULUM_SUBTITLE_FOR_BP");
			}
			else
			{
				if (mMobilePlatformFactory.GetApplicationType() == 6)
				{
					dto.ShortDescription = GetString("LearningLibrary_CURRICULUM_SUBTITLE_FOR_DPP");
				}
				else
				{
					dto.ShortDescription = GetString("LearningLibrary_CURRICULUM_SUBTITLE_FOR_HF");
				}
			}
		}
		dto.ImageUrl = "resources_menu_product_u_icon";
		displayedItems.AddItem(dto);
	}

	private void addLivingWithDiabetesItem()
	{
		LearningLibraryDTO dto = new LearningLibraryDTO();
		dto.LibraryItemId = LIBRARY_LIVING_DIABETES_ID;
		dto.ContentType = 1;
		dto.Title = GetString("LearningLibrary_search_Article_Title");
		dto.ImageUrl = "resources_menu_living_with_diabetes_icon";
		displayedItems.AddItem(dto);
	}

	private void addVideosItem()
	{
		LearningLibraryDTO dto = new LearningLibraryDTO();
		dto.LibraryItemId = LIBRARY_VIDEOS_ID;
		dto.ContentType = 1;
		dto.Title = GetString("LearningLibrary_search_Videos_Title");
		dto.ImageUrl = "resources_menu_videos_icon";
		displayedItems.AddItem(dto);
	}

	private void addRecipesItem()
	{
		LearningLibraryDTO dto = new LearningLibraryDTO();
		dto.LibraryItemId = LIBRARY_RECIPES_ID;
		dto.ContentType = 1;
		dto.Title = GetString("LearningLibrary_search_Healthy_Recipes_Title");
		dto.ImageUrl = "resources_menu_recipes_icon";
		displayedItems.AddItem(dto);
	}

	private void addDiabetesEducatorItem()
	{
		LearningLibraryDTO dto = new LearningLibraryDTO();
		dto.ContentType = 1;
		dto.Title = GetString("LBL_FIND_A_DIABETES_EDUCATOR");
		dto.ImageUrl = "resources_menu_diabetes_educator_icon";
		displayedItems.AddItem(dto);
	}

	/**
	 * Build the sections for the specific parents.
	 * 
	 * @param parentId
	 * @return the "recently added" and "favorites" section items
	 */

	private IWDObjectList buildSectionItems(final String parentId)
	{
		IWDObjectList sectionItems = PlatformFactoryLocator.GetPlatformFactory().CreateWDObjectList();
		// This replaces the recentlyAddedItems and favoriteItems fields as a side effect. A later
		// click on a section row shows whatever the last call collected.
		recentlyAddedItems = collectItemsByParent(parentId, true);
		LearningLibraryDTO dto;
		if (recentlyAddedItems.Count() > 0)
		{
			dto = new LearningLibraryDTO();
			dto.Title = GetString("global_label_RECENTLY_ADDED");
			dto.ContentType = 1;
			// An empty id is the sentinel for the recently added section.
			// OnLearningLibraryItemClick and updatePreviousItems test for it.
			dto.LibraryItemId = "";
			sectionItems.AddItem(dto);
		}

		favoriteItems = collectItemsByParent(parentId, false);
		if (favoriteItems.Count() > 0)
		{
			dto = new LearningLibraryDTO();
			dto.Title = GetString("global_label_FAVORITES");
			dto.ContentType = 1;
			dto.ImageUrl = "resources_menu_favorites_icon";
			// "-1" is the sentinel for the favorites section, tested in OnLearningLibraryItemClick
			// and updatePreviousItems.
			dto.LibraryItemId = "-1";
			sectionItems.AddItem(dto);
		}
		return sectionItems;
	}

	/**
	 * Collect all recently added or favorite items under a specific parent, recursively
	 * 
	 * @param parentId
	 *            - parent ID
	 * @param checkDate
	 *            - flag if date should be checked
	 * @return - all items
	 */
	private IWDObjectList collectItemsByParent(final String parentId, final boolean checkDate)
	{
		IWDObjectList items = mMobilePlatformFactory.CreateWDObjectList();
		IWDObjectList recentItems = learningLibraryDAO.GetRecordListByParentIdQueryDTO(parentId);
		for (int i = 0; i < recentItems.Count(); i++)
		{
			LearningLibraryDTO dto = (LearningLibraryDTO) recentItems.GetItem(i);
			if (dto.ContentType == 1)
			{
				IWDObjectList childItems = collectItemsByParent(dto.LibraryItemId, checkDate);
				for (int j = 0; j < childItems.Count(); j++)
				{
					items.AddItem(childItems.GetItem(j));
				}
			}
			else if (checkDate && isRecentlyAdded(dto) || !checkDate && dto.FavoriteStatus == 1)
			{
				items.AddItem(dto);
			}
		}
		return items;
	}

	/**
	 * is recently added
	 * 
	 * @param mediaDTO
	 *            - media DTO
	 * @return - is recently added
	 */
	private boolean isRecentlyAdded(final LearningLibraryDTO mediaDTO)
	{
		long currentTime = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		// The window is inclusive at both ends: from exactly 259,200,000 ms ago up to now. Future
		// timestamps are excluded.
		if (mediaDTO.CreatedDateTimeInMillis <= currentTime && mediaDTO.CreatedDateTimeInMillis >= currentTime - 3 * 24 * 60 * 60 * 1000L)
		{
			return true;
		}
		return false;
	}

	/**
	 * Get specific Category id based on the type of categories.
	 * 
	 * @return category id based on the type of categories.
	 */
	private int getCategoryId()
	{
		// A missing or empty parent, and any unmatched id, yields category 0.
		if (stringService.IsNullOrEmpty(mCurrentParentId))
		{
			return 0;
		}
		if (stringService.IsEqual(mCurrentParentId, LIBRARY_RECIPES_ID))
		{
			return 4;
		}
		else if (stringService.IsEqual(mCurrentParentId, LIBRARY_LIVING_DIABETES_ID)) 
		{
			return 2;
		}
		else if (stringService.IsEqual(mCurrentParentId, LIBRARY_VIDEOS_ID))
		{
			return 3;
		}
		else if(stringService.IsEqual(mCurrentParentId, "392"))
		{
			return 8;
		}
		return 0;
	}

	/**
	 * Register for the notifications.
	 * 
	 */
	public void RegisterForNotifications()
	{
		notificationCenter.RegisterNotificationListener(124, this);
		notificationCenter.RegisterNotificationListener(125, this);
		notificationCenter.RegisterNotificationListener(126, this);
	}

	/**
	 * Unregister the notifications.
	 * 
	 */
	public void UnRegisterForNotifications()
	{
		// A repeated call after OnDestroy, which nulls the center, returns here.
		if (notificationCenter == null)
		{
			return;
		}
		notificationCenter.UnRegisterNotificationListener(124, this);
		notificationCenter.UnRegisterNotificationListener(125, this);
		notificationCenter.UnRegisterNotificationListener(126, this);
	}

	/**
	 * Called when the search button is clicked.
	 */
	public void OnSearchButtonClicked(final String searchString)
	{
		// The trimmed text needs at least 3 characters, for example "abc". The untrimmed string is
		// what gets sent.
		if (stringService.GetStringLength(stringService.TrimString(searchString)) > 2)
		{
			view.ShowSaveProgressOverLay(GetString("global_label_PLEASE_WAIT"));
			LearningLibrarySearchRequestDTO requestDTO = new LearningLibrarySearchRequestDTO();
			requestDTO.SearchString = searchString;
			requestDTO.CategoryIdList = getCategoryIdList();
			((IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer())
					.FireLearningLibrarySearchRequest(requestDTO);
		}
	}

	/**
	 * get list of category ID's for the category
	 * 
	 * @return list of category IDs
	 */
	private IIntList getCategoryIdList()
	{
		IIntList categoryIdList = PlatformFactoryLocator.GetPlatformFactory().CreateIntList();
		categoryIdList.AddItem(getCategoryId());
		return categoryIdList;
	}

	/**
	 * Method to show the No network error dialog
	 */
	private void showNoNetworkDialog()
	{
		String message = GetString("global_message_NO_NETWORK");
		IStringList buttonTitleList = mMobilePlatformFactory.CreateStringList();
		buttonTitleList.AddItem(GetString("global_label_OK"));
		IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes("", message, buttonTitleList);
		view.ShowNetworkErrorDialog(dialogAttributes);
	}

	/**
	 * Display server error dialog
	 */
	private void showServerErrorDialog()
	{
		String message = GetString(StringResource.MSG_SERVER_ERROR);
		IStringList buttonTitleList = mMobilePlatformFactory.CreateStringList();
		buttonTitleList.AddItem(GetString("global_label_OK"));
		IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes("", message, buttonTitleList);
		view.ShowNetworkErrorDialog(dialogAttributes);
	}

	@Override
	public void OnNotificationEvent(final int notificationId, final IWDObject userInfo)
	{
		// The overlay is hidden for every notification, including the error ids and unknown ones.
		view.HideSaveProgressOverLay();
		switch (notificationId)
		{
		case 124:
		{
			LearningLibrarySearchResponseDTO responseDTO = (LearningLibrarySearchResponseDTO) userInfo;
			if (responseDTO.LearningLibrarySearchItemList == null || responseDTO.LearningLibrarySearchItemList.Count() == 0)
			{
				showNoItemsDialog();
			}
			else
			{
				// Only the first result set snapshots the browsed list. Later searches replace
				// just the displayed rows, so back still returns to the list from before the
				// search.
				if (!searchResultsShown)
				{
					searchResultsShown = true;
					if (displayedItems.Count() > 0)
					{
						previousItems.ClearAndAdd(displayedItems);
					}
					displayedItems.ClearAndAdd(responseDTO.LearningLibrarySearchItemList);
					view.SetLearningLibraryItemsList(decorateItems(displayedItems));
				}
				else
				{
					displayedItems.ClearAndAdd(responseDTO.LearningLibrarySearchItemList);
					view.SetLearningLibraryItemsList(decorateItems(displayedItems));
				}
			}
			break;
		}
		case 125:
			showServerErrorDialog();
			break;

		case 126:
			showNoNetworkDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the no items avilable dialog
	 */
	private void showNoItemsDialog()
	{
		String message = GetString("LearningLibrary_search_No_Items_Available_Message");
		IStringList buttonTitleList = mMobilePlatformFactory.CreateStringList();
		buttonTitleList.AddItem(GetString("global_label_SEARCH_AGAIN"));
		IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes("", message, buttonTitleList);
		dialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
		dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
		view.ShowNoItemsAvailableDialog(dialogAttributes);
	}

	/**
	 * Method to be called to toggle the favorite status.
	 * 
	 * @param position
	 *            the position of the Item to be updated.
	 */
	public void OnFavoriteIconClick(final int position)
	{
		LearningLibraryDTO dto = (LearningLibraryDTO) displayedItems.GetItem(position);
		// XOR with 1 toggles between 0 and 1.
		dto.FavoriteStatus ^= 1;
		dto.ReadUnreadStatus = 1;
		view.SetLearningLibraryItemsList(decorateItems(displayedItems));
		storeReadStatus(dto);
	}

	/**
	 * Method to be called for the update likes.
	 * 
	 * @param position
	 *            the position of the Item to be updated.
	 */
	public void OnLikeIconClick(final int position)
	{
		LearningLibraryDTO dto = (LearningLibraryDTO) displayedItems.GetItem(position);
		if (dto.LikeUnlikeStatus == 2)
		{
			dto.LikeUnlikeStatus = 1;
			// The status is changed before the count update because updateLikeCount increments
			// only when the new status is 2.
			updateLikeCount(dto);
		}
		else
		{
			dto.LikeUnlikeStatus = 2;
			updateLikeCount(dto);
		}
		dto.ReadUnreadStatus = 1;
		// Decorating before storing reloads LikeCount from the record that updateLikeCount just
		// wrote, so the count sent to the server already includes this click.
		view.SetLearningLibraryItemsList(decorateItems(displayedItems));
		storeReadStatus(dto);
	}

	/**
	 * Method to be called for the update unlikes.
	 * 
	 * @param position
	 *            the position of the Item to be updated.
	 */
	public void OnUnLikeIconClick(final int position)
	{
		LearningLibraryDTO dto = (LearningLibraryDTO) displayedItems.GetItem(position);
		// Unlike toggles between 1 and 3, while like toggles between 1 and 2.
		if (dto.LikeUnlikeStatus == 3)
		{
			dto.LikeUnlikeStatus = 1;
		}
		else
		{
			dto.LikeUnlikeStatus = 3;
		}
		dto.ReadUnreadStatus = 1;
		view.SetLearningLibraryItemsList(decorateItems(displayedItems));
		storeReadStatus(dto);
	}

	/**
	 * Called to get the title for the items for the parent id.
	 * 
	 * @return Title of Parent
	 */
	private String getParentTitle()
	{
		LearningLibraryDTO learningLibraryDTO = (LearningLibraryDTO) displayedItems.GetItem(0);
		String parentID = learningLibraryDTO.ParentID;
		// The title comes from the parent of the first row. With no parent, it is the root title.
		return parentID == null ? GetString("LBL_RESOURCES") : learningLibraryDAO.GetRecord(parentID).Title;
	}

	/**
	 * Method to be called when the back button is clicked on the learning library list view.
	 */
	public void OnBackButtonClick()
	{
		if (mIsInnerNodeLaunched)
		{
			// A view opened directly on an inner node leaves on back instead of walking up the
			// tree.
			view.ShowPreviousView();
		}
		else
		{
			// Leaving search resets the flag, so the next search snapshots again.
			searchResultsShown = false;
			view.ClearSearchField();
			view.HideSearchBarView();
			LearningLibraryDTO parentDTO = null;
			view.HideSearchIconInNavigationBar();
			if (displayedItems.Count() > 0)
			{
				LearningLibraryDTO displayedDTO = (LearningLibraryDTO) displayedItems.GetItem(displayedItems.Count() - 1);
				parentDTO = learningLibraryDAO.GetRecord(displayedDTO.ParentID);
			}
			// When the first row has no library id, the snapshot is dropped and the branches below
			// handle the step up.
			if (PlatformFactoryLocator.GetPlatformFactory().CreateStringService().IsNullOrEmpty(((LearningLibraryDTO) displayedItems.GetItem(0)).LibraryItemId))
			{
				previousItems.RemoveAll();
			}
			if (previousItems != null)
			{
				if (previousItems.Count() > 0)
				{
					// When the parent has a parent of its own, the snapshot is rebuilt with fresh
					// section rows for that level, and the current parent moves up one step.
					if (parentDTO != null && parentDTO.ParentID != null)
					{
						updatePreviousItems(parentDTO.ParentID);
						mCurrentParentId = parentDTO.ParentID;
						view.ShowSearchBarView();
					}
					displayedItems.ClearAndAdd(previousItems);
					view.SetLearningLibraryItemsList(decorateItems(displayedItems));
					title = getParentTitle();
					view.SetTitle(title);
					// The snapshot holds only one level. Clearing it makes the next back go
					// through the DAO path.
					previousItems.RemoveAll();
				}
				else if (parentDTO != null && parentDTO.ParentID == null)
				{
					// A top-level parent returns to a freshly built root list.
					view.ShowPreviousView(buildRootItems(), getParentTitle());
				}
				else
				{
					if (((LearningLibraryDTO) displayedItems.GetItem(0)).ParentID == null)
					{
						navigationBarController.OnBackButtonClick();
					}

					else
					{
						LearningLibraryDTO dto = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getLearningLibraryDAO()
								.GetRecord(mCurrentParentId);
						mCurrentParentId = dto.ParentID;

						loadCurrentItems();
						// After the reload, the current parent is taken from the rows just loaded.
						mCurrentParentId = ((LearningLibraryDTO) displayedItems.GetItem(0)).ParentID;
					}
				}
			}
		}
	}

	/**
	 * updates previous items list
	 * 
	 * @param parentId
	 */
	private void updatePreviousItems(final String parentId)
	{
		IWDObjectList list = mMobilePlatformFactory.CreateWDObjectList();
		for (int i = 0; i < previousItems.Count(); i++)
		{
			LearningLibraryDTO dto = (LearningLibraryDTO) previousItems.GetItem(i);
			// Old section rows are dropped so the rebuilt ones are not duplicated.
			if (stringService.IsNullOrEmpty(dto.LibraryItemId) || stringService.IsEqual(dto.LibraryItemId, "-1"))
			{
				continue;
			}
			list.AddItem(dto);
		}
		IWDObjectList sectionItems = buildSectionItems(parentId);
		for (int i = 0; i < sectionItems.Count(); i++)
		{
			LearningLibraryDTO learningLibraryDTO = (LearningLibraryDTO) sectionItems.GetItem(i);
			learningLibraryDTO.ParentID = parentId;
			// Section rows are inserted at the front in build order, matching loadCurrentItems.
			list.InsertItemAtIndex(learningLibraryDTO, i);
		}
		previousItems = list;
	}

	/**
	 * Sets the view for the Learning library view.
	 * 
	 * @param view
	 */
	@Override
	public void SetView(final IView view)
	{
		super.SetView(view);
		this.view = (ILearningLibraryView) view;

	}

	/**
	 * Get the Current Learning Library items List.
	 * 
	 * @return the learning library items list.
	 */
	public IWDObjectList GetCurrentLearningLibraryList()
	{
		return displayedItems;
	}

	@Override
	public void OnDestroy()
	{
		// This must run before notificationCenter is nulled below. Otherwise the guard in
		// UnRegisterForNotifications returns early and the listeners stay registered.
		UnRegisterForNotifications();
		view = null;
		navigationBarController = null;
		learningLibraryDAO = null;
		mTaggedLearningLibraryDTO = null;
		displayedItems = null;
		previousItems = null;
		recentlyAddedItems = null;
		favoriteItems = null;
		mCurrentParentId = null;
		searchRecordId = null;
		stringService = null;
		notificationCenter = null;
		super.OnDestroy();
	}

	@Override
	public String GetClassName()
	{
		return TAG;
	}
}
