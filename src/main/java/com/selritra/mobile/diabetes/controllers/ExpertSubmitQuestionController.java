/*
 * Drives the screen where a patient either asks an expert a new question or replies in an existing
 * conversation; whether `conversation` is null selects the mode throughout. The constructor stores
 * the view and conversation, then runs `OnCreate` to resolve services, cache the patient and
 * register for three notification ids. A submit trims the text, shows a progress overlay and
 * queues a network request. The outcome arrives later through `OnNotificationEvent`, which hides
 * the overlay and shows a dialog; on success in reply mode it also saves the reply locally and
 * appends it to the conversation. `OnDestroy` unregisters the listeners and drops references.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IDateTime;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.daos.ConversationMessageDAO;
import com.selritra.mobile.diabetes.sync.dtos.AskAnExpertDTO;
import com.selritra.mobile.diabetes.sync.dtos.AskExpertRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.ConversationDTO;
import com.selritra.mobile.diabetes.sync.dtos.ConversationMessageDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.RecipientDTO;
import com.selritra.mobile.diabetes.views.IExpertSubmitQuestionView;

public class ExpertSubmitQuestionController  extends Presenter implements INotificationListener
{
	/**
	 * Returned by `GetClassName`.
	 */
	public static final String                  TAG                     = "ExpertSubmitQuestionController";
	private  IExpertSubmitQuestionView          view;
	private  INotificationCenter                notificationCenter;
	private  IDiabetesNetRequestQueuer          networkRequestQueuer;
	private  NavigationBarController            navigationBarController;
	private  PatientLookUpDTO                   patient;
	/**
	 * Null means new-question mode; non-null means reply mode, which changes the title, the
	 * request that is queued, the success handling and the success dialog text.
	 */
	private  ConversationDTO                    conversation;
	/**
	 * Built at submit time and held until the success notification, so the same message, with the
	 * same MessageId, is the one saved and appended.
	 */
	private  ConversationMessageDTO             replyMessage;
	
	public ExpertSubmitQuestionController(IExpertSubmitQuestionView view,ConversationDTO conversation)
	{
		super(view);
		this.view = view;
		this.conversation = conversation;
		// Called from the constructor so services, the patient and the listeners exist before the
		// view loads; everything registered here is undone in `OnDestroy`.
		OnCreate();
	}

	@Override
	public void OnCreate() 
	{
		super.OnCreate();
		notificationCenter        = mMobilePlatformFactory.GetNotificationCenter();
		networkRequestQueuer      = (IDiabetesNetRequestQueuer)mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
		// Cached patient supplies the picture, the first name and the reply's sender name.
		patient                   = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().GetPatient();
		registerNotificationListeners();
	}
	
	@Override
	public void OnViewLoaded()
	{
		super.OnViewLoaded();
		
		if(conversation == null)
		{
			view.SetTitle(GetString("ASK_AN_EXPERT_QUESTION_SUBMIT_NAVIGATIONBAR_TITLE"));
		}
		else
		{
			view.SetTitle(GetString("global_label_REPLY"));
		}
		
		view.ShowQuestionsReviewInformationContent(GetString("ExpertSubmitQuestionView_review_MSG"));
		
		String str64EncImage  = patient.Base64EncodedProfilePicture;
		// The picture is set only when the profile holds an encoded image; the name is set in
		// every case.
		if(str64EncImage != null)
		{
		IFormatDataType formatDataType = mMobilePlatformFactory.CreateFormatDataType();
		byte[] imageData   = formatDataType.DecodeBase64EncodedString(str64EncImage);
		view.SetPatientPicture(imageData);
		}
		view.SetPatientName(patient.FirstName);
	}
	
	public void OnViewUpdate() 
	{
		// The navigation bar's presenter is added to the component list once; later updates only
		// re-point its parent to this presenter rather than adding it again.
		navigationBarController = (NavigationBarController)view.GetNavigationBar().GetPresenter();
		if(!IsComponentControllerAlreadyAdded(navigationBarController))
		{
			AddToComponentControllerList(navigationBarController);
		}
		else
		{
			navigationBarController.SetParentPresenter(this);
		}
	}

	// 74: send failure, 75: no network, 73: send success
	private void registerNotificationListeners() 
	{
		// `OnNotificationEvent` dispatches on these same ids, and the identical set is
		// unregistered in `OnDestroy`.
		notificationCenter.RegisterNotificationListener(74, this);
		notificationCenter.RegisterNotificationListener(75, this);
		notificationCenter.RegisterNotificationListener(73, this);
	}
	
	private void unregisterNotificationListeners() 
	{
		notificationCenter.UnRegisterNotificationListener(74, this);
		notificationCenter.UnRegisterNotificationListener(75, this);
		notificationCenter.UnRegisterNotificationListener(73, this);
	}
	
	public void OnSubmitButtonClick(String question) 
	{
		IStringService stringService   = mMobilePlatformFactory.CreateStringService();
		// Trimming before the empty check turns whitespace-only input such as "   " into an empty
		// string, so nothing is shown or queued.
		String        questionMessage  = stringService.TrimString(question);
		if(stringService.IsNullOrEmpty(questionMessage)) return;
		
		// The overlay stays up until one of the three notifications hides it.
		view.ShowProgressOverLay(GetString("ExpertSubmitQuestionView_message_PROGRESSOVERLAY"));
		
		if(conversation == null)
		{
			queueNewQuestion(questionMessage);
		}
		else
		{
			// The reply is built before queueing so the request carries the message's id.
			replyMessage = buildReplyMessage(questionMessage);
			queueReplyRequest();
		}
	}
	
	private void queueNewQuestion(String question)
	{
		AskAnExpertDTO askExpertDTO = new AskAnExpertDTO();
		askExpertDTO.Question  = question;
		networkRequestQueuer.QueueAskAnExpertMessageRequest(askExpertDTO);
	}

	private ConversationMessageDTO buildReplyMessage(String replyMessage) 
	{
		ConversationMessageDTO conversationMsgDTO = new ConversationMessageDTO();
		// One random id is shared by the message, its recipient entry and the queued request,
		// tying the local record to the sent reply.
		conversationMsgDTO.MessageId      = mMobilePlatformFactory.GetUUIDGenerator().GetRandomUUID();
		conversationMsgDTO.ConversationId = conversation.ConversationId; 
		conversationMsgDTO.Content        = replyMessage;  
		// The sender id is read from the enricher at build time, while the name below comes from
		// the patient cached in `OnCreate`.
		conversationMsgDTO.SenderId       = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().GetPatient().PatientId;  
		conversationMsgDTO.SenderRole     = 1;
		// For example, FirstName "Ann" and LastName "Lee" give "Ann Lee".
		conversationMsgDTO.SenderName     = patient.FirstName + " " + patient.LastName;
		conversationMsgDTO.RecipientList  = buildRecipientList(conversationMsgDTO.MessageId);
		return conversationMsgDTO;
	}
	
	private IWDObjectList buildRecipientList(String messageId) 
	{
		RecipientDTO recipientDTO    = new RecipientDTO();
		recipientDTO.MessageId       = messageId;
		// The list always holds a single recipient with this fixed id, an empty name and a fixed
		// role; only the message id varies.
		recipientDTO.RecipientId     = -1L;
		recipientDTO.RecipientName   = "";
		recipientDTO.RecipientRole   = 7;
		IWDObjectList recipientList  = mMobilePlatformFactory.CreateWDObjectList();
		recipientList.AddItem(recipientDTO);
		return recipientList;
	}
	
	private void stampMessageDateTime(ConversationMessageDTO conversationMessageDTO) 
	{
		// A single time reading feeds both fields so the stored milliseconds and the display text
		// agree.
		IDateTime  today             = mMobilePlatformFactory.CreateDateTime();
		IFormatDataType formatDataType      = mMobilePlatformFactory.CreateFormatDataType();
		conversationMessageDTO.CreateDateTime    = today.GetTimeInMilliseconds();
		// The display text holds month/day/year only, with no time of day.
		conversationMessageDTO.DisplayDateTime   = formatDataType.FormatDateTime(today, "MM/dd/yyyy", null, 0);
	}
	
	private void saveConversationMessage(ConversationMessageDTO conversationMessageDTO) 
	{
		// Stamping happens when the success notification arrives, not at submit.
		stampMessageDateTime(conversationMessageDTO);
		ConversationMessageDAO conversationMessageDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getConversationMessageDAO();
		// The single insert is wrapped in a transaction and committed right after it.
		conversationMessageDAO.StartTransaction();
		conversationMessageDAO.CreateRecord(conversationMessageDTO);
		conversationMessageDAO.CommitTransaction();
	}
	
	private void queueReplyRequest()
	{
		AskExpertRequestDTO askExpertDTO = new AskExpertRequestDTO();
		askExpertDTO.MessageId         = replyMessage.MessageId;   
		askExpertDTO.Content           = replyMessage.Content;            
		// Subject and conversation id come from the existing conversation; the id and content come
		// from the built reply.
		askExpertDTO.Subject           = conversation.Subject;          
		askExpertDTO.ConversationId    = conversation.ConversationId;
		networkRequestQueuer.QueueSaveConversationReplyRequest(askExpertDTO);
	}
	
	@Override
	public void OnNotificationEvent(int notificationId, IWDObject notificationObject)
	{
		switch (notificationId)
		{
			// Only after success is a reply saved and added to the conversation's MessageList, so
			// a failed or offline send changes neither. A new question stores nothing locally.
			case 73:
				view.HideProgressOverLay();
				if(conversation != null)
				{
					saveConversationMessage(replyMessage);
					conversation.MessageList.AddItem(replyMessage);
				}
				showMessageSubmitSuccessDialog();
				break;
			case 74:
				view.HideProgressOverLay();
				// The payload is cast to a string list and its second item becomes the dialog
				// message.
				showQuestionSendFailureDialog((IStringList)notificationObject);
				break;
			case 75:
				view.HideProgressOverLay();
				showNoNetworkDialog();
				break;
			default:
				// Any other id is ignored.
				break;
		}
	}

	private void showNoNetworkDialog() 
	{
		String message               = GetString("global_message_NO_NETWORK");
		IStringList buttonTitleList  = mMobilePlatformFactory.CreateStringList();
		buttonTitleList.AddItem(GetString("global_label_OK"));
		// Empty title with a single OK button.
		IDialogAttributes dialogAttr = mMobilePlatformFactory.CreateDialogAttributes("", message, buttonTitleList);
		view.ShowNoNetworkDialog(dialogAttr);
	}
	
	private void showQuestionSendFailureDialog(IStringList notificationObject)
	{
		String          message       = notificationObject.GetItem(1);
		IStringList buttonTitleList   = mMobilePlatformFactory.CreateStringList();
		buttonTitleList.AddItem(GetString("global_label_OK"));
		IDialogAttributes dialogAttr  = mMobilePlatformFactory.CreateDialogAttributes("", message, buttonTitleList);
		view.ShowQuestionSendFailureDialog(dialogAttr);
	}
	
	private void showMessageSubmitSuccessDialog() 
	{
		IStringList buttonTitlesList = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
		// Title and button label depend on the mode; the message text is the same for both.
		String title    = null;
		if(conversation == null)
		{
			title         = GetString("ExpertSubmitQuestionView_message_SUCCESS");
			buttonTitlesList.AddItem(GetString("Ask_an_expert_question_submit_success_pop_up_visit_Q_and_A_button"));

		}
		else
		{
			title         = GetString("ExpertSubmitQuestionView_reply_SUCCESS");
			buttonTitlesList.AddItem(GetString("LBL_CLOSE"));
		}
		String message =  GetString("ExpertSubmitQuestionView_message_GotoArchive");
		IDialogAttributes expertMessageSubmitDialogAttr = mMobilePlatformFactory.CreateDialogAttributes(title, message, buttonTitlesList);
		expertMessageSubmitDialogAttr.SetLogoToBeVisible(true);
		view.ShowExpertMessageSubmitSuccessDialog(expertMessageSubmitDialogAttr);
	}

	public void OnCancelButtonClick() 
	{
        view.NavigateToPreviousView();	
	}

	/**
	 * The success dialog's button leads back to the previous view, the same as cancel.
	 */
	public void OnExpertMessageSubmitSuccessDialogVisitQAButtonClick() 
	{
		view.NavigateToPreviousView();
	}
	
	@Override
	public void OnDestroy() 
	{
		// Listeners are removed first so no notification reaches this presenter after its fields
		// are nulled.
		unregisterNotificationListeners();
		view                        = null;
		notificationCenter          = null;
		networkRequestQueuer        = null;
		navigationBarController     = null;
		patient                     = null;
		conversation                = null;
		// The base class is torn down last, after this presenter's own cleanup.
		super.OnDestroy();
	}

	@Override
	public String GetClassName() 
	{
		return TAG;
	}

}
