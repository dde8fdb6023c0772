/*
 * Builds the message chain used when feedback is due: save the entry, show one feedback message,
 * then return to the home screen. The feedback text id comes from the reading's blood pressure
 * zone and, when heart rate feedback applies, from its heart rate range.
 */
package com.selritra.domain.bloodpressure.elog.feedback.algo;

import com.selritra.domain.bloodpressure.elog.BloodPressure;
import com.selritra.domain.core.elog.feedback.FeedbackAlgorithm;
import com.selritra.domain.core.elog.feedback.messagefamily.FeedBackSequenceMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.Message;
import com.selritra.domain.core.elog.feedback.messagefamily.SaveEntryMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.ShowHomeScreenMessage;
import com.selritra.framework.IStringService;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.DomainObjectNotFoundException;

public class BPSingleMessageAlgo extends FeedbackAlgorithm {

	private BloodPressure bloodPressure;

	public BPSingleMessageAlgo(BloodPressure bp)
			throws DomainObjectNotFoundException {
		bloodPressure = bp;
	}

	@Override
	public Message CreateMessage() throws DomainObjectNotFoundException {
		FeedBackSequenceMessage msg = new FeedBackSequenceMessage();
		msg.setMessageTitleId("Feedback");
		// The id is computed each time CreateMessage runs, from the reading's values and the
		// patient's targets at that moment.
		msg.setMessageDescriptionId(this.buildMessageId());
		msg.SetFeedBackSequenceNextMessage(new ShowHomeScreenMessage());

		SaveEntryMessage saveMsg = new SaveEntryMessage();
		saveMsg.SetFeedBackSequenceNextMessage(msg);
		return saveMsg;

	}

	private String buildMessageId() {
		String retMsgId = "MSG";
		IStringService strSvc = PlatformFactoryLocator.GetPlatformFactory()
				.CreateStringService();

		// Example: zone 3 with heart rate range 1 gives MSG_1_3_1; with range 2 the suffix is
		// dropped, giving MSG_1_3.
		retMsgId = retMsgId + "_" + 1 + "_";
		int bpZoneId = BPFeedbackHelper.GetZoneForBloodPressure(bloodPressure);
		retMsgId = retMsgId + strSvc.GetStringValueOfInt(bpZoneId);

		if (bloodPressure.IsHRFeedbackApplicable()) {
			int hrzoneId = BPFeedbackHelper
					.GetRangeIdForHeartRate(bloodPressure);
			// Only ranges 1 and 3 add a suffix; range 2, and the 0 returned for no range, leave
			// the id at the pressure zone alone.
			if ((hrzoneId == 1) || (hrzoneId == 3)) {
				retMsgId = retMsgId + "_"
						+ strSvc.GetStringValueOfInt(hrzoneId);
			}
		}

		return retMsgId;

	}
}
