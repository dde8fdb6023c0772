/*
 * Runs symptom-tracker feedback and turns feedback messages into dialog content. Callers first set
 * the current and previous-day entries, observation time, request list and visitor.
 * CallFeedbackFlow then builds a SymptomFeedback, asks it for an algorithm and dispatches the
 * algorithm's message to the visitor. When the visitor handles a sequence message,
 * LoadSymptomTrackerMessageDialogAttributes loads the stored response and marks it viewed. It
 * rewrites the response's HTML (links, $ placeholders, first image, stylesheet) and wraps it with
 * buttons. OnSaveEntryEvent posts a notification and passes the next message to the same visitor.
 */
package com.selritra.mobile.symptomTracker.controller;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.domain.core.elog.feedback.FeedbackAlgorithm;
import com.selritra.domain.core.elog.feedback.messagefamily.FeedBackSequenceMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.IFeedBackMessageVisitor;
import com.selritra.domain.core.elog.feedback.messagefamily.Message;
import com.selritra.domain.core.elog.feedback.messagefamily.SaveEntryMessage;
import com.selritra.domain.symptom.feedback.SymptomFeedback;
import com.selritra.domain.symptom.feedback.algo.SymptomMessageAlgo;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainObjectNotFoundException;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.AppLinkController;
import com.selritra.mobile.diabetes.controllers.RegexReplacementController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.StringResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.daos.SymptomFeedbackImageResponseUnitDAO;
import com.selritra.mobile.diabetes.sync.daos.SymptomFeedbackMessageResponseUnitDAO;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.SymptomFeedbackImageResponseUnitDTO;
import com.selritra.mobile.diabetes.sync.dtos.SymptomFeedbackMessageResponseUnitDTO;
import com.selritra.mobile.diabetes.sync.dtos.SymptomTrackerRequestDTO;
import com.selritra.mobile.diabetes.sync.manualdaos.FeedbackFilesDAO;

public class SymptomTrackerFeedbackVisitorController extends Presenter {

	private DataAccessObjectFactory dataAccessObjectFactory;
	private IStringService stringService;
	/**
	 * Previous-day entry handed to SymptomFeedback together with currentEntry in CallFeedbackFlow.
	 */
	private IWDObjectList previousDayEntry;
	private IWDObjectList currentEntry;
	private IFeedBackMessageVisitor feedbackMessageVisitor;
	private IDateTime observationDateTime;
	public static final String TAG = "SymptomTrackerFeedbackVisitorController";
	/**
	 * Set only when the chosen algorithm is a SymptomMessageAlgo; otherwise it keeps whatever
	 * value it held before the flow ran.
	 */
	private String symptomTrackerFeedbackMessageKey;
	/**
	 * Request DTO list; only its first item is read, to supply the feedback message key in
	 * CallFeedbackFlow.
	 */
	private IWDObjectList requestList;
	private IWDObjectList serviceKeyList;
	/**
	 * Constructor for SymptomTrackerFeedbackVisitorController.From constructor,
	 * OnCreate method of same class will get called for creating objects
	 * required by this class.
	 */
	public SymptomTrackerFeedbackVisitorController() {
		super(null);
		// Runs setup here so dataAccessObjectFactory and stringService exist before any other
		// method is called.
		OnCreate();
	}

	@Override
	public void OnCreate() {
		// Base setup runs first; the next lines then use the inherited mMobilePlatformFactory.
		super.OnCreate();
		dataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
		stringService=mMobilePlatformFactory.CreateStringService();
	}

	public void SetCurrentEntry(IWDObjectList currentEntry) {
		this.currentEntry = currentEntry;
	}

	public void SetPreviousdDayEntry(IWDObjectList previousDayEntry) {
		this.previousDayEntry = previousDayEntry;
	}

	public void SetObservationDateTime(IDateTime observationDateTime) {
		this.observationDateTime = observationDateTime;

	}

	public IDateTime GetObservationDateTime() {
		return observationDateTime;

	}
	
