/*
 * Builds the request objects that the sync layer sends to the server, one static factory method
 * per request kind; the class holds no fields, so each call starts from scratch and reads current
 * state. Inputs come from the flag manager, per-module DAOs, the diabetes, blood pressure, weight
 * and symptom tracker query enrichers, and the platform time zone provider. Sync requests pair a
 * stored last-sync timestamp with a day window. Feedback requests turn viewed items into
 * FeedbackUnitRequestDTO lists. Download builders map image responses to download jobs. Several
 * builders return null instead of an empty request, so callers must check for null before queuing.
 */
package com.selritra.mobile.diabetes.sync;

import com.selritra.framework.IDateTime;
import com.selritra.framework.IIntList;
import com.selritra.framework.IStringList;
import com.selritra.framework.ITimeZoneProvider;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.bloodpressure.sync.BPQueuryEnricherFactoryLocator;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.sync.CommonDataAccessObjectFactoryLocator;
import com.selritra.mobile.core.sync.INetRequestQueueHandler;
import com.selritra.mobile.core.sync.daos.CrashLogListLookUpDAO;
import com.selritra.mobile.core.sync.dtos.CrashLogListRequestDTO;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;
import com.selritra.mobile.core.sync.dtos.ErrorProtocolRequestDTO;
import com.selritra.mobile.core.sync.dtos.FileDownloadDTO;
import com.selritra.mobile.core.sync.dtos.NetRequestDTO;
import com.selritra.mobile.core.sync.dtos.ProfileExpRequestDTO;
import com.selritra.mobile.core.sync.dtos.UsageTrackingRequestDTO;
import com.selritra.mobile.core.sync.manualdaos.NetRequestDAOHelper;
import com.selritra.mobile.core.sync.manualdtos.FlagManagerLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.AccessTokenRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.ActivityFeedbackImageResponseUnitDTO;
import com.selritra.mobile.diabetes.sync.dtos.ActivityFeedbackMessageResponseUnitDTO;
import com.selritra.mobile.diabetes.sync.dtos.BPFeedbackImageResponseUnitDTO;
import com.selritra.mobile.diabetes.sync.dtos.BPFeedbackMessageResponseUnitDTO;
import com.selritra.mobile.diabetes.sync.dtos.BroadcastMessageIdDTO;
import com.selritra.mobile.diabetes.sync.dtos.ConversationDTO;
import com.selritra.mobile.diabetes.sync.dtos.ElogFoodItemDTO;
import com.selritra.mobile.diabetes.sync.dtos.ExternalLoginRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.FeedbackImageRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.FeedbackImageResponseUnitDTO;
import com.selritra.mobile.diabetes.sync.dtos.FeedbackMessageRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.FeedbackMessageResponseUnitDTO;
import com.selritra.mobile.diabetes.sync.dtos.FeedbackUnitRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.FoodRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.LARequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.LearningLibrarySyncRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.MessageAttributesRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.ProductRefillRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.RequestTrainerDTO;
import com.selritra.mobile.diabetes.sync.dtos.RewardSummaryLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.SymptomFeedbackImageResponseUnitDTO;
import com.selritra.mobile.diabetes.sync.dtos.SymptomFeedbackMessageResponseUnitDTO;
import com.selritra.mobile.diabetes.sync.dtos.SyncRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.SyncUpdatesRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.TitrateUserRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.WeightFeedbackImageResponseUnitDTO;
import com.selritra.mobile.diabetes.sync.dtos.WeightFeedbackMessageResponseUnitDTO;
import com.selritra.mobile.symptomTracker.sync.SymptomTrackerEnricherFactoryLocator;
import com.selritra.mobile.weight.sync.WeightQueuryEnricherFactoryLocator;

/**
 * The Class CrudDtoBuilder.
 */
public class CrudDtoBuilder {

    // ================method to create LARequestDTO ==================//

    /**
     * Creates and initializes LARequestDTO object.
     *
     * @param un the UserName
     * @param p  the Password
     * @return the LARequestDTO object
     */
    public static LARequestDTO CreateLARequestDTO(String un, String p) {
        // A new DTO is made on every call. The user name and password are stored exactly as given,
        // so any check for empty or null credentials has to happen before this method is called.
        LARequestDTO lARequestDTO = new LARequestDTO();
        lARequestDTO.UserName = un;
        lARequestDTO.Password = p;

        /**
         * Fetch value of Flag_REQUIRED_CREATE_PIN from the flag manager
         * */
        FlagManagerLookUpDTO flagLookUpDTO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO().Read(null, false);

        // GetInt falls back to 0 when the flag has never been stored, so a fresh install sends
        // ResetPin 0. Any other stored integer is passed on unchanged; no mapping to a boolean
        // happens here.
        int createPinFlag = flagLookUpDTO.GetInt("Flag_REQUIRED_CREATE_PIN", 0);
        lARequestDTO.ResetPin = createPinFlag;

        // The new date-time stands for the current instant, and the offset is computed for that
        // instant. A zone that observes daylight saving therefore reports its summer or winter
        // offset depending on when the login happens. For example, a zone five and a half hours
        // from UTC gives an offset of 330 minutes in size, with the sign set by the provider.
        IDateTime dt = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime();
        int platformOffset = PlatformFactoryLocator.GetPlatformFactory().GetTimeZoneProvider().GetTimeZoneOffsetInMinutesForUserTimeZone(dt);
        lARequestDTO.Offset = platformOffset;
        // The zone id and the offset come from two separate provider calls on the same user zone.
        // Both are sent, so the request carries the zone name next to the numeric offset for the
        // current instant.
        lARequestDTO.TimeZoneID = PlatformFactoryLocator.GetPlatformFactory().GetTimeZoneProvider().GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatIdForUserTimeZone();
        return lARequestDTO;
    }

    /**
     * Builds the login request for sign-in with an external token instead of a user name and
     * password. It fills the same time zone, offset and ResetPin fields as CreateLARequestDTO, but
     * reads the time zone values first and the flag manager last. The token is stored as given.
     */
    public static ExternalLoginRequestDTO CreateExternalLARequestDTO(String extToken) {
        /***
         * Time zone ID and offset of the user time zone for the current date and time.
         */
        IDateTime dt = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime();
        int platformOffset = PlatformFactoryLocator.GetPlatformFactory().GetTimeZoneProvider().GetTimeZoneOffsetInMinutesForUserTimeZone(dt);
        String timeZoneID = PlatformFactoryLocator.GetPlatformFactory().GetTimeZoneProvider().GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatIdForUserTimeZone();

        // The time zone values were captured above, before the DTO existed, and are copied in
        // below. The order does not change the result, because nothing between the reads and the
        // copies modifies them.
        ExternalLoginRequestDTO externalLoginRequestDTO = new ExternalLoginRequestDTO();
        externalLoginRequestDTO.ExternalToken = extToken;

        externalLoginRequestDTO.TimeZoneID = timeZoneID;
        externalLoginRequestDTO.Offset = platformOffset;

        // The flag manager is read afresh on every call, so a pin flag changed between two login
        // attempts is seen by the second one. A missing flag yields 0, as in the password login.
        FlagManagerLookUpDTO flagLookUpDTO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO().Read(null, false);

        int createPinFlag = flagLookUpDTO.GetInt("Flag_REQUIRED_CREATE_PIN", 0);
        externalLoginRequestDTO.ResetPin = createPinFlag;
        return externalLoginRequestDTO;
    }

