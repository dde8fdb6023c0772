/*
 * Runs the feedback flow for one diabetes log entry: choosing a feedback algorithm, turning its
 * message chain into dialog data, and saving and syncing the entry. CallFeedbackFlow asks
 * DiabetesFeedback for an algorithm id, builds that algorithm's message chain and hands the root
 * message to the visitor. The public Load...DialogAttributes methods turn each message type into
 * dialog attributes, using locally stored feedback message records whose text has its placeholders
 * filled by prepareMessageText. OnSaveEntryEvent stores the entry, queues it and any edited child
 * entry for the server, applies titration once, then passes the next message on to the visitor.
 * SetCurrentElogEntry and SetFeedBackMessageVisitor must be called before CallFeedbackFlow;
 * without them it returns and does nothing.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.domain.core.elog.feedback.messagefamily.FeedBackBranchMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.FeedBackMultiBranchMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.FeedBackSequenceMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.IFeedBackMessageVisitor;
import com.selritra.domain.core.elog.feedback.messagefamily.Message;
import com.selritra.domain.core.elog.feedback.messagefamily.SaveEntryMessage;
import com.selritra.domain.core.medication.MedPrescription;
import com.selritra.domain.core.medication.Medication;
import com.selritra.domain.diabetes.elog.BGRetest;
import com.selritra.domain.diabetes.elog.BloodGlucose;
import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.domain.diabetes.elog.feedback.DiabetesAlgorithmFactory;
import com.selritra.domain.diabetes.elog.feedback.DiabetesFeedback;
import com.selritra.domain.diabetes.elog.feedback.algo.FeedbackHelper;
import com.selritra.domain.diabetes.elog.feedback.messagefamily.CarbRuleMessage;
import com.selritra.domain.diabetes.elog.feedback.messagefamily.CarbTipMessage;
import com.selritra.domain.diabetes.elog.feedback.messagefamily.ShowElogEntryScreen;
import com.selritra.domain.diabetes.elog.feedback.messagefamily.TimerSequenceMessage;
import com.selritra.domain.diabetes.elog.service.DiabetesElogEntryService;
import com.selritra.domain.diabetes.titration.BasalTitration;
import com.selritra.domain.diabetes.titration.model.BolusTitration;
import com.selritra.domain.diabetes.titration.model.BolusTitrationPrescription;
import com.selritra.domain.diabetes.titration.model.PremixTitration;
import com.selritra.domain.diabetes.titration.model.PremixTitrationPrescription;
import com.selritra.framework.IEntityList;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IStringWDObjectDictionary;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.framework.exceptions.DomainObjectNotFoundException;
import com.selritra.framework.exceptions.InvalidDataException;
import com.selritra.framework.exceptions.UndefinedAlgorithmSectionException;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.diabetes.DiabetesFeatureIds;
import com.selritra.mobile.diabetes.feedback.ICarbRuleDialogAttributes;
import com.selritra.mobile.diabetes.feedback.ICarbTipDialogAttributes;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.feedback.IOptionsDialogAttributes;
import com.selritra.mobile.diabetes.medication.MedicationAdministration;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.res.StringResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.DomainToDtoObjectConverter;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.daos.ELOGEntryDAO;
import com.selritra.mobile.diabetes.sync.daos.FeedbackImageResponseUnitDAO;
import com.selritra.mobile.diabetes.sync.daos.FeedbackMessageResponseUnitDAO;
import com.selritra.mobile.diabetes.sync.dtos.BgEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.BolusTitrationDetailLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.FeedbackImageResponseUnitDTO;
import com.selritra.mobile.diabetes.sync.dtos.FeedbackMessageMetaInfoResponseUnitDTO;
import com.selritra.mobile.diabetes.sync.dtos.FeedbackMessageOptionsResponseUnitDTO;
import com.selritra.mobile.diabetes.sync.dtos.FeedbackMessageResponseUnitDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.PremixTitrationDetailLookUpDTO;
import com.selritra.mobile.diabetes.sync.manualdaos.FeedbackFilesDAO;
import com.selritra.mobile.diabetes.viewmodel.NonMedEntryReadingTypeList;

/**
 * The fields hold the state for one entry's flow, and most methods read currentElogEntry and
 * patientLookUp without checking for null. The constructor runs OnCreate itself, so an instance is
 * ready to use as soon as it is built.
 */
public class FeedBackVisitorController extends Presenter 
{

   /**
    * Returned by GetClassName to identify this presenter.
    */
   public static final String TAG = "FeedBackVisitorController";

   /**
    * Receives the root message in CallFeedbackFlow and each following message in OnSaveEntryEvent.
    */
   private IFeedBackMessageVisitor visitor;
   /**
    * The entry being processed. Every dialog loader, placeholder substitution and save step reads
    * it.
    */
   private DiabetesElogEntry       currentElogEntry;
   /**
    * Passed with the current entry to AddElogToDB and nowhere else in this class.
    */
   private DiabetesElogEntry       originalElogEntry;
   private ELOGEntryDAO 	   	   elogEntryDAO;
   private DataAccessObjectFactory dataAccessObjectFactory;
   private PatientLookUpDTO        patientLookUp;  
   private DiabetesQueryEnricher   queryEnricher;
   private DomainToDtoObjectConverter domainToDtoConverter;
   private IStringService          stringService;
   private IFormatDataType         formatDataType;
   private INotificationCenter     notificationCenter;
   /**
    * Holds the root of the message chain that CallFeedbackFlow last built. If the default
    * algorithm is used instead, this holds the default algorithm's root.
    */
   private Message					currentMessage;
   /**
    * Builds the reading type picker labels and chooses the selection from the entry's time of day.
    */
   private NonMedEntryReadingTypeList 				readingTypeList;
   /**
    * Set once titration has been handled. Later save events on the same instance then skip
    * titration.
    */
   private boolean titrationDone;
   
	public FeedBackVisitorController() 
	{
		// Presenter is built with null here. OnCreate is then called directly, so the factories
		// and lookups exist before any setter is used.
		super(null);
		OnCreate();
	}

   /**
    * Resolves every collaborator once. queryEnricher is fetched before patientLookUp because the
    * patient record is read from it.
    */
   @Override
   public void OnCreate() 
   {
      super.OnCreate();
      dataAccessObjectFactory =  DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
      queryEnricher = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
      domainToDtoConverter = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDomainToDtoObjectConverter();
      // Read once and reused by CallFeedbackFlow, OnSaveEntryEvent, prepareMessageText and
      // IsUserInTitrationMode for the titration, CGM and first name values.
      patientLookUp       = queryEnricher.GetPatient();
      elogEntryDAO = dataAccessObjectFactory.getELOGEntryDAO();
      stringService        = mMobilePlatformFactory.CreateStringService();
      formatDataType       = mMobilePlatformFactory.CreateFormatDataType();
      notificationCenter   = mMobilePlatformFactory.GetNotificationCenter();
      readingTypeList 	   = new NonMedEntryReadingTypeList();
   }


   public void SetCurrentElogEntry(DiabetesElogEntry  elogEntry) 
   {
      currentElogEntry = elogEntry;

   }

   public void SetOriginalElogEntry(DiabetesElogEntry  elogEntry) 
   {
      originalElogEntry = elogEntry;
   }

   public void SetFeedBackMessageVisitor(IFeedBackMessageVisitor  visitor) 
   {
      this.visitor = visitor;
   }
   
