/*
 * Builds one basal-titration feedback message whose id, "MSG_100_<group>_<number>", joins an
 * activity-type group to a number from a fixed table. The constructor first resolves the effective
 * activity type and the slab section, then loads the patient's BasalTitration; a retest becomes 32
 * or 33 depending on whether its parent entry was hypo. lookupMessageCode builds a
 * "type,day,increment" key from the slab section, whether today is a titration day and the dose
 * increment. It reads the number from a static table shared by all instances.
 */
package com.selritra.domain.diabetes.elog.feedback.algo;

import com.selritra.domain.core.elog.feedback.FeedbackAlgorithm;
import com.selritra.domain.core.elog.feedback.messagefamily.FeedBackSequenceMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.Message;
import com.selritra.domain.core.elog.feedback.messagefamily.ShowHomeScreenMessage;
import com.selritra.domain.diabetes.elog.BloodGlucose;
import com.selritra.domain.diabetes.elog.datareader.DiabetesDataReaderFactoryLocator;
import com.selritra.domain.diabetes.elog.feedback.messagefamily.ShowElogEntryScreen;
import com.selritra.domain.diabetes.titration.BasalTitration;
import com.selritra.framework.IStringDictionary;
import com.selritra.framework.IStringService;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.DomainObjectNotFoundException;

public class BasalTitrationSingleMessageAlgo extends FeedbackAlgorithm {
	private BasalTitration titration;
	
	private BloodGlucose bloodGlucose;

	private int activityTypeId;
	private int slabSectionId;

	/**
	 * Filled once by the static initializer when the class loads. Keys are
	 * "typeCode,dayCode,incrementCode" and values are message numbers held as strings.
	 */
	private static IStringDictionary messageCodes;

	static {
		initMessageCodes();
	}

	private static void initMessageCodes() {
		messageCodes = PlatformFactoryLocator.GetPlatformFactory().CreateStringDictionary();

		messageCodes.AddItem("1,1,1", "1");
		messageCodes.AddItem("1,1,2", "2");
		messageCodes.AddItem("1,1,3", "3");
		messageCodes.AddItem("1,2,4", "4");
		messageCodes.AddItem("1,3,4", "5");
		messageCodes.AddItem("2,1,1", "6");
		messageCodes.AddItem("2,1,2", "7");
		messageCodes.AddItem("2,1,3", "8");
		messageCodes.AddItem("2,2,4", "9");
		messageCodes.AddItem("2,3,4", "10");
		messageCodes.AddItem("3,1,1", "11");
		messageCodes.AddItem("3,1,2", "12");
		messageCodes.AddItem("3,1,3", "13");
		messageCodes.AddItem("3,2,4", "14");
		messageCodes.AddItem("3,3,4", "15");
		messageCodes.AddItem("4,3,4", "16");
	}

	public BasalTitrationSingleMessageAlgo(BloodGlucose bloodGlucose)
			throws DomainObjectNotFoundException {
		this.bloodGlucose = bloodGlucose;

		initState();
		initTitration();
	}

	private void initState() throws DomainObjectNotFoundException {
		if (bloodGlucose.IsRetest()) {
			String parentEntryId = bloodGlucose.GetParentEntryId();

			// a retest uses 32 when its parent entry was hypo, else 33
			activityTypeId = DiabetesDataReaderFactoryLocator
					.GetDiabetesDataReaderFactory().GetDiabetesElogDataReader()
					.GetBloodGlucoseForEntryId(parentEntryId)
					.IsHypo(DiabetesDataReaderFactoryLocator
					.GetDiabetesDataReaderFactory().GetBGTargetDataReader()
					.GetBGTargetContainer(bloodGlucose.GetPatientId())) ? 32
					: 33;
		} else {
			activityTypeId = bloodGlucose.GetActivityTypeId();
		}
		slabSectionId = FeedbackHelper
				.GetBGSlabSectionIdForBloodGlucose(bloodGlucose);
	}

	private void initTitration() {
		this.titration = new BasalTitration(bloodGlucose.GetPatientId());
		// Init runs in the constructor, so the titration is ready when getTitrationDayCode and
		// getIncrementCode read it later.
		titration.Init();
	}

