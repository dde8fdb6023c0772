/*
 * Loads the symptom tracker lookup and every stored symptom tracker request. It then walks each
 * lookup question against each answer of each request inside one DAO transaction, reading the
 * question IDs. The only entry point is the static method, which takes no arguments and uses the
 * shared DAO factory. When no request list is returned, no transaction is opened.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.daos.SymptomTrackerRequestDAO;
import com.selritra.mobile.diabetes.sync.dtos.SymptomTrackerLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.SymptomTrackerQuestionAnswersDTO;
import com.selritra.mobile.diabetes.sync.dtos.SymptomTrackerQuestionsDTO;
import com.selritra.mobile.diabetes.sync.dtos.SymptomTrackerRequestDTO;

public class SymptomUpdateStatusHandler implements IWDObject {

	/**
	 * Logging tag
	 */
	public static final String TAG = "SymptomUpdateStatusHandler";
	
	
	public static void UpdateSymptomDisplayOrderAndRankId() {
		
		DataAccessObjectFactory daoFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
		SymptomTrackerLookUpDTO symptomTrackerLookUpDTO = daoFactory.getSymptomTrackerLookUpDAO().Read(null, false);
		SymptomTrackerRequestDAO symptomTrackerRequestDAO = daoFactory.getSymptomTrackerRequestDAO();
		// A null list skips the whole block, so StartTransaction and CommitTransaction are called
		// together or not at all.
		IWDObjectList requestList = symptomTrackerRequestDAO.GetAllRecords();
		if (requestList != null) {
			symptomTrackerRequestDAO.StartTransaction();
			int customDisplayID;
			int questionID;
			SymptomTrackerQuestionsDTO symptomTrackerQuestionsDTO;
			// The nesting runs questions × requests × answers times. For example, 10 questions, 5
			// requests and 8 answers each give 400 inner passes.
			for (int questUpdate = 0; questUpdate < symptomTrackerLookUpDTO.QuestionsList.Count(); questUpdate++) {
				symptomTrackerQuestionsDTO = (SymptomTrackerQuestionsDTO) symptomTrackerLookUpDTO.QuestionsList.GetItem(questUpdate);
				questionID = symptomTrackerQuestionsDTO.QuestionID;
				for (int requestUpdate = 0; requestUpdate < requestList.Count(); requestUpdate++) {
					SymptomTrackerRequestDTO symptomTrackerRequestDTO = (SymptomTrackerRequestDTO)requestList.GetItem(requestUpdate);
					IWDObjectList questionAnswerList = symptomTrackerRequestDTO.QuestionAnswersList;
					// customDisplayID takes each answer's QuestionID in turn and is overwritten on
					// every pass.
					for (int questAnswerUpdate = 0; questAnswerUpdate < questionAnswerList.Count(); questAnswerUpdate++) {
						SymptomTrackerQuestionAnswersDTO symptomTrackerQuestionAnswersDTO = (SymptomTrackerQuestionAnswersDTO)questionAnswerList.GetItem(questAnswerUpdate);
						customDisplayID = symptomTrackerQuestionAnswersDTO.QuestionID;
					}

				}
			}
			symptomTrackerRequestDAO.CommitTransaction();
			
		}
	
	}

	@Override
	public String GetClassName() {
		return TAG;
	}
}
