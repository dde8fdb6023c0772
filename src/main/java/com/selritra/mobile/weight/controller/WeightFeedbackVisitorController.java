/*
 * Presenter that turns a weight log entry into feedback dialogs and saves the entry.
 * CallFeedbackFlow builds a WeightFeedback from the current entry's weight and hands the message
 * its algorithm creates to the visitor. The public Load methods build header, body and button
 * lists for sequence or congratulation messages from stored message records, filling "$"
 * placeholders from the patient, the current weight and the goal. OnSaveEntryEvent updates
 * onboarding, sends the delta to the server, writes the entry to the database, posts a
 * notification and passes the next message to the visitor. The visitor, entries and goal are set
 * through setters before use, and OnDestroy clears most of them.
 */
package com.selritra.mobile.weight.controller;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.domain.core.elog.feedback.messagefamily.FeedBackSequenceMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.IFeedBackMessageVisitor;
import com.selritra.domain.core.elog.feedback.messagefamily.SaveEntryMessage;
import com.selritra.domain.weight.elog.WeightElogEntry;
import com.selritra.domain.weight.elog.feedback.WeightFeedback;
import com.selritra.domain.weight.elog.feedback.WeightGoal;
import com.selritra.domain.weight.elog.feedback.messages.CongratulationMessage;
import com.selritra.domain.weight.elog.service.WeightElogEntryService;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.framework.exceptions.DomainObjectNotFoundException;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.AppLinkController;
import com.selritra.mobile.diabetes.controllers.BaseController;
import com.selritra.mobile.diabetes.controllers.OnboardingFlowManager;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.res.StringResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.daos.WeightFeedbackImageResponseUnitDAO;
import com.selritra.mobile.diabetes.sync.daos.WeightFeedbackMessageResponseUnitDAO;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.WeightFeedbackImageResponseUnitDTO;
import com.selritra.mobile.diabetes.sync.dtos.WeightFeedbackMessageResponseUnitDTO;
import com.selritra.mobile.diabetes.sync.manualdaos.FeedbackFilesDAO;
import com.selritra.mobile.weight.sync.WeightQueuryEnricherFactoryLocator;

import java.util.regex.Matcher;

public class WeightFeedbackVisitorController extends Presenter 
{
	/**
	 * Receives the message created in CallFeedbackFlow and the follow-up message after a save;
	 * while null, CallFeedbackFlow does nothing.
	 */
	private IFeedBackMessageVisitor feedbackMessageVisitor;
	/**
	 * Its weight drives the feedback algorithm and the weight placeholders, so it must be set
	 * before a message containing "$" is prepared.
	 */
	private WeightElogEntry currentElogEntry;
	/**
	 * Passed to the database write together with the current entry.
	 */
	private WeightElogEntry originalElogEntry;	
	/**
	 * Optional; when null, the goal placeholders stay in the message text.
	 */
	private WeightGoal weightGoal;
	public static final String TAG = "WeightFeedbackVisitorController";
	private DataAccessObjectFactory dataAccessObjectFactory; 
	private IStringService stringService;
	
	/**
	 * Presenter gets null, and OnCreate is called here so the DAO factory and string service are
	 * ready as soon as the object exists.
	 */
	public WeightFeedbackVisitorController()
	{
		super(null);
		OnCreate();
	}

    @Override
    public void OnCreate() {
        super.OnCreate();
        dataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
        stringService = mMobilePlatformFactory.CreateStringService();
    }
	
	public void CallFeedbackFlow()
	{
		// Both the entry and the visitor are required; without either, no feedback is produced.
		if (null != currentElogEntry && null != feedbackMessageVisitor)
		{
			WeightFeedback weightFeedback = new WeightFeedback(currentElogEntry.GetWeight());
			
			try
			{	
				// A DomainObjectNotFoundException is swallowed, so in that case no message reaches
				// the visitor.
				weightFeedback.GetAlgorithm().CreateMessage().Accept(feedbackMessageVisitor);
			}
			catch(DomainObjectNotFoundException exception)
			{
				
			}
		}	
	}