    /**
     * Creates the access token request dto.
     *
     * @return the access token request dto
     */
    public static AccessTokenRequestDTO CreateAccessTokenRequestDTO() {
        // The stored security token is read through the common DAO factory rather than the
        // diabetes one. Whatever that lookup returns is copied into the request unchanged.
        AccessTokenRequestDTO requestDTO = new AccessTokenRequestDTO();

        String token = CommonDataAccessObjectFactoryLocator.getCommonDataAccessObjectFactory().getSecurityInformationLookUpDAO().ReadSecurityToken();
        requestDTO.SecurityToken = token;

        // The offset and zone id are gathered in the same way as in the login builders, so the
        // token request and the login requests describe the user's zone identically.
        IDateTime idt = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime();
        int platformOffset = PlatformFactoryLocator.GetPlatformFactory().GetTimeZoneProvider().GetTimeZoneOffsetInMinutesForUserTimeZone(idt);
        requestDTO.Offset = platformOffset;
        requestDTO.TimeZoneID = (PlatformFactoryLocator.GetPlatformFactory().GetTimeZoneProvider().GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatIdForUserTimeZone());

        return requestDTO;
    }

    /**
     * Creates and initializes SyncUpdatesRequestDTO object.
     *
     * @return the SyncUpdatesRequestDTO object
     */
    public static SyncUpdatesRequestDTO CreateSyncUpdatesRequestDTO() {
        // A single flag manager read supplies both the last sync time and the lookup version, so
        // the two values come from the same snapshot of stored flags.
        FlagManagerLookUpDTO flagLookUpDTO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO().Read(null, false);

        // On a device that has never finished this sync, the timestamp defaults to 0 and the
        // lookup version defaults to null. The first request therefore carries a zero timestamp
        // and no version.
        long SyncUpdatesResponseDTOSyncDateTime = flagLookUpDTO.GetLong("Flag_SyncUpdatesResponseDTO_SyncDateTime", 0);
        String latestXMLLookupVersion = flagLookUpDTO.GetString("Flag_XMLLookUpSyncSuccessResponseDTO_LatestXMLLookupVersion", null);

        SyncUpdatesRequestDTO synUpdRequestDTO = new SyncUpdatesRequestDTO();

        // This method takes its date-time and time zone provider from the mobile platform factory,
        // while the login builders use the general platform factory. It calls the same two
        // provider methods.
        IDateTime dt = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime();
        ITimeZoneProvider timeZoneProvider = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetTimeZoneProvider();

        // DateTimeInfoDTO pairs the stored sync timestamp with the user's current zone. The offset
        // is computed for now, not for the stored timestamp. A timestamp saved before a daylight
        // saving change is therefore sent with today's offset.
        DateTimeInfoDTO dti = new DateTimeInfoDTO();
        dti.UnixTimeStampInMillis = SyncUpdatesResponseDTOSyncDateTime;
        dti.OlsonId = timeZoneProvider.GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatIdForUserTimeZone();
        dti.TimeZoneOffsetInMins = timeZoneProvider.GetTimeZoneOffsetInMinutesForUserTimeZone(dt);

        // The request holds the DateTimeInfoDTO built just above, not a bare long. This differs
        // from the SyncRequestDTO builders further down, which send only the millisecond value.
        synUpdRequestDTO.SyncDateTime = dti;
        synUpdRequestDTO.LatestXMLLookupVersion = latestXMLLookupVersion;

        return synUpdRequestDTO;
    }

    /**
     * Creates and initializes LearningLibrarySyncRequestDTO object.
     *
     * @return the LearningLibrarySyncRequestDTO object
     */
    public static LearningLibrarySyncRequestDTO CreateLearningLibrarySyncRequestDTO() {

        // Only the learning library timestamp is sent, taken from its own flag key. A missing flag
        // gives 0. No day window is set, because this request type is separate from
        // SyncRequestDTO.
        FlagManagerLookUpDTO flagLookUpDTO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO().Read(null, false);
        long lastSyncTime = flagLookUpDTO.GetLong("Flag_LearningLibraryContentSync_Date_Time", 0);

        LearningLibrarySyncRequestDTO learningLibraryLearningLibrarySyncRequestDTO = new LearningLibrarySyncRequestDTO();
        learningLibraryLearningLibrarySyncRequestDTO.LearningLibraryLastSyncDateTime = lastSyncTime;

        return learningLibraryLearningLibrarySyncRequestDTO;

    }


    // ================methods to initialize SyncRequestDTO for
    // various Datatypes ==================//

    /**
     * Creates and initializes SymptomSyncRequestDTO object.
     *
     * @return the SyncRequestDTO object
     */
    public static SyncRequestDTO CreateSymptomSyncRequestDTO() {
        FlagManagerLookUpDTO flagLookUpDTO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO().Read(null, false);

        // This builder reads its timestamp from the flag manager key, while the later
        // SyncRequestDTO builders ask their module DAO for it. Here a missing flag yields 0
        // through GetLong's default.
        long lastSyncTime = flagLookUpDTO.GetLong("Flag_Symptom_Last_Sync_Date_Time", 0);

        SyncRequestDTO syncRequestSymptomSyncRequestDTO = new SyncRequestDTO();

        syncRequestSymptomSyncRequestDTO.LastSyncDateTime = lastSyncTime;
        // A window of 30 days is used here and in most other SyncRequestDTO builders. The food and
        // app rating builders send 0, and the meal plan builder leaves the field unset.
        syncRequestSymptomSyncRequestDTO.RequestDataForDays = 30;

        return syncRequestSymptomSyncRequestDTO;
    }

    /**
     * Creates and initializes SyncRequestDTO object.
     *
     * @return the SyncRequestDTO object
     */
    public static SyncRequestDTO CreateELOGSyncRequestDTO() {
        // .......... ELOG Module starts...................
        long lastSyncTime = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getELOGEntryDAO().ReadFlag_SyncDateTime();

        // Each module builder from here on follows the same three steps. It reads the last sync
        // time from its own DAO, copies it into a new SyncRequestDTO, and sets the day window. The
        // builders differ only in which DAO supplies the timestamp.
        SyncRequestDTO elogSyncRequestDTO = new SyncRequestDTO();
        elogSyncRequestDTO.LastSyncDateTime = lastSyncTime;
        elogSyncRequestDTO.RequestDataForDays = 30;

        // .........ELOG Module Ends.....
        return elogSyncRequestDTO;
    }

    /**
     * Creates and initializes SymptomTrackerSyncRequestDTO object.
     *
     * @return the SymptomTrackerSyncRequestDTO object
     */
    public static SyncRequestDTO CreateSymptomTrackerSyncRequestDTO() {

        // The symptom tracker DAO keeps a sync time of its own. It is independent of the flag key
        // read by CreateSymptomSyncRequestDTO, so the two symptom requests can carry different
        // timestamps.
        long lastSyncTime = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getSymptomTrackerSyncDAO().ReadFlag_SyncDateTime();

        SyncRequestDTO syncRequestDTO = new SyncRequestDTO();
        syncRequestDTO.LastSyncDateTime = lastSyncTime;
        syncRequestDTO.RequestDataForDays = 30;
        return syncRequestDTO;

    }

