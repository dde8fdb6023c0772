/*
 * Shows the weekly report summary for the conversation currently selected in the message list
 * controller passed to the constructor. On view load it rewrites the conversation subject, turning
 * its two millisecond timestamps into formatted UTC dates. The view then parses the last message's
 * body into a dictionary, and a WeeklyReportSummaryModelsGenerator turns it into summary models
 * for the application type. The other handlers send buttons to entry screens, build a share URL
 * for the first message's first attachment, show a delete confirmation, or clear the selection and
 * go back.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IDateTime;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IIntWDObjectDictionary;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.ConversationDTO;
import com.selritra.mobile.diabetes.sync.dtos.ConversationMessageDTO;
import com.selritra.mobile.diabetes.sync.dtos.MessageAttachementDTO;
import com.selritra.mobile.diabetes.views.IWeeklyReportSummaryView;

public class WeeklyReportSummaryController extends Presenter {

    private IWeeklyReportSummaryView view;
    /**
     * Holds the view's raw parse of the message body first and then the generator's models; each
     * loadSummary replaces it.
     */
    public IIntWDObjectDictionary activityList;
    private MessageListController messageListController;
    private NavigationBarController navigationBar;
    private IMobilePlatformFactory platformFactory;
    private IStringService stringService;
    private IFormatDataType formatDataType;
    /**
     * Set in OnCreate to true for application types 2, 4 and 5.
     */
    public boolean iSConsumerBuild;
    private ConversationDTO conversation;

    public static final String TAG = "WeeklyReportSummaryController";

    public WeeklyReportSummaryController(IWeeklyReportSummaryView view, MessageListController messageListController) {
        super(view);

        this.view = view;
        this.messageListController = messageListController;
        platformFactory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
        stringService = platformFactory.CreateStringService();
        formatDataType = platformFactory.CreateFormatDataType();
        // Called only after the factory, string service and formatter are set, because OnCreate
        // reads the factory and the view's navigation bar.
        OnCreate();
    }

    @Override
    public void OnCreate() {
        super.OnCreate();
        iSConsumerBuild = platformFactory.GetApplicationType() == 2 || platformFactory.GetApplicationType() == 4 || platformFactory.GetApplicationType() == 5;
        stringService = platformFactory.CreateStringService();
        formatDataType = platformFactory.CreateFormatDataType();
        // The cast requires the navigation bar's presenter to be a NavigationBarController;
        // OnGetStartedButtonClick uses it for option 6.
        navigationBar = (NavigationBarController) view.GetNavigationBar().GetPresenter();
    }


    @Override
    public void OnViewLoaded() {
        super.OnViewLoaded();
        // Fetched at view load rather than at creation, so it reflects the selection made in the
        // message list by then.
        conversation = messageListController.GetSelectedConversationDto();
        loadSummary();
    }

    private void loadSummary() {
        // Expects the subject as a prefix, ": ", and then two values joined by " - ". For example,
        // "Report: 1000 - 2000" gives "1000 - 2000" here and then the items "1000" and "2000".
        String weeklySubject = stringService.SplitString(conversation.Subject, ": ").GetItem(1);
        IStringList startandEndTime = stringService.SplitString(weeklySubject, " - ");
        if (stringService.IsNumber(startandEndTime.GetItem(0)) && stringService.IsNumber(startandEndTime.GetItem(1))) {
            // Both parts must be numeric and non-zero; otherwise the subject is shown as it came.
            if (stringService.ParseLong(startandEndTime.GetItem(0)) != 0 && stringService.ParseLong(startandEndTime.GetItem(1)) != 0) {
                long startReportTime = stringService.ParseLong(startandEndTime.GetItem(0));
                long endReportTime = stringService.ParseLong(startandEndTime.GetItem(1));
                IDateTime startTime = platformFactory.CreateDateTime(startReportTime);
                IDateTime endTime = platformFactory.CreateDateTime(endReportTime);

                // Both instants are cut to the start of their day in UTC and formatted in UTC, so
                // the shown dates do not shift with the device time zone.
                IDateTime reportStartDate = platformFactory.CreateCalendarAdapter(startTime, "UTC", 0).GetDateWithOutTime();
                IDateTime reportEndDate = platformFactory.CreateCalendarAdapter(endTime, "UTC", 0).GetDateWithOutTime();

                String startDate = formatDataType.FormatDateTime(reportStartDate, mResourceProvider.GetString("MM_DD_YYYY"), "UTC", 0);
                String endDate = formatDataType.FormatDateTime(reportEndDate, mResourceProvider.GetString("MM_DD_YYYY"), "UTC", 0);

                // Written back into the conversation object, so later readers of that object see
                // the formatted dates instead of the raw numbers.
                conversation.Subject = stringService.SplitString(conversation.Subject, ": ").GetItem(0) + ": " + startDate + " - " + endDate;
            }
        }

        String subject = conversation.Subject;
        view.SetTitle(subject);

        // The summary text comes from the last message in the conversation's list.
        String messageBody = ((ConversationMessageDTO) conversation.MessageList.GetItem(conversation.MessageList.Count() - 1)).Content;
        // Application types 4, 5 and 6 each have their own view parser and generator method; every
        // other type, including 2, uses the diabetes pair.
        if (platformFactory.GetApplicationType() == 4) {
            activityList = view.getBPSummaryReportList(messageBody);
            WeeklyReportSummaryModelsGenerator modelGenerator = new WeeklyReportSummaryModelsGenerator(activityList);
            activityList = modelGenerator.generateBpSummaryModels();
        } else if (platformFactory.GetApplicationType() == 5) {
            activityList = view.getHFSummaryReportList(messageBody);
            WeeklyReportSummaryModelsGenerator modelGenerator = new WeeklyReportSummaryModelsGenerator(activityList);
            activityList = modelGenerator.generateChfSummaryModels();
        } else if (platformFactory.GetApplicationType() == 6) {
            activityList = view.getDPPSummaryReportList(messageBody);
            WeeklyReportSummaryModelsGenerator modelGenerator = new WeeklyReportSummaryModelsGenerator(activityList);
            activityList = modelGenerator.generateDppSummaryModels();
        } else {
            activityList = view.getSummaryReportList(messageBody);
            WeeklyReportSummaryModelsGenerator modelGenerator = new WeeklyReportSummaryModelsGenerator(activityList);
            activityList = modelGenerator.generateDiabetesSummaryModels();
        }
        view.ShowSummaryList(activityList);
    }

    public void onShareButtonClick() {
        // Sharing uses the first message and its first attachment, while the summary was read from
        // the last message.
        ConversationMessageDTO conversationDto = (ConversationMessageDTO) messageListController.GetSelectedConversationDto().MessageList.GetItem(0);
        MessageAttachementDTO attachment = (MessageAttachementDTO) conversationDto.MessageAttachmentList.GetItem(0);
        String token = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getSecurityInformationLookUpDAO().ReadAccessToken();
        // Built as the portal base, the attachment endpoint, then the message id and attachment id
        // as query parameters; the access token goes to the view separately.
        IMutableString url = platformFactory.CreateMutableString();
        url.AppendString(platformFactory.GetPortalURL());
        url.AppendString("/Service/api/FileAttachment/GetMessageAttachment");
        url.AppendString("?messageAttachmentID=");
        url.AppendString(conversationDto.MessageId);
        url.AppendString("&attachmentID=");
        url.AppendString(attachment.AttachmentID);
        view.ShowAttachmentView(url.ReturnString(), token);
    }

    public void OnInsightReadButtonClick(int activityDisplayOrder) {
        view.NavigateToInsightView(activityDisplayOrder);
    }

    /**
     * Maps an InsightReadController display order to an entry screen. Carbs and
     * fruits-and-vegetables share the meal screen, blood pressure and heart rate share the BP
     * screen, and an unmatched order does nothing.
     */
    public void OnRecordButtonClick(int activityDisplayOrder) {

        if (activityDisplayOrder == InsightReadController.ACTIVITY_DISPLAY_ORDER) {

            view.NavigateToExerciseEntryView();
        } else if (activityDisplayOrder == InsightReadController.BG_DISPLAY_ORDER) {

            view.NavigateToElogEntryView();
        } else if (activityDisplayOrder == InsightReadController.CARB_DISPLAY_ORDER || activityDisplayOrder == InsightReadController.FRUITS_AND_VEG_DISPLAY_ORDER) {

            view.NavigateToMealEntryView();

        } else if (activityDisplayOrder == InsightReadController.MED_DISPLAY_ORDER) {

            view.NavigateToMedEntryView(4);
        } else if (activityDisplayOrder == InsightReadController.SLEEP_DISPLAY_ORDER) {

            view.NavigateToSleepEntryView();
        } else if (activityDisplayOrder == InsightReadController.BP_DISPLAY_ORDER || activityDisplayOrder == InsightReadController.HEART_RATE_DISPLAY_ORDER) {

            view.NavigateToBpEntryView();
        } else if (activityDisplayOrder == InsightReadController.WEIGHT_DISPLAY_ORDER) {

            view.NavigateToWeightEntryView();
        }
    }

    public void OnGetStartedButtonClick(int option) {
        // Options 8 and 9 both open the BP entry, option 6 goes through the navigation bar's
        // symptom entry instead of the view, and any unlisted option does nothing.
        switch (option) {
            case 3:
                view.NavigateToMedEntryView(4);
                break;
            case 1:
                view.NavigateToElogEntryView();
                break;
            case 2:
                view.NavigateToMealEntryView();
                break;
            case 4:
                view.NavigateToExerciseEntryView();
                break;
            case 7:
                view.NavigateToWeightEntryView();
                break;
            case 6:
                navigationBar.OnAddSymptomEntryItemClick();
                break;
            case 5:
                view.NavigateToSleepEntryView();
                break;
            case 8:
            case 9:
                view.NavigateToBpEntryView();
                break;
        }
    }

    public void OnDeleteButtonClick() {
        ShowMessageDeleteConfirmationDialog();
    }

    /**
     * Yes is added before no, so the view receives the buttons in that order.
     */
    public void ShowMessageDeleteConfirmationDialog() {

        String message = this.GetString("MSG_DELETE_MESSAGES");
        IStringList buttonList = platformFactory.CreateStringList();
        buttonList.AddItem(this.GetString("global_label_YES"));
        buttonList.AddItem(this.GetString("global_label_NO"));

        // The dialog has an empty title string and centred message text.
        IDialogAttributes dialogAttribute = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDialogAttributes("", message, buttonList);
        dialogAttribute.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);

        view.ShowMessageDeleteConfirmationDialog(dialogAttribute);
    }

    public void OnBackButtonClick() {
        // The null check matters once OnDestroy has cleared this reference.
        if (messageListController != null) {
            messageListController.mSelectedConversationId = null;
        }
        view.NavigateToPreviousView();
    }

    @Override
    public void OnDestroy() {
        // Releases the view, list controller, conversation, summary and factory before the base
        // teardown; a later loadSummary would then hit null.
        view = null;
        messageListController = null;
        conversation = null;
        activityList = null;
        platformFactory = null;
        super.OnDestroy();
    }

    @Override
    public String GetClassName() {
        return TAG;
    }
}