	public void SetFeedbackMessageVisitor(IFeedBackMessageVisitor weightFeedbackMessageVisitor)
	{
		feedbackMessageVisitor=weightFeedbackMessageVisitor;
	}
	
	public IFeedBackMessageVisitor GetFeedbackMessageVisitor()
	{
		return feedbackMessageVisitor;
	}

	public void SetCurrentElogEntry(WeightElogEntry weightElogEntry)
	{
		this.currentElogEntry=weightElogEntry;
	
	}
	
	public void SetOriginalElogEntry(WeightElogEntry weightElogEntry)
	{
		this.originalElogEntry=weightElogEntry;
	}

	public void SetWeightGoal(WeightGoal weightGoal)
	{
		this.weightGoal=weightGoal;	
	}
	
	/**
	 * Loads dialog attributes of sequence message type
	 * @param feedBackSequenceMessage
	 * @return IDialogAttributes
	 */
	public IDialogAttributes LoadSequenceMessageDialogAttributes(FeedBackSequenceMessage feedBackSequenceMessage)
	{
		String in_strMessageDescriptionId = feedBackSequenceMessage.getMessageDescriptionId();
	
		// Never null: loadMessageResponse returns an empty record holding only the key when none
		// is stored.
		WeightFeedbackMessageResponseUnitDTO mmseMessageResponseUnitDTO = loadMessageResponse(in_strMessageDescriptionId);
		
		// A missing content info gives an empty header, and a missing text falls back to the raw
		// message id as the body.
		String strMessageHeader = (null != mmseMessageResponseUnitDTO.WeightMessageContentInfo) ? mmseMessageResponseUnitDTO.WeightMessageContentInfo.Title : "";
		String strMessageContent = (null != mmseMessageResponseUnitDTO.MessageContentText) ? mmseMessageResponseUnitDTO.MessageContentText : in_strMessageDescriptionId;
		
		strMessageContent = prepareMessageContent(strMessageContent);
		
		// Button choice comes from the message's back and close flags; see buildButtonList.
		IStringList dialogButtons = buildButtonList(feedBackSequenceMessage.getIsBackButtonApplicable(), feedBackSequenceMessage.getIsCloseButtonApplicable());
		
		return mMobilePlatformFactory.CreateDialogAttributes(strMessageHeader, strMessageContent, dialogButtons);
	}
	
	/**
	 * Loads dialog attributes of congratulation message type 
	 * @param message
	 * @return IDialogAttributes
	 */
	public IDialogAttributes LoadCongratulationMessageDialogAttributes(CongratulationMessage message)
	{
		String strMessageId = message.getMessageDescriptionId();
		
		WeightFeedbackMessageResponseUnitDTO mmseMessageResponseUnitDTO = loadMessageResponse(strMessageId);
		
		String strMessageHeader = GetString("WeightGoalFeedbackView_WEIGHT_GOAL_FEEDBACK_TITLE_LABEL");
		
		// A zero difference is shown as "0" instead of going through weight formatting.
		String weightDifference = (message.GetWeightDifference() != 0.00) ? AppSupportResource.GetWeight(message.GetWeightDifference()) : "0";
		
		// The title carries $VALUE and $UNIT, replaced with the formatted difference and the
		// weight unit.
		strMessageHeader = stringService.ReplaceAll(strMessageHeader, "$VALUE", weightDifference);
		
		strMessageHeader = stringService.ReplaceAll(strMessageHeader, "$UNIT", AppSupportResource.GetWeightUnit());
		
		String strMessageContent = (null != mmseMessageResponseUnitDTO.MessageContentText) ? mmseMessageResponseUnitDTO.MessageContentText : strMessageId;
		
		IStringList dialogButtons = mMobilePlatformFactory.CreateStringList();
		// Congratulation dialogs always get exactly one button.
		dialogButtons.AddItem(GetString("WeightGoalFeedbackView_IM_ON_TRACK_LABEL"));
		
		return mMobilePlatformFactory.CreateDialogAttributes(strMessageHeader, strMessageContent, dialogButtons);
	}
	