   /**
    * Picks and starts the feedback algorithm for the current entry. The visitor then drives the
    * rest of the chain through the loaders below and OnSaveEntryEvent.
    */
   public void CallFeedbackFlow()
   {
   	// With no entry or no visitor there is nothing to analyse or display. The method returns
   	// without saving the entry.
   	if (currentElogEntry == null || visitor == null)
   		return;

    try {
            // CGM counts as connected when the patient flag is 1 or the application type is 6.
            // DiabetesFeedback uses this flag to choose the algorithm.
            boolean isCGMConnected = ((patientLookUp.IsCGMConnected == 1) || (mMobilePlatformFactory.GetApplicationType() == 6)) ? true : false;           
            DiabetesFeedback diabetesFeedback = new DiabetesFeedback(currentElogEntry, isCGMConnected);    
            int algoId = diabetesFeedback.GetAlgorithmId();
            // An id of 0 ends the flow at once. The entry is neither saved nor sent here.
            if (algoId == 0)
               return;
            
            // For id 18 the entry is saved before the message chain is built. The chain is then
            // still created and visited.
            if (algoId == 18) {
               OnSaveEntryEvent(null);  
            }
            
            DiabetesAlgorithmFactory diabetesAlgoFactory = new DiabetesAlgorithmFactory();
            currentMessage = diabetesAlgoFactory.GetAlgorithm(algoId, currentElogEntry).CreateMessage();

            // Use the default algorithm if the feedback message is not available
            if ((algoId == 19) || (algoId == 20))
            {
               FeedBackSequenceMessage seqmsg;
               // For ids 19 and 20 the chain's shape depends on whether the blood glucose is an
               // edit. An edited entry starts with a SaveEntryMessage followed by the sequence
               // message. A new entry starts with ShowElogEntryScreen, then SaveEntryMessage, then
               // the sequence message.
               if (currentElogEntry.GetBloodGlucose().IsEditEntry())
               {
                  seqmsg = (FeedBackSequenceMessage)((SaveEntryMessage)currentMessage).GetNextMessage();
               }
               else
               {
                  seqmsg = (FeedBackSequenceMessage)((SaveEntryMessage)((ShowElogEntryScreen)currentMessage).GetNextMessage()).GetNextMessage();
               }
               String msgId = seqmsg.getMessageDescriptionId();
               // The check uses the sequence message's description id, the same key that
               // loadFeedbackMessage later looks up.
               boolean isFeedbackAvailable = queryEnricher.IsFeedbackMessageAvailable(msgId);
               if (!isFeedbackAvailable)
               {
                  // Fall back to the default algorithm because the message descriptor is not installed
                  algoId = diabetesFeedback.GetDefaultAlgorithmId();
                  // The default algorithm's chain replaces the first one. Its own messages are not
                  // checked for availability.
                  currentMessage = diabetesAlgoFactory.GetAlgorithm(algoId, currentElogEntry).CreateMessage();                                
               }
            }
            
            // The visitor receives only the final message, which may be the default algorithm's.
            // When no algorithm or message can be made, the catch blocks below still save the
            // entry as the save message would, without a message for the visitor.
            currentMessage.Accept(visitor);           
         } catch (DomainObjectNotFoundException e) {           
            OnSaveEntryEvent(null);
         } catch (InvalidDataException e) {          
            OnSaveEntryEvent(null);
         } catch (UndefinedAlgorithmSectionException ex) {            
            OnSaveEntryEvent(null);
         }      
   }

   /**
    * Finds the stored feedback message by its id, lowercased and then trimmed, so " MSG_A " and
    * "msg_a" give the same key. A found record is marked viewed and stamped with the current time
    * each time a dialog loads it. When no record exists, a new DTO is returned that holds only
    * MessageKey. Callers then get null text and null meta info, so the title is "" and option
    * lookups fall back to the raw ids.
    */
   private FeedbackMessageResponseUnitDTO loadFeedbackMessage(String messageID) 
   {
    	FeedbackMessageResponseUnitDAO feedbackMessageDAO = dataAccessObjectFactory.getFeedbackMessageResponseUnitDAO();        
        String messageKey = stringService.GetLowerCaseOfString(messageID);
        messageKey = stringService.TrimString(messageKey);
        
        FeedbackMessageResponseUnitDTO feedbackMessageResponseUnitDTO = feedbackMessageDAO.GetRecord(messageKey);
        if (feedbackMessageResponseUnitDTO != null) {
            // Viewed state is written back to storage right away, before the dialog is built.
            feedbackMessageResponseUnitDTO.IsViewed = 1;
            feedbackMessageResponseUnitDTO.ViewedDateTime = mMobilePlatformFactory.CreateDateTime().GetTimeInMilliseconds();
            feedbackMessageDAO.UpdateRecord(feedbackMessageResponseUnitDTO);
        } else {
            feedbackMessageResponseUnitDTO = new FeedbackMessageResponseUnitDTO();
            feedbackMessageResponseUnitDTO.MessageKey = messageKey;
        }
        return feedbackMessageResponseUnitDTO;
    }
    

    /**
     * When the record is missing, null is returned. A found record is marked both downloaded and
     * viewed and then saved back.
     */
    private FeedbackImageResponseUnitDTO loadFeedbackImage(String imageKey) 
    {
    	FeedbackImageResponseUnitDAO feedbackImageDAO = dataAccessObjectFactory.getFeedbackImageResponseUnitDAO();        
        FeedbackImageResponseUnitDTO feedbackImageResponseUnitDTO = feedbackImageDAO.GetRecord(imageKey);
        if (feedbackImageResponseUnitDTO == null)
            return null;
        feedbackImageResponseUnitDTO.IsDownloaded = 1;
        feedbackImageResponseUnitDTO.IsViewed = 1;
        feedbackImageDAO.UpdateRecord(feedbackImageResponseUnitDTO);
        return feedbackImageResponseUnitDTO;
    }
   
   /**
    * Builds a two-option dialog. The Key list holds the right option's text first and the left
    * option's text second. Each text is the stored option value, or the option id itself when no
    * value matches. Unlike the multi-branch loader, the description stays null when the record has
    * no text.
    */
   public IOptionsDialogAttributes LoadBranchMessageDialogAttributes(FeedBackBranchMessage branchMessage)
   {
	   FeedbackMessageResponseUnitDTO feedbackMessageResponseUnitDTO = loadFeedbackMessage(branchMessage.getMessageDescriptionId());
	   String description = feedbackMessageResponseUnitDTO.MessageContentText;
	   // Records without meta info give an empty title rather than null.
	   String title = feedbackMessageResponseUnitDTO.MessageContentInfo != null ? feedbackMessageResponseUnitDTO.MessageContentInfo.Title: "";
	   description = prepareMessageText(description);
       IStringList buttonLabels = createButtonLabels(branchMessage.getIsBackButtonApplicable(), branchMessage.getIsCloseButtonApplicable());
       IStringList Key = mMobilePlatformFactory.CreateStringList();
	   
       String rightOption = GetFeedbackMessageOptionValue(feedbackMessageResponseUnitDTO, branchMessage.getMessageRightOptionId());
	   String leftOption = GetFeedbackMessageOptionValue(feedbackMessageResponseUnitDTO, branchMessage.getMessageLeftOptionId());

       // Consumers see the options by index, so the order must stay right first, then left.
       Key.AddItem(rightOption);
	   Key.AddItem(leftOption);

       IOptionsDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateOptionsDialogAttributes(title,
                description, buttonLabels, Key);
        return dialogAttributes;
   }

   /**
    * Close replaces the other buttons. Close gives [Close], no close with back gives [Continue,
    * Back], and neither gives [Continue]. The back flag is ignored whenever close applies.
    */
   private IStringList createButtonLabels(boolean isBackButtonApplicable, boolean isCloseButtonApplicable) {
       IStringList buttonLabels = mMobilePlatformFactory.CreateStringList();
       if (isCloseButtonApplicable) {
           buttonLabels.AddItem(GetString("LBL_CLOSE"));
       } else {
           buttonLabels.AddItem(GetString("LBL_CONTINUE"));
           if (isBackButtonApplicable) {
               buttonLabels.AddItem(GetString("LBL_BACK"));
           }
       }
       return buttonLabels;
   }