	/**
	 * This method will call feedback algorithm and feedback message class for
	 * getting proper Feedback Message Type.
	 */
	public void CallFeedbackFlow() {
		// Stays null when requestList is null or empty, and SymptomFeedback then receives a null
		// key.
		String feedbackMessageKey=null;
		if(requestList != null && requestList.Count() > 0){
			SymptomTrackerRequestDTO symptomTrackerRequestDTO= (SymptomTrackerRequestDTO)requestList.GetItem(0);
			feedbackMessageKey=symptomTrackerRequestDTO.FeedbackMessageKey;
		}
		// Reads the fields as they stand, so the setters must have run before this call.
		SymptomFeedback symptomFeedback= new SymptomFeedback(currentEntry, previousDayEntry,feedbackMessageKey,observationDateTime);
		try {
					
			// If the algorithm cannot be found, the exception is caught below, and no message
			// reaches the visitor.
			FeedbackAlgorithm algorithm = symptomFeedback.GetAlgorithm();
			
			// Keep the message key chosen by a symptom message algorithm
			if(algorithm instanceof SymptomMessageAlgo){	
				SetSymptomTrackerFeedbackMessageKey(((SymptomMessageAlgo) algorithm).GetFeedbackMessageKey());
			}
			// The message chooses its own visitor callback through Accept, so the handling path
			// depends on the concrete message type.
			Message feedBackSequenceMessage = algorithm.CreateMessage();
			feedBackSequenceMessage.Accept(feedbackMessageVisitor);
		} catch (DomainObjectNotFoundException e) {
		}

	}

	public void SetSymptomTrackerFeedbackMessageKey(String key){
		this.symptomTrackerFeedbackMessageKey = key ;
	}	
	
	public String GetSymptomTrackerFeedbackMessageKey(){
		return this.symptomTrackerFeedbackMessageKey;
	}
	public void SetFeedbackMessageVisitor(
			IFeedBackMessageVisitor feedbackMessageVisitor) {
		this.feedbackMessageVisitor = feedbackMessageVisitor;
	}

	public IFeedBackMessageVisitor GetFeedbackMessageVisitor() {
		return this.feedbackMessageVisitor;
	}
	
	/**
	 * This Will load the Dialog attributes from the MessageId for feedback and
	 * return the dialog attribute object.
	 */

	public IDialogAttributes LoadSymptomTrackerMessageDialogAttributes(
			FeedBackSequenceMessage feedBackSequenceMessage) {

		// Title stays empty when the response has no content info.
		String title ="";
		String content ="";
		// loadMessageResponse returns either the stored record or a new DTO, never null, so the
		// fields below can be read directly.
		SymptomFeedbackMessageResponseUnitDTO messgeResponse=loadMessageResponse(feedBackSequenceMessage.getMessageDescriptionId());
		
		if(messgeResponse.SymptomMessageContentInfo!= null){
			title= messgeResponse.SymptomMessageContentInfo.Title;
		}
		content = messgeResponse.MessageContentText;
		IMobilePlatformFactory iMobilePlatformFactory=MobilePlatformFactoryLocator.GetMobilePlatformFactory();
		int applicationType =iMobilePlatformFactory.GetApplicationType();
		/**
		 * Added a line before footer to show a message only for application type 5.
		 */
		if(applicationType==5){
			String patientResponseTitle = GetString("BP_HFSTAR_ENTRY_RESPONSE_MESSAGE_LBL");
			// Inserts an italic response label just before the closing body tag, so it appears
			// after the message text.
			content = stringService.ReplaceAll(content, "</body>","<BR><p><i>" + patientResponseTitle + "</i></p><BR></body>");
		}
		// Links and $ placeholders are resolved after the label is added, so the label text goes
		// through the same rewriting.
		content=prepareMessageContent(content);

		// Close-button availability takes precedence over back; see createDialogButtons.
		IStringList buttonlist = createDialogButtons(
				feedBackSequenceMessage.getIsBackButtonApplicable(),
				feedBackSequenceMessage.getIsCloseButtonApplicable());

		IDialogAttributes dialogAttributes = mMobilePlatformFactory
				.CreateDialogAttributes(title, content,
						buttonlist);

		return dialogAttributes;
	}
	