	/**
	 * Loads message resource by message id
	 * @param strMessageId
	 * @return WeightFeedbackMessageResponseUnitDTO for the message id
	 */
	private WeightFeedbackMessageResponseUnitDTO loadMessageResponse(String strMessageId)
	{
		 WeightFeedbackMessageResponseUnitDAO dao = dataAccessObjectFactory.getWeightFeedbackMessageResponseUnitDAO();  
		 // The lookup key is lowercased and trimmed, so " MsgA " becomes "msga".
		 String lowerCase = stringService.GetLowerCaseOfString(strMessageId); 
		 String strKey = stringService.TrimString(lowerCase); 
         WeightFeedbackMessageResponseUnitDTO mmseMessageResponseUnitDTO = dao.GetRecord(strKey);
         // A stored record is flagged viewed with the current time in milliseconds and saved back
         // before it is returned.
         if(null != mmseMessageResponseUnitDTO)
         {
        	 mmseMessageResponseUnitDTO.IsViewed = 1;
        	 mmseMessageResponseUnitDTO.ViewedDateTime = mMobilePlatformFactory.CreateDateTime().GetTimeInMilliseconds();
        	 dao.UpdateRecord(mmseMessageResponseUnitDTO);
         }
         else
         {
        	 mmseMessageResponseUnitDTO = new WeightFeedbackMessageResponseUnitDTO();
        	 mmseMessageResponseUnitDTO.MessageKey = strKey;
         }
		return mmseMessageResponseUnitDTO;
	}
	
	/**
	 * Prepares message from the given string
	 * @param aStrMessage
	 * @return message
	 */
	private String prepareMessageContent(String aStrMessage)
	{
		if(null != aStrMessage)
		{
			// Links are prepared before any placeholder substitution.
			aStrMessage = AppLinkController.PrepareURL(aStrMessage);
		}
		if (null != aStrMessage)
		{
			// All substitutions, image embedding included, happen only when the text holds a "$".
			if(stringService.IsContains( aStrMessage, "$"))
			{				
				DiabetesQueryEnricher diabetesQueryEnricher = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
				
				aStrMessage = embedFeedbackImages(aStrMessage);
				PatientLookUpDTO patientDTO = diabetesQueryEnricher.GetPatient();
				// The patient record is read without a null check, so the enricher must have one
				// loaded.
				aStrMessage = stringService.ReplaceAll(aStrMessage, "$FN", patientDTO.FirstName);
				// $css
				FeedbackFilesDAO fileDAO = dataAccessObjectFactory.getFeedbackFilesDAO();
				aStrMessage = stringService.ReplaceAll(aStrMessage, "$css", fileDAO.GetAbsoluteFeedbackCSSPath());
				// The weight placeholders are only filled when the current entry has a weight;
				// $PRODUCT is also filled only in that case.
				if(currentElogEntry.GetWeight() != null )
				{
					if(weightGoal != null)
					{
						// Goal distance is current minus target, e.g. 82.5 and 75 give 7.5, which
						// can be negative once the target is passed.
						double dWeightToGoal = currentElogEntry.GetWeight().GetWeight() - weightGoal.GetTargetWeight();
						aStrMessage = stringService.ReplaceAll(aStrMessage, "$WEIGHTTOGOAL", AppSupportResource.GetWeight(dWeightToGoal));
						aStrMessage = stringService.ReplaceAll(aStrMessage, "$WEIGHTGOAL", AppSupportResource.GetWeight(weightGoal.GetTargetWeight()));
						aStrMessage = stringService.ReplaceAll(aStrMessage, "$SW", AppSupportResource.GetWeight(weightGoal.GetStartWeight()));
					}
					// $WEIGHTUOM must go before the regex below, or its $WEIGHT prefix would be
					// swapped for the weight value.
					aStrMessage = stringService.ReplaceAll(aStrMessage, "$WEIGHTUOM", AppSupportResource.GetWeightUnit());
					aStrMessage = stringService.ReplaceAll(aStrMessage, "$weight", AppSupportResource.GetWeight(currentElogEntry.GetWeight().GetWeight()));
					
					// Replaces the remaining $WEIGHT tokens, while the lookahead skips $WEIGHTGOAL
					// and $WEIGHTTOGOAL; quoteReplacement keeps any "$" or "\" in the formatted
					// value literal.
					aStrMessage = aStrMessage.replaceAll("\\$WEIGHT(?!(TO)?GOAL)", Matcher.quoteReplacement(AppSupportResource.GetWeight(currentElogEntry.GetWeight().GetWeight())));
					aStrMessage = stringService.ReplaceAll(aStrMessage, "$PRODUCT", GetString("global_label_APPLICATION_NAME"));
				}
			}
		}
		return aStrMessage;
	}
	