	@Override
	public Message CreateMessage() throws DomainObjectNotFoundException {
		ShowElogEntryScreen enterDataScreen = new ShowElogEntryScreen();

		FeedBackSequenceMessage message = new FeedBackSequenceMessage();
		message.setMessageTitleId("Feedback");
		message.setColorCode(2);

		String messageDescription = buildMessageId();
		message.setMessageDescriptionId(messageDescription);

		ShowHomeScreenMessage showHomeScreenMessage = new ShowHomeScreenMessage();
		message.SetFeedBackSequenceNextMessage(showHomeScreenMessage);

		enterDataScreen.SetFeedBackSequenceNextMessage(message);

		// An edit returns the feedback message directly; a new entry shows the entry screen first.
		return bloodGlucose.IsEditEntry() ? message : enterDataScreen;
	}
	
private String buildMessageId() {
		String messageId = "MSG_100_";

		// Activity types not listed add no group, leaving the prefix as "MSG_100_".
		switch (activityTypeId) {
		case 1:
		case 14:
			messageId += "1_";
			break;
			
		case 3:
		case 5:
			messageId += "2_";
			break;
		
		case 2:
		case 4:
		case 6:
			messageId += "3_";
			break;
			
		case 31:
			messageId += "6_";
			break;
			
		case 7:
			messageId += "4_";
			break;
			
		case 12:
			messageId += "5_";
			break;
			
		case 9:
			messageId += "8_";
			break;
			
		case 8:
			messageId += "7_";
			break;
		case 32:
			messageId += "9_";
			break;
		case 33:
			messageId += "10_";
			break;
		}
		
		IStringService service = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();
		
		int lookupCode = lookupMessageCode();

		// Example: activity 1 with slab section 3, on a titration day with a positive increment,
		// gives key "1,1,1", number 1 and id "MSG_100_1_1".
		messageId += service.GetStringValueOfInt(lookupCode);
		return messageId;
	}

	private int lookupMessageCode() {

		int code1 = getTitrationTypeCode();
		int code2 = getTitrationDayCode();
		int code3 = getIncrementCode(code2);

		IStringService stringService = PlatformFactoryLocator
				.GetPlatformFactory().CreateStringService();

		// Build message code
		String messageCode = stringService.GetStringValueOfInt(code1) + ",";
		messageCode += stringService.GetStringValueOfInt(code2) + ",";
		messageCode += stringService.GetStringValueOfInt(code3);

		// Get message number for message code
		String messageId = messageCodes.GetItem(messageCode);

		// A key missing from the table yields 0. For example, slab section 1 gives type code 0, so
		// "0,3,4" is not found and the id ends in "_0".
		return messageId != null ? stringService.ParseInt(messageId) : 0;
	}

	private int getTitrationTypeCode() {
		// Retests always give type code 4; with day code 3 and increment code 4 that forms
		// "4,3,4", which maps to number 16.
		if(activityTypeId == 32 || activityTypeId == 33){
			return 4;
		}
		switch (slabSectionId) {

		case 3:
			return 1;

		case 4:
			return 2;

		case 5:
		case 6:
		case 7:
		case 8:
			return 3;
		}

		return 0;
	}

	private int getTitrationDayCode() {
		
		// Only activity types 1 and 14 depend on the titration day; every other type gets 3, which
		// in turn forces increment code 4.
		if(this.activityTypeId != 14 && this.activityTypeId != 1)
			return 3;
		
		// Returns 1 on a titration day and 2 otherwise.
		return titration.IsTitrationDay() == false ? 2 : 1;
	}

	/**
	 * Only day code 1 consults the dose: 0 gives 2, positive gives 1 and negative gives 3; any
	 * other day code gives 4.
	 */
	private int getIncrementCode(int code2) {
		if (code2 == 1) {
			double insulinDose = titration.GetInsulinDoseIncrement();
			
			if (insulinDose == 0)
				return 2; 

			return insulinDose > 0 ? 1 : 3;
		}

		return 4;
	}
}
