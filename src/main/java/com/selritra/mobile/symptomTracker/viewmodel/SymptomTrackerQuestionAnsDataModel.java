package com.selritra.mobile.symptomTracker.viewmodel;

import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.SymptomTrackerAnswersDTO;
import com.selritra.mobile.diabetes.sync.dtos.SymptomTrackerQuestionsDTO;

/**
 * The Class SymptomTrackerQuestionAnsDataModel.
 */
public class SymptomTrackerQuestionAnsDataModel implements IWDObject 
{
	
	/** The Constant CLASS_NAME. */
	public final static String CLASS_NAME = "SymptomTrackerQuestionAnsDataModel";
	
	/** The question description. */
	private String questionDescription;
	
	/** The answer list. */
	private IWDObjectList answerList;
	
	/** The answer checked. */
	private boolean answerChecked ;
		
	/** The selected answer id. */
	private int selectedAnswerId;
	
	/** The selected question id. */
	private int selectedQuestionId;
	
	/** The display order. */
	public int DisplayOrder;
	
	/** The category id. */
	public int CategoryId;
	
	/** The rank id. */
	public int RankId;
	
	/** The severity score id. */
	private int severityScoreId;
	
	/** The question dto. */
	private SymptomTrackerQuestionsDTO questionDto;
	
	/** The answer description list. */
	private IStringList answerDescriptionList;
	
	/** The show error. */
	private boolean showError = false;
	
	/** The selected answer index. */
	private int selectedAnswerIndex = -1;
	
	/** The selected ans description. */
	private String selectedAnsDescription;
	
	
	/**
	 * Instantiates a new symptom tracker question ans data model.
	 *
	 * @param QuestionDto the question dto
	 * @param selectedAnswerId the selected answer id
	 */
	public SymptomTrackerQuestionAnsDataModel(SymptomTrackerQuestionsDTO QuestionDto,int selectedAnswerId) 
	{
		// QuestionDto and its AnswersList must be non-null; both are read without checks.
		questionDto = QuestionDto ;
		selectedQuestionId = QuestionDto.QuestionID;
		
		// Only answer ids 1 to 3 mark the question as answered. Zero, negative or larger ids leave
		// it unchecked. The selectedAnswerId field itself stays 0 until setSelectedAnswerId is
		// called.
		if((selectedAnswerId>0) && (selectedAnswerId<4))
			answerChecked = true;
		else
			answerChecked = false;
		
		showError = false;
		
		this.RankId = QuestionDto.RankID;
		this.DisplayOrder = QuestionDto.DisplayOrder;
		// The DTO's answer list is shared by reference. setAnswerList later does not rebuild
		// answerDescriptionList.
		this.answerList = QuestionDto.AnswersList;
		this.questionDescription = QuestionDto.Description;
		// Descriptions are added in AnswersList order, so index i in both lists refers to the same
		// answer.
		this.answerDescriptionList = PlatformFactoryLocator.GetPlatformFactory().CreateStringList(); 
		for(int i =0;i<QuestionDto.AnswersList.Count();i++) 
		{
			this.answerDescriptionList.AddItem(((SymptomTrackerAnswersDTO)QuestionDto.AnswersList.GetItem(i)).Description);
			// If several answers carry the id, the last one sets the index. If none matches, the
			// index stays -1.
			if(((SymptomTrackerAnswersDTO)QuestionDto.AnswersList.GetItem(i)).AnswerID == selectedAnswerId)
				this.setSelectedAnsIndex(i);
		}
	}

	/**
	 * Checks if is show error.
	 *
	 * @return true, if is show error
	 */
	public boolean isShowError() 
	{
		return showError;
	}

	/**
	 * Sets the show error.
	 *
	 * @param isAnswerSet the new show error
	 */
	public void setShowError(boolean isAnswerSet) 
	{
		// The argument is stored directly as the showError flag.
		this.showError = isAnswerSet;
	}
	
	/**
	 * Gets the question dto.
	 *
	 * @return the question dto
	 */
	public SymptomTrackerQuestionsDTO getQuestionDto() 
	{
		return questionDto;
	}

	/**
	 * Sets the question dto.
	 *
	 * @param questionDto the new question dto
	 */
	public void setQuestionDto(SymptomTrackerQuestionsDTO questionDto) 
	{
		// Only the DTO reference changes. selectedQuestionId, RankId, DisplayOrder, the
		// description and both answer lists keep the values taken in the constructor.
		this.questionDto = questionDto;
	}

	/**
	 * Gets the question description.
	 *
	 * @return the question description
	 */
	public String getQuestionDescription() 
	{
		return questionDescription;
	}