	/**
	 * Marks image as downloaded and viewed
	 * @param aStrImageKey
	 * @return the updated image record
	 */
	private WeightFeedbackImageResponseUnitDTO markImageDownloaded(String aStrImageKey)
	{
		// Uses its own factory lookup, not the field; returns null when no record has this key,
		// else sets both flags and saves.
		DataAccessObjectFactory factory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
		WeightFeedbackImageResponseUnitDAO dao = factory.getWeightFeedbackImageResponseUnitDAO();
		WeightFeedbackImageResponseUnitDTO imageDTO = dao.GetRecord(aStrImageKey); 
		if (imageDTO == null)
			return null;
		imageDTO.IsDownloaded = 1;
		imageDTO.IsViewed = 1; 
		dao.UpdateRecord(imageDTO);
		return imageDTO; 
	}
	
	private String embedFeedbackImages(String aStrMessage)
	{
		if(null != aStrMessage)
		{
			// Each pass handles the first image token until none is left; the token text comes
			// from the resource provider.
			while(stringService.IsContains( aStrMessage, mResourceProvider.GetString("$image")))
			{
				IMutableString mutableStr = mMobilePlatformFactory.CreateMutableString();
				// From the message take the part from the image token up to and including </html>
				int iImageTagIndex  = stringService.IndexOf(aStrMessage, mResourceProvider.GetString("$image")); 
				int iHTMLTagIndex = stringService.IndexOf(aStrMessage,  "</html>");	 
				// The slice runs from the token through the end of the first "</html>".
				int iLastIndex = iHTMLTagIndex + stringService.GetStringLength("</html>");
				
				String imageString = stringService.SubString( aStrMessage, iImageTagIndex, iLastIndex);
				// The image path is everything in the slice before the first double quote.
				String strAbsoluteImagePath = stringService.SubString( imageString, 0, stringService.IndexOf(imageString,"\""));
				
				// Takes what follows "$image/", e.g. "$image/12/34" gives "12/34", the relative
				// path "images/12/34", the last segment "34" and the file name "34.jpg".
				String indexStr = stringService.SubString(strAbsoluteImagePath, stringService.IndexOf(strAbsoluteImagePath,"$image/") + stringService.GetStringLength("$image/"), stringService.GetStringLength(strAbsoluteImagePath));
				String strRelativeImagePath = "images/" + indexStr;
				// Split the path with "/" and take its last segment
				IStringList IST = stringService.SplitString(strAbsoluteImagePath, "/");
				String lastPathSegment = "";
				if ( IST != null && IST.Count() > 0 )
				{
					lastPathSegment = IST.GetItem(IST.Count() - 1 );
				}
				// Append .jpg to the last segment to get the image file name
				FeedbackFilesDAO fileDAO = dataAccessObjectFactory.getFeedbackFilesDAO();
				IMutableString mutStr = mMobilePlatformFactory.CreateMutableString();
				mutStr.AppendString(lastPathSegment).AppendString(".jpg");
				String strAbsoluteImageName = fileDAO.GetAbsoluteImagePath(strRelativeImagePath, mutStr.ReturnString());
				
				// The image record is keyed by the relative path, not by the file name.
				markImageDownloaded(strRelativeImagePath);
				// Only the first occurrence of the path is swapped for the local file path; the loop
				// then takes the next image.
				mutableStr.SetMutableString( StringResource.replaceFirst( aStrMessage, strAbsoluteImagePath, strAbsoluteImageName ) );
				String previousMessage = aStrMessage;
				aStrMessage = mutableStr.ReturnString();
				// Stops when the replacement changes nothing, since the token would still be
				// present and the loop would never end.
				if(aStrMessage == null || aStrMessage.equals(previousMessage))
				{
					break;
				}
			}
			
		}
		return aStrMessage;
	
	}
	
