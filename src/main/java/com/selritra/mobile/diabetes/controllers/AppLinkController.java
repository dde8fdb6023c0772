/*
 * Turns portal resource links into in-app navigation, and fills resource placeholders in HTML with
 * data from the local learning library. IsNavigatingToInternalView parses a link's fragment and
 * looks up the item it names through the learning library data access object. It then routes to a
 * view through the navigation bar view or controller. PrepareURL parses the last href in an HTML
 * snippet and substitutes the image URL, title and run-time placeholders. Both use the two private
 * lookups at the bottom, and setNavigationController must be called before links can be
 * recognised.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.LearningLibraryDTO;
import com.selritra.mobile.diabetes.sync.dtos.LessonDTO;
import com.selritra.mobile.diabetes.views.INavigationBar;

/**
 * "App Developer Workframe To Codebase Mapper" Block :
 * App Class Name : AppLinkController
 * Role : Controller
 */
public class AppLinkController {
	/**
	 * Static and shared by every caller; set only through setNavigationController, and while it is
	 * null no link is treated as internal.
	 */
	private static NavigationBarController navigationController;
	private static INavigationBar navigationView;

	/**
	 * Casts the controller's view to INavigationBar, so that view must implement it or the cast
	 * throws; a null controller throws at GetView.
	 */
	public static void setNavigationController(NavigationBarController controller) {
		navigationController = controller;
		navigationView = (INavigationBar) navigationController.GetView();
	}

	public static final String TAG = "AppLinkController";

	/**
	 * Returns true once the link is a portal link carrying LaunchInternal=true whose fragment path
	 * has resources as its second segment, and also performs the navigation. True is returned even
	 * when the item is not found or the id count matches no branch, so callers should treat true
	 * as handled. Any other link returns false and navigates nowhere.
	 */
	public static boolean IsNavigatingToInternalView(String url) {
		boolean isNavigatingInternalView = false;
		if (navigationController == null)
			return false;
		IMobilePlatformFactory mobilePlatFormFactory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
		IStringService stringService = mobilePlatFormFactory.CreateStringService();
		String appUrl = mobilePlatFormFactory.GetPortalURL();
		final String INTERNAL_RESOURCE_KEY = "LaunchInternal=true";
		// Both must hold: the portal URL appears somewhere in the link, and the internal flag is
		// present.
		if (stringService.IsContains(url, appUrl)) {
			if (stringService.IsContains(url, INTERNAL_RESOURCE_KEY)) {
				// Keeps the text after the first # and splits it on /. Example: a fragment
				// '/resources/a|b|42' gives '', 'resources' and 'a|b|42', so item 1 must be
				// resources and item 2 holds the pipe-separated ids.
				String newStr = stringService.SplitString(url, "#").GetItem(1);
				IStringList iStringList = stringService.SplitString(newStr, "/");
				if (stringService.IsEqual(iStringList.GetItem(1), "resources")) {
					isNavigatingInternalView = true;
					IStringList iStringSubList = stringService.SplitString(iStringList.GetItem(2), "\\|");
					// With three pieces, the third is a content id whose record's ContentType
					// picks the view; a type other than the four listed navigates nowhere.
					if (iStringSubList.Count() == 3) {
						String contentId = iStringSubList.GetItem(2);
						LearningLibraryDTO dto = findLearningLibraryItem(contentId);
						if (dto != null) {
							// content types: 4 recipe, 2 living with diabetes, 7 article, 3 video
							if (dto.ContentType == 4)
								navigationView.NavigateToRecipeView(dto.ContentId);
							if (dto.ContentType == 2)
								navigationView.NavigateToLivingWithDiabetesView(dto.ContentId);
							if (dto.ContentType == 7)
								navigationView.NavigateToArticlesView(dto.ContentId);
							if (dto.ContentType == 3)
								navigationController.ShowVideoViewBasedOnId(dto.ContentId);

						}
					} else if (iStringSubList.Count() == 2) {
						// With two pieces, the second is passed straight to the learning library
						// view without any lookup.
						String libraryItemId = iStringSubList.GetItem(1);
						navigationView.ShowLearningLibraryView(libraryItemId);
					} else if (iStringSubList.Count() >= 4) {
						// With four or more pieces, the fourth is looked up and its LibraryItemId
						// opens a lesson view; any pieces after the fourth are ignored.
						String contentId = iStringSubList.GetItem(3);
						LearningLibraryDTO dto = findLearningLibraryItem(contentId);
						if (dto != null)
							navigationController.NavigateToLessonView(dto.LibraryItemId, 3);
					}

				}
			}

		}
		return isNavigatingInternalView;

	}

