/*
 * Shows the user's current weight during onboarding, lets them change it, and saves a changed
 * weight before moving on to choosing a weight-loss goal. On view load it asks the server for
 * height and weight. A read-success notification keeps the returned weight entry and a deep clone
 * of it for editing. The continue click compares the clone with the original. If they differ, the
 * clone is written to the local store and sent to the server, and a save-success notification
 * moves on to the next screen and queues a sync. If they match, it moves on at once. Read and save
 * failures each show a cancel-only error dialog.
 */
package com.selritra.mobile.weight.controller;

import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObject;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.StringResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.daos.ELogWeightEntryDAO;
import com.selritra.mobile.diabetes.sync.dtos.ELogWeightEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.HeightWeightEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.WeightEntryDTO;
import com.selritra.mobile.weight.view.IOnBoardingWeightGoalSettingView;

public class OnBoardingWeightGoalSettingController extends Presenter implements INotificationListener {
    public static final String TAG = "OnBoardingWeightGoalSettingController";

    /**
     * Inclusive lower bound for a selectable weight: 99.5 disables continue and 100 enables it.
     */
    public static final double WEIGHT_GOAL_LOWER_LIMIT_VALUE = 100;

    private IOnBoardingWeightGoalSettingView view;

    private INotificationCenter notificationCenter;

    /**
     * The weight entry exactly as received, kept unchanged so later edits can be detected with
     * CompareEntity.
     */
    private ELogWeightEntryDTO originalWeightEntry;

    /**
     * Deep clone of the received entry; OnWeightSelected writes into it, so it is non-null only
     * after notification 181.
     */
    private ELogWeightEntryDTO editedWeightEntry;

    /**
     * Save request payload, empty until a changed weight is continued; the save-success branch
     * reads the entry id from it.
     */
    public HeightWeightEntryDTO mHeightWeightEntryDTO;

    private IDiabetesNetRequestQueuer netRequestQueuer;

    public OnBoardingWeightGoalSettingController(IOnBoardingWeightGoalSettingView v) {
        super(v);
        view = v;
        OnCreate();
    }

    @Override
    public void OnCreate() {
        super.OnCreate();
        netRequestQueuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
        notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
        registerListeners();

        mHeightWeightEntryDTO = new HeightWeightEntryDTO();
    }

    @Override
    public void OnViewLoaded() {
        super.OnViewLoaded();

        view.ShowLoadingView(GetString("global_label_PLEASE_WAIT"));
        // The result returns as notification 181 or 182.
        netRequestQueuer.FireReadHeightWeightRequest();

        // Continue stays disabled until a read success reaches showLatestWeight.
        view.DisableContinueButton();

    }

    // 181/182: read height weight response/failure, 183/184: save height weight response/failure
    private void registerListeners() {

        notificationCenter.RegisterNotificationListener(181, this);
        notificationCenter.RegisterNotificationListener(182, this);

        notificationCenter.RegisterNotificationListener(183, this);
        notificationCenter.RegisterNotificationListener(184, this);
    }

    private void unregisterListeners() {

        notificationCenter.UnRegisterNotificationListener(181, this);
        notificationCenter.UnRegisterNotificationListener(182, this);

        notificationCenter.UnRegisterNotificationListener(183, this);
        notificationCenter.UnRegisterNotificationListener(184, this);
    }


    @Override
    public void OnNotificationEvent(int notificationId, IWDObject data) {

    	// Runs for every notification, including ids the switch ignores.
    	view.HideLoadingView();
        switch(notificationId)
        {
            case 181:

                HeightWeightEntryDTO heightWeightEntryDTO = (HeightWeightEntryDTO)data;
                originalWeightEntry = heightWeightEntryDTO.WeightEntryDTO;

                try {
                    editedWeightEntry = (ELogWeightEntryDTO) heightWeightEntryDTO.WeightEntryDTO.DeepCloneEntity();
                } catch (DomainException e) {
                    // ignored
                }

                // The displayed value comes from the latest locally stored weight entry, not from
                // the DTO just received.
                showLatestWeight();
            break;

            case 182:
            	showReadWeightFailureDialog();
            break;


            case 183:
                // Only reached after a changed weight was saved, so WeightEntryDTO has been set by
                // OnContinueButtonClicked.
                view.NavigateToOnBoardingSetWeightLossGoalView(mHeightWeightEntryDTO.WeightEntryDTO.EntryId);
                netRequestQueuer.QueueWeightElogSyncRequest();
            break;

            case 184:
                showSaveWeightFailureDialog();

            break;
        }

    }