	/**
	 * Loads the message response for the given key and marks it as viewed.
	 * If no record exists, an empty response carrying the key is returned.
	 */
	private SymptomFeedbackMessageResponseUnitDTO loadMessageResponse(String messageKey) {

		SymptomFeedbackMessageResponseUnitDAO messgeResponseDAO =dataAccessObjectFactory.getSymptomFeedbackMessageResponseUnitDAO();
		// The key is lower-cased, then trimmed, so " MSG_A " is looked up as "msg_a"; a fallback
		// DTO carries this normalised key.
		String messageKeyToLowerCase = stringService.GetLowerCaseOfString(messageKey);
		String feedbackMessageKey = stringService.TrimString(messageKeyToLowerCase);
		
		
		
		SymptomFeedbackMessageResponseUnitDTO messgeResponse = null;
		messgeResponse=messgeResponseDAO.GetRecord(feedbackMessageKey);
		if(messgeResponse!=null){
			// A found record is stamped as viewed with the current time in milliseconds and
			// written back at once.
			messgeResponse.IsViewed=1;
			messgeResponse.ViewedDateTime=mMobilePlatformFactory.CreateDateTime().GetTimeInMilliseconds();
			messgeResponseDAO.UpdateRecord(messgeResponse);
		}else{
			// The fallback DTO is not saved; it only carries the key.
			messgeResponse = new SymptomFeedbackMessageResponseUnitDTO();
			messgeResponse.MessageKey=feedbackMessageKey;
			
		}
		

		return messgeResponse;
		

	}
	
	/**
	 * A null input is returned as null, and text without "$" only passes through PrepareURL.
	 */
	private String prepareMessageContent(String messgeResponseText){
		String messgeResponseText_modified=null;
		if( messgeResponseText != null ){
			messgeResponseText=AppLinkController.PrepareURL(messgeResponseText);
		}
		if(messgeResponseText != null && stringService.IsContains(messgeResponseText, "$") == true){
			// Placeholder replacement runs before the $image, $FN and $css steps below.
			messgeResponseText_modified = RegexReplacementController.GetUpdatedString(messgeResponseText);
			
			 DiabetesQueryEnricher diabetesQueryEnricher=DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
			 /**
			  * set images in messgeResponseText_modified
			  */
			messgeResponseText_modified= embedImages(messgeResponseText_modified);	
			 
			/*
			 * replace $FN with the patient's first name from the patient lookup record
			 */
			PatientLookUpDTO patientLookUpDTO=diabetesQueryEnricher.GetPatient();
			IMutableString messgeResponseText_modified_mutstring= mMobilePlatformFactory.CreateMutableString();
			// Replaces each $FN with the patient's first name.
			messgeResponseText_modified=stringService.ReplaceAll(messgeResponseText_modified, "$FN",  patientLookUpDTO.FirstName);
			/*
			 * Apply Style sheet. need to get location of css from feedback files table. 
			 * So, create FeedbackFilesDAO and call GetAbsoluteFeedbackCSSPath method.
			 */
			 FeedbackFilesDAO feedbackFileDaoCSS = dataAccessObjectFactory.getFeedbackFilesDAO();
			 // Points each $css reference at the absolute stylesheet path from the feedback files
			 // table.
			 messgeResponseText_modified=stringService.ReplaceAll(messgeResponseText_modified, "$css", feedbackFileDaoCSS.GetAbsoluteFeedbackCSSPath());
		
		}else{
			messgeResponseText_modified=messgeResponseText;
		}
		return messgeResponseText_modified;
	}
	
	/**
	 * Looks up the image record by the relative path, sets both downloaded and viewed flags and
	 * saves it.
	 */
	private SymptomFeedbackImageResponseUnitDTO  markImageViewed(String imageName){
		SymptomFeedbackImageResponseUnitDAO imageResponseDAO = dataAccessObjectFactory.getSymptomFeedbackImageResponseUnitDAO();
		SymptomFeedbackImageResponseUnitDTO imagedto = imageResponseDAO.GetRecord(imageName);
		imagedto.IsDownloaded=1;
		imagedto.IsViewed=1;
		imageResponseDAO.UpdateRecord(imagedto);
		return imagedto;
	}
	
