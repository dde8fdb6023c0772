/*
 * Drives a screen that plays a help video and gates a Continue button behind it. A thumbnail click
 * checks connectivity, looks up the first help video of a fixed category through the query
 * enricher, and derives a bare file name from its URL. It then asks the view to launch that name
 * and records that a video was launched. OnViewUpdate reflects that flag onto the Continue button,
 * and Continue opens the quiz view.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.HelpVideoLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.VideoDTO;
import com.selritra.mobile.diabetes.views.IInsulinCalculatorVideoView;

public class InsulinCalculatorVideoController extends Presenter {

    public static final String TAG = "InsulinCalculatorVideoController";

    private IInsulinCalculatorVideoView view;

    private IStringService stringService;

    /**
     * Set when a launch is requested and never reset, so Continue stays enabled from then on for
     * the life of this controller.
     */
    private boolean videoLaunched;

    public InsulinCalculatorVideoController(IInsulinCalculatorVideoView view) {
        super(view);

        this.view = view;

        OnCreate();
    }

    @Override
    public void OnCreate() {
        super.OnCreate();

        this.stringService = mMobilePlatformFactory.CreateStringService();
    }

    @Override
    public void OnViewLoaded() {
        super.OnViewLoaded();
    }

    public void OnViewUpdate() {
        // Continue is enabled only after OnVideoThumbnailClick has launched a video.
        view.SetContinueButtonEnabled(videoLaunched);
    }

    /**
     * Describes the action for the video thumbnail image click.
     */
    public void OnVideoThumbnailClick() {
        //Check for network availability
        if(!view.IsOnline()) {
            showNoNetworkDialog();

            return;
        }

        DiabetesQueryEnricher diabetesQueryEnricher = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();

        // help video category 8
        IWDObjectList helpVideos = diabetesQueryEnricher.GetHelpVideoListForCategoryId(8);

        // A missing or empty list ends the click silently, with no dialog.
        if(helpVideos == null || helpVideos.Count() == 0) {
            return;
        }

        HelpVideoLookUpDTO helpVideoLookUpDTO = (HelpVideoLookUpDTO)helpVideos.GetItem(0);

        if(helpVideoLookUpDTO == null) {
            return;
        }

        VideoDTO videoDTO = diabetesQueryEnricher.getVideoDTOForId(helpVideoLookUpDTO.VideoID);

        if(videoDTO != null) {
            //Parse and extract the video name excluding the extension
            IStringList videoNameList = stringService.SplitString(videoDTO.Url, "/");
            // Example: a Url ending in "/media/intro.mp4" splits on "/" to a last item
            // "intro.mp4"; splitting that on the escaped dot gives "intro" as item 0, and for
            // "intro.v2.mp4" only "intro" is kept.
            String videoNameWithExtension = videoNameList.GetItem(videoNameList.Count() - 1);

            IStringList videoName = stringService.SplitString(videoNameWithExtension, "\\.");

            //Launch the video
            view.LaunchVideoView(videoName.GetItem(0));
            // Set only on this path, after a VideoDTO was found and the view was asked to launch
            // it.
            videoLaunched = true;
        }
    }

    /**
     * Shows no network alert.
     */
    private void showNoNetworkDialog() {
        String message = GetString("global_message_NO_NETWORK");

        IStringList buttons;

        buttons = mMobilePlatformFactory.CreateStringList();
        buttons.AddItem(GetString("global_label_OK"));

        IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes("", message, buttons);
        dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);

        // Attachment 0 marks the no-network alert for the view.
        view.ShowAlertDialog(dialogAttributes, 0);
    }

    public void OnContinueButtonClick() {
        view.NavigateToInsulinCalculatorQuizView();
    }

    @Override
    public void OnDestroy() {
        super.OnDestroy();

        this.view = null;
    }

    @Override
    public String GetClassName() {
        return TAG;
    }
}
