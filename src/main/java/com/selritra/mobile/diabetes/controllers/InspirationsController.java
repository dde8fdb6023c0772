package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.daos.InspirationMessageDAO;
import com.selritra.mobile.diabetes.sync.dtos.InspirationMessageDTO;
import com.selritra.mobile.diabetes.views.IInspirationsView;

/**
 * Controller for the InspirationsView
 *
 */
public class InspirationsController extends Presenter {

    public static final String TAG = "InspirationsController";

    private IInspirationsView view;

    private IWDObjectList inspirations;
    private DiabetesQueryEnricher queryEnricher;
    private InspirationMessageDAO messageDAO;

    /**
     * Constructor *
     *
     * @param view
     */
    public InspirationsController(IInspirationsView view) {
        super(view);
        this.view = view;

        OnCreate();
    }


    @Override
    public String GetClassName() {
        return "InspirationsController";
    }

    /**
     * Called when the view is created
     */
    @Override
    public void OnCreate() {
        super.OnCreate();

        queryEnricher = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
        messageDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getInspirationMessageDAO();
        inspirations = mMobilePlatformFactory.CreateWDObjectList();

        // Records are loaded once, at creation. The result may be null, and showInspirations
        // checks for that.
        inspirations = messageDAO.GetAllRecords();

    }

    /**
     * Called when the view is loaded
     */
    @Override
    public void OnViewLoaded() {
        super.OnViewLoaded();

        showInspirations();

    }

    /**
     * Enriches each inspiration message and passes the list to the view
     */
    private void showInspirations() {

        // With a null list the view is never updated. An empty list likewise reaches no view call,
        // because of the count check below.
        if (inspirations != null) {

            IWDObjectList updatedInspirations = mMobilePlatformFactory.CreateWDObjectList();

            // enrichMessage changes each DTO in place and returns the same object. The new list
            // therefore shares its items with inspirations, and every call rewrites their fields
            // again.
            for (int i = 0; i < inspirations.Count(); i++) {
                InspirationMessageDTO dto = (InspirationMessageDTO)inspirations.GetItem(i);
                updatedInspirations.AddItem(enrichMessage(dto));
            }

            // The view only ever receives a non-empty list.
            if (updatedInspirations != null && updatedInspirations.Count() > 0) {
                view.ShowInspirationsMessageList(updatedInspirations);
            }
        }
    }

    /*
    Updates the message content through the query enricher and normalizes the image category.
     */
    private InspirationMessageDTO enrichMessage(InspirationMessageDTO dto) {

        IStringService stringService = mMobilePlatformFactory.CreateStringService();

        // Message content is replaced by the enricher's output before it is shown.
        dto.Content = queryEnricher.GetUpdatedInterventionMessageContent(dto.Content);
        // The category is lowercased first so that a prefix in any case is stripped. For example,
        // "TouchPoint/Walk" becomes "walk". Every occurrence of "touchpoint/" is removed, not only
        // a leading one.
        dto.ImageCategory = stringService.ReplaceAll(stringService.GetLowerCaseOfString(dto.ImageCategory), "touchpoint/", "");

        return dto;

    }

    /**
     * Handle the back button click of the header row
     */
    public void OnBackButtonClick() {
        view.NavigateToPreviousView();
    }


    /**
     * Called when an inspiration message list item is clicked
     * passes the request to view to make update on the view
     *
     * @param message
     */
    public void OnInspirationMessageListItemClick(InspirationMessageDTO message) {
        // The DTO passed here is one that was already enriched in showInspirations.
        view.ShowDetailView(message);
    }


    @Override
    public void OnDestroy() {
        super.OnDestroy();

    }

}