	/**
	 * Sets the question description.
	 *
	 * @param questionDescription the new question description
	 */
	public void setQuestionDescription(String questionDescription) 
	{
		this.questionDescription = questionDescription;
	}

	/**
	 * Gets the answer list.
	 *
	 * @return the answer list
	 */
	public IWDObjectList getAnswerList() 
	{
		return answerList;
	}

	/**
	 * Sets the answer list.
	 *
	 * @param answerList the new answer list
	 */
	public void setAnswerList(IWDObjectList answerList) 
	{
		this.answerList = answerList;
	}

	/**
	 * Checks if is answer checked.
	 *
	 * @return true, if is answer checked
	 */
	public boolean isAnswerChecked() 
	{
		return answerChecked;
	}

	/**
	 * Sets the answer checked.
	 *
	 * @param answerChecked the new answer checked
	 */
	public void setIsAnswerChecked(boolean answerChecked) 
	{
		this.answerChecked = answerChecked;
	}

	/**
	 * Gets the selected answer id.
	 *
	 * @return the selected answer id
	 */
	public int getSelectedAnswerId() 
	{
		return selectedAnswerId;
	}

	/**
	 * Sets the selected answer id, severity score id and description
	 * from the answer at the given position of the answer list.
	 *
	 * @param answerID the index of the selected answer in the answer list
	 */
	public void setSelectedAnswerId(int answerID) 
	{
		// The argument is a position in answerList, not an answer id. With answers whose ids are
		// 5, 6 and 7, passing 1 stores id 6 with its severity score and description.
		// selectedAnswerIndex and answerChecked are not updated here.
		this.selectedAnswerId = ((SymptomTrackerAnswersDTO)this.getAnswerList().GetItem(answerID)).AnswerID;
		this.severityScoreId = ((SymptomTrackerAnswersDTO)this.getAnswerList().GetItem(answerID)).SeverityScoreID;
		this.selectedAnsDescription = ((SymptomTrackerAnswersDTO)this.getAnswerList().GetItem(answerID)).Description;
	}

	/**
	 * Gets the selected question id.
	 *
	 * @return the selected question id
	 */
	public int getSelectedQuestionId() 
	{
		return selectedQuestionId;
	}

	/**
	 * Sets the selected question id.
	 *
	 * @param selectedQuestionId the new selected question id
	 */
	public void setSelectedQuestionId(int selectedQuestionId) 
	{
		this.selectedQuestionId = selectedQuestionId;
	}
	
	/**
	 * Gets the severity score id.
	 *
	 * @return the severity score id
	 */
	public int getSeverityScoreId() 
	{
		return severityScoreId;
	}

	/**
	 * Sets the severity score id.
	 *
	 * @param severityScoreId the new severity score id
	 */
	public void setSeverityScoreId(int severityScoreId) 
	{
		this.severityScoreId = severityScoreId;
	}
	
	/**
	 * Gets the answer description list.
	 *
	 * @return the answer description list
	 */
	public IStringList getAnswerDescriptionList() 
	{
		return answerDescriptionList;
	}

	/**
	 * Gets the selected answer index.
	 *
	 * @return the selected answer index
	 */
	public int getSelectedAnswerIndex() 
	{
		return selectedAnswerIndex;
	}
	
	/**
	 * Sets the selected ans index.
	 *
	 * @param selectedAnswerIndex the new selected ans index
	 */
	public void setSelectedAnsIndex(int selectedAnswerIndex) 
	{
		// This does not touch selectedAnswerId, severityScoreId or the selected description, so
		// the caller keeps them in step.
		this.selectedAnswerIndex = selectedAnswerIndex;
	}
	

	/**
	 * Gets the selected ans description.
	 *
	 * @return the selected ans description
	 */
	public String getSelectedAnsDescription() 
	{
		return selectedAnsDescription;
	}

	/**
	 * Sets the selected ans description.
	 *
	 * @param selectedAnsDescription the new selected ans description
	 */
	public void setSelectedAnsDescription(String selectedAnsDescription) 
	{
		this.selectedAnsDescription = selectedAnsDescription;
	}
    
	/**
	 * Gets the rank id.
	 *
	 * @return the rank id
	 */
	public int getRankId() 
	{
		// RankId is a public field, so this returns its current value, including any direct
		// reassignment after construction.
		return RankId;
	}

	/* (non-Javadoc)
	 * @see com.selritra.framework.IWDObject#GetClassName()
	 */
	@Override
	public String GetClassName() 
	{
		return CLASS_NAME;
	}
}