    /**
     * Creates and initializes SyncRequestDTO object.
     *
     * @return the SyncRequestDTO object
     */
    public static SyncRequestDTO CreateCGMBGSyncRequestDTO() {

        // CGM entries have their own DAO and so their own sync point, separate from the ELOG entry
        // timestamp read in CreateELOGSyncRequestDTO.
        long lastSyncTime = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getCGMELOGEntryDAO().ReadFlag_SyncDateTime();

        SyncRequestDTO syncRequestCGMSyncRequestDTO = new SyncRequestDTO();
        syncRequestCGMSyncRequestDTO.LastSyncDateTime = lastSyncTime;
        syncRequestCGMSyncRequestDTO.RequestDataForDays = 30;

        return syncRequestCGMSyncRequestDTO;
    }

    /**
     * Creates and initializes SyncRequestDTO object.
     *
     * @return the SyncRequestDTO object
     */
    public static SyncRequestDTO CreateBPELogBPSyncRequestDTO() {

        // .......... ELOG BP Module starts...................

        long lastSyncTime = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getELogBPEntryDAO().ReadFlag_SyncDateTime();

        // Because a fresh SyncRequestDTO is made per call, a caller may change the returned object
        // without affecting later blood pressure requests.
        SyncRequestDTO ELOGBPSyncRequestDTO = new SyncRequestDTO();
        ELOGBPSyncRequestDTO.LastSyncDateTime = lastSyncTime;
        ELOGBPSyncRequestDTO.RequestDataForDays = 30;


        // .........ELOG BP Module Ends.....

        return ELOGBPSyncRequestDTO;
    }

    /**
     * Creates and initializes SyncRequestDTO object.
     *
     * @return the SyncRequestDTO object
     */
    public static SyncRequestDTO CreateWeightELogWeightSyncRequestDTO() {

        // .......... ELOG weight Module starts...................

        long lastSyncTime = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getELogWeightEntryDAO().ReadFlag_SyncDateTime();

        // The weight builder mirrors the blood pressure one, with the weight entry DAO supplying
        // the timestamp.
        SyncRequestDTO ELOGWeightSyncRequestDTO = new SyncRequestDTO();
        ELOGWeightSyncRequestDTO.LastSyncDateTime = lastSyncTime;
        ELOGWeightSyncRequestDTO.RequestDataForDays = 30;
        // .........ELOG weight Module Ends.....
        return ELOGWeightSyncRequestDTO;
    }

    /**
     * Creates and initializes SyncRequestDTO object.
     *
     * @return the SyncRequestDTO object
     */
    public static SyncRequestDTO CreateConversationSyncRequestDTO() {

        // Conversation sync also reads its timestamp from its own DAO and uses the same 30-day
        // window as the entry modules.
        long lastSyncDateTime = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getConversationDAO().ReadFlag_SyncDateTime();

        SyncRequestDTO syncRequestDTO = new SyncRequestDTO();
        syncRequestDTO.LastSyncDateTime = lastSyncDateTime;

        syncRequestDTO.RequestDataForDays = 30;

        return syncRequestDTO;
    }


    // ======= methods to initialize FeedbackMessageRequestDTO for
    // various message types =======//

    /**
     * Creates and initializes FeedbackMessageRequestDTO.
     * Only a read type of 0 loads the viewed message keys; any other
     * read type sends an empty key list.
     *
     * @param typeOfRead the Type of read
     * @return the FeedbackMessageRequestDTO object
     */
    public static FeedbackMessageRequestDTO CreateFeedbackMessageRequestDTO(int typeOfRead) {

        // Starting from an empty platform list means the loop below needs no null check when the
        // enricher is not consulted.
        IWDObjectList listOfFeedbackMessageRequestDTO = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
        if (typeOfRead == 0) {
            // For read type 0, the empty list is replaced by the enricher's result. Its items must
            // be FeedbackMessageResponseUnitDTO, or the cast in the loop throws
            // ClassCastException.
            listOfFeedbackMessageRequestDTO = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().ReadViewedFeedbackMessageKeys();
            // Null and empty results are treated the same. The method ends with null instead of
            // building a request with no keys, so callers must test for null before sending.
            if (listOfFeedbackMessageRequestDTO == null || listOfFeedbackMessageRequestDTO.Count() == 0)
                return null;
        }
        IWDObjectList listFeedbackUnitRequestDTO = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();

        // Each viewed message becomes one unit carrying its key, tracking id and viewed time, in
        // the order the enricher returned them. For example, two viewed messages give a
        // MessageKeys list of two units in that same order.
        for (int loc = 0; loc < listOfFeedbackMessageRequestDTO.Count(); loc++) {
            FeedbackMessageResponseUnitDTO feedbackMessageResponseUnitDTO = (FeedbackMessageResponseUnitDTO) listOfFeedbackMessageRequestDTO.GetItem(loc);
            FeedbackUnitRequestDTO feedbackUnitDTO = new FeedbackUnitRequestDTO();
            feedbackUnitDTO.Key = feedbackMessageResponseUnitDTO.MessageKey;
            feedbackUnitDTO.MessageTrackingId = feedbackMessageResponseUnitDTO.MessageTrackingId;
            feedbackUnitDTO.MessageViewedDateTimeInMillis = feedbackMessageResponseUnitDTO.ViewedDateTime;

            listFeedbackUnitRequestDTO.AddItem(feedbackUnitDTO);
        }

        FeedbackMessageRequestDTO feedbackMessageRequestDTO = new FeedbackMessageRequestDTO();

        // The locale is the literal en_us, not the device locale. Every feedback message and image
        // request builder in this class sets the same value.
        feedbackMessageRequestDTO.Locale = "en_us";
        feedbackMessageRequestDTO.MessageKeys = listFeedbackUnitRequestDTO;

        return feedbackMessageRequestDTO;
    }


    // ======= methods to initialize FeedbackImageRequestDTO for
    // various message types =======//

    /**
     * Creates and initializes FeedbackImageRequestDTO.
     *
     * @param typeOfRead the Type of read
     * @return the FeedbackImageRequestDTO object
     */
    public static FeedbackImageRequestDTO CreateFeedbackImageRequestDTO(int typeOfRead) {
        // This follows the same pattern as the message builder, but the enricher returns plain
        // category names. Each unit therefore carries only a Key, and its tracking id and viewed
        // time stay at their defaults.
        IStringList listViewedImageCategories = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
        if (typeOfRead == 0) {
            listViewedImageCategories = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().ReadViewedImageCategoryNames();
            // For read type 0 the enricher must return a list, because Count is called on it
            // directly. An empty list ends the method with null, so no request is built.
            if (listViewedImageCategories.Count() == 0)
                return null;
        }
        IWDObjectList listFeedbackUnitRequestDTO = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();

        // Categories map one to one, in order. For example, categories A and B produce two units,
        // one with Key A and one with Key B.
        for (int loc = 0; loc < listViewedImageCategories.Count(); loc++) {
            String category = listViewedImageCategories.GetItem(loc);
            FeedbackUnitRequestDTO feedbackUnitDTO = new FeedbackUnitRequestDTO();
            feedbackUnitDTO.Key = category;

            listFeedbackUnitRequestDTO.AddItem(feedbackUnitDTO);
        }

        FeedbackImageRequestDTO feedbackImageRequestDTO = new FeedbackImageRequestDTO();

        feedbackImageRequestDTO.Locale = "en_us";
        feedbackImageRequestDTO.ImageCategoryNames = listFeedbackUnitRequestDTO;

        return feedbackImageRequestDTO;
    }