    private void showLatestWeight() {
        view.PopulateWeightValue(GetLatestWeightEntry().Weight);

        view.EnableContinueButton();
    }

    
    
    /**
     * Shows the server-error text with a single Cancel button through the read-failure view
     * method.
     */
    private void showReadWeightFailureDialog(){

        String dialogText = GetString(StringResource.MSG_SERVER_ERROR);

        IStringList buttonLabelList = mMobilePlatformFactory.CreateStringList();
        
        buttonLabelList.AddItem(GetString("LBL_CANCEL"));

        IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes("",dialogText, buttonLabelList);

        dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_LEFT);
        dialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
        dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE); 
        
        
        view.ShowReadWeightFailureDialog(dialogAttributes);
    }
    
    
    /**
     * Uses the same dialog attributes as the read failure, but passes them to the save-failure
     * view method.
     */
    private void showSaveWeightFailureDialog(){
    	String dialogText = GetString(StringResource.MSG_SERVER_ERROR);

        IStringList buttonLabelList = mMobilePlatformFactory.CreateStringList();
        
        buttonLabelList.AddItem(GetString("LBL_CANCEL"));

        IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes("",dialogText, buttonLabelList);

        dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_LEFT);
        dialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
        dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE); 
        
        view.ShowSaveHeightWeightFailureDialog(dialogAttributes);
    }

    public void OnContinueButtonClicked() {

        // CompareEntity returning false means the user changed the weight. The change is saved
        // locally inside a transaction first and only then sent to the server.
        if (!editedWeightEntry.CompareEntity(originalWeightEntry)) {

            mHeightWeightEntryDTO.WeightEntryDTO=editedWeightEntry;
            mHeightWeightEntryDTO.WeightEntryDTO.EntryId = editedWeightEntry.EntryId;
            ELogWeightEntryDAO weightELogEntryDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getELogWeightEntryDAO();
            weightELogEntryDAO.StartTransaction();
            weightELogEntryDAO.UpdateRecord(mHeightWeightEntryDTO.WeightEntryDTO);
            weightELogEntryDAO.CommitTransaction();
                
            sendSaveHeightWeightRequest();

        } else {
            // The weight is unchanged, so no save is needed and navigation is immediate with the
            // existing entry id.
            view.NavigateToOnBoardingSetWeightLossGoalView(editedWeightEntry.EntryId);
        }
    }

    public void OnWeightSelected(double weight) {

        // The value is stored even when it is below the limit; only the continue button reflects
        // the check.
        editedWeightEntry.WeightEntry.Weight = weight;

        if(weight < WEIGHT_GOAL_LOWER_LIMIT_VALUE)
            view.DisableContinueButton();
        else
            view.EnableContinueButton();
    }

    private void sendSaveHeightWeightRequest()
    {
        view.ShowLoadingView(GetString("global_label_PLEASE_WAIT"));
        netRequestQueuer.FireSaveHeightWeightRequest(mHeightWeightEntryDTO);
    }

    /**
     * Asks the local weight store for the entry whose observation date and time is the latest.
     */
    public WeightEntryDTO GetLatestWeightEntry()
    {
        return DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getWeightEntryDAO()
                .GetWeightEntryWithLatestObservationDateTimeQueryDTO();
    }

    @Override
    public String GetClassName() {

        return TAG;

    }

    @Override
    public void OnDestroy() {
        // The view reference is cleared and listeners are removed before the base class teardown
        // runs.
        view = null;
        unregisterListeners();
        super.OnDestroy();
    }
}
