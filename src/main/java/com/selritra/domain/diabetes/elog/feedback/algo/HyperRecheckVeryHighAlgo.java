/*
 * Builds the chain for a recheck that is still very high: show the entry screen (new entries
 * only), save, then a Feedback message comparing this reading with its parent. The non-critical
 * hyper recheck prompt from HyperglycemiaAlgo comes after that, with the home screen as its
 * closing step. The parent comparison uses the elog data reader, which the constructor takes once.
 */
package com.selritra.domain.diabetes.elog.feedback.algo;

import com.selritra.domain.core.elog.feedback.messagefamily.FeedBackSequenceMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.Message;
import com.selritra.domain.core.elog.feedback.messagefamily.SaveEntryMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.ShowHomeScreenMessage;
import com.selritra.domain.diabetes.elog.BloodGlucose;
import com.selritra.domain.diabetes.elog.datareader.DiabetesDataReaderFactoryLocator;
import com.selritra.domain.diabetes.elog.datareader.IDiabetesElogDataReader;
import com.selritra.domain.diabetes.elog.feedback.messagefamily.ShowElogEntryScreen;
import com.selritra.framework.IMutableString;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.DomainObjectNotFoundException;

public class HyperRecheckVeryHighAlgo extends HyperglycemiaAlgo
{
	private BloodGlucose bloodGlucose = null;
	private IDiabetesElogDataReader elogDataReader = null;
	
	public HyperRecheckVeryHighAlgo(BloodGlucose bloodGlucose) throws DomainObjectNotFoundException 
	{
		super();
		this.bloodGlucose = bloodGlucose;
		this.elogDataReader = DiabetesDataReaderFactoryLocator.GetDiabetesDataReaderFactory().GetDiabetesElogDataReader();
	}

	@Override
	public Message CreateMessage() throws DomainObjectNotFoundException
	{
		Message messageRecheckHyperMessage = CreateHyperRecheckMessage(bloodGlucose.GetMeterType(),
				bloodGlucose.IsEditEntry(), false);
		
		FeedBackSequenceMessage feedBackSequenceMessage = new FeedBackSequenceMessage();
		feedBackSequenceMessage.setCloseButtonApplicable(false);
		feedBackSequenceMessage.setMessageTitleId("Feedback");
		feedBackSequenceMessage.setColorCode(4);
			
		IMutableString mutableString = PlatformFactoryLocator.GetPlatformFactory().CreateMutableString();
		mutableString.SetMutableString("MSG_6_7");
		// The suffix is _IMP, _HIGH or _SAME, so the description id becomes, for example,
		// MSG_6_7_IMP.
		mutableString.AppendString(changeSuffix());
		
		feedBackSequenceMessage.setMessageDescriptionId(mutableString.ReturnString()); //message id with the change suffix appended
		feedBackSequenceMessage.SetFeedBackSequenceNextMessage(messageRecheckHyperMessage);	
		
		SaveEntryMessage saveEntryMessage = new SaveEntryMessage();
		saveEntryMessage.SetFeedBackSequenceNextMessage(feedBackSequenceMessage);
		
		if(bloodGlucose.IsEditEntry())
			return saveEntryMessage;

		ShowElogEntryScreen showElogEntryScreen = new ShowElogEntryScreen();
		showElogEntryScreen.SetFeedBackSequenceNextMessage(saveEntryMessage);
		return showElogEntryScreen;
	}
		
	@Override
	public Message CreateLastMessage() throws DomainObjectNotFoundException 
	{	
		// HyperglycemiaAlgo places this after its save and on its direct option, so both of those
		// paths end at the home screen.
		return new ShowHomeScreenMessage();
	}
	
	/**
	 * diff is parent minus current: a fall of more than 30 gives _IMP, a rise of more than 30
	 * gives _HIGH, and anything within 30 either way, inclusive, gives _SAME. Example: parent 300
	 * and current 260 give 40, so _IMP; parent 250 and current 280 give -30, so _SAME. The parent
	 * reading is dereferenced, so the reader must find it.
	 */
	private String changeSuffix() throws DomainObjectNotFoundException
	{
		String parentBGId = bloodGlucose.GetParentEntryId();
	
		BloodGlucose parentbloodGlucose = elogDataReader.GetBloodGlucoseForEntryId(parentBGId);
		double diff = parentbloodGlucose.GetBloodGlucose() - bloodGlucose.GetBloodGlucose();
		
		return ((diff > 30) ? "_IMP" : ((diff < -30) ? "_HIGH" : "_SAME"));
			
	}
}
