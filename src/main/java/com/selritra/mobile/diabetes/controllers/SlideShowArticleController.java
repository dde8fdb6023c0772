/*
 * Shows one article as a slide show and keeps its favorite, like and read state in step with its
 * learning-library entry. The constructor loads the article and overlays the saved status and like
 * count from its library resource row, if there is one. It then marks the article read and stores
 * that at once. When the view loads, the article's slides are fetched, given the article's
 * disclaimer and shown with the toggles, the like count and a "n of total" title. Each toggle
 * changes the article fields, refreshes the view and calls storeReadStatus, which copies the state
 * into the passed library entry and passes it on to be stored and sent.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IMutableString;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.daos.ArticleDAO;
import com.selritra.mobile.diabetes.sync.dtos.ArticleDTO;
import com.selritra.mobile.diabetes.sync.dtos.LearningLibraryDTO;
import com.selritra.mobile.diabetes.sync.dtos.LearningLibraryResourcesDTO;
import com.selritra.mobile.diabetes.views.ISlideShowArticleView;

/**
 * Users will see Article in this controller
 */
public class SlideShowArticleController extends Presenter {
	public static final String TAG = "SlideShowArticleController";

	private ISlideShowArticleView view;
	private LearningLibraryDTO learningLibrary;
	private ArticleDAO articleDAO;
	
	private ArticleDTO article;
	/**
	 * Kept apart from the article DTO. It is loaded from the resource row, changed by like clicks
	 * and sent with every status store.
	 */
	private long likeCount;
	
	/**
	 * Filled by ShowArticleItem. updateTitle and OnSlideChanged read its Count, so they depend on
	 * ShowArticleItem having run first.
	 */
	IWDObjectList slides;
	
	/**
	 * Initialize In the constructor during Instantiate
	 * @param view -- Passed in View
	 * @param learningLibrary -- library entry that receives the status changes
	 * @param itemId -- to initialize the Article DTO 
	 */
	public SlideShowArticleController(ISlideShowArticleView view, LearningLibraryDTO learningLibrary, String itemId) {
		super(view);
		this.view = view;
		this.learningLibrary = learningLibrary;
		
		// OnCreate is what assigns articleDAO, so it must run before GetRecord below, or that call
		// would hit a null DAO.
		this.OnCreate();
		
		article = articleDAO.GetRecord(itemId);
		
		// The article's ItemId is passed for both content arguments, with content type 7, the same
		// type storeReadStatus sends.
		LearningLibraryResourcesDTO libResources = DataAccessObjectFactoryLocator
				.getDataAccessObjectFactory()
				.getLearningLibraryResourcesDAO()
					.GetRecordByContentAndContentTypeQueryDTO(
							article.ItemId, article.ItemId, 7);
		
		// With no resource row, the DTO's own statuses stay as loaded and likeCount keeps its
		// default of 0.
		if (libResources != null) {
			article.FavoriteStatus = libResources.FavoriteStatus;
			article.LikeUnlikeStatus = libResources.LikeUnlikeStatus;
			article.ReadUnreadStatus = libResources.ReadUnreadStatus;
			likeCount = libResources.LikeCount;
		}
		
		// Opening the article sets it to read (1) whatever its earlier status was. storeReadStatus
		// then saves this together with the like and favorite values just loaded.
		article.ReadUnreadStatus = 1;
		storeReadStatus();
	}

	@Override
	public void OnCreate() {
		super.OnCreate();
		articleDAO = DataAccessObjectFactoryLocator.
				getDataAccessObjectFactory().getArticleDAO();
	}

	@Override
	public void OnViewLoaded() {
		super.OnViewLoaded();
		ShowArticleItem();
		// Only the Previous button is hidden, because the view starts on the first slide.
		view.HidePreviousButton();
	}