   /**
    * Builds a dialog with one option for each key in the message's lookup, along with the entry's
    * blood glucose value. It reads currentElogEntry.GetBloodGlucose() without a null check, so the
    * entry must carry a reading.
    */
   public IOptionsDialogAttributes LoadMultiBranchMessageDialogAttributes(FeedBackMultiBranchMessage multiBranchMessage)
   {
	   FeedbackMessageResponseUnitDTO feedbackMessageResponseUnitDTO = loadFeedbackMessage(multiBranchMessage.getMessageDescriptionId());
       String description = feedbackMessageResponseUnitDTO.MessageContentText;
	   String title = feedbackMessageResponseUnitDTO.MessageContentInfo != null ? feedbackMessageResponseUnitDTO.MessageContentInfo.Title: "";
	   description = prepareMessageText(description);
       // Only this loader shows the message id itself as text when the record has no content.
       if (description == null)
            description = multiBranchMessage.getMessageDescriptionId();
	   
	   // Fill Option keys and text
	   IStringList optionKeys = mMobilePlatformFactory.CreateStringList();
	   IStringList optionValues= mMobilePlatformFactory.CreateStringList();
	   // optionKeys and optionValues are filled in step, so index i of one matches index i of the
	   // other.
	   fillMessageOptions(feedbackMessageResponseUnitDTO,multiBranchMessage.feedbackMultiBranchMessageLookUp,optionKeys,optionValues);
	   // The values go in as the button labels and the keys as the option keys.
	   IOptionsDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateOptionsDialogAttributes(title, description, optionValues, optionKeys); 
       dialogAttributes.SetBGValue(AppSupportResource.GetBloodGlucose(currentElogEntry.GetBloodGlucose().GetBloodGlucose(),
               currentElogEntry.GetBloodGlucose().GetBgCode()));
	   return dialogAttributes;
   }

   /**
    * Walks the lookup's keys in sorted order and, for each key, takes the value of the first
    * stored option with an equal key. If no option matches, the key is used as its own text. For
    * example, keys {OPT_2, OPT_1} with only OPT_1 = "Yes" stored give keys [OPT_1, OPT_2] and
    * values [Yes, OPT_2]. With no meta info, both lists stay empty even when the lookup has keys.
    */
   private void fillMessageOptions(FeedbackMessageResponseUnitDTO feedbackMessageResponseUnitDTO, IStringWDObjectDictionary feedbackMultiBranchMessageLookUp, IStringList optionKeys, IStringList optionValues) 
    {
        FeedbackMessageMetaInfoResponseUnitDTO metaInfo = feedbackMessageResponseUnitDTO.MessageContentInfo;
        if (metaInfo != null)   
        {
            IWDObjectList metaOptions = metaInfo.MessageOptions;
            IStringList sortedKeys =feedbackMultiBranchMessageLookUp.GetKeys().GetAlphabeticallySortedList();
            for (int i = 0; i < sortedKeys.Count(); i++) {
                String key = sortedKeys.GetItem(i);
                boolean isvalueFound = false;
                for (int j = 0; j < metaOptions.Count(); j++) {
                    FeedbackMessageOptionsResponseUnitDTO option = (FeedbackMessageOptionsResponseUnitDTO) metaOptions.GetItem(j);
                    // The break keeps the first matching option if stored options repeat a key.
                    if (stringService.IsEqual(option.Key, key)) {
                        isvalueFound = true;
                        optionKeys.AddItem(key);
                        optionValues.AddItem(option.Value);
                        break;
                    }
                }
                if (!isvalueFound) 
                {
                    optionKeys.AddItem(key);
                    optionValues.AddItem(key);
                }
            }
        }
    }
   
   /**
    * Builds the carb rule dialog. It fills the rule text's tip placeholders, adjusts the carb
    * value by country, resolves the buttons from option ids derived from the message id, and sets
    * blood glucose value, section and unit from the current entry.
    */
   public ICarbRuleDialogAttributes LoadCarbRuleMessageDialogAttributes(CarbRuleMessage carbRuleMessage)
   {		
		// The selected country code comes from the flag store and defaults to "US" when unset.
		String countryCode = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO()
				.Read(null, false).GetString("Flag_SELECTED_COUNTRY_CODE", "US");

	   String messageId = carbRuleMessage.getMessageDescriptionId();
	   FeedbackMessageResponseUnitDTO feedbackMessageResponseUnitDTO = loadFeedbackMessage(messageId);
	   String description = feedbackMessageResponseUnitDTO.MessageContentText;
	   String title = feedbackMessageResponseUnitDTO.MessageContentInfo != null ? feedbackMessageResponseUnitDTO.MessageContentInfo.Title: "";
	   description = prepareMessageText(description);

	   String ruleContent = carbRuleMessage.getRuleDescription();
	   String carbValue = carbRuleMessage.getCarbValue();

	   // "es" and "de" override the message's carb value with fixed strings. Every other code
	   // keeps it, apart from the "ca" case below.
	   if (stringService.IsEqual(countryCode, "es"))
			carbValue = "15";

	   else if (stringService.IsEqual(countryCode, "de"))
		   carbValue = "20";

		// The tip token is replaced only when the rule text contains it. A rule may hold both tip
		// tokens, and each is handled on its own.
		if(stringService.IsContains(ruleContent, "$tip_15_15"))
			ruleContent = stringService.ReplaceAll(ruleContent,"$tip_15_15",
					GetString("feedback_view_tip_15_15"));

	   	if(stringService.IsContains(ruleContent, "$tip_30_15"))
	   	{
			// for CA the tip is 20 and 15, so reset the carb value
			if(stringService.IsEqual(countryCode, "ca"))
			{
				// For "ca" both the carb value and the tip text change. The carb value comes from
				// a string resource rather than a literal.
				carbValue = GetString("feedback_30_15_tip_bg_value_ca");
				ruleContent = stringService.ReplaceAll(ruleContent,"$tip_30_15",
						GetString("feedback_view_tip_20_15"));
			}

			else
				ruleContent = stringService.ReplaceAll(ruleContent,"$tip_30_15",
						GetString("feedback_view_tip_30_15"));
	   	}


	   String carbRuleMessageTitle = GetString("ICarbRuleDialogAttributes_CARB_RULE_MESSAGE");
	   String recheckTimeTitle = GetString("ICarbRuleDialogAttributes_RECHECK_CARB_RULE_MESSAGE");
	   String recheckTime = carbRuleMessage.getRecheckTime();
	   String carbvalueUnit = GetString("global_label_CARB_UNIT");
	   String recheckTimeUnit = GetString("ICarbRuleDialogAttributes_RECHECK_TIME_UNIT");
	   
	   // Option ids come from the message id. For example, "MSG_CR_1" becomes prefix "OPT_CR_1",
	   // with the first button "OPT_CR_1_2" and the back button "OPT_CR_1_1".
	   String messagePrefix = stringService.ReplaceAll(messageId, "MSG", "OPT");
	   String leftOptionId = messagePrefix + "_" + 2;
	   IStringList buttonLabels = mMobilePlatformFactory.CreateStringList();
	   // The _2 option's text becomes the first button label despite the variable names. The _1
	   // option is appended only when a back button applies.
	   String rightOptionText = GetFeedbackMessageOptionValue(feedbackMessageResponseUnitDTO,leftOptionId);
       buttonLabels.AddItem(rightOptionText);

       if (carbRuleMessage.getIsBackButtonApplicable()) {
           String backOptionId = messagePrefix + "_" + 1;
           buttonLabels.AddItem(GetFeedbackMessageOptionValue(feedbackMessageResponseUnitDTO, backOptionId));
       }

       ICarbRuleDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateCarbRuleDialogAttributes(title, description, buttonLabels,
               ruleContent, carbValue, carbvalueUnit, carbRuleMessageTitle, recheckTime, recheckTimeUnit, recheckTimeTitle);
       dialogAttributes.SetBGValue(AppSupportResource.GetBloodGlucose(currentElogEntry.GetBloodGlucose().GetBloodGlucose(), currentElogEntry.GetBloodGlucose().GetBgCode()));
	   
	   BloodGlucose bg = currentElogEntry.GetBloodGlucose();
       // The section is derived from the reading, the reading's own activity type and 0L. Its
       // result is stored as is.
       dialogAttributes.SetBGSectionId(FeedbackHelper.GetBGSectionForBloodGlucose(bg.GetBloodGlucose(), bg.GetActivityTypeId(),0L));
	   // Unit id 1 selects the mg/dL label and 17 selects the mmol/L label. Any other id leaves
	   // the unit unset.
	   if (currentElogEntry.GetBloodGlucose().GetBGUnitId() == 1)
	   {
            dialogAttributes.SetBgUnit(GetString("BG_UNIT_MG_PER_DL"));
	   }
	   else if (currentElogEntry.GetBloodGlucose().GetBGUnitId() == 17)
	   {
            dialogAttributes.SetBgUnit(GetString("BG_UNIT_MMOL_PER_L"));
	   } 
       return dialogAttributes;
   }