    // ======= methods to initialize BPFeedbackImageRequestDTO for
    // various message types =======//

    /**
     * Creates and initializes FeedbackImageRequestDTO for Blood Pressure.
     *
     * @param typeOfRead the Type of read
     * @return the FeedbackImageRequestDTO object
     */
    public static FeedbackImageRequestDTO CreateBPFeedbackImageRequestDTO(int typeOfRead) {
        // This is the same as CreateFeedbackImageRequestDTO, except that the category names come
        // from the blood pressure query enricher. The result uses the shared
        // FeedbackImageRequestDTO type.
        IStringList listViewedImageCategories = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
        if (typeOfRead == 0) {
            listViewedImageCategories = BPQueuryEnricherFactoryLocator.GetBPQueryEnricherFactory().GetBPQueryEnricher().ReadViewedBPImageCategoryNames();
            if (listViewedImageCategories.Count() == 0)
                return null;
        }
        IWDObjectList listFeedbackUnitRequestDTO = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();

        for (int loc = 0; loc < listViewedImageCategories.Count(); loc++) {
            String category = listViewedImageCategories.GetItem(loc);
            FeedbackUnitRequestDTO feedbackUnitDTO = new FeedbackUnitRequestDTO();
            feedbackUnitDTO.Key = category;

            listFeedbackUnitRequestDTO.AddItem(feedbackUnitDTO);
        }

        FeedbackImageRequestDTO feedbackImageRequestDTO = new FeedbackImageRequestDTO();

        feedbackImageRequestDTO.Locale = "en_us";
        feedbackImageRequestDTO.ImageCategoryNames = listFeedbackUnitRequestDTO;

        return feedbackImageRequestDTO;
    }

    // ======= methods to initialize FeedbackImageRequestDTO(weight) for
    // various message types =======//

    /**
     * Creates and initializes FeedbackImageRequestDTO for Weight.
     *
     * @param typeOfRead the Type of read
     * @return the FeedbackImageRequestDTO object
     */
    public static FeedbackImageRequestDTO CreateWeightFeedbackImageRequestDTO(int typeOfRead) {
        // Weight image categories come from the weight query enricher. The rest of the flow,
        // including returning null on an empty list for read type 0, matches the other image
        // builders.
        IStringList listViewedImageCategories = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
        if (typeOfRead == 0) {
            listViewedImageCategories = WeightQueuryEnricherFactoryLocator.GetWeightQueryEnricherFactory().GetWeightQueryEnricher().ReadViewedWeightImageCategoryNames();
            if (listViewedImageCategories.Count() == 0)
                return null;
        }
        IWDObjectList listFeedbackUnitRequestDTO = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();

        for (int loc = 0; loc < listViewedImageCategories.Count(); loc++) {
            String category = listViewedImageCategories.GetItem(loc);
            FeedbackUnitRequestDTO feedbackUnitDTO = new FeedbackUnitRequestDTO();
            feedbackUnitDTO.Key = category;

            listFeedbackUnitRequestDTO.AddItem(feedbackUnitDTO);
        }

        FeedbackImageRequestDTO feedbackImageRequestDTO = new FeedbackImageRequestDTO();

        feedbackImageRequestDTO.Locale = "en_us";
        feedbackImageRequestDTO.ImageCategoryNames = listFeedbackUnitRequestDTO;

        return feedbackImageRequestDTO;
    }

    /**
     * Creates the titrate user request dto.
     *
     * @return the titrate user request dto
     */
    public static TitrateUserRequestDTO CreateTitrateUserRequestDTO() {
        // Only the numeric offset for the current instant is sent. Unlike the login and token
        // requests, no zone id is included.
        TitrateUserRequestDTO titrateUserRequestDTO = new TitrateUserRequestDTO();
        IDateTime dt = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime();
        int offset = PlatformFactoryLocator.GetPlatformFactory().GetTimeZoneProvider().GetTimeZoneOffsetInMinutesForUserTimeZone(dt);
        titrateUserRequestDTO.TimeZoneOffset = offset;

        return titrateUserRequestDTO;
    }

    /**
     * Creates the usage tracking request dto.
     *
     * @return the usage tracking request dto
     */
    public static UsageTrackingRequestDTO CreateUsageTrackingRequestDTO() {
        UsageTrackingRequestDTO usageTrackingRequestDTO = new UsageTrackingRequestDTO();

        // GetPatient must return a patient, because its PatientId is read directly. This lookup
        // runs before the usage records are checked, so it also runs when the method ends up
        // returning null.
        usageTrackingRequestDTO.PatientId = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().GetPatient().PatientId;
        // SourceType is the constant 1 for every usage request built here.
        usageTrackingRequestDTO.SourceType = 1;

        // All stored usage records go into one request. When the DAO returns null or an empty
        // list, the method discards the DTO it already built and returns null, which means there
        // is nothing to upload.
        IWDObjectList list = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getUsageDetailsDAO().GetAllRecords();
        if (list != null && list.Count() > 0) {
            usageTrackingRequestDTO.EventDetails = list;
        } else {
            usageTrackingRequestDTO = null;
        }

        return usageTrackingRequestDTO;
    }

    /**
     * Creates the Error protocol DTO.
     *
     * @param protocolKey         the protocol key
     * @param base64EncodedString the Base64 encoded string
     * @param currentDate         the current date
     * @return the error protocol request dto
     */
    public static ErrorProtocolRequestDTO CreateErrorProtocolRequestDTO(String protocolKey,
                                                                        String base64EncodedString, IDateTime currentDate) {
        // The payload is stored as the given Base64 text, without decoding or checking. The
        // created date is the caller's date in milliseconds, so currentDate must not be null.
        ErrorProtocolRequestDTO errorProtocolRequestDTO = new ErrorProtocolRequestDTO();
        errorProtocolRequestDTO.ProtocolData = (base64EncodedString);
        errorProtocolRequestDTO.ProtocolCreatedDate = (currentDate.GetTimeInMilliseconds());
        return errorProtocolRequestDTO;
    }