	/**
	 * Replaces the first $image reference in the content with the absolute
	 * local image path and marks that image as viewed.
	 */
	private String embedImages(String messageContent){
		
		// Runs only when the content contains the resource text for "$image"; otherwise the
		// content is returned unchanged.
		if( (messageContent != null) && (stringService.IsContains(messageContent, mResourceProvider.GetString("$image")) == true ) ){
			IMutableString iStringBuilder =mMobilePlatformFactory.CreateMutableString();
			int imageStartindex= stringService.IndexOf(messageContent, mResourceProvider.GetString("$image"));
			// Takes the text from the image reference to the end of "</html>", so the reference
			// must come before a closing html tag.
			String imagestring=stringService.SubString(messageContent, imageStartindex, stringService.IndexOf(messageContent ,"</html>" ) + stringService.GetStringLength("</html>"));
			int firstQuoteIndex = stringService.IndexOf(imagestring,"\"");
			// Cuts at the first double quote, leaving just the reference, e.g. $image/icons/pain
			// from src="$image/icons/pain".
			imagestring=stringService.SubString(imagestring,0,  firstQuoteIndex);
			
			// Keeps what follows "$image/" and prefixes "images/", giving images/icons/pain in the
			// example.
			String imageRelPath =stringService.SubString(imagestring, stringService.IndexOf(imagestring,"$image/") + stringService.GetStringLength("$image/"), stringService.GetStringLength(imagestring));
			imageRelPath="images/"+imageRelPath;
			/**
			 * last path segment is used as the image file name.
			 */
			String imagename="";
			// The last "/" segment becomes the file name, so pain gives pain.jpg.
			IStringList imgeSplit =stringService.SplitString(imagestring, "/");
			if(imgeSplit != null && imgeSplit.Count() > 0){
				imagename=imgeSplit.GetItem(imgeSplit.Count()-1);
			}
			FeedbackFilesDAO feedbackFileDao = dataAccessObjectFactory.getFeedbackFilesDAO();
			IMutableString imageName= mMobilePlatformFactory.CreateMutableString();
			imageName.AppendString(imagename).AppendString(".jpg");
			String absoluteImagePath =feedbackFileDao.GetAbsoluteImagePath(imageRelPath,imageName.ReturnString());
			// The image record is keyed by the relative path, not the file name.
			markImageViewed(imageRelPath);
			// Only the first occurrence of the reference is replaced with the absolute path; any
			// later copies stay as they were.
			iStringBuilder.SetMutableString(StringResource.replaceFirst(messageContent, imagestring, absoluteImagePath));
			
			messageContent=iStringBuilder.ReturnString();
		}
		return messageContent;
	}	
	
	/**
	 * Create the buttons on Dialog
	 * 
	 * @param allowsBack
	 *            To allow back button set as true.
	 * @param allowsClose
	 *            To allow close button set as true.
	 */
	private IStringList createDialogButtons(boolean allowsBack,
			boolean allowsClose) {

		// Close alone when close is allowed, ignoring allowsBack; otherwise Continue, then Back if
		// allowed. For example, (true, false) gives [Continue, Back].
		IStringList buttonList = mMobilePlatformFactory.CreateStringList();
		if (allowsClose) {
			buttonList.AddItem(mResourceProvider.GetString("LBL_CLOSE"));
		} else {
			String continueButtonTitle = mResourceProvider
					.GetString("LBL_CONTINUE");
			buttonList.AddItem(continueButtonTitle);
			if (allowsBack) {
				String backButtonTitle = mResourceProvider
						.GetString("LBL_BACK");
				buttonList.AddItem(backButtonTitle);

			}
		}
		return buttonList;
	}

	/**
	 * On save entry, a notification is posted and the next message, if a
	 * message is given, is passed to the feedback visitor.
	 */

	public void OnSaveEntryEvent(SaveEntryMessage message) {

		IStringList entryValues = mMobilePlatformFactory.CreateStringList();
		// This local service shadows the field for the rest of the method.
		IStringService stringService = mMobilePlatformFactory
				.CreateStringService();
		entryValues.AddItem(stringService.GetStringValueOfInt(90));

		// Posts notification 130 with a one-item list holding the string form of 90.
		mMobilePlatformFactory.GetNotificationCenter().PostNotification(
				130, entryValues);

		/*
		 * if we have next message then we want to accept next message to do
		 * required action
		 */

		if (message != null) {
			// Dispatches the following message in the sequence to the same visitor used by
			// CallFeedbackFlow.
			message.GetNextMessage().Accept(feedbackMessageVisitor);
		}

	}
	/**
	 * Despite the name, returns the request list whose first item supplies the key in
	 * CallFeedbackFlow.
	 */
	public IWDObjectList GetSymptomFeedbackMessageKey() {
		return this.requestList;
	}
	public void SetSymptomFeedbackMessageKey(IWDObjectList requestList) {
		this.requestList = requestList;
	}
	
	public void SetSymptomFeedbackMessageServiceKey(IWDObjectList serviceKeyList) {
		this.serviceKeyList = serviceKeyList;
	}	
	
	@Override
	public String GetClassName() {
		return TAG;
	}

}
