/*
 * Presents one living-with-diabetes item. The constructor loads the item by id, overlays the saved
 * status from its resource record of content type 2, marks it read and syncs that at once. Like
 * and favorite clicks toggle the status on the loaded DTO, refresh the matching icon (and the
 * count label for likes), then call syncReadStatus. That method mirrors the state onto the
 * learning library DTO passed in, if there is one, and hands it to the query enricher to store and
 * send. OnDestroy clears the references.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.framework.IMutableString;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.LearningLibraryDTO;
import com.selritra.mobile.diabetes.sync.dtos.LearningLibraryResourcesDTO;
import com.selritra.mobile.diabetes.sync.dtos.LivingWithDiabetesDTO;
import com.selritra.mobile.diabetes.views.ILivingWithDiabetesView;

public class LivingWithDiabetesController extends Presenter {
    public static final String TAG = "LivingWithDiabetesController";

    private ILivingWithDiabetesView view;
    private LearningLibraryDTO learningLibrary;

    private LivingWithDiabetesDTO livingWithDiabetes;
    private long likeCount;

    /**
     * learningLibrary may be null; status is then only stored and sent, not mirrored.
     */
    public LivingWithDiabetesController(ILivingWithDiabetesView view, LearningLibraryDTO learningLibrary, String learningLibraryResourceId) {
        super(view);
        this.view = view;
        this.learningLibrary = learningLibrary;
        OnCreate();

        DataAccessObjectFactory daoFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
        // The record for this id is used below without a null check, so it must exist.
        livingWithDiabetes = daoFactory.getLivingWithDiabetesDAO().GetRecord(learningLibraryResourceId);
        // Content type 2 marks this kind of content; syncReadStatus sends the same 2.
        LearningLibraryResourcesDTO learningLibraryResource = daoFactory.getLearningLibraryResourcesDAO().GetRecordByContentAndContentTypeQueryDTO(learningLibraryResourceId, learningLibraryResourceId, 2);
        if (learningLibraryResource != null) {
            livingWithDiabetes.ReadUnreadStatus = learningLibraryResource.ReadUnreadStatus;
            livingWithDiabetes.LikeUnlikeStatus = learningLibraryResource.LikeUnlikeStatus;
            livingWithDiabetes.FavoriteStatus = learningLibraryResource.FavoriteStatus;
            // likeCount stays 0 when there is no saved resource record.
            likeCount = learningLibraryResource.LikeCount;
        }
        // Marking read at the load itself.
        livingWithDiabetes.ReadUnreadStatus = 1;
        // This runs after the overlay, so an unread status that was saved earlier is stored as
        // read once the item is opened.
        syncReadStatus();
    }

    @Override
    public void OnCreate() {
        super.OnCreate();
    }

    @Override
    public void OnViewLoaded() {
        super.OnViewLoaded();
        renderView();
    }

    @Override
    public String GetClassName() {
        return LivingWithDiabetesController.TAG;
    }

    private void renderView() {
        view.PopulateViewWithData(livingWithDiabetes);
        updateLikeCountLabel();

        // Favorite uses 1 for selected; like uses 2 for liked and 3 for not liked.
        if (livingWithDiabetes.FavoriteStatus == 1) {
            view.ShowFavoriteSelectedIcon();
        } else {
            view.ShowFavoriteUnSelectedIcon();
        }

        if (livingWithDiabetes.LikeUnlikeStatus == 2) {
            view.ShowLikeSelectedIcon();
        } else {
            view.ShowLikeUnSelectedIcon();
        }

        view.RefreshView();
    }


    public void OnFavoriteIconClick() {
        // XOR with 1 flips 0 to 1 and 1 to 0; a stored 2 would become 3 and show as unselected.
        livingWithDiabetes.FavoriteStatus ^= 0x1;
        if (livingWithDiabetes.FavoriteStatus == 1) {
            view.ShowFavoriteSelectedIcon();
        } else {
            view.ShowFavoriteUnSelectedIcon();
        }
        syncReadStatus();
    }

    public void OnLikeIconClick() {
        // Any value other than 2, including an unset 0, becomes 2, so the first click always
        // likes.
        if (livingWithDiabetes.LikeUnlikeStatus == 2) {
            livingWithDiabetes.LikeUnlikeStatus = 3;
        } else {
            livingWithDiabetes.LikeUnlikeStatus = 2;
        }

        if (livingWithDiabetes.LikeUnlikeStatus == 2) {
            likeCount += 1;
            view.ShowLikeSelectedIcon();
        } else {
            // The count stops at zero: unliking with a count of 0 leaves 0, not -1.
            likeCount = (likeCount > 0 ? likeCount - 1 : 0);
            view.ShowLikeUnSelectedIcon();
        }

        updateLikeCountLabel();
        syncReadStatus();
    }

    private void updateLikeCountLabel() {
        IMutableString likeText = mMobilePlatformFactory.CreateMutableString();
        // The label is the formatted count, a space, then the localized likes_LBL text; the raw
        // count is passed as well.
        likeText.SetMutableString(mMobilePlatformFactory.CreateFormatDataType().GetPrettyCount(likeCount)).AppendString(" ").AppendString(mResourceProvider.GetString("likes_LBL"));
        view.ShowLikeCount(likeText.ReturnString(), likeCount);
    }

    private void syncReadStatus() {
        if (learningLibrary != null) {
            learningLibrary.ReadUnreadStatus = livingWithDiabetes.ReadUnreadStatus;
            learningLibrary.LikeUnlikeStatus = livingWithDiabetes.LikeUnlikeStatus;
            learningLibrary.FavoriteStatus = livingWithDiabetes.FavoriteStatus;
            learningLibrary.LikeCount = likeCount;
        }
        // Every status change calls this, so each click is stored and sent along with the current
        // like count.
        DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().StoreAndSendReadStatusToServer(livingWithDiabetes.LivingWithDiabetesId, 2, livingWithDiabetes.ReadUnreadStatus, livingWithDiabetes.LikeUnlikeStatus, livingWithDiabetes.FavoriteStatus, likeCount);
    }

    public void OnBackButtonClicked() {
        view.ShowLearningLibraryView();
    }

    @Override
    public void OnDestroy() {
        // After this, the view and DTO references are null, so no click or render handler may run.
        view = null;
        learningLibrary = null;
        livingWithDiabetes = null;
        super.OnDestroy();
    }
}