    /**
     * Builds the carb tip dialog. It has one button from the message's _1 option and passes the
     * message's image titles, image file names and tips description through unchanged.
     */
    public ICarbTipDialogAttributes LoadCarbTipMessageDialogAttributes(CarbTipMessage carbTipMessage)
    {
       String messageId = carbTipMessage.getMessageDescriptionId();
        FeedbackMessageResponseUnitDTO feedbackMessageResponseUnitDTO = loadFeedbackMessage(messageId);
        String description = feedbackMessageResponseUnitDTO.MessageContentText;
 	    String title = feedbackMessageResponseUnitDTO.MessageContentInfo != null ? feedbackMessageResponseUnitDTO.MessageContentInfo.Title: "";

        description = prepareMessageText(description);
        IStringList listOfCarbTipImageTitles = carbTipMessage.getCarbTipImageTitles();
        IStringList listOfCarbTipImageFileNames = carbTipMessage.getCarbTipImageNames();
        // "MSG" in the id becomes "OPT". For example, "MSG_TIP" gives button option "OPT_TIP_1".
        String msgprefix = stringService.ReplaceAll(messageId, "MSG", "OPT");
        String rightOptionId = msgprefix + "_" + 1;
        IStringList buttonLabels = mMobilePlatformFactory.CreateStringList();
        buttonLabels.AddItem(GetFeedbackMessageOptionValue(feedbackMessageResponseUnitDTO, rightOptionId));

        String carbTipTitle = carbTipMessage.getTipsDescription();

        ICarbTipDialogAttributes carbTipDialogAttributes = mMobilePlatformFactory.CreateCarbTipDialogAttributes(title, description,
                buttonLabels, carbTipTitle, listOfCarbTipImageFileNames, listOfCarbTipImageTitles);
        return carbTipDialogAttributes;
    }

   /**
    * Persists and syncs the entry, then continues the chain. In order, it records onboarding
    * progress, queues the delta to the server, stores the entry locally and posts the saved
    * notification, and syncs an edited child entry. After that it applies titration and finally
    * passes the next message to the visitor. CallFeedbackFlow calls it with null, which stops
    * after saving.
    */
   public void OnSaveEntryEvent(SaveEntryMessage saveEntryMessage)
   {
	   OnboardingFlowManager onboardingMgr = BaseController.sOnboardingFlowManager;
	   // The static navigation flag takes whatever the onboarding manager reports for this
	   // completed entry.
	   OnboardingFlowManager.sIsNavigationPending = onboardingMgr.OnElogEntryComplete();

	   // The step flag is written only while onboarding is unfinished and its current step id is
	   // 2.
	   if(!onboardingMgr.IsOnboardingComplete()
			   && onboardingMgr.GetOnboardingStatusLookUpDTO().CurrentStepId == 2)
	   {
			dataAccessObjectFactory.getFlagManagerLookUpDAO().Read(null, false)
					.PutBoolean("FLAG_IS_ONBOARDING_STEP_ELOG_COMPLETED", true);
	   }
	   // Queuing for the server happens before the local store and child update.
	   SendElogEntryToServer();
	   AddElogToDB();
	   UpdateChildEntryAndSendToServer();

	   /*Handle titration mode*/
	   if(patientLookUp.TitrationMode == 2)
	   {
		   // Titration runs only when TitrationMode is 2, and at most once per instance. Type 3
		   // applies bolus titration and type 4 applies premix titration.
		   if(!titrationDone)
		   {
			   if(patientLookUp.TitrationType == 3)
				   applyBolusTitration();

			   else if(patientLookUp.TitrationType == 4)
				   applyPremixTitration();

			   // Set even when the type is neither 3 nor 4, so later saves on this instance never
			   // retry.
			   titrationDone = true;
		   }
	   }
	   // A non-null save message continues the chain by sending its next message to the visitor.
	   if (saveEntryMessage != null) {
           saveEntryMessage.GetNextMessage().Accept(visitor);
       }
   }
   
    /**
     * Loads the bolus titration prescription, converts it to the domain model and tests the
     * current reading. Hypo is tested first, so the hyper branch runs only when the reading is not
     * hypo. When neither applies, nothing is queued.
     */
    private void applyBolusTitration()
    {
    	/*Get the bolus titration prescription*/
        BolusTitrationDetailLookUpDTO  titrationDTO = dataAccessObjectFactory.getBolusTitrationDetailLookUpDAO().Read(null, false);        
        
    	BolusTitrationPrescription prescription = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory()
    			.GetDtoToDomainObjectConverter().ConvertToBolusTitrationPrescription(titrationDTO);
    	BolusTitration bolusTitration = new BolusTitration(prescription);
    	// A hypo result passes the current, new and future cycles. A hyper result passes the
    	// current and new cycles with no future cycle.
    	if(bolusTitration.IsHypo(currentElogEntry.GetBloodGlucose()))
    	{	
    		BolusTitrationController.queueTitrationStatusUpdate(bolusTitration.GetCurrentTitrationCycleForHypo(), bolusTitration.GetNewTitrationCycleForHypo(), bolusTitration.GetFutureBolusTitrationCycle());
    	}
    	else if(bolusTitration.IsHyper(currentElogEntry.GetBloodGlucose()))
    	{    		    		
    		BolusTitrationController.queueTitrationStatusUpdate(bolusTitration.GetCurrentBolusTitrationCycle(), bolusTitration.GetNewTitrationCycleForHyper(), null);
   		}    	
    }
    
    /**
     * Same flow as applyBolusTitration but for premix titration. It sends its update through
     * PremixTitrationController.submitTitrationStatusUpdate.
     */
    private void applyPremixTitration()
    {
    	/*Get the premix titration prescription*/
        PremixTitrationDetailLookUpDTO  titrationDTO = dataAccessObjectFactory.getPremixTitrationDetailLookUpDAO().Read(null, false);        
        
        PremixTitrationPrescription prescription = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory()
        		.GetDtoToDomainObjectConverter().ConvertToPremixTitrationPrescription(titrationDTO);
        PremixTitration premixTitration = new PremixTitration(prescription);
    	// As with bolus, hypo takes precedence over hyper and only the hypo case passes a future
    	// cycle.
    	if(premixTitration.IsHypo(currentElogEntry.GetBloodGlucose()))
    	{	
    		PremixTitrationController.submitTitrationStatusUpdate(premixTitration.GetCurrentTitrationCycleForHypo(), premixTitration.GetNewTitrationCycleForHypo(), premixTitration.GetFuturePremixTitrationCycle());
    	}
    	else if(premixTitration.IsHyper(currentElogEntry.GetBloodGlucose()))
    	{    		    		
    		PremixTitrationController.submitTitrationStatusUpdate(premixTitration.GetCurrentPremixTitrationCycle(), premixTitration.GetNewTitrationCycleForHyper(), null);
   		}    	
    }    