	/**
	 * Builds button list depending upon close and back button trigger
	 * @param backTrigger
	 * @param closeTrigger
	 * @return list of dialog buttons
	 */
	private IStringList buildButtonList(boolean backTrigger, boolean closeTrigger)
	{
		IStringList listButtons = mMobilePlatformFactory.CreateStringList();
		// Close takes priority and appears alone; otherwise Continue comes first, with Back added
		// after it, e.g. back true and close false give Continue, Back.
		if (closeTrigger)
		{
			listButtons.AddItem(mResourceProvider.GetString("LBL_CLOSE"));
		}
		else
		{	
			listButtons.AddItem(mResourceProvider.GetString("LBL_CONTINUE"));
			
			if(backTrigger)
			{
				listButtons.AddItem(mResourceProvider.GetString("LBL_BACK"));
			}
		}
		return listButtons;
	}
	
	/**
	 * Saves the entry to the database and sends it to the server.
	 */
	public void OnSaveEntryEvent(SaveEntryMessage message)
	{
		OnboardingFlowManager flowManager = BaseController.sOnboardingFlowManager;
		// The pending-navigation flag is set from the manager's result each time an entry is
		// saved.
		OnboardingFlowManager.sIsNavigationPending = flowManager.OnElogEntryComplete();
		if(!flowManager.IsOnboardingComplete())
		{
			// The onboarding flag is set only while onboarding is incomplete and the current step
			// id is 2.
			if(flowManager.GetOnboardingStatusLookUpDTO().CurrentStepId == 2)
			{
				dataAccessObjectFactory.getFlagManagerLookUpDAO().Read(null, false).PutBoolean("FLAG_IS_ONBOARDING_STEP_ELOG_COMPLETED", true);
			}
		}
		SendElogEntryToServer();
		AddElogEntryToDB();
		
		
		// Notification 130 is posted with the string forms of 24 and 15 after both the send and
		// the database write.
		IStringList listNotifications = mMobilePlatformFactory.CreateStringList();
		IStringService stringService = mMobilePlatformFactory.CreateStringService();
		listNotifications.AddItem(stringService.GetStringValueOfInt(24));
		listNotifications.AddItem(stringService.GetStringValueOfInt(15));
		mMobilePlatformFactory.GetNotificationCenter().PostNotification(130, listNotifications);		

		// The follow-up message goes to the visitor, which must be set at this point.
		if(message != null)		//message can be null
			message.GetNextMessage().Accept(feedbackMessageVisitor);
	}

	/**
	 *	This method will add the entry to the database.
	 */
	public void AddElogEntryToDB()
	{
		WeightQueuryEnricherFactoryLocator.GetWeightQueryEnricherFactory().GetWeightQueryEnricher()
				.AddWeightElogEntryToDB(currentElogEntry, originalElogEntry);
	}

	/**
	 *	this method will send the entry to the server.
	 */
	public void SendElogEntryToServer()
	{
		try
		{
			// A null delta means nothing is queued; a DomainException is swallowed, so
			// OnSaveEntryEvent still goes on to the database write.
			WeightElogEntry newWeightElogEntry = WeightElogEntryService.GetDeltaWeightElogEntryWithUpdatedStatusForEntry(currentElogEntry);
			if(null != newWeightElogEntry)
			{
				Object queuer = mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();							
				// The queuer is fetched untyped and cast to the interface that has the weight send
				// method.
				IDiabetesNetRequestQueuer netRequestQueuer = (IDiabetesNetRequestQueuer) queuer;
				netRequestQueuer.SendWeightElogEntryToServer(newWeightElogEntry);
			}
		}
		catch (DomainException e)
		{
		}
	}
	
	

	@Override
	public void OnDestroy()
	{
		super.OnDestroy();
		// The weight goal and the DAO factory are not cleared here.
		feedbackMessageVisitor = null;
		currentElogEntry = null;
		originalElogEntry = null;
		stringService = null;
	}

	@Override
	public String GetClassName() {
		// Returns the same text as TAG.
		return "WeightFeedbackVisitorController";
	}


}