    /**
     * Creates the profile exp request dto.
     *
     * @param netRequestQueueHandler the net request queue handler
     * @return the profile exp request dto
     */
    public static ProfileExpRequestDTO CreateProfileExpRequestDTO(INetRequestQueueHandler netRequestQueueHandler) {
        // Gathers queued requests, Base64-encodes their request strings into the profile exp
        // payload, empties the queues, and then re-creates only the ProfileExpRequestDTO entries.
        // Both lists are read before ClearQueues runs. Clearing first would leave nothing to
        // encode or to restore.
        NetRequestDAOHelper netRequestDAOHelper = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getNetRequestDAOHelper();

        // The first pass walks each priority in the helper's order and collects the list returned
        // with the flag true for that priority. A priority that yields null adds nothing.
        IIntList priorityList = netRequestDAOHelper.GetSyncRequestPriorityList();
        IWDObjectList abnormalList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();

        for (int loc = 0; loc < priorityList.Count(); loc++) {
            IWDObjectList netQueueNetRequestDTOList = netRequestDAOHelper.GetNetRequestList(true, priorityList.GetItem(loc));

            if (netQueueNetRequestDTOList != null)
                for (int loc1 = 0; loc1 < netQueueNetRequestDTOList.Count(); loc1++)
                    abnormalList.AddItem(netQueueNetRequestDTOList.GetItem(loc1));
        }

        // A second read, with the flag false and priority 0, supplies the list that is later
        // filtered for profile exp requests. It must be taken here, before the queues are cleared.
        IWDObjectList netQueueNetRequestDTOList = netRequestDAOHelper.GetNetRequestList(false, 0);

        // Each collected request with a non-null RequestString becomes one Base64 string, in
        // priority order and then list order. The helper skips the others, so the payload can be
        // shorter than the collected list.
        IStringList listProfileExpData = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
        for (int loc = 0; loc < abnormalList.Count(); loc++) {
            NetRequestDTO netRequestDTO = (NetRequestDTO) abnormalList.GetItem(loc);
            addBase64EncodedRequest(netRequestDTO, listProfileExpData);
        }

        // The handler is supplied by the caller, and its ClearQueues runs only after both reads
        // above have finished.
        netRequestQueueHandler.ClearQueues();

        // keep only the profile exp requests, which are queued again below
        for (int i = 0; i < netQueueNetRequestDTOList.Count(); i++) {
            // Removing an item in place shifts the later ones down, so the index steps back after
            // each removal to re-check the slot. Example: for X, P, Y with only P a profile exp
            // request, X goes at i=0, P stays at 0, Y goes at i=1, leaving just P.
            NetRequestDTO netRequestDTO = (NetRequestDTO) netQueueNetRequestDTOList.GetItem(i);
            // The match is an exact, case-sensitive comparison with the type name string
            // ProfileExpRequestDTO.
            if (!netRequestDTO.RequestType.equals("ProfileExpRequestDTO")) {
                netQueueNetRequestDTOList.Remove(i);
                i--;
            }
        }

        // Each remaining profile exp entry is written back through the DAO helper, so these
        // entries reappear in the queue after the clear. If such an entry was also in the first
        // collected list, its text is in the payload as well.
        for (int i = 0; i < netQueueNetRequestDTOList.Count(); i++) {
            NetRequestDTO netRequestDTO = (NetRequestDTO) netQueueNetRequestDTOList.GetItem(i);
            netRequestDAOHelper.CreateNetRequest(netRequestDTO);
        }

        // The request carries the encoded strings exactly as collected. An empty queue yields a
        // request with an empty list, never null.
        ProfileExpRequestDTO request = new ProfileExpRequestDTO();
        request.ProfileExpData = listProfileExpData;

        return request;
    }

    /**
     * Adds the base64 encoded request.
     *
     * @param netRequestDTO the net request dto
     * @param listRequest   the list request
     */
    private static void addBase64EncodedRequest(NetRequestDTO netRequestDTO, IStringList listRequest) {
        // A null request or a null RequestString is skipped without error, so the output list
        // grows only for requests that have text. The mobile platform's string service does the
        // encoding.
        if (netRequestDTO != null && netRequestDTO.RequestString != null) {
            String requestString = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateStringService().GetBase64EncodedString(netRequestDTO.RequestString);
            listRequest.AddItem(requestString);
        }
    }


    // ======= methods to initialize FileDownlodDTO for
    // various file types =======//

    /**
     * Creates and initializes FileDownloadDTO for FeedbackImageResponseUnitDTO.
     * The request type is FEEDBACK_IMAGE_FILE
     *
     * @param feedbackImageResponseUnitDTO the FeedbackImageResponseUnitDTO object
     * @return the FileDownloadDTO object
     */
    public static FileDownloadDTO CreateFeedbackImageFileDownloadDTO(FeedbackImageResponseUnitDTO feedbackImageResponseUnitDTO) {
        // Maps an image response to a download job. The category name becomes the folder, and the
        // file name and URL are copied as given. For example, file f.png in category C is
        // described as folder C, file f.png, fetched from its ImageURL.
        FileDownloadDTO fileDownloadDTO = new FileDownloadDTO();
        fileDownloadDTO.FolderPath = feedbackImageResponseUnitDTO.CategoryName;
        fileDownloadDTO.FileName = feedbackImageResponseUnitDTO.FileName;
        fileDownloadDTO.DownloadUrl = feedbackImageResponseUnitDTO.ImageURL;
        fileDownloadDTO.EnclosedRequestType = "FEEDBACK_IMAGE_FILE";

        return fileDownloadDTO;
    }

    // ======= methods to initialize FileDownlodDTO for
    // various file types =======//

    /**
     * Creates and initializes FileDownloadDTO for BPFeedbackImageResponseUnitDTO.
     * The request type is BP_FEEDBACK_IMAGE_FILE
     *
     * @param bpFeedbackImageResponseUnitDTO the BPFeedbackImageResponseUnitDTO object
     * @return the FileDownloadDTO object
     */
    public static FileDownloadDTO CreateBPFeedbackImageFileDownloadDTO(BPFeedbackImageResponseUnitDTO bpFeedbackImageResponseUnitDTO) {
        // This uses the same field mapping as the general feedback image builder. Only the request
        // type tag differs.
        FileDownloadDTO fileDownloadDTO = new FileDownloadDTO();
        fileDownloadDTO.FolderPath = bpFeedbackImageResponseUnitDTO.CategoryName;
        fileDownloadDTO.FileName = bpFeedbackImageResponseUnitDTO.FileName;
        fileDownloadDTO.DownloadUrl = bpFeedbackImageResponseUnitDTO.ImageURL;
        fileDownloadDTO.EnclosedRequestType = "BP_FEEDBACK_IMAGE_FILE";

        return fileDownloadDTO;
    }

    // ======= methods to initialize FileDownlodDTO for
    // various file types =======//

    /**
     * Creates and initializes FileDownloadDTO for
     * WeightFeedbackImageResponseUnitDTO.
     * The request type is WEIGHT_FEEDBACK_IMAGE_FILE
     *
     * @param weightFeedbackImageResponseUnitDTO the WeightFeedbackImageResponseUnitDTO object
     * @return the FileDownloadDTO object
     */
    public static FileDownloadDTO CreateWeightFeedbackImageFileDownloadDTO(WeightFeedbackImageResponseUnitDTO weightFeedbackImageResponseUnitDTO) {
        // Weight images are mapped field for field like the others and tagged with the weight
        // request type.
        FileDownloadDTO fileDownloadDTO = new FileDownloadDTO();
        fileDownloadDTO.FolderPath = weightFeedbackImageResponseUnitDTO.CategoryName;
        fileDownloadDTO.FileName = weightFeedbackImageResponseUnitDTO.FileName;
        fileDownloadDTO.DownloadUrl = weightFeedbackImageResponseUnitDTO.ImageURL;
        fileDownloadDTO.EnclosedRequestType = "WEIGHT_FEEDBACK_IMAGE_FILE";

        return fileDownloadDTO;
    }

    // ======= methods to initialize FileDownlodDTO for
    // various file types =======//

    /**
     * Creates and initializes FileDownloadDTO for
     * SymptomFeedbackImageResponseUnitDTO.
     * The request type is WEIGHT_FEEDBACK_IMAGE_FILE
     *
     * @param symptomFeedbackImageResponseUnitDTO the SymptomFeedbackImageResponseUnitDTO object
     * @return the FileDownloadDTO object
     */
    public static FileDownloadDTO CreateSymptomFeedbackImageFileDownloadDTO(SymptomFeedbackImageResponseUnitDTO symptomFeedbackImageResponseUnitDTO) {
        // This uses the same folder, file name and URL mapping as the other image download
        // builders.
        FileDownloadDTO fileDownloadDTO = new FileDownloadDTO();
        fileDownloadDTO.FolderPath = symptomFeedbackImageResponseUnitDTO.CategoryName;
        fileDownloadDTO.FileName = symptomFeedbackImageResponseUnitDTO.FileName;
        fileDownloadDTO.DownloadUrl = symptomFeedbackImageResponseUnitDTO.ImageURL;
        fileDownloadDTO.EnclosedRequestType = "WEIGHT_FEEDBACK_IMAGE_FILE";

        return fileDownloadDTO;
    }

