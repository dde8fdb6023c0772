/*
 * Presenter for the screen that shows one conversation from the message list. On view load it
 * takes the selected conversation from the parent list controller and sets the favourite, like and
 * unlike icons. Category 4 conversations are shown as a dated thread. Other categories render
 * their first message as an HTML page: placeholders are filled, style sheet paths are inserted and
 * attachment links are added. Icon taps change fields on the shared conversation object and
 * persist each change. The constructor runs OnCreate, so the formatter and string service exist
 * before any view callback, and OnDestroy drops all references.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IDateTime;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.DiabetesFeatureIds;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.daos.CopyrightYearLookUpDAO;
import com.selritra.mobile.diabetes.sync.dtos.ContactLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.ConversationDTO;
import com.selritra.mobile.diabetes.sync.dtos.ConversationMessageDTO;
import com.selritra.mobile.diabetes.sync.dtos.CopyrightYearLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.MessageAttachementDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.mobile.diabetes.sync.manualdaos.FeedbackFilesDAO;
import com.selritra.mobile.diabetes.views.IMessageReadView;

public class MessageReadController extends Presenter
{
	private IMessageReadView view;
	/**
	 * Typed copy of the parent presenter, kept so list-specific members such as
	 * GetSelectedConversationDto can be called on it.
	 */
	private MessageListController parentController;

	public static final String TAG = "MessageReadController";
	/**
	 * Set on each view load; every handler below reads or changes this object and assumes it is
	 * set.
	 */
	private ConversationDTO conversation;
	private IFormatDataType dateFormatter;
	private IStringService stringService;
	
	public MessageReadController( IMessageReadView v, MessageListController mParentPresenter )
	{
		super( v );
		view = v;
		// Also stored in the base class field, while parentController keeps the typed reference.
		this.mParentPresenter = mParentPresenter;
		parentController = mParentPresenter;
		// Run here so dateFormatter and stringService are ready before OnViewLoaded builds the
		// page.
		OnCreate();
	}

	@Override
	public void OnCreate()
	{
		super.OnCreate();
		dateFormatter = mMobilePlatformFactory.CreateFormatDataType();
		stringService = mMobilePlatformFactory.CreateStringService();
		
	}
	
	@Override
	public void OnViewLoaded()
	{
		// Fetched again on each load, so the screen shows whatever the list currently has
		// selected.
		conversation = parentController.GetSelectedConversationDto();
		
		loadConversation();
	}
	
	public void OnViewUpdate()
	{
		// Redisplays only the expert thread, reusing the dates and image URLs already set on its
		// messages during load.
		if(conversation.Category == 4)
		{
			view.ShowConversationThread(conversation.MessageList);
		}
	}
	private void loadConversation()
	{
		// Resets all three icons first, so only the states checked below end up shown as selected.
		view.ShowFavoriteUnSelectedIcon();
		view.ShowLikeUnSelectedIcon();
		view.ShowUnLikeUnSelectedIcon();
		
		if(conversation.IsFavourite == 1)
		{
			view.ShowFavoriteSelectedIcon();
		}
		
		// 1 selects like and 2 selects unlike; any other value leaves both unselected.
		if(conversation.LikedStatus == 1)
		{
			view.ShowLikeSelectedIcon();
		}
		else if(conversation.LikedStatus == 2 )
		{
			view.ShowUnLikeSelectedIcon();
		}
		
		if(conversation.Category == 4) //expert
		{
			view.SetSubject(GetString("messages_label_for_expert_message"));
			
			// Must run before the thread is shown, because it fills the display fields the view
			// reads.
			formatMessageDates();
			
			view.ShowConversationThread(conversation.MessageList);
			
			if(AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.PATIENT_CONVERSATION_REPLY))
			{
				view.ShowReplyButton();
			}
		}
		else
		{
			// Non-expert conversations render only the first message, so the list is expected to
			// hold at least one item.
			IWDObjectList messageList = conversation.MessageList;
			ConversationMessageDTO message = (ConversationMessageDTO) messageList.GetItem(0);
			
			IMutableString attachments = null;
			if(message.MessageAttachmentList != null && message.MessageAttachmentList.Count() > 0)
			{
				attachments = mMobilePlatformFactory.CreateMutableString();
				// For portal URL P, message id m, attachment id a and file name x&y, one entry
				// becomes <a
				// href="P/Service/api/FileAttachment/GetMessageAttachment?messageAttachmentID=m&attachmentID=a">x&amp;y</a><br/>.
				// attachmentID must stay last, because findAttachmentFileName reads the id up to
				// the end of the URL.
				String attachmentTemplate = "<a href=\"$url?messageAttachmentID=$msg_attachment_id&attachmentID=$attachment_id\">$title</a><br/>";
				
				IMutableString urlStr = mMobilePlatformFactory.CreateMutableString();
				urlStr.AppendString(mMobilePlatformFactory.GetPortalURL());
				urlStr.AppendString("/Service/api/FileAttachment/GetMessageAttachment");
				String url = urlStr.ReturnString();
				
				for(int i = 0; i < message.MessageAttachmentList.Count(); i++)
				{
					MessageAttachementDTO messageAttachment = (MessageAttachementDTO) message.MessageAttachmentList.GetItem(i);
					
					// Starts each attachment from the unfilled template so every placeholder is
					// still present.
					String temp = attachmentTemplate;
					temp = stringService.ReplaceAll(temp, "$url", url);
					temp = stringService.ReplaceAll(temp, "$msg_attachment_id",message.MessageId);
					temp = stringService.ReplaceAll(temp, "$attachment_id", messageAttachment.AttachmentID);
					// Only the file name is escaped, because it is the only value shown as link
					// text.
					temp = stringService.ReplaceAll(temp, "$title", escapeHtml(messageAttachment.FileName));
					
					attachments.AppendString(temp);
				}
			}
			String expandedMessage; 
			
			expandedMessage = fillMessageTemplate(message.Content);
			// A null result shows a dialog in place of the body, and the subject is never set.
			if(expandedMessage == null)
			{
				showDataUnavailableDialog();
			}
			else
			{
				FeedbackFilesDAO ffDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFeedbackFilesDAO();
				// Each CSS placeholder is followed directly by a file name, so each replacement
				// must be a path prefix. $body and $attachment mark where the message and the link
				// list go.
				String template = "<html><head><link rel=\"stylesheet\" type=\"text/css\" href=\"$bootstrap_css_pathbootstrap.css\"><link rel=\"stylesheet\" type=\"text/css\" href=\"$msg_css_pathallmessages.css\"><link rel=\"stylesheet\" type=\"text/css\" href=\"$bg_css_pathbg.css\"><style type=\"text/css\">@font-face {font-family: Museosans-Regular; src: url(\"file:///android_asset/Font/Museosans-Regular.otf\")} @font-face {font-family: Museosans-Bold; src: url(\"file:///android_asset/Font/Museosans-Bold.otf\")} body {line-height: 24px;font-family:Museosans-Regular;font-size:18px;background-color:#00000000;width:100%} b{font-family:Museosans-Bold;} </style></head>$body<BR>$attachment</html>";
				// The body goes in first, so placeholders in the message text, such as $image, are
				// also handled by the steps below.
				template = stringService.ReplaceAll(template, "$body", expandedMessage);
				if(stringService.IsContains(template, "$image"))
				{
					// Run only when an image placeholder is present, leaving other pages unchanged
					// by the enricher.
					template = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher() .getProcessedImageTagMessage(template);
				}
				
				template = stringService.ReplaceAll(template, GetString("$msg_css_path"), ffDAO.GetAbsoluteInterventionCSSPath());
				template = stringService.ReplaceAll(template, GetString("$bg_css_path"), ffDAO.GetAbsoluteBgCSSPath());
				// The bootstrap sheet is resolved with the intervention CSS path, the same prefix
				// used for allmessages.css.
				template = stringService.ReplaceAll(template, GetString("$bootstrap_css_path"), ffDAO.GetAbsoluteInterventionCSSPath());			
				
				// $attachment is always replaced, with an empty string when there are no links, so
				// the placeholder never shows on the page.
				if(attachments != null && attachments.Length() > 0)
				{
					template = stringService.ReplaceAll(template, "$attachment", attachments.ReturnString());
				}
				else
				{
					template = stringService.ReplaceAll(template, "$attachment", "");
				}
				
				if(template != null)
				{
					// Applied last, to the finished page, so it sees the attachment links and the
					// expanded message text.
					template = AppLinkController.PrepareURL(template);
				}
				
				view.SetBody(template);
				view.SetSubject(message.Subject);
			}
		}
	}
	
	/**
	 * Uses a single OK button; its tap arrives at OnDataNotAvailableOkButtonClick, which returns
	 * to the list.
	 */
	private void showDataUnavailableDialog() 
	{
		String title = GetString("LBL_INFORMATION");
		String msg = GetString("MSG_APP_CONFIGURING");
		IStringList actionButtonsList = mMobilePlatformFactory.CreateStringList();
		actionButtonsList.AddItem(GetString("global_label_OK"));
		IDialogAttributes dialogAttributes = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDialogAttributes(title, msg, actionButtonsList);
		dialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
		dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);  // failure dialog.
		view.ShowDataNotAvailableDialog(dialogAttributes);
	}

	public void OnDataNotAvailableOkButtonClick() 
	{
		view.NavigateToMessageListView();
	}
	
	/**
	 * Changes the message DTOs in place: each gets a MM/dd/yyyy display date. Messages with
	 * SenderRole 7 and a non-zero SenderId also get an expert image URL.
	 */
	private void formatMessageDates()
	{
		if( conversation.MessageList != null)
		{
			for( int i = 0; i < conversation.MessageList.Count(); i++ )
			{
				ConversationMessageDTO messageDTO = (ConversationMessageDTO)conversation.MessageList.GetItem(i);
				IDateTime createdTime = mMobilePlatformFactory.CreateDateTime(messageDTO.CreateDateTime);
				// No time zone is passed here, unlike the UTC date of birth in
				// fillMessageTemplate.
				messageDTO.DisplayDateTime = dateFormatter.FormatDateTime(createdTime, "MM/dd/yyyy", null, 0);
				
				if(messageDTO.SenderRole == 7 && messageDTO.SenderId != 0L)
				{
					messageDTO.SenderImageUrl = ExpertQAListController.prepareExpertImageUrl(messageDTO.SenderId);
				}
			}
		}
	}

	// Replaces the patient, copyright and customer care placeholders in the message text.
	private String fillMessageTemplate(String template)
	{
		// The patient record is used without a null check, so a patient must be available when a
		// message is rendered.
		DiabetesQueryEnricher keyResolver = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
		CopyrightYearLookUpDAO copyrightYearLookUpDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getCopyrightYearLookUpDAO();
		
		String trueToYear = null;
		
		CopyrightYearLookUpDTO copyrightYearLookUpDTO = copyrightYearLookUpDAO.Read(null, false);
		if(copyrightYearLookUpDTO != null)
		{
			trueToYear = copyrightYearLookUpDTO.ToYear;
		}
		
		PatientLookUpDTO currentPatient = keyResolver.GetPatient();
		ContactLookUpDTO customerSupportDTO = keyResolver.ReadCustomerSupportDetails();
		
		
		String careNumber = null;
		
		if(customerSupportDTO != null)
		{
			careNumber = customerSupportDTO.ContactNumber;
		}
		
		template = stringService.ReplaceAll(template, "$FN", escapeHtml(currentPatient.FirstName));
		template = stringService.ReplaceAll(template, "$LN", escapeHtml(currentPatient.LastName));
		IDateTime dateTime = mMobilePlatformFactory.CreateDateTime(currentPatient.DateOfBirth);
		String dateinString =  mMobilePlatformFactory.CreateFormatDataType().FormatDateTime(dateTime, GetString("MM/dd/yyyy"),"UTC", 0);
		template = stringService.ReplaceAll(template, "$DOB", dateinString);
		
		// When no year is found, $CEY is left in the text as it is.
		if(!stringService.IsNullOrEmpty(trueToYear))
		{
			template = stringService.ReplaceAll(template, "$CEY", trueToYear);
		}
		
		if(!stringService.IsNullOrEmpty(careNumber))
		{
			// $SN becomes a tel link holding the care placeholder twice, and the next line fills
			// both places. With number 555 the result is <a href="tel:555">555</a>. Swapping the
			// two lines would leave the placeholders unfilled.
			template = stringService.ReplaceAll(template, "$SN", "<a href=\"tel:$CUSTOMER_CARE_NUMBER\">$CUSTOMER_CARE_NUMBER</a>") ;
			template = stringService.ReplaceAll(template, "$CUSTOMER_CARE_NUMBER", careNumber);
		}
		
		return template;
	}

	/**
	 * Escapes the five HTML-special characters one at a time, so existing entities are escaped
	 * again. For example, "a<b & 'c'" becomes "a&lt;b &amp; &#39;c&#39;". Null input returns null.
	 */
	private static String escapeHtml(String text)
	{
		if(text == null)
		{
			return null;
		}
		StringBuilder sb = new StringBuilder(text.length());
		for(int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			switch(c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Queues the update for the server, then writes the same object to the local conversation
	 * table. Each icon handler ends with this call.
	 */
	private void saveConversationChanges()
	{
		IDiabetesNetRequestQueuer netRequestQueuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
				
		netRequestQueuer.QueueConversationAttributesUpdatedRequest(conversation);
		DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getConversationDAO().UpdateRecord(conversation);
	}
	
	public void OnFavoriteIconClick()
	{
		// 1 is a favourite; 0 (never marked) and 2 (unmarked) are not, so a tap on either marks it.
		if(conversation.IsFavourite != 1)
		{
			conversation.IsFavourite = 1;
			view.ShowFavoriteSelectedIcon();
		}
		else
		{
			conversation.IsFavourite = 2;
			view.ShowFavoriteUnSelectedIcon();
		}
		
		saveConversationChanges();
	}

	/**
	 * Like and unlike exclude each other: a tap on like moves status 0 or 2 to 1 and clears the
	 * unlike icon, while a tap on an already liked conversation sets it to 0.
	 */
	public void OnLikeIconClick()
	{
		if(conversation.LikedStatus == 1)
		{
			conversation.LikedStatus = 0;
			view.ShowLikeUnSelectedIcon();
			
		}
		else
		{
			conversation.LikedStatus = 1;
			view.ShowLikeSelectedIcon();
			view.ShowUnLikeUnSelectedIcon();
		}
		
		saveConversationChanges();
	}

	/**
	 * Mirror of OnLikeIconClick: status 2 goes back to 0, and any other status becomes 2 with the
	 * like icon cleared.
	 */
	public void OnUnLikeIconClick()
	{
		if(conversation.LikedStatus == 2)
		{
			conversation.LikedStatus = 0;
			view.ShowUnLikeUnSelectedIcon();
		}
		else
		{
			conversation.LikedStatus = 2;
			
			view.ShowUnLikeSelectedIcon();
			view.ShowLikeUnSelectedIcon();
		}
		saveConversationChanges();
	}
	
	public void OnReplyButtonClicked()
	{
		// Passes the whole conversation, so the question screen can reply within it.
		view.NavigateToExpertSubmitQuestionView(conversation);
	}

	public void OnDeleteButtonClick() 
	{
		ShowMessageDeleteConfirmationDialog();
	}
	
	/**
	 * Yes is added before No, and the view relies on that button order. A Yes tap arrives at
	 * OnMessageDeleteConfirmationDialogYesButtonClick.
	 */
	public void ShowMessageDeleteConfirmationDialog()
	{
		
		String message = GetString("MSG_DELETE_MESSAGES");
		IStringList actionButtons = mMobilePlatformFactory.CreateStringList();
		actionButtons.AddItem(GetString("global_label_YES"));
		actionButtons.AddItem(GetString("global_label_NO"));
		
		IDialogAttributes dialogAttributes = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDialogAttributes( "", message, actionButtons );
		dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
		view.ShowMessageDeleteConfirmationDialog(dialogAttributes );
	}
	
	public void OnAttachmentClick(String url)
	{
		// The access token is read on each click and passed on together with the URL for opening
		// the attachment.
		String token = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getSecurityInformationLookUpDAO().ReadAccessToken();
		
		view.ShowAttachmentView(url, findAttachmentFileName(url), token);
		
	}
	
	/**
	 * Returns the file name of the attachment on the first message whose AttachmentID equals the
	 * URL's attachmentID value, or null when none does.
	 */
	private String findAttachmentFileName(String url)
	{
		// Only the first message is searched, matching the page built for non-expert
		// conversations.
		ConversationMessageDTO message = (ConversationMessageDTO) conversation.MessageList.GetItem(0);
		String marker = "&attachmentID=";
		int start = url.indexOf(marker);
		// For a URL ending in "&attachmentID=a", clickedId is "a"; without the marker it stays
		// null and nothing matches.
		String clickedId = start < 0 ? null : url.substring(start + marker.length());
		
		for(int i = 0; i < message.MessageAttachmentList.Count(); i++)
		{
			MessageAttachementDTO messageAttachmentDTO = (MessageAttachementDTO) message.MessageAttachmentList.GetItem(i);
			
			if(clickedId != null && clickedId.equals(messageAttachmentDTO.AttachmentID))
			{
				return messageAttachmentDTO.FileName;
			}
		}
		
		return null;
	}

	/**
	 * Uses the resource provider directly and marks the message as HTML before showing a failure
	 * dialog.
	 */
	public void OnErrorOccurred()
	{
		IResourceProvider resourceProvider = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider();
		String negativeGlobalButtonText = resourceProvider.GetString("global_label_OK");
		
		String dailogTitle = resourceProvider.GetString("LBL_ATTACHMENT_ERROR");
		String dialogMessage = resourceProvider.GetString("MSG_ATTACHMENT_ERROR");
		
		IStringList actionButtonsList = mMobilePlatformFactory.CreateStringList();
		actionButtonsList.AddItem(negativeGlobalButtonText);
		
		IDialogAttributes dialogAttributes = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDialogAttributes( dailogTitle, dialogMessage, actionButtonsList );
		dialogAttributes.setContentTypeToHtml(true);
		dialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
		dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);  // failure dialog.
		
		view.ShowErrorDialog(dialogAttributes);
	}

	public void OnMessageDeleteConfirmationDialogYesButtonClick() 
	{
		// The parent performs the delete, and only then does the view return to the list.
		parentController.OnMessageDeleteConfirmationDialogYesButtonClick();
		view.NavigateToMessageListView();
	}

	public void OnBackButtonClick()
	{
		// Clears the parent's selection before leaving, so the list no longer points at this
		// conversation.
		parentController.mSelectedConversationId = null;
		view.NavigateToMessageListView();
	}
	
	@Override
	public void OnDestroy()
	{
		// All references are dropped before the base class clean-up, so no handler may run after
		// this.
		view = null;
		parentController = null;
		conversation = null;
		
		dateFormatter = null;
		stringService = null;
		
		super.OnDestroy();
	}

	@Override
	public String GetClassName()
	{
		return TAG;
	}
}
