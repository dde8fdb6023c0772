/*
 * Shows one daily report message from a conversation. On view load it takes the conversation
 * selected in MessageListController and has the view parse the last message's content into a
 * DailyReportModel. From that model it fills a combined day chart of glucose, carbs and insulin,
 * plus notes, an average-glucose subtitle, a range summary chart and range messages. The
 * constructor calls OnCreate, which creates the formatters, DAOs and empty sub-chart models that
 * populateView fills and attaches to dayChartModel before handing it to the view. After drawing,
 * it may post an app-rating notification, depending on stored rating requests and the configured
 * intervals.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.domain.diabetes.elog.feedback.algo.FeedbackHelper;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IDoubleList;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.diabetes.DiabetesFeatureIds;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.daos.AppRatingRequestDAO;
import com.selritra.mobile.diabetes.sync.daos.ChartBucketLookUpDAO;
import com.selritra.mobile.diabetes.sync.dtos.AppRatingRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.BucketDTO;
import com.selritra.mobile.diabetes.sync.dtos.ConversationDTO;
import com.selritra.mobile.diabetes.sync.dtos.ConversationMessageDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.RatingFeatureItemDTO;
import com.selritra.mobile.diabetes.sync.dtos.RatingFeatureLookUpDTO;
import com.selritra.mobile.diabetes.viewmodel.graphs.LogbookDayBgChartModel;
import com.selritra.mobile.diabetes.viewmodel.graphs.LogbookDayCarbsChartModel;
import com.selritra.mobile.diabetes.viewmodel.graphs.LogbookDayChartModel;
import com.selritra.mobile.diabetes.viewmodel.graphs.LogbookDayInsulinChartModel;
import com.selritra.mobile.diabetes.viewmodel.graphs.LogbookStackedChartModel;
import com.selritra.mobile.diabetes.viewmodel.graphs.LogbookXAndYPointsModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.bg.BGDailyReportModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.carb.CarbDailyReportModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.dailyreport.CGMTargetRangeDetailDataObject;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.dailyreport.DailyReportMessageDataObject;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.dailyreport.DailyReportModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.dailyreport.NotesDailyReportModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.medication.InsulinDailyReportModel;
import com.selritra.mobile.diabetes.views.IDailyReportView;

public class DailyReportController extends Presenter {
    public static final String TAG = "DailyReportController";

    /**
     * MessageType value that setRangeMessages matches by name; the other handled types (2, 3 and
     * 4) are matched as literals.
     */
    public static final int BG_MESSAGE_TYPE = 1;

    private IDailyReportView view;
    /**
     * Tick values for the glucose y-axis, built by initBgYAxisTicks and handed to dayBgChartModel
     * in populateView.
     */
    private IDoubleList bgYAxisTicks;
    /**
     * Holds the two target bounds, 70 and 180. populateView reads items 0 and 1 when it builds the
     * y-axis label formatter, so initBgTargetList must run before that line.
     */
    private IDoubleList bgTargetList;
    /**
     * Every bucket read from the chart bucket lookup, loaded by loadRangeSummaryChart as the
     * source for targetBucketList.
     */
    private IWDObjectList bucketList;
    /**
     * Subset of bucketList whose Type is 4. getTargetColor and assignTargetName search only this
     * list, so loadTargetBuckets must fill it before any range entry is styled.
     */
    private IWDObjectList targetBucketList;
    private IFormatDataType formatDataType;

    /**
     * Parsed report that populateView and every loader read. It is null until populateView runs
     * and again after OnDestroy.
     */
    private DailyReportModel reportModel;

    private LogbookDayChartModel dayChartModel;
    private LogbookDayBgChartModel dayBgChartModel;
    private LogbookDayCarbsChartModel dayCarbsChartModel;
    private LogbookDayInsulinChartModel dayInsulinChartModel;

    private DataAccessObjectFactory dataAccessFactory;
    private DiabetesQueryEnricher queryEnricher;
    private IStringService stringService;
    /**
     * Conversation selected in the message list, captured in OnViewLoaded. Its last message
     * supplies the report content.
     */
    private ConversationDTO conversation;
    private MessageListController messageListController;
    private INotificationCenter notificationCenter;

    /**
     * The constructor runs OnCreate itself, so every field that OnCreate sets is ready before the
     * view can call OnViewLoaded.
     */
    public DailyReportController(IDailyReportView view,MessageListController messageListController) {
        super(view);
        this.view = view;
        this.messageListController = messageListController;
        OnCreate();
    }

    @Override
    public void OnCreate() {
        super.OnCreate();
        formatDataType = mMobilePlatformFactory.CreateFormatDataType();
        dataAccessFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
        stringService = mMobilePlatformFactory.CreateStringService();
        notificationCenter = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetNotificationCenter();
        queryEnricher = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
        dayChartModel = new LogbookDayChartModel();
        dayBgChartModel = new LogbookDayBgChartModel();
        dayCarbsChartModel = new LogbookDayCarbsChartModel();
        dayInsulinChartModel = new LogbookDayInsulinChartModel();
    }

    @Override
    public void OnViewLoaded() {
        super.OnViewLoaded();
        // Must come before populateView, which reads conversation.Subject and
        // conversation.MessageList.
        conversation = messageListController.GetSelectedConversationDto();
        populateView();

        PatientLookUpDTO _patientDTO = queryEnricher.GetPatient();
        // Only the exact value 1 counts as connected; 0 or any other value skips the rating logic
        // entirely.
        boolean isCGMConnected = (_patientDTO.IsCGMConnected == 1)? true : false;
        if (isCGMConnected && AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.APP_RATING)) {
            IWDObjectList list = dataAccessFactory.getRatingFeatureListLookUpDAO().Read(null,false);
            RatingFeatureLookUpDTO ratingFeatureLookUpDTO = null;
            RatingFeatureItemDTO ratingFeatureItemDTO = null;
            // After these loops, ratingFeatureLookUpDTO refers to the lookup entry holding the
            // item whose FeatureID equals "8", and ratingFeatureItemDTO to that item (or else the
            // last ones checked). The interval and snooze lengths below are read from these two.
            ratingFeatureSearch:
            for(int count = 0;count < list.Count();count++) {
                ratingFeatureLookUpDTO = (RatingFeatureLookUpDTO)list.GetItem(count);
                for ( int i = 0;i<ratingFeatureLookUpDTO.AppRatingFeatureList.Count(); i++ )
                {
                    ratingFeatureItemDTO = (RatingFeatureItemDTO)ratingFeatureLookUpDTO.AppRatingFeatureList.GetItem(i);
                    if(stringService.IsEqual(ratingFeatureItemDTO.FeatureID,stringService.GetStringValueOfInt(8))) {
                        break ratingFeatureSearch;
                    }
                }
            }
            // With no stored rating requests the prompt is posted at once (else branch). Otherwise
            // the decision depends on the request at the last index after sorting.
            AppRatingRequestDAO appRatingRequestDAO = dataAccessFactory.getAppRatingRequestDAO();
            IWDObjectList ratingRequestDTOList = appRatingRequestDAO.GetAllRecords();
            if(ratingRequestDTOList != null && ratingRequestDTOList.Count() > 0) {
                // sort the records and take the last one
                ratingRequestDTOList = view.GetBaseController().sort(ratingRequestDTOList,0,ratingRequestDTOList.Count() - 1);
                AppRatingRequestDTO appRatingRequestDTO = (AppRatingRequestDTO)ratingRequestDTOList.GetItem(ratingRequestDTOList.Count() - 1);
                // PromptStatus 0 posts the notification straight away, without any time check.
                if(appRatingRequestDTO.PromptStatus == 0) {
                    BaseController.AppRatingFeatureID = stringService.GetStringValueOfInt(8);
                    notificationCenter.PostNotification(254, null);
                }
                else {
                    // Current time, compared below against alertTime, the moment the rating prompt
                    // may reappear.
                    long dateTime = mMobilePlatformFactory.CreateDateTime().GetTimeInMilliseconds();
                    long alertTime ;
                    // Each status picks its own BaseController helper and day count. Status 1 uses
                    // RateUsIntervalInDays from the lookup entry, status 2 uses
                    // SnoozedDurationInDays from the matched item, and any other status uses
                    // NoThanksIntervalInDays. All three start from the prompted time, offset and
                    // Olson id.
                    if(appRatingRequestDTO.PromptStatus == 1) {
                        alertTime = view.GetBaseController().GetDateTimeInMilliesForRateNow(appRatingRequestDTO.PromptedDateTime.UnixTimeStampInMillis,
                        appRatingRequestDTO.PromptedDateTime.TimeZoneOffsetInMins,appRatingRequestDTO.PromptedDateTime.OlsonId,
                        ratingFeatureLookUpDTO.RateUsIntervalInDays);
                    }
                    else if(appRatingRequestDTO.PromptStatus == 2) {
                        alertTime = view.GetBaseController().GetDateTimeInMilliesForLater(appRatingRequestDTO.PromptedDateTime.UnixTimeStampInMillis,
                        appRatingRequestDTO.PromptedDateTime.TimeZoneOffsetInMins,appRatingRequestDTO.PromptedDateTime.OlsonId,
                        ratingFeatureItemDTO.SnoozedDurationInDays);
                    }
                    else {
                        alertTime = view.GetBaseController().GetDateTimeInMilliesForNoThanks(appRatingRequestDTO.PromptedDateTime.UnixTimeStampInMillis,
                        appRatingRequestDTO.PromptedDateTime.TimeZoneOffsetInMins,appRatingRequestDTO.PromptedDateTime.OlsonId,
                        ratingFeatureLookUpDTO.NoThanksIntervalInDays);
                    }
                    // A second lookup, this time of the record keyed by the string form of 8,
                    // gates the post.
                    AppRatingRequestDTO appRatingRequestDTO1 = appRatingRequestDAO.GetRecord(stringService.GetStringValueOfInt(8));
                    // Posts only once alertTime has passed, and only if there is no record for
                    // feature 8 or that record's PromptStatus is not 1. For example, with a record
                    // in status 2 and the current time past alertTime, the notification is posted;
                    // with a record in status 1, it is not, whatever the time.
                    if((appRatingRequestDTO1 == null && dateTime > alertTime) || (appRatingRequestDTO1 != null && appRatingRequestDTO1.PromptStatus != 1 && dateTime > alertTime)) {
                        BaseController.AppRatingFeatureID = stringService.GetStringValueOfInt(8);
                        notificationCenter.PostNotification(254, null);
                    }
                }
            }
            else {
                BaseController.AppRatingFeatureID = stringService.GetStringValueOfInt(8);
                notificationCenter.PostNotification(254, null);
            }
        }
    }

    /**
     * Order matters here. reportModel must be set before the loaders; loadGraphZones must fill
     * mGraphZoneList before getLegendList reverses it; initBgTargetList must run before the label
     * formatter is built; and the sub-chart models must be attached before LoadDailyChartGraph.
     */
    private void populateView() {
        view.SetTitle(conversation.Subject);

        IWDObjectList list = conversation.MessageList;
        // Uses the last message of the conversation as the report. The list must hold at least one
        // message, because an empty list would make the index -1.
        ConversationMessageDTO messageDTO = (ConversationMessageDTO) list.GetItem(list.Count()-1);
        String reportXML = messageDTO.Content;

        reportModel = view.GetDailyReportModel(reportXML);

        loadGraphZones();
        configureXAxis();
        initBgYAxisTicks();
        initBgTargetList();
        loadCgmDataPoints();
        loadManualBgPoints();
        loadCarbPoints();
        // Without short-acting insulin, no insulin points are loaded and the insulin chart is
        // hidden. The insulin y-axis below is still configured.
        if(reportModel.HasShortActingInsulinMedication){
            loadInsulinPoints();
        }
        else{
            view.HideInsulinChartGraph();
        }

        dayChartModel.mGraphAxisColor = mResourceProvider.GetColorHexValue("weekly_report_summary_axis_label_color");

        dayBgChartModel.mYAxisTicks = bgYAxisTicks;
        dayBgChartModel.mYAxisLabel = "";
        // Builds a JavaScript label function. It returns ">400" for the 400 tick, bolds the ticks
        // equal to the two target values, and prints other positive values plainly. For the 0 tick
        // no branch matches, so the function returns nothing. Example: with targets 70 and 180,
        // the 70 label becomes "<b>70</b>".
        dayBgChartModel.mYAxisLabelFormatter = "function () {if (this.value == 400) {return '>' + this.value;} else if(this.value == " + bgTargetList.GetItem(0) + " || this.value == " + bgTargetList.GetItem(1) + "){return '<b>' + this.value + '</b>';} else if(this.value > 0) {return this.value ;}}";
        dayBgChartModel.mBGTargetList = bgTargetList;
        dayBgChartModel.mBGTargetPlotColor = mResourceProvider.GetColorHexValue("bg_line_chart_target_area_color");

        dayCarbsChartModel.mGraphBackgroundColor = mResourceProvider.GetColorHexValue("crabs_chart_background_color");
        dayCarbsChartModel.mCarbsBubbleColor = mResourceProvider.GetColorHexValue("weekly_report_carb_chart_column_color");

        configureInsulinYAxis();

        dayInsulinChartModel.mInsulinColumnColor = mResourceProvider.GetColorHexValue("weekly_report_fast_acting_insulin_chart_column_color");

        dayChartModel.mLogbookDayBgChartModel = dayBgChartModel;
        dayChartModel.mLogbookDayCarbsChartModel = dayCarbsChartModel;
        dayChartModel.mLogbookDayInsulinChartModel = dayInsulinChartModel;

        view.SetLegends(getLegendList());
        view.LoadDailyChartGraph(dayChartModel);

        showNotes();
        showAverageGlucoseSubtitle();
        loadRangeSummaryChart();
        setRangeMessages();
    }

    /**
     * Builds one display entry per minute. Each entry's Timezone field is overwritten with its
     * time plus " : ", for example "9:05 AM : ".
     */
    private void showNotes() {
        if (reportModel.NoteList.Count() > 0) {
            IWDObjectList notesList = mMobilePlatformFactory.CreateWDObjectList();
            // A local string service that shadows the field of the same name within this method.
            IStringService stringService = mMobilePlatformFactory.CreateStringService();
            for(int i=0; i < reportModel.NoteList.Count(); i++) {
                NotesDailyReportModel item = (NotesDailyReportModel) reportModel.NoteList.GetItem(i);
                IMutableString mutableString = mMobilePlatformFactory.CreateMutableString();
                IDateTime dateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime(item.ObservationDateTime);
                mutableString.AppendString(MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateFormatDataType().FormatDateTime(dateTime, "h:mm a", null, item.TimezoneOffset));
                mutableString.AppendString(" : ");
                item.Timezone = mutableString.ReturnString();
                // consecutive notes logged at the same minute are merged into one entry
                for(int k=i+1; k < reportModel.NoteList.Count(); k++) {
                    NotesDailyReportModel candidate = (NotesDailyReportModel) reportModel.NoteList.GetItem(k);
                    IDateTime startDate = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime(candidate.ObservationDateTime);
                    String resultStartDate = formatDataType.FormatDateTime(dateTime, "MMM d, EEE h:mm a", null, item.TimezoneOffset);
                    String presentPointResultStartDate = formatDataType.FormatDateTime(startDate, "MMM d, EEE h:mm a", null, candidate.TimezoneOffset);
                    if(stringService.IsEqual(resultStartDate, presentPointResultStartDate)) {
                        IMutableString MString = mMobilePlatformFactory.CreateMutableString();
                        MString.AppendString(item.NotesText);
                        MString.AppendString(", ");
                        MString.AppendString(candidate.NotesText);
                        item.NotesText = MString.ReturnString();
                        i++;
                    } else {
                        break;
                    }
                }
                notesList.AddItem(item);
            }

            view.ShowNotes(notesList);
        }
    }

    /**
     * Text is the localized label, a space, AverageBG formatted with pattern "0", a space, then
     * the current glucose unit.
     */
    private void showAverageGlucoseSubtitle() {
        IMutableString mutableString = mMobilePlatformFactory.CreateMutableString();
        mutableString.AppendString(GetString("IDailyReportView_AVERAGE_GLUCOSE"));
        mutableString.AppendString(" ");
        mutableString.AppendString(formatDataType.FormatDouble(reportModel.RangeSummaryDetails.AverageBG, "0", false));
        mutableString.AppendString(" ");
        mutableString.AppendString(AppSupportResource.GetBgUnit());
        view.SetCgmRangeSummarySubtitle(mutableString.ReturnString());
    }

    /**
     * Reads the chart buckets again and keeps the Type 4 ones, then styles the range entries and
     * sends only those with a positive percentage to the chart.
     */
    private void loadRangeSummaryChart() {
        ChartBucketLookUpDAO chartBucketLookUpDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getChartBucketLookUpDAO();
        bucketList = chartBucketLookUpDAO.Read(null,false).BucketList;
        loadTargetBuckets();

        IWDObjectList list = reportModel.RangeSummaryDetails.TargetRangeDetailsList;
        IWDObjectList targetRangeDetailDTOList = mMobilePlatformFactory.CreateWDObjectList();;
        for(int i=0; i<list.Count(); i++) {
            CGMTargetRangeDetailDataObject targetRangeDetailDataObject = (CGMTargetRangeDetailDataObject) list.GetItem(i);
            // Entries at zero or below are left out, so empty ranges get no segment and no
            // styling.
            if(targetRangeDetailDataObject.TargetRangePerncentage <= 0.0) {
                continue;
            }
            assignTargetStyle(targetRangeDetailDataObject);
            targetRangeDetailDTOList.AddItem(targetRangeDetailDataObject);
        }
        view.LoadRangeSummaryChartGraph(targetRangeDetailDTOList);
    }

    private void loadTargetBuckets() {
        targetBucketList = mMobilePlatformFactory.CreateWDObjectList();
        for(int i = 0; i < bucketList.Count(); i++) {
            BucketDTO bucketDTO = (BucketDTO)bucketList.GetItem(i);
            if(bucketDTO.Type == 4) {
                targetBucketList.AddItem(bucketDTO);
            }
        }
    }

    /**
     * Sets the color from the Type 4 bucket whose first id matches TargetRangeType. It then sets
     * the bucket name, and the name returned by LogbookStackedChartModel.GetTargetName for that
     * object replaces it.
     */
    private void assignTargetStyle(CGMTargetRangeDetailDataObject pointModel) {
        pointModel.TargetColor = getTargetColor(pointModel.TargetRangeType);
        assignTargetName(pointModel);
        LogbookStackedChartModel chartModel = new LogbookStackedChartModel(null,null,null);
        pointModel.TargetName = chartModel.GetTargetName(pointModel);
    }

    /**
     * If several buckets share the same first id, the last one wins, because the loop never
     * breaks. If none match, TargetName keeps its previous value.
     */
    private void assignTargetName(CGMTargetRangeDetailDataObject pointModel) {
        for (int i = 0; i < targetBucketList.Count(); i++) {
            BucketDTO bucketDTO = (BucketDTO) targetBucketList.GetItem(i);
            if (bucketDTO.IdList.GetItem(0) == pointModel.TargetRangeType) {
                pointModel.TargetName = bucketDTO.Name;
            }
        }
    }
    /**
     * Returns the color of the first bucket whose first id equals the given id, or an empty string
     * when none matches.
     */
    private String getTargetColor(int id) {
        for (int i = 0; i < targetBucketList.Count(); i++) {
            BucketDTO bucketDTO = (BucketDTO) targetBucketList.GetItem(i);
            if (bucketDTO.IdList.GetItem(0) == id) {
                return bucketDTO.Color;
            }
        }
        return "";
    }

    /**
     * Sets ImageName in place on each message by MessageType; type 1 gets an empty name. Types
     * other than 1 to 4 keep whatever ImageName they already had. The same list object is then
     * passed to the view.
     */
    private void setRangeMessages() {
        IWDObjectList messageList = reportModel.RangeSummaryDetails.MessageList;
        DailyReportMessageDataObject messageDataObject;
        for (int i=0; i < messageList.Count(); i++) {
            messageDataObject = (DailyReportMessageDataObject) messageList.GetItem(i);
            int messageType = messageDataObject.MessageType;
            switch(messageType) {
                case BG_MESSAGE_TYPE: {
                    messageDataObject.ImageName = "";
                }
                break;
                case 2: {
                    messageDataObject.ImageName = "elog_menu_food_icon";
                }
                break;
                case 3: {
                    messageDataObject.ImageName = "elog_menu_activity_icon";
                }
                break;
                case 4: {
                    messageDataObject.ImageName = "elog_menu_insulin_icon";
                }
                break;
            }
        }
        view.SetCgmRangeMessage(reportModel.RangeSummaryDetails.MessageList);
    }
    /**
     * Keeps only Type 3 buckets as the glucose chart's background zones. getLegendList later
     * reuses them in reverse order.
     */
    private void loadGraphZones() {
        ChartBucketLookUpDAO chartBucketLookUpDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getChartBucketLookUpDAO();
        IWDObjectList list = chartBucketLookUpDAO.Read(null,false).BucketList;
        IWDObjectList bucketDTOList = mMobilePlatformFactory.CreateWDObjectList();;
        for(int i=0; i<list.Count(); i++) {
            BucketDTO bucketDTO = (BucketDTO)list.GetItem(i);
            if(bucketDTO.Type == 3) {
                bucketDTOList.AddItem(bucketDTO);
            }
        }
        dayBgChartModel.mGraphZoneList = bucketDTOList;
    }

    /**
     * The window spans exactly 24 hours from ReportGeneratedDateInMillis (86,400,000 ms). The
     * 4-hour interval of 14,400,000 ms gives six steps across it.
     */
    private void configureXAxis() {
        dayChartModel.mXAxisStartDateTimeInMillis = this.reportModel.ReportGeneratedDateInMillis;
        IDateTime endDate =  mMobilePlatformFactory.CreateDateTime(this.dayChartModel.mXAxisStartDateTimeInMillis + (24*60*60*1000));
        dayChartModel.mXAxisEndDateTimeInMillis = endDate.GetTimeInMilliseconds();
        dayChartModel.mXAxisInterval = 4 * 60 * 60 * 1000;
        dayChartModel.mXAxisHourFormat = "%l%P";
        dayChartModel.mXAxisLabelFormatter = "function () {return Highcharts.dateFormat('%l%P',this.value);}";
    }

    /**
     * Ticks 0, 70, 180, 300 and 400. The top tick matches the cap that clampBloodGlucose applies
     * when the unit id is not 17.
     */
    private void initBgYAxisTicks() {
        bgYAxisTicks = mMobilePlatformFactory.CreateDoubleList();
        bgYAxisTicks.AddItem(0d);
        bgYAxisTicks.AddItem(70d);
        bgYAxisTicks.AddItem(180d);
        bgYAxisTicks.AddItem(300d);
        bgYAxisTicks.AddItem(400d);
    }

    private void initBgTargetList() {
        bgTargetList = mMobilePlatformFactory.CreateDoubleList();
        bgTargetList.AddItem(70d);
        bgTargetList.AddItem(180d);
    }

    /**
     * Every CGM reading becomes one point, in list order, through toBgPoint, without sorting or
     * filtering.
     */
    private void loadCgmDataPoints() {
        IWDObjectList cgmDataPoints = mMobilePlatformFactory.CreateWDObjectList();
        for(int i = 0; i < reportModel.CGMBGList.Count(); i++) {
            cgmDataPoints.AddItem(toBgPoint((BGDailyReportModel)reportModel.CGMBGList.GetItem(i)));
        }
        dayBgChartModel.mCGMDataPoints = cgmDataPoints;
    }

    /**
     * Sorts manual readings by the section number FeedbackHelper returns. Section 4 goes to the
     * in-target list, 1 to 3 to low, 5 and 6 to high, and 7 and 8 to very high. A reading in any
     * other section is left off the chart.
     */
    private void loadManualBgPoints() {
        IWDObjectList manualEntryInTargetDataPoints = mMobilePlatformFactory.CreateWDObjectList();
        IWDObjectList manualEntryLowDataPoints = mMobilePlatformFactory.CreateWDObjectList();
        IWDObjectList manualEntryHighDataPoints = mMobilePlatformFactory.CreateWDObjectList();
        IWDObjectList manualEntryVeryHighDataPoints = mMobilePlatformFactory.CreateWDObjectList();
        for(int i = 0; i < reportModel.NonCGMBGList.Count(); i++) {
            BGDailyReportModel item = (BGDailyReportModel)reportModel.NonCGMBGList.GetItem(i);
            // The patient is fetched again for each reading; its PatientId is an input to the
            // section lookup.
            PatientLookUpDTO patientLookUpDTO = queryEnricher.GetPatient();
            if(FeedbackHelper.GetBGSectionForBloodGlucose(item.BGValue, item.ActivityType, patientLookUpDTO.PatientId)==4){
                manualEntryInTargetDataPoints.AddItem(toBgPoint(item));
            }else if((FeedbackHelper.GetBGSectionForBloodGlucose(item.BGValue, item.ActivityType, patientLookUpDTO.PatientId)==2)||(FeedbackHelper.GetBGSectionForBloodGlucose(item.BGValue, item.ActivityType, patientLookUpDTO.PatientId)==1)||(FeedbackHelper.GetBGSectionForBloodGlucose(item.BGValue, item.ActivityType, patientLookUpDTO.PatientId)==3)) {
                manualEntryLowDataPoints.AddItem(toBgPoint(item));
            }else if((FeedbackHelper.GetBGSectionForBloodGlucose(item.BGValue, item.ActivityType, patientLookUpDTO.PatientId)==6)||(FeedbackHelper.GetBGSectionForBloodGlucose(item.BGValue, item.ActivityType, patientLookUpDTO.PatientId)==5)){
                manualEntryHighDataPoints.AddItem(toBgPoint(item));
            }else if((FeedbackHelper.GetBGSectionForBloodGlucose(item.BGValue, item.ActivityType, patientLookUpDTO.PatientId)==7)||(FeedbackHelper.GetBGSectionForBloodGlucose(item.BGValue, item.ActivityType, patientLookUpDTO.PatientId)==8)){
                manualEntryVeryHighDataPoints.AddItem(toBgPoint(item));
            }
        }
        dayBgChartModel.mManualEntryInTargetDataPoints = manualEntryInTargetDataPoints;
        dayBgChartModel.mManualEntryLowDataPoints = manualEntryLowDataPoints;
        dayBgChartModel.mManualEntryHighDataPoints = manualEntryHighDataPoints;
        dayBgChartModel.mManualEntryVeryHighDataPoints = manualEntryVeryHighDataPoints;
    }

    /**
     * The x value is the observation time shifted by the timezone offset. The y value is converted
     * and capped. The tooltip is built from the raw reading, so a capped point still shows its
     * real value.
     */
    private LogbookXAndYPointsModel toBgPoint(BGDailyReportModel reportModel) {
        LogbookXAndYPointsModel model = new LogbookXAndYPointsModel();
        model.x = toObservationMillis(reportModel.ObservationDateTime, reportModel.TimezoneOffset);
        model.y = clampBloodGlucose(reportModel.BGValue);
        model.mTooltipString = buildBgTooltip(reportModel);
        return model;
    }

    /**
     * Converts the reading to the display unit first, then caps it: at 20 when the unit id is 17,
     * otherwise at 400. Example: a converted 450 with another unit id plots at 400. Values at or
     * below the cap are unchanged.
     */
    private double clampBloodGlucose(double value) {
        double maxLimit = 0;
        value = AppSupportResource.GetConvertedBloodGlucose(value);
        int i = AppSupportResource.GetBgUnitId();
        if(i == 17) {
            maxLimit = 20d;
            if(value > maxLimit) {
                value = maxLimit;
            }
        }
        else {
            maxLimit= 400d;
            if(value > maxLimit) {
                value = maxLimit;
            }
        }
        return value;
    }

    /**
     * Carb values are plotted as given, with the same time shift as glucose and no cap.
     */
    private void loadCarbPoints() {
        IWDObjectList manualEntryCarbDataPoints = mMobilePlatformFactory.CreateWDObjectList();
        for(int i = 0; i < reportModel.CarbList.Count(); i++) {
            CarbDailyReportModel model = (CarbDailyReportModel)reportModel.CarbList.GetItem(i);
            LogbookXAndYPointsModel dto = new LogbookXAndYPointsModel();
            dto.x = toObservationMillis(model.ObservationDateTime, model.TimezoneOffset);
            dto.y = model.CarbsValue;
            manualEntryCarbDataPoints.AddItem(dto);
        }
        dayCarbsChartModel.mCarbsDataPoints = manualEntryCarbDataPoints;
    }

    /**
     * Ticks 0, 5, 10 and 15. The formatter appends "u" to each label and prefixes the top tick
     * with ">", so 15 shows as ">15u".
     */
    private void configureInsulinYAxis() {
        IDoubleList l = mMobilePlatformFactory.CreateDoubleList();
        l.AddItem(0d);
        l.AddItem(5d);
        l.AddItem(10d);
        l.AddItem(15d);
        dayInsulinChartModel.mYAxisTicks = l;
        dayInsulinChartModel.mYAxisLabel = "";
        dayInsulinChartModel.mYAxisLabelFormatter = "function () {if (this.value == 15) {return '>' + this.value + 'u';} else {return this.value + 'u' ;}}";
    }

    /**
     * Unit is used directly as the y value, with no cap, unlike glucose.
     */
    private void loadInsulinPoints(){
        IWDObjectList manualEntryInsulinDataPoints = mMobilePlatformFactory.CreateWDObjectList();
        for(int i = 0; i < reportModel.InsulinList.Count(); i++) {
            InsulinDailyReportModel model = (InsulinDailyReportModel)reportModel.InsulinList.GetItem(i);
            LogbookXAndYPointsModel dto = new LogbookXAndYPointsModel();
            dto.x = toObservationMillis(model.ObservationDateTime, model.TimezoneOffset);
            dto.y = model.Unit;
            manualEntryInsulinDataPoints.AddItem(dto);
        }
        dayInsulinChartModel.mInsulinDataPoints = manualEntryInsulinDataPoints;
    }

    /**
     * Adds the offset in minutes to the timestamp. Example: an offset of -300 subtracts 18,000,000
     * ms, five hours.
     */
    private long toObservationMillis(long millis, int offset) {
        IDateTime dateTime =  mMobilePlatformFactory.CreateDateTime(millis + offset*60*1000);
        return dateTime.GetTimeInMilliseconds();
    }

    /**
     * Returns the background zones in reverse order. It depends on loadGraphZones having already
     * set mGraphZoneList.
     */
    private IWDObjectList getLegendList() {
        IWDObjectList graphZoneList = mMobilePlatformFactory.CreateWDObjectList();
        for(int i = this.dayBgChartModel.mGraphZoneList.Count()-1; i >= 0; i--) {
            graphZoneList.AddItem((BucketDTO)this.dayBgChartModel.mGraphZoneList.GetItem(i));
        }
        return graphZoneList;
    }

    /**
     * Produces an HTML snippet: the local time, a line break, the reading in bold as formatted by
     * GetBloodGlucose with its BGCode, then the unit. Example: "9:05 AM<br><b>value</b> unit".
     */
    private String buildBgTooltip(BGDailyReportModel reportModel) {
        IDateTime bgDateTime = mMobilePlatformFactory.CreateDateTime(reportModel.ObservationDateTime);
        String bgTime = formatDataType.FormatDateTime(bgDateTime, "h:mm a", null, reportModel.TimezoneOffset);
        IMutableString mutableString = mMobilePlatformFactory.CreateMutableString();
        mutableString.AppendString(bgTime);
        mutableString.AppendString("<br>");
        mutableString.AppendString("<b>");
        mutableString.AppendString(AppSupportResource.GetBloodGlucose(reportModel.BGValue, reportModel.BGCode));
        mutableString.AppendString("</b>");
        mutableString.AppendString(" ");
        mutableString.AppendString(AppSupportResource.GetBgUnit());
        return mutableString.ReturnString();
    }

    public void OnDeleteButtonClick(){
        ShowMessageDeleteConfirmationDialog();
    }

    /**
     * Adds Yes first and No second, so Yes sits at index 0 and No at index 1 in the button list.
     * The dialog has an empty title and centered text.
     */
    public void ShowMessageDeleteConfirmationDialog(){
        String messageLabel = GetString("MSG_DELETE_MESSAGES");
        IStringList buttonList = mMobilePlatformFactory.CreateStringList();
        buttonList.AddItem(GetString("global_label_YES"));
        buttonList.AddItem(GetString("global_label_NO"));
        IDialogAttributes dialogAttribute = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDialogAttributes("",messageLabel, buttonList);
        dialogAttribute.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
        view.ShowMessageDeleteConfirmationDialog(dialogAttribute);
    }

    /**
     * Clears the selected conversation id before navigating back, so the list controller no longer
     * holds a selection.
     */
    public void OnBackButtonClick(){
        messageListController.mSelectedConversationId = null;
        view.NavigateToPreviousView();
    }

    @Override
    public void OnDestroy() {
        super.OnDestroy();
        view = null;
        bgYAxisTicks = null;
        bgTargetList = null;
        bucketList = null;
        targetBucketList = null;
        formatDataType = null;
        conversation = null;
        dayChartModel = null;
        dayBgChartModel =null;
        dayCarbsChartModel = null;
        dayInsulinChartModel = null;
        reportModel = null;
    }
    @Override
    public String GetClassName() {
        return TAG;
    }
}