    /**
     * Creates and initializes BroadcastMessageIdDTO object.
     *
     * @param messageId the BroadcastMessage Id
     * @return the BroadcastMessageIdDTO object
     */
    public static BroadcastMessageIdDTO CreateBroadcastMessageIdDTO(String messageId) {
        BroadcastMessageIdDTO broadcastMessageIdDTO = new BroadcastMessageIdDTO();
        broadcastMessageIdDTO.MessageId = messageId;
        return broadcastMessageIdDTO;
    }

    /**
     * Creates and initializes MessageAttributesRequestDTO object.
     *
     * @param conversationDTO the conversation
     * @return the MessageAttributesRequestDTO object
     */
    public static MessageAttributesRequestDTO CreateMessageAttributesRequestDTO(ConversationDTO conversationDTO) {
        // The conversation id is used as the message id. EntryDateTime is the moment this DTO is
        // built, not when the user changed the favourite or like state. conversationDTO must not
        // be null.
        MessageAttributesRequestDTO messageAttributesRequestDTO = new MessageAttributesRequestDTO();
        messageAttributesRequestDTO.MessageId = conversationDTO.ConversationId;
        messageAttributesRequestDTO.EntryDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
        messageAttributesRequestDTO.FavoriteStatus = conversationDTO.IsFavourite;
        messageAttributesRequestDTO.LikeUnlikeStatus = conversationDTO.LikedStatus;
        return messageAttributesRequestDTO;
    }

    /**
     * Creates and initializes CrashLogListRequestDTO object.
     *
     * @return the CrashLogListRequestDTO object
     */
    public static CrashLogListRequestDTO CreateCrashLogListRequestDTO() {

        // The crash log lookup DAO is obtained first. The list is then read once, in full.
        CrashLogListLookUpDAO daoCrd = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getCrashLogListLookUpDAO();

        CrashLogListRequestDTO crashListRequest = null;
        IWDObjectList list = daoCrd.Read(null, false);
        // When Read returns null or an empty list, the method returns null so that nothing is
        // sent. Otherwise the whole list goes into a single request.
        if (list != null && list.Count() > 0) {
            crashListRequest = new CrashLogListRequestDTO();
            crashListRequest.CrashLogList = list;
        }


        return crashListRequest;
    }


    // .............Reminder module starts..................

    /**
     * Creates and initializes SyncRequestDTO object.
     *
     * @return the SyncRequestDTO object
     */
    public static SyncRequestDTO CreateReminderSyncRequestDTO() {

        // Reminders keep their own sync time in the reminder DAO and use the 30-day window.
        long lastSyncTime = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getReminderDAO().ReadFlag_SyncDateTime();

        SyncRequestDTO reminderSyncRequestDTO = new SyncRequestDTO();
        reminderSyncRequestDTO.LastSyncDateTime = lastSyncTime;
        reminderSyncRequestDTO.RequestDataForDays = 30;

        return reminderSyncRequestDTO;
    }

    // .............Reminder module Ends.................

    /**
     * Creates and initializes SyncRequestDTO object.
     *
     * @return the SyncRequestDTO object
     */
    public static SyncRequestDTO CreateFoodSyncRequestDTO() {

        long lastSyncTime = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFoodItemDAO().ReadFlag_SyncDateTime();

        SyncRequestDTO foodSyncRequestDTO = new SyncRequestDTO();
        foodSyncRequestDTO.LastSyncDateTime = lastSyncTime;
        // Food sync sends a day window of 0, unlike the 30 used by the entry modules. The stored
        // sync time is the only other value in the request.
        foodSyncRequestDTO.RequestDataForDays = 0;

        return foodSyncRequestDTO;

    }

    /**
     * Creates and initializes SyncRequestDTO object.
     *
     * @return the SyncRequestDTO object
     */
    public static SyncRequestDTO CreateAppRatingSyncRequestDTO() {

        long lastSyncTime = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getAppRatingRequestDAO().ReadFlag_SyncDateTime();

        SyncRequestDTO appRatingRequestSyncRequestDTO = new SyncRequestDTO();
        appRatingRequestSyncRequestDTO.LastSyncDateTime = lastSyncTime;
        // App rating sync sends a window of 0 as well, with its timestamp taken from the app
        // rating DAO.
        appRatingRequestSyncRequestDTO.RequestDataForDays = 0;

        return appRatingRequestSyncRequestDTO;

    }

    /**
     * Creates and initializes RequestTrainerDTO object.
     *
     * @param Phone  the Phone
     * @param SlotID the SlotID
     * @return the RequestTrainerDTO object
     */
    public static RequestTrainerDTO CreateRequestTrainerDTO(String Phone, int SlotID) {
        RequestTrainerDTO dto = new RequestTrainerDTO();
        // SourceID is the constant 1. The phone number and slot id are copied as given, without
        // validation.
        dto.SourceID = 1;
        dto.ContactNumber = Phone;
        dto.SlotID = SlotID;

        return dto;
    }

    /**
     * Creates and initializes ProductRefillRequestDTO object.
     *
     * @return the ProductRefillRequestDTO object
     */
    public static ProductRefillRequestDTO CreateProductRefillRequestDTO(int RefillAnswer, long RefillAnsweredDateTime, String RefillDeclineReason) {
        ProductRefillRequestDTO dto = new ProductRefillRequestDTO();
        // All three refill answer fields are copied unchanged. The answered time is sent in
        // whatever unit the caller used, because no conversion happens here.
        dto.RefillAnswer = RefillAnswer;
        dto.RefillAnsweredDateTime = RefillAnsweredDateTime;
        dto.RefillDeclineReason = RefillDeclineReason;

        return dto;
    }

    /**
     * Creates and initializes FoodRequestDTO object.
     *
     * @return the FoodRequestDTO object
     */
    public static FoodRequestDTO CreateFoodRequestDTO(ElogFoodItemDTO customFoodDTO) {
        FoodRequestDTO dto = new FoodRequestDTO();
        // The custom food entry is assigned by reference, not copied. Later changes to that object
        // show up in the request.
        dto.CustomFoodDTO = (customFoodDTO);

        return dto;
    }

    // Blood pressure module start