   /**
    * Builds a plain sequence dialog. The optional notice is inserted before prepareMessageText, so
    * the notice text also goes through substitution and URL preparation.
    */
   public IDialogAttributes LoadSequenceMessageDialogAttributes(FeedBackSequenceMessage feedbackSequenceMessage)
   {
	   FeedbackMessageResponseUnitDTO feedbackMessageResponseUnitDTO = loadFeedbackMessage(feedbackSequenceMessage.getMessageDescriptionId());   
	   String description = feedbackMessageResponseUnitDTO.MessageContentText;       
       
       if(description != null){
	        // Append the healthcare provider instruction notice before the end of the body.
        	if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.RTFB_DISCLAIMER_TEXT))
        	{	        
				String messageText = GetString("RTFB_Message_ALWAYS_FOLLOW_YOUR_HEALTHCARE_PROVIDER_INSTRUCTION_CONTENT");
				// In the notice, "$" becomes an opening break, paragraph and italic markup and "#"
				// becomes the closing markup ending in "</body>". "$Note#" turns into
				// "<BR><p><i>Note</i></p><BR></body>", so replacing every "</body>" keeps the
				// body's end tag after the notice.
				messageText = stringService.ReplaceAll(messageText, "$", "<BR><p><i>");  
				messageText = stringService.ReplaceAll(messageText, "#", "</i></p><BR></body>");  
				description = stringService.ReplaceAll(description, "</body>", messageText);
        	}
       }
       
	   // A missing record gives an empty title and null description.
	   String title = feedbackMessageResponseUnitDTO.MessageContentInfo != null ? feedbackMessageResponseUnitDTO.MessageContentInfo.Title: "";
	   description = prepareMessageText(description);
       IStringList buttonLabels = createButtonLabels(feedbackSequenceMessage.getIsBackButtonApplicable(), feedbackSequenceMessage.getIsCloseButtonApplicable());       
       return mMobilePlatformFactory.CreateDialogAttributes(title, description, buttonLabels);
   }

   /**
    * Builds a timer dialog whose text shows the reminder time left in place of the "$RT" token.
    */
   public IDialogAttributes LoadTimerSequenceMessageDialogAttributes(TimerSequenceMessage timerSequenceMessage)
   {
	   FeedbackMessageResponseUnitDTO feedbackMessageResponseUnitDTO = loadFeedbackMessage(timerSequenceMessage.getMessageDescriptionId());
       String description = feedbackMessageResponseUnitDTO.MessageContentText;
	   String title = feedbackMessageResponseUnitDTO.MessageContentInfo != null ? feedbackMessageResponseUnitDTO.MessageContentInfo.Title: "";
	   description = prepareMessageText(description);
	   IMutableString descriptionMutableString = mMobilePlatformFactory.CreateMutableString();
	   descriptionMutableString.SetMutableString(description);
	   description = descriptionMutableString.ReturnString();
       String reminderTime = timerSequenceMessage.getReminderTimeLeft();
	   // "$RT" is replaced after prepareMessageText, so the general substitutions never see the
	   // reminder time.
	   description = stringService.ReplaceAll(description,"$RT", reminderTime);
       IStringList buttonLabels = createButtonLabels(timerSequenceMessage.getIsBackButtonApplicable(), timerSequenceMessage.getIsCloseButtonApplicable());
       return mMobilePlatformFactory.CreateDialogAttributes(title, description, buttonLabels);
   }

   public IFeedBackMessageVisitor GetFeedBackVisitor()
   {
	   return visitor;
   }

   /**
    * Fills message placeholders. First the URL preparation runs, and then, only if a "$" remains,
    * the regex update, image paths, patient and unit values, activity type, stylesheet path,
    * template class names, blood glucose span, medication names and basal titration values are
    * applied. Text with no "$" after URL preparation is returned as prepared.
    */
   private String prepareMessageText(String messageText)
   {
	   // A null message stays null and skips every later step.
	   if(messageText != null) 
		   messageText = AppLinkController.PrepareURL(messageText);
	   
	   if(messageText != null && stringService.IsContains(messageText, "$")){
		       
		    String updatedString = RegexReplacementController.GetUpdatedString(messageText);
		    IMutableString mutableStringForReplacement = mMobilePlatformFactory.CreateMutableString();
		    mutableStringForReplacement.SetMutableString(updatedString);
			mutableStringForReplacement.SetMutableString(replaceEmbeddedImages(mutableStringForReplacement.ReturnString()));
			// Literal tokens such as $FN and $ELOGBGUNIT are matched as written. $AT, $css, $BG,
			// $image and the medication and basal tokens are passed through GetString before
			// matching.
			mutableStringForReplacement.SetMutableString(stringService.ReplaceAll(mutableStringForReplacement.ReturnString(), "$FN", patientLookUp.FirstName));
			mutableStringForReplacement.SetMutableString(stringService.ReplaceAll(mutableStringForReplacement.ReturnString(), "$ELOGBGUNIT", AppSupportResource.GetBgUnit()));			
			mutableStringForReplacement.SetMutableString(stringService.ReplaceAll(mutableStringForReplacement.ReturnString(), "$ELOGBGUOM", AppSupportResource.GetBgUnit()));		
			mutableStringForReplacement.SetMutableString(stringService.ReplaceAll(mutableStringForReplacement.ReturnString(), "$HypoBG", AppSupportResource.GetHypoUpperLimitPlusOne()));
			mutableStringForReplacement.SetMutableString(stringService.ReplaceAll(mutableStringForReplacement.ReturnString(), "$WEIGHTUOM", AppSupportResource.GetWeightUnit()));

			// Activity type 0 leaves the activity token untouched.
			int activityTypeId = currentElogEntry.GetActivityTypeId();
			if (activityTypeId != 0)
			{
				String activityTypeName = dataAccessObjectFactory.getActivityTypeDAO().GetActivityTypeLabel(activityTypeId);
				// The label comes from the activity type store using the entry's activity type id.
				mutableStringForReplacement.SetMutableString(stringService.ReplaceAll(mutableStringForReplacement.ReturnString(), GetString("$AT"), activityTypeName));
			}

			FeedbackFilesDAO manualDao = dataAccessObjectFactory.getFeedbackFilesDAO();
			mutableStringForReplacement.SetMutableString(stringService.ReplaceAll(mutableStringForReplacement.ReturnString(), GetString("$css"), manualDao.GetAbsoluteFeedbackCSSPath()));

			mutableStringForReplacement.SetMutableString(stringService.ReplaceAll(mutableStringForReplacement.ReturnString(), "msgtemplate1", "msgtemplate"));
			mutableStringForReplacement.SetMutableString(stringService.ReplaceAll(mutableStringForReplacement.ReturnString(), "msgtemplate2", "msgtemplate"));
			mutableStringForReplacement.SetMutableString(stringService.ReplaceAll(mutableStringForReplacement.ReturnString(), "msgtemplate3", "msgtemplate"));
			mutableStringForReplacement.SetMutableString(stringService.ReplaceAll(mutableStringForReplacement.ReturnString(), "msgtemplate4", "msgtemplate"));
			mutableStringForReplacement.SetMutableString(stringService.ReplaceAll(mutableStringForReplacement.ReturnString(), "msgtemplate5", "msgtemplate"));
			mutableStringForReplacement.SetMutableString(stringService.ReplaceAll(mutableStringForReplacement.ReturnString(), "msgtemplate6", "msgtemplate"));
			
			// The reading is wrapped in a span whose class ends with its section id. For example,
			// section 3 gives <span class="bgsection3">value</span>. The section here uses the
			// entry's activity type id, not the reading's.
			if(currentElogEntry.GetBloodGlucose() != null)
			{
				BloodGlucose bg = currentElogEntry.GetBloodGlucose();
				int bgSectionId = FeedbackHelper.GetBGSectionForBloodGlucose(bg.GetBloodGlucose(), currentElogEntry.GetActivityTypeId(),0L);
				String bgSectionHtml = "<span class=\"bgsection"+stringService.GetStringValueOfInt(bgSectionId)+"\">";
				bgSectionHtml += AppSupportResource.GetBloodGlucose(currentElogEntry.GetBloodGlucose().GetBloodGlucose(),currentElogEntry.GetBloodGlucose().GetBgCode())+"</span>";
				mutableStringForReplacement.SetMutableString(stringService.ReplaceAll(mutableStringForReplacement.ReturnString(), GetString("$BG"), bgSectionHtml));
			}
			
		    // The checks below test updatedString, the text right after the regex step, not the
		    // partly replaced text.
		    if(stringService.IsContains(updatedString, "$SA") || stringService.IsContains(updatedString, "$LA") || stringService.IsContains(updatedString, "$FC") || stringService.IsContains(updatedString, "$HRO") || stringService.IsContains(updatedString, "$basalGLP1")){
		    	
		    	// The active and on-hold prescriptions are fetched once and only when some
		    	// medication token is present.
		    	IEntityList medicationPrescriptionList = queryEnricher.RetrieveAllMedPrescriptionActiveAndOnHold();
		    	    	
				if (stringService.IsContains(updatedString, "$SA")) {
					String shortActingMedName = getLatestMedicationNameByCategory(medicationPrescriptionList,"$SA");
					mutableStringForReplacement.SetMutableString(stringService.ReplaceAll(mutableStringForReplacement.ReturnString(), GetString("$SA"), shortActingMedName));
				}
	    	
				if (stringService.IsContains(updatedString, "$LA")) {
					String longActingMedName = getLatestMedicationNameByCategory(medicationPrescriptionList,"$LA");
					mutableStringForReplacement.SetMutableString(stringService.ReplaceAll(mutableStringForReplacement.ReturnString(), GetString("$LA"), longActingMedName));
				}
	    	
				if (stringService.IsContains(updatedString, "$FC")) {
					String fixCombMedName = getLatestMedicationNameByCategory(medicationPrescriptionList,"$FC");
					mutableStringForReplacement.SetMutableString(stringService.ReplaceAll(mutableStringForReplacement.ReturnString(), GetString("$FC"),fixCombMedName));
				}
	    	
				if (stringService.IsContains(updatedString, "$HRO")) {
					String highestRankingMedName = getLatestMedicationName(medicationPrescriptionList);
					mutableStringForReplacement.SetMutableString(stringService.ReplaceAll(mutableStringForReplacement.ReturnString(), GetString("$HRO"),highestRankingMedName));
				}
	    	
				if (stringService.IsContains(updatedString, "$basalGLP1")) {
					String basalGLP1MedName = getLatestGlp1MedicationName(medicationPrescriptionList);
					mutableStringForReplacement.SetMutableString(stringService.ReplaceAll(mutableStringForReplacement.ReturnString(), GetString("$basalGLP1"),basalGLP1MedName));
				}
		    }	
		    
		    // BasalTitration must be initialised before its parameters and current observation are
		    // read. Both tokens are replaced when either one appears.
		    if(stringService.IsContains(updatedString, "$basal_insulin") || stringService.IsContains(updatedString, "$new_dose")) {
		    	BasalTitration basalTitration = new BasalTitration(patientLookUp.PatientId);
		    	basalTitration.Init();
		    	String basal_insulin = basalTitration.GetBasalTitrationParams().GetMedication().GetName();
				mutableStringForReplacement.SetMutableString(stringService.ReplaceAll(mutableStringForReplacement.ReturnString(), GetString("$basal_insulin"),basal_insulin));
				
				double new_dose = basalTitration.GetCurrentObservation().GetRecommendedDose();
		    	// The recommended dose is formatted with pattern "0.0" before insertion.
		    	mutableStringForReplacement.SetMutableString(stringService.ReplaceAll(mutableStringForReplacement.ReturnString(), GetString("$new_dose"),formatDataType.FormatDouble(new_dose, "0.0", true)));
			}
		    
			// The mutable string now holds every substitution made above.
			messageText = mutableStringForReplacement.ReturnString();
	   }
	   
	   return messageText;
   }
   
	/**
	 * Returns the name of the most recently started prescription from the
	 * highest ranked medication class group.
	 */
	private String getLatestMedicationName(IEntityList medicationPrescriptionList) {
		// Prescriptions are sorted into five ranks by medication class id, with 2581 and 5906
		// sharing rank 3 and all other classes ignored. Each rank is sorted by start time in
		// ascending order, so its last item is the latest. For example, if rank 1 is empty and
		// rank 2 holds prescriptions started at 100 and 300, the one started at 300 is named. It
		// returns "" when no rank has an item.
		IEntityList rank1 = mMobilePlatformFactory.CreateEntityList();
		IEntityList rank2 = mMobilePlatformFactory.CreateEntityList();
		IEntityList rank3 = mMobilePlatformFactory.CreateEntityList();
		IEntityList rank4 = mMobilePlatformFactory.CreateEntityList();
		IEntityList rank5 = mMobilePlatformFactory.CreateEntityList();
		MedPrescription medicationPrescription;

		for (int i = 0; i < medicationPrescriptionList.Count(); i++) {
			medicationPrescription = (MedPrescription) medicationPrescriptionList.GetItem(i);
			Medication medication = medicationPrescription.GetMedication();
			int medClassId = medication.GetMedClassId();
			// The case order sets the rank order checked at the end of the method.
			switch (medClassId) {
			
			case 2578:
				rank1.AddItem(medicationPrescription);
				break;
			case 157:
				rank2.AddItem(medicationPrescription);
			    break;	
			case 2581:
			case 5906:
				rank3.AddItem(medicationPrescription);
				break;
			case 6191:
				rank4.AddItem(medicationPrescription);
				break;
			case 6535:
				rank5.AddItem(medicationPrescription);
				break;
			}
		}

		sortByStartDate(rank1);
		sortByStartDate(rank2);
		sortByStartDate(rank3);
		sortByStartDate(rank4);
		sortByStartDate(rank5);
		
		 // Rank 1 wins whenever it has any item, whatever the start times in lower ranks.
		 if (rank1.Count() > 0) { 
			 MedPrescription medicationPrescription1 = (MedPrescription)rank1.GetItem(rank1.Count() - 1);
			 return medicationPrescription1.GetMedication().GetName();
		 }
		 if (rank2.Count() > 0) {
			 MedPrescription medicationPrescription2 =(MedPrescription)rank2.GetItem(rank2.Count() - 1);
			 return medicationPrescription2.GetMedication().GetName();
		 }
		 if (rank3.Count() > 0) {
			 MedPrescription medicationPrescription3 = (MedPrescription)rank3.GetItem(rank3.Count() - 1);
			 return medicationPrescription3.GetMedication().GetName(); 
		 }
		 if (rank4.Count() > 0) {
			 MedPrescription medicationPrescription4 = (MedPrescription)rank4.GetItem(rank4.Count() - 1);
			 return medicationPrescription4.GetMedication().GetName(); 
		 }
		 
		 if (rank5.Count() > 0) {
			 MedPrescription medicationPrescription5 = (MedPrescription)rank5.GetItem(rank5.Count() - 1);
			 return medicationPrescription5.GetMedication().GetName(); 
		 }
		  
		return "";
	}

	/**
	 * Picks the latest started prescription in a category. "$SA" selects short-acting medications,
	 * "$LA" selects long-acting or intermediate ones, and "$FC" selects combination ones. Any
	 * other category, or no match, returns "".
	 */
	private String getLatestMedicationNameByCategory(IEntityList medicationPrescriptionList, String category) {
        int count = medicationPrescriptionList.Count();
        IEntityList entityList = mMobilePlatformFactory.CreateEntityList();
         
        for (int i = 0; i < count; i++)
		{
			MedPrescription medicationPrescription = (MedPrescription) medicationPrescriptionList.GetItem(i);
			Medication medication = medicationPrescription.GetMedication();
			// The category is compared on each pass of the loop, but the result is the same every
			// time for a given call.
			if(stringService.IsEqual(category,"$SA") && medication.IsShortActingMedication())
				entityList.AddItem(medicationPrescription);
			else if(stringService.IsEqual(category,"$LA") && (medication.IsLongActingMedication() || medication.IsIntermediateMedication()))
				entityList.AddItem(medicationPrescription);
			else if(stringService.IsEqual(category,"$FC") && medication.IsCombinationalMedication())
				entityList.AddItem(medicationPrescription);			
		} 
        // An empty list returns "" before the sort and the index lookup.
        if(entityList.Count() == 0)
        	return "";
        
        sortByStartDate(entityList); 
        MedPrescription medicationPrescription = (MedPrescription)entityList.GetItem(entityList.Count() - 1);
		return medicationPrescription.GetMedication().GetName();
	}
	
	/**
	 * Returns the name of the latest started prescription with class id 6535, the same class used
	 * for rank 5 above, or "" when there is none.
	 */
	private String getLatestGlp1MedicationName(IEntityList medicationPrescriptionList) {
		IEntityList glp1List = mMobilePlatformFactory.CreateEntityList();
		MedPrescription medicationPrescription;

		for (int i = 0; i < medicationPrescriptionList.Count(); i++) {
			medicationPrescription = (MedPrescription) medicationPrescriptionList.GetItem(i);
			Medication medication = medicationPrescription.GetMedication();
			int medClassId = medication.GetMedClassId();
			if (medClassId == 6535) 
				glp1List.AddItem(medicationPrescription);
		}

		sortByStartDate(glp1List);

		if (glp1List.Count() > 0) {
			MedPrescription medicationPrescription1 = (MedPrescription) glp1List
					.GetItem(glp1List.Count() - 1);
			return medicationPrescription1.GetMedication().GetName();
		}
		return "";
	}
	
	
	/**
	 * Sorts the list in place by start time, earliest first, by comparing each position with every
	 * later one and swapping when the earlier slot starts later. For example, [300, 100, 200]
	 * becomes [100, 300, 200] at i=0 and [100, 200, 300] at i=1.
	 */
	private void sortByStartDate(IEntityList entity)
	{
	    MedPrescription prescription1;
	    MedPrescription prescription2;
	    long day1, day2;
	   	for(int i=0; i<entity.Count(); i++)
		    {
		    	prescription1 = (MedPrescription)entity.GetItem(i);
		    	day1 = prescription1.GetStartDate().GetTimeInMilliseconds();
		    	for(int j=i+1; j<entity.Count(); j++)
		    	{
		    		prescription2 = (MedPrescription)entity.GetItem(j);
		    		day2 = prescription2.GetStartDate().GetTimeInMilliseconds();
		    		// After a swap, day1 is reloaded from slot i, so later comparisons use the
		    		// new, smaller value.
		    		if(day1 > day2)
		    		{
		    			entity.ReplaceItemAtIndex(prescription1,j);
		    			entity.ReplaceItemAtIndex(prescription2,i);
		    			prescription1 = (MedPrescription)entity.GetItem(i);
		    			day1 = prescription1.GetStartDate().GetTimeInMilliseconds();
		    		}
		    	}
		    }	    
	}
   	   
   /**
    * Replaces each image reference with an absolute file path, one at a time, and marks the
    * matching image record as downloaded and viewed. The reference runs from the image token up to
    * the first double quote. Its storage key is "images/" plus the text after "$image/", and its
    * file name is the last path segment plus ".jpg". For example, $image/carbs/plate" gives key
    * images/carbs/plate and file plate.jpg.
    */
   private String replaceEmbeddedImages(String messageText)
   {
	   while(messageText != null && stringService.IsContains(messageText, GetString("$image")) )
	   {
		   IMutableString mutableString = mMobilePlatformFactory.CreateMutableString();
		   
		   int startIndex = stringService.IndexOf(messageText, GetString("$image"));
		   // The slice ends after the first "</html>" in the text, and the reference is then cut
		   // from it at the first quote.
		   int endIndex = stringService.IndexOf(messageText, "</html>") + stringService.GetStringLength("</html>");
		   String startEndString = stringService.SubString(messageText, startIndex, endIndex);
		   String fileName = stringService.SubString(startEndString, 0, stringService.IndexOf(startEndString, "\""));
		   String jpgFileName = "images/" + stringService.SubString(fileName, stringService.IndexOf(fileName, "$image/") + stringService.GetStringLength("$image/"), stringService.GetStringLength(fileName));
		   IStringList parts = stringService.SplitString(fileName, "/");
		   /*retrieve imageName*/
		   String imageName = "";

		   // The last "/" segment is the bare image name. If the split yields nothing, the name
		   // stays "".
		   if(parts != null && parts.Count() > 0)
		   {
			   imageName = parts.GetItem(parts.Count() - 1);
		   }

		   FeedbackFilesDAO manualDao = this.dataAccessObjectFactory.getFeedbackFilesDAO();
		   IMutableString mutableStringForImageFileName = mMobilePlatformFactory.CreateMutableString();
		   mutableStringForImageFileName.AppendString(imageName).AppendString(".jpg");
		   String absolutePath = manualDao.GetAbsoluteImagePath(jpgFileName, mutableStringForImageFileName.ReturnString());
		   // Only its effect on the stored record matters here. The returned DTO is not used.
		   loadFeedbackImage(jpgFileName);
		   // Only the first occurrence is replaced, so repeated references are resolved on later
		   // loops.
		   String retVal = StringResource.replaceFirst(messageText, fileName, absolutePath);
		   mutableString.SetMutableString(retVal);
		   String previousText = messageText;
		   messageText = mutableString.ReturnString();
		   // The loop stops when a pass changes nothing, for example when the path equals the
		   // reference, so the while condition cannot repeat forever on the same text.
		   if(messageText == null || messageText.equals(previousText))
		   {
			   break;
		   }
	   }

	   return messageText;
   }   

	/**
	 * Returns the value of the first stored option whose key equals the given id. With no meta
	 * info or no match, the id itself is returned, so a missing record shows raw option ids as
	 * labels.
	 */
	public String GetFeedbackMessageOptionValue(FeedbackMessageResponseUnitDTO feedbackMessageResponseUnitDTO, String key) {
        FeedbackMessageMetaInfoResponseUnitDTO metaInfo = feedbackMessageResponseUnitDTO.MessageContentInfo;
        if (metaInfo != null) {
            IWDObjectList metaOptions = metaInfo.MessageOptions;
            for (int i=0; i< metaOptions.Count(); i++)
            {
                FeedbackMessageOptionsResponseUnitDTO option = (FeedbackMessageOptionsResponseUnitDTO) metaOptions.GetItem(i);                
                if (stringService.IsEqual(option.Key, key))
                    return option.Value;
            }
        }
        return key;
    }   

	/**
	 * Attaches a retest to the current reading, built from the current time and the given recheck
	 * time. If BGRetest rejects the input, no retest is attached.
	 */
	public void OnRecheckTimerEventCreateBGRetest(long recheckTime) {
		try {
			BGRetest bgRetest = new BGRetest(mMobilePlatformFactory.CreateDateTime(), recheckTime);				
			
			BloodGlucose bloodGlucose = currentElogEntry.GetBloodGlucose();
			// The retest is set on the entry's BloodGlucose object.
			bloodGlucose.SetBgRetest(bgRetest);
		} catch (InvalidDataException ide) {
			
		}
	}
	
	/**
	 * Converts the entry's observation time to minutes of the day in the entry's time zone and
	 * offset, so 07:30 gives 450. It returns whatever the reading type list chooses for that
	 * minute.
	 */
	public int LoadSelectedReadingTypeInPickerAsPerCurrentTime()
    {
		int elogMinutes = mMobilePlatformFactory.CreateCalendarAdapter(currentElogEntry.GetObservationDateTime(),
			    currentElogEntry.GetTimeZoneId(), 
			    currentElogEntry.GetTimeZoneOffsetInMinutes()).GetMinsOfTheDay();
		
		return readingTypeList.LoadSelectedReadingTypeInPickerAsPerElogTime(elogMinutes);
    }
	
	public IStringList LoadReadingTypeLabelList()
	{
		return readingTypeList.GetReadingTypeLabelList();
	}
 
	/**
	 * Stores the current entry together with the original entry through the query enricher, then
	 * posts the saved notification.
	 */
	public void AddElogToDB() {
        DiabetesQueryEnricher enricher = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
        enricher.AddElogToDB(currentElogEntry, originalElogEntry);
    	notifyElogSaved();
    }

    /**
     * Computes the entry's delta with updated status and queues it for the server. A null delta
     * sends nothing. If any DomainException occurs, the method ends without sending.
     */
    public void SendElogEntryToServer() {
        try {
            DiabetesElogEntry diabetesElogDeltaEntry = DiabetesElogEntryService.GetDeltaDiabetesElogEntryWithUpdatedStatusForEntry(currentElogEntry);
            if (diabetesElogDeltaEntry != null)
            {
            	// When the delta carries a food image, notification 133 is posted with the strings
            	// "24" and "8" before the delta is queued.
            	if(diabetesElogDeltaEntry.GetFoodImage() != null)
				{
					IStringList foodImageSyncData = mMobilePlatformFactory.CreateStringList();
					IStringService stringService = mMobilePlatformFactory.CreateStringService();
					foodImageSyncData.AddItem(stringService.GetStringValueOfInt(24));
					foodImageSyncData.AddItem(stringService.GetStringValueOfInt(8));

					notificationCenter.PostNotification(133, foodImageSyncData);
				}

                final IDiabetesNetRequestQueuer networkRequestBroker = (IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
                networkRequestBroker.SendElogEntryToServer(diabetesElogDeltaEntry);
            }
        } catch (DomainException e) {
        }
    }
	
	/**
	 * Gives the child of the given parent entry the new activity type, marks each of its parts
	 * with status 2, stores it, and queues it for the server as an edit. It then calls itself with
	 * the child's id, so the change walks down the chain. For example, A→B→C updates B, then C,
	 * and the call for C finds no child and returns.
	 */
	public void UpdateChildEntryActivityTypeForId(String parentEntryId, int updatedActivityTypeId) {
    	BgEntryDTO bgEntryDTO = dataAccessObjectFactory.getBgEntryDAO().GetChildEntryForParentQueryDTO(parentEntryId);
    	if (bgEntryDTO == null)
    		return;
    	
    		
    		try {
				DiabetesElogEntry diabetesElogEntry = queryEnricher.GetEntryForId(bgEntryDTO.EntryId);				
				diabetesElogEntry.SetActivityTypeId(updatedActivityTypeId);
				
				// Blood glucose, carbs, exercise, every note and every medication all get status
				// 2. Parts that are absent are skipped.
				if (diabetesElogEntry.GetBloodGlucose() != null) diabetesElogEntry.GetBloodGlucose().SetStatus(2);
				if (diabetesElogEntry.GetCarbs() != null) diabetesElogEntry.GetCarbs().SetStatus(2);
				if (diabetesElogEntry.GetExercise() != null) diabetesElogEntry.GetExercise().SetStatus(2);
				for (int index = 0; index < diabetesElogEntry.GetNotesCount(); index++) {
					diabetesElogEntry.GetNoteByIndex(index).SetStatus(2);
				}
				for (int count = 0; count < diabetesElogEntry.GetMedicationCount(); count++) {
					MedicationAdministration medicationAdministration = (MedicationAdministration) diabetesElogEntry.GetMedicationByIndex(count);
					medicationAdministration.SetStatus(2);
				}
				// The store is updated before the edit flag is set and before the entry is queued.
				elogEntryDAO.UpdateRecord(domainToDtoConverter.ConvertToELOGEntryDTO(diabetesElogEntry));
				
				diabetesElogEntry.SetEditEntry(true);
				final IDiabetesNetRequestQueuer networkRequestBroker = (IDiabetesNetRequestQueuer) MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetNetworkTaskHandler().GetNetRequestQueuer();
				networkRequestBroker.SendElogEntryToServer(diabetesElogEntry);
				
			} catch (DomainObjectNotFoundException domainObjectNotFoundException) {
				mMobilePlatformFactory.GetLogger().Println(domainObjectNotFoundException.GetMessage());
			}
    	
    	// The recursion continues even when the child entry could not be loaded and only its
    	// lookup row existed.
    	UpdateChildEntryActivityTypeForId(bgEntryDTO.EntryId, updatedActivityTypeId);		
	}
    
    /**
     * Syncs the child of an edited entry. The child is recomputed by the service, stored locally
     * in full, and only its delta is queued. Nothing happens for a new entry, when there is no
     * child, or when the delta is null. A DomainException ends the method quietly.
     */
    public void UpdateChildEntryAndSendToServer()
    {    	
    	if(!currentElogEntry.IsEditEntry())
    		return;
    	 
    	DiabetesElogEntry childEntry = DiabetesElogEntryService.GetUpdatedChildEntryForElogEntryId(currentElogEntry);
    	if(childEntry == null)
    		return;
    	
        try {
        	DiabetesElogEntry childDiabetesElogDeltaEntry = DiabetesElogEntryService.GetDeltaDiabetesElogEntryWithUpdatedStatusForEntry(childEntry);

            if (childDiabetesElogDeltaEntry != null) {
				elogEntryDAO.UpdateRecord(domainToDtoConverter.ConvertToELOGEntryDTO(childEntry));
				
            	final IDiabetesNetRequestQueuer networkRequestBroker = (IDiabetesNetRequestQueuer) MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetNetworkTaskHandler().GetNetRequestQueuer();
				networkRequestBroker.SendElogEntryToServer(childDiabetesElogDeltaEntry);
            }
            
        } catch (DomainException e) {
        }                
	}
    
	/**
	 * Posts notification 344 with a one-item list holding the current entry.
	 */
	private void notifyElogSaved(){
		IWDObjectList list = mMobilePlatformFactory.CreateWDObjectList();
		list.AddItem(currentElogEntry);
		mMobilePlatformFactory.GetNotificationCenter().PostNotification(344, list);
	}
	
	/**
	 * Modes 2 and 3 both count as titration here, but OnSaveEntryEvent only applies titration in
	 * mode 2.
	 */
	public boolean IsUserInTitrationMode()
	{
		if(patientLookUp.TitrationMode == 2 || 
				patientLookUp.TitrationMode == 3)
			return true;
		return false;
	}
	
	/**
	 * Drops the references to the entry, visitor, patient, services and reading type list. Later
	 * calls that reach these fields would fail until OnCreate runs again and the entry and visitor
	 * are set again.
	 */
	@Override
   public void OnDestroy() 
   {
	   	this.elogEntryDAO = null;
	   	this.patientLookUp = null;
	   	this.stringService = null;
	   	this.formatDataType = null;
	   	this.notificationCenter = null;
	   	this.visitor = null;
	   	this.currentElogEntry = null;
	   	this.currentMessage = null;
	   	this.readingTypeList = null;
      	super.OnDestroy();
   }

   @Override
   public String GetClassName() 
   {
      return FeedBackVisitorController.TAG;
   }
}