	/**
	 * Check for a resource link in the given HTML and replace its placeholders
	 * with the image URL, title and (for videos) run time of that resource.
	 */
	public static String PrepareURL(String url) {
		IMobilePlatformFactory mobilePlatFormFactory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
		IStringService stringService = mobilePlatFormFactory.CreateStringService();
		if (stringService.IsContains(url, "href")) {

			// Only the last href is examined, so placeholders are filled from the last link in the
			// snippet. The link is read as the text between the first two double quotes after it.
			int lastHrefIndex = stringService.LastIndexOf(url, "href");
			String hrefStr = stringService.SubString(url, lastHrefIndex, stringService.GetStringLength(url) - 1);
			String str = stringService.SplitString(hrefStr, "\"").GetItem(1);
			if (stringService.IsContains(str, "#/resources/")) {
				IStringList iStringList = stringService.SplitString(str, "/");
				// The last path segment holds the pipe-separated ids, and the first piece names
				// the category. Example: '#/resources/healthyrecipes|x|42' gives category
				// healthyrecipes and item id 42.
				String strId = iStringList.GetItem(iStringList.Count() - 1);
				IStringList iStringSubList = null;
				// Application id 2 passes the escaped form of the pipe separator; any other id
				// passes a bare pipe.
				if (mobilePlatFormFactory.GetApplicationId() == 2) {
					iStringSubList = stringService.SplitString(strId, "\\|");
				} else {
					iStringSubList = stringService.SplitString(strId, "|");
				}
				String categoryName = iStringSubList.GetItem(0);
				// Each of the four library categories needs exactly three pieces and uses the
				// third as the item id; any other count leaves the HTML as it was.
				if (stringService.IsEqual(categoryName, "healthyrecipes")) {

					if (iStringSubList.Count() == 3) {
						String newStr = iStringSubList.GetItem(2);
						LearningLibraryDTO learningLibraries = findLearningLibraryItem(newStr);
						if (learningLibraries != null) {
							url = stringService.ReplaceAll(url, "$ResourceImageURL$",
									LearningLibraryController.getImageUrl(learningLibraries.ImageUrl));
							url = stringService.ReplaceAll(url, "$ResourceTitle$", learningLibraries.Title);
						}
					}

				} else if (stringService.IsEqual(categoryName, "livingwithdiabetes")) {

					if (iStringSubList.Count() == 3) {
						String newStr = iStringSubList.GetItem(2);
						LearningLibraryDTO dto = findLearningLibraryItem(newStr);
						if (dto != null) {
							url = stringService.ReplaceAll(url, "$ResourceImageURL$",
									LearningLibraryController.getImageUrl(dto.ImageUrl));
							url = stringService.ReplaceAll(url, "$ResourceTitle$", dto.Title);
						}
					}

				} else if (stringService.IsEqual(categoryName, "diabeteslibrary")) {

					if (iStringSubList.Count() == 3) {
						String newStr = iStringSubList.GetItem(2);
						LearningLibraryDTO dto = findLearningLibraryItem(newStr);
						if (dto != null) {
							url = stringService.ReplaceAll(url, "$ResourceImageURL$",
									LearningLibraryController.getImageUrl(dto.ImageUrl));
							url = stringService.ReplaceAll(url, "$ResourceTitle$", dto.Title);
						}
					}
				} else if (stringService.IsEqual(categoryName, "diabetesvideos")) {

					if (iStringSubList.Count() == 3) {
						String newStr = iStringSubList.GetItem(2);
						LearningLibraryDTO dto = findLearningLibraryItem(newStr);
						if (dto != null) {
							url = stringService.ReplaceAll(url, "$ResourceImageURL$",
									LearningLibraryController.getImageUrl(dto.ImageUrl));
							url = stringService.ReplaceAll(url, "$ResourceTitle$", dto.Title);
							// Only the video category fills the run-time placeholder, and it takes
							// the value from the item's Description.
							url = stringService.ReplaceAll(url, "$VideoRunTime$", dto.Description);
						}
					}
				} else if (stringService.IsEqual(categoryName, "curriculum")) {

					// Curriculum links need at least four pieces. The fourth is a library item id
					// whose ContentId names the lesson that supplies the image and title.
					if (iStringSubList.Count() >= 4) {
						String lessonItemId = iStringSubList.GetItem(3);
						LessonDTO lessonDTO = findLessonItem(lessonItemId);
						if (lessonDTO != null) {
							url = stringService.ReplaceAll(url, "$ResourceImageURL$",
									LearningLibraryController.getImageUrl(lessonDTO.ImageUrl));
							url = stringService.ReplaceAll(url, "$ResourceTitle$", lessonDTO.Title);
						}
					}
				}

			}

		}
		// Returned unchanged when there is no href, no resource link, an unknown category or no
		// matching record.
		return url;
	}

	/**
	 * Find the learning library item with the given ID.
	 */
	private static LearningLibraryDTO findLearningLibraryItem(String contentId) {
		// Gives the learning library record for the id, or null when GetRecord finds none.
		LearningLibraryDTO resourceLibraries = DataAccessObjectFactoryLocator.getDataAccessObjectFactory()
				.getLearningLibraryDAO().GetRecord(contentId);
		if (resourceLibraries != null) {
			return resourceLibraries;
		}
		return null;
	}

	/**
	 * Find the lesson referenced by the learning library item with the given ID.
	 */
	private static LessonDTO findLessonItem(String lessonItemId) {
		// Does two lookups: first the library item by id, then the lesson whose id is that item's
		// ContentId. Returns null when the library item is missing, otherwise whatever the lesson
		// lookup returns.
		LearningLibraryDTO learningLibrary = DataAccessObjectFactoryLocator.getDataAccessObjectFactory()
				.getLearningLibraryDAO().GetRecord(lessonItemId);
		if (learningLibrary != null) {
			LessonDTO dto = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getLessonDAO()
					.GetRecord(learningLibrary.ContentId);
			return dto;
		}
		return null;

	}
}