    /**
     * Creates and initializes FeedbackMessageRequestDTO object
     * for Blood Pressure.
     *
     * @param typeOfRead the Type of read
     * @return the FeedbackMessageRequestDTO object
     */
    public static FeedbackMessageRequestDTO CreateBPFeedbackMessageRequestDTO(int typeOfRead) {
        IWDObjectList listOfFeedbackMessageRequestDTO = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
        if (typeOfRead == 0) {
            // This follows the same flow as CreateFeedbackMessageRequestDTO, reading viewed keys
            // from the blood pressure enricher. Items must be BPFeedbackMessageResponseUnitDTO, or
            // the cast in the loop fails.
            listOfFeedbackMessageRequestDTO = BPQueuryEnricherFactoryLocator.GetBPQueryEnricherFactory().GetBPQueryEnricher().ReadViewedBPFeedbackMessageKeys();
            if (listOfFeedbackMessageRequestDTO == null || listOfFeedbackMessageRequestDTO.Count() == 0)
                return null;
        }
        IWDObjectList listFeedbackUnitRequestDTO = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();

        for (int loc = 0; loc < listOfFeedbackMessageRequestDTO.Count(); loc++) {
            BPFeedbackMessageResponseUnitDTO bpFeedbackMessageResponseUnitDTO = (BPFeedbackMessageResponseUnitDTO) listOfFeedbackMessageRequestDTO.GetItem(loc);
            FeedbackUnitRequestDTO feedbackUnitDTO = new FeedbackUnitRequestDTO();
            feedbackUnitDTO.Key = bpFeedbackMessageResponseUnitDTO.MessageKey;
            feedbackUnitDTO.MessageTrackingId = bpFeedbackMessageResponseUnitDTO.MessageTrackingId;
            feedbackUnitDTO.MessageViewedDateTimeInMillis = bpFeedbackMessageResponseUnitDTO.ViewedDateTime;

            listFeedbackUnitRequestDTO.AddItem(feedbackUnitDTO);
        }

        FeedbackMessageRequestDTO feedbackMessageRequestDTO = new FeedbackMessageRequestDTO();
        feedbackMessageRequestDTO.Locale = "en_us";
        feedbackMessageRequestDTO.MessageKeys = listFeedbackUnitRequestDTO;

        return feedbackMessageRequestDTO;
    }

    // Blood pressure module end

    // Weight module start

    /**
     * Creates and initializes FeedbackMessageRequestDTO object
     * for Weight.
     *
     * @param typeOfRead the Type of read
     * @return the FeedbackMessageRequestDTO object
     */
    public static FeedbackMessageRequestDTO CreateWeightFeedbackMessageRequestDTO(int typeOfRead) {
        IWDObjectList listOfFeedbackMessageRequestDTO = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
        if (typeOfRead == 0) {
            // Viewed weight message keys come from the weight enricher, and each item must be a
            // WeightFeedbackMessageResponseUnitDTO. A null or empty result for read type 0 ends
            // the method with null.
            listOfFeedbackMessageRequestDTO = WeightQueuryEnricherFactoryLocator.GetWeightQueryEnricherFactory().GetWeightQueryEnricher().ReadViewedWeightFeedbackMessageKeys();
            if (listOfFeedbackMessageRequestDTO == null || listOfFeedbackMessageRequestDTO.Count() == 0)
                return null;
        }
        IWDObjectList listFeedbackUnitRequestDTO = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();

        for (int loc = 0; loc < listOfFeedbackMessageRequestDTO.Count(); loc++) {
            WeightFeedbackMessageResponseUnitDTO weightFeedbackMessageResponseUnitDTO = (WeightFeedbackMessageResponseUnitDTO) listOfFeedbackMessageRequestDTO.GetItem(loc);
            FeedbackUnitRequestDTO feedbackUnitDTO = new FeedbackUnitRequestDTO();
            feedbackUnitDTO.Key = weightFeedbackMessageResponseUnitDTO.MessageKey;
            feedbackUnitDTO.MessageTrackingId = weightFeedbackMessageResponseUnitDTO.MessageTrackingId;
            feedbackUnitDTO.MessageViewedDateTimeInMillis = weightFeedbackMessageResponseUnitDTO.ViewedDateTime;

            listFeedbackUnitRequestDTO.AddItem(feedbackUnitDTO);
        }

        FeedbackMessageRequestDTO feedbackMessageRequestDTO = new FeedbackMessageRequestDTO();
        feedbackMessageRequestDTO.Locale = "en_us";
        feedbackMessageRequestDTO.MessageKeys = listFeedbackUnitRequestDTO;

        return feedbackMessageRequestDTO;
    }

    // Weight module End

    // Symptom tracker module start

    /**
     * Creates and initializes FeedbackMessageRequestDTO object
     * for Symptom tracker.
     *
     * @param typeOfRead the Type of read
     * @return the FeedbackMessageRequestDTO object
     */
    public static FeedbackMessageRequestDTO CreateSymptomTrackerFeedbackMessageRequestDTO(int typeOfRead) {
        IWDObjectList listOfFeedbackMessageRequestDTO = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
        if (typeOfRead == 0) {
            // Symptom tracker keys come from the symptom tracker query enricher. Null or empty is
            // handled as in the other message builders.
            listOfFeedbackMessageRequestDTO = SymptomTrackerEnricherFactoryLocator.GetSymptomTrackerEnricherFactory().GetSymptomTrackerQueryEnricher().ReadViewedSymptomTrackerFeedbackMessageServiceKeys();
            if (listOfFeedbackMessageRequestDTO == null || listOfFeedbackMessageRequestDTO.Count() == 0) return null;
        }
        IWDObjectList listFeedbackUnitRequestDTO = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();

        for (int loc = 0; loc < listOfFeedbackMessageRequestDTO.Count(); loc++) {
            // Each item must be a SymptomFeedbackMessageResponseUnitDTO. The key, tracking id and
            // viewed time are copied into one unit, as in the other message builders.
            SymptomFeedbackMessageResponseUnitDTO symptomFeedbackMessageResponseUnitDTO = (SymptomFeedbackMessageResponseUnitDTO) listOfFeedbackMessageRequestDTO.GetItem(loc);
            FeedbackUnitRequestDTO feedbackUnitDTO = new FeedbackUnitRequestDTO();
            feedbackUnitDTO.Key = symptomFeedbackMessageResponseUnitDTO.MessageKey;
            feedbackUnitDTO.MessageTrackingId = symptomFeedbackMessageResponseUnitDTO.MessageTrackingId;
            feedbackUnitDTO.MessageViewedDateTimeInMillis = symptomFeedbackMessageResponseUnitDTO.ViewedDateTime;

            listFeedbackUnitRequestDTO.AddItem(feedbackUnitDTO);
        }

        FeedbackMessageRequestDTO feedbackMessageRequestDTO = new FeedbackMessageRequestDTO();

        feedbackMessageRequestDTO.Locale = "en_us";
        feedbackMessageRequestDTO.MessageKeys = listFeedbackUnitRequestDTO;

        return feedbackMessageRequestDTO;
    }

    // symptom trecker module end


    /**
     * Creates and initializes FeedbackImageRequestDTO object
     * for Symptom tracker.
     *
     * @param typeOfRead the Type of read
     * @return the FeedbackImageRequestDTO object
     */
    public static FeedbackImageRequestDTO CreateSymptomFeedbackImageRequestDTO(int typeOfRead) {
        IStringList listViewedImageCategories = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
        if (typeOfRead == 0) {
            // Symptom image categories come from the symptom tracker enricher. For read type 0 it
            // must return a list, and an empty one yields null.
            listViewedImageCategories = SymptomTrackerEnricherFactoryLocator.GetSymptomTrackerEnricherFactory().GetSymptomTrackerQueryEnricher().ReadViewedSymptomImageCategoryNames();
            if (listViewedImageCategories.Count() == 0) return null;
        }
        IWDObjectList listFeedbackUnitRequestDTO = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();

        for (int loc = 0; loc < listViewedImageCategories.Count(); loc++) {
            String category = listViewedImageCategories.GetItem(loc);
            FeedbackUnitRequestDTO feedbackUnitDTO = new FeedbackUnitRequestDTO();
            feedbackUnitDTO.Key = category;

            listFeedbackUnitRequestDTO.AddItem(feedbackUnitDTO);
        }

        FeedbackImageRequestDTO feedbackImageRequestDTO = new FeedbackImageRequestDTO();

        feedbackImageRequestDTO.Locale = "en_us";
        feedbackImageRequestDTO.ImageCategoryNames = listFeedbackUnitRequestDTO;

        return feedbackImageRequestDTO;
    }