	public void ShowArticleItem() {
		slides = articleDAO.GetSlideShowListForParentIdQueryDTO(article.ItemId);
		for (int i = 0; i < slides.Count(); i++) {
			// A slide's own disclaimer is replaced only when the article has one, and the
			// article's disclaimer is also what the view shows below.
			if (article.Disclaimer != null) {
				((ArticleDTO)slides.GetItem(i)).Disclaimer = article.Disclaimer;
			}
		}
		view.ShowArticleSlideShowView(slides);
		if (article.FavoriteStatus == 1) {
			view.ShowFavoriteSelected(true);
		} else {
			view.ShowFavoriteSelected(false);
		}
		
		// Only status 2 shows as liked; 3, 0 or any other value shows unselected.
		if (article.LikeUnlikeStatus == 2) {
			view.ShowLikeSelected(true);
		} else {
			view.ShowLikeSelected(false);
		}		
		updateLikeCount();
		view.SetDisclaimerMessage(article.Disclaimer);
		updateTitle(1);
	}
	
	/**
	 * itemNum is 1-based, so slide 3 of 5 produces "3 of 5".
	 */
	private void updateTitle(int itemNum) {
		IMutableString num = mMobilePlatformFactory.CreateMutableString();
		num.AppendInt(itemNum);
		num.AppendString(" of ");
		num.AppendInt(slides.Count());
		view.SetTitle(num.ReturnString());
	}
	
	public void OnFavoriteIconClick() {
		// XOR with 1 swaps 0 and 1. Any other value flips only its low bit, e.g. 2 becomes 3, and
		// still shows unselected.
		article.FavoriteStatus ^= 1;
		
		if (article.FavoriteStatus == 1) {
			view.ShowFavoriteSelected(true);
		} else {
			view.ShowFavoriteSelected(false);
		}
		
		storeReadStatus();
	}
	
	public void OnLikeIconClick() {
		// Any status other than 2, including an unset 0, becomes 2 (liked). Only 2 becomes 3.
		if (article.LikeUnlikeStatus == 2) {
			article.LikeUnlikeStatus = 3;
		} else {
			article.LikeUnlikeStatus = 2;
		}
		
		if (article.LikeUnlikeStatus == 2) {
			likeCount++;
			view.ShowLikeSelected(true);
		} else {
			// The count is floored at 0, so unliking when the loaded count is 0 leaves 0.
			likeCount = (likeCount > 0) ? likeCount-1 : 0;
			view.ShowLikeSelected(false);
		}
		
		updateLikeCount();
		storeReadStatus();
	}
	
	private void updateLikeCount() {
		IMutableString likesText = mMobilePlatformFactory.CreateMutableString();
		// The text is the formatted count, a space and the localized likes label.
		likesText.SetMutableString(
				mMobilePlatformFactory.CreateFormatDataType().GetPrettyCount(likeCount))
			.AppendString(" ")
			.AppendString(mResourceProvider.GetString("likes_LBL"));
		view.ShowLikeCount(likesText.ReturnString());
	}

	private void storeReadStatus() {
		// The library entry may be null. The status is still stored and sent through the enricher.
		if (learningLibrary != null) {
			learningLibrary.ReadUnreadStatus = article.ReadUnreadStatus;
			learningLibrary.LikeUnlikeStatus = article.LikeUnlikeStatus;
			learningLibrary.FavoriteStatus = article.FavoriteStatus;
			learningLibrary.LikeCount = likeCount;
		}
		DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().
			StoreAndSendReadStatusToServer(
					article.ItemId, 7, article.ReadUnreadStatus,
					article.LikeUnlikeStatus, article.FavoriteStatus, likeCount);		
	}
	
	public void OnBackButtonClicked() {
		view.ShowLearningLibraryView();
	}

	public void OnSlideChanged(int position) {
		// The view reports a 0-based position. Here it becomes 1-based, so with 5 slides position
		// 4 becomes 5, which hides Next.
		position = position + 1;
		updateTitle(position);
		
		if (position == 1) {
			view.HidePreviousButton();
		} else {
			view.ShowPreviousButton();
		}
		if (position == slides.Count()) {
			view.HideNextButton();
		} else {
			view.ShowNextButton();
		}
	}
	
	@Override
	public void OnDestroy() {
		// References are cleared, so any handler called after OnDestroy would meet null fields.
		view = null;
		learningLibrary = null;
		articleDAO = null;
		article = null;
		slides = null;
		super.OnDestroy();
	}

	/* (non-Javadoc)
	 * @see com.selritra.mobile.core.mvp.Presenter#GetClassName()
	 */
	@Override
	public String GetClassName() {
		return TAG;
	}
}