    /**
     * Creates and initializes FileDownloadDTO for
     * ActivityFeedbackImageResponseUnitDTO.
     * The request type is ACTIVITY_FEEDBACK_IMAGE_FILE
     *
     * @param activityFeedbackImageResponseUnitDTO the ActivityFeedbackImageResponseUnitDTO object
     * @return the FileDownloadDTO object
     */
    public static FileDownloadDTO CreateActivityFeedbackImageFileDownloadDTO(ActivityFeedbackImageResponseUnitDTO activityFeedbackImageResponseUnitDTO) {
        FileDownloadDTO fileDownloadDTO = new FileDownloadDTO();
        // Activity images use the same folder, file name and URL mapping as the other download
        // builders, tagged with the activity request type.
        fileDownloadDTO.FolderPath = activityFeedbackImageResponseUnitDTO.CategoryName;
        fileDownloadDTO.FileName = activityFeedbackImageResponseUnitDTO.FileName;
        fileDownloadDTO.DownloadUrl = activityFeedbackImageResponseUnitDTO.ImageURL;
        fileDownloadDTO.EnclosedRequestType = "ACTIVITY_FEEDBACK_IMAGE_FILE";

        return fileDownloadDTO;
    }


    /**
     * Creates and initializes FeedbackMessageRequestDTO object
     * for Activity Tracking
     *
     * @param typeOfRead the Type of read
     * @return the FeedbackMessageRequestDTO object
     */
    public static FeedbackMessageRequestDTO CreateActivityFeedbackMessageRequestDTO(int typeOfRead) {

        // activity feedback is read from the diabetes query enricher.
        IWDObjectList listOfFeedbackMessageRequestDTO = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
        if (typeOfRead == 0) {
            listOfFeedbackMessageRequestDTO = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().ReadViewedActivityFeedbackMessageKeys();
            if (listOfFeedbackMessageRequestDTO == null || listOfFeedbackMessageRequestDTO.Count() == 0)
                return null;
        }
        IWDObjectList listFeedbackUnitRequestDTO = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();

        for (int loc = 0; loc < listOfFeedbackMessageRequestDTO.Count(); loc++) {
            // Items from this enricher call must be ActivityFeedbackMessageResponseUnitDTO. Each
            // one is turned into a unit with its key, tracking id and viewed time.
            ActivityFeedbackMessageResponseUnitDTO activityFeedbackMessageResponseUnitDTO = (ActivityFeedbackMessageResponseUnitDTO) listOfFeedbackMessageRequestDTO.GetItem(loc);
            FeedbackUnitRequestDTO feedbackUnitDTO = new FeedbackUnitRequestDTO();
            feedbackUnitDTO.Key = activityFeedbackMessageResponseUnitDTO.MessageKey;
            feedbackUnitDTO.MessageTrackingId = activityFeedbackMessageResponseUnitDTO.MessageTrackingId;
            feedbackUnitDTO.MessageViewedDateTimeInMillis = activityFeedbackMessageResponseUnitDTO.ViewedDateTime;
            listFeedbackUnitRequestDTO.AddItem(feedbackUnitDTO);
        }

        FeedbackMessageRequestDTO feedbackMessageRequestDTO = new FeedbackMessageRequestDTO();
        feedbackMessageRequestDTO.Locale = "en_us";
        feedbackMessageRequestDTO.MessageKeys = listFeedbackUnitRequestDTO;

        return feedbackMessageRequestDTO;
    }

    /**
     * Creates and initializes FeedbackImageRequestDTO for Activity Tracking.
     *
     * @param typeOfRead the Type of read
     * @return the FeedbackImageRequestDTO object
     */
    public static FeedbackImageRequestDTO CreateActivityFeedbackImageRequestDTO(int typeOfRead) {
        IStringList listViewedImageCategories = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
        if (typeOfRead == 0) {
            // Activity image categories also come from the diabetes query enricher. As in the
            // other image builders, an empty list for read type 0 yields null.
            listViewedImageCategories = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().ReadViewedActivityImageCategoryNames();
            if (listViewedImageCategories.Count() == 0) return null;
        }
        IWDObjectList listFeedbackUnitRequestDTO = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();

        for (int loc = 0; loc < listViewedImageCategories.Count(); loc++) {
            String category = listViewedImageCategories.GetItem(loc);
            FeedbackUnitRequestDTO feedbackUnitDTO = new FeedbackUnitRequestDTO();
            feedbackUnitDTO.Key = category;

            listFeedbackUnitRequestDTO.AddItem(feedbackUnitDTO);
        }

        FeedbackImageRequestDTO feedbackImageRequestDTO = new FeedbackImageRequestDTO();

        feedbackImageRequestDTO.Locale = "en_us";
        feedbackImageRequestDTO.ImageCategoryNames = listFeedbackUnitRequestDTO;

        return feedbackImageRequestDTO;
    }

    /**
     * Builds the meal plan sync request from its DAO's stored sync time. RequestDataForDays is
     * never assigned here, so it keeps whatever default SyncRequestDTO gives it.
     */
    public static SyncRequestDTO CreateMealPlanSyncRequestDTO() {
        long lastSyncDateTime = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getMealPlanEntryDAO().ReadFlag_SyncDateTime();
        SyncRequestDTO mealPlanSyncRequest = new SyncRequestDTO();
        mealPlanSyncRequest.LastSyncDateTime = lastSyncDateTime;
        return mealPlanSyncRequest;
    }

    /**
     * Builds the rewards sync request from the reward summary lookup instead of a sync-time flag.
     * Its LastMobileSyncDate supplies the timestamp.
     */
    public static SyncRequestDTO CreateRewardsSyncRequestDTO() {
        RewardSummaryLookUpDTO rewardSummaryLookUpDTO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getRewardSummaryLookUpDAO().Read(null, false);
        // Starting at 0 covers the case where Read returns null. A device with no stored reward
        // summary therefore sends a timestamp of 0 with the 30-day window.
        long lastSyncDateTime = 0;
        if (rewardSummaryLookUpDTO != null) {
            lastSyncDateTime = rewardSummaryLookUpDTO.LastMobileSyncDate;
        }
        SyncRequestDTO syncRequestDTO = new SyncRequestDTO();
        syncRequestDTO.LastSyncDateTime = lastSyncDateTime;
        syncRequestDTO.RequestDataForDays = 30;
        return syncRequestDTO;
    }

    /**
     * Builds the custom recipe sync request from the recipe DAO's stored sync time, using the
     * common 30-day window.
     */
    public static SyncRequestDTO CreateCustomRecipeSyncRequestDTO() {
        long lastSyncDatetime = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getRecipeDAO().ReadFlag_SyncDateTime();
        SyncRequestDTO requestDTO = new SyncRequestDTO();
        requestDTO.LastSyncDateTime = lastSyncDatetime;
        requestDTO.RequestDataForDays = 30;

        return requestDTO;
    }

}
