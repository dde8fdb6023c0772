package com.selritra.mobile.symptomTracker.viewmodel;

import com.selritra.framework.IWDObject;

/**
 * The Class LogbookSymptomSelectionItem.
 */
public class LogbookSymptomSelectionItem implements IWDObject 
{
	
	/** The Constant CLASS_NAME. */
	public final static String CLASS_NAME = "LogbookSymptomSelectionItem";
	
	/** The symptom selection id. */
	private int symptomSelectionId;
	
	/** The symptom id. */
	private int symptomId;
	
	/** The color. */
	private String color;
	
	/** The display text. */
	private String displayText;
	
	/** The rank id. */
	private int rankId;
	
	/** The entry id. */
	private String entryId;
	
	/**
	 * Sets the symptom selection id.
	 *
	 * @param symptomSelectionId the new symptom selection id
	 */
	public void setSymptomSelectionId(int symptomSelectionId) 
	{
		// None of these setters validate their values; each field holds exactly what was last set.
		this.symptomSelectionId = symptomSelectionId;
	}
	
	/**
	 * Gets the symptom selection id.
	 *
	 * @return the symptom selection id
	 */
	public int getSymptomSelectionId() 
	{
		return symptomSelectionId;
	}
	
	/**
	 * Sets the symptom id.
	 *
	 * @param symptomId the new symptom id
	 */
	public void setSymptomId(int symptomId) 
	{
		this.symptomId = symptomId;
	}
	
	public int getSymptomId() 
	{
		return symptomId;
	}
	
	public void setColor(String color) 
	{
		this.color = color;
	}
	
	public String getColor() 
	{
		return color;
	}
	
	public void setDisplayText(String displayText) 
	{
		this.displayText = displayText;
	}
	
	public String getDisplayText() 
	{
		return displayText;
	}
	
	/**
	 * A rank that was never set reads as 0, the same value GetSymptomRankId returns for an unknown
	 * question.
	 */
	public void setRankId(int rankId) 
	{
		this.rankId = rankId;
	}
	
	public int getRankId() 
	{
		return rankId;
	}
	
	/**
	 * entryId is the only String identifier here and is stored as given, including null.
	 */
	public void setEntryId(String entryId) 
	{
		this.entryId = entryId;
	}
	
	public String getEntryId() 
	{
		return entryId;
	}

	@Override
	public String GetClassName() 
	{
		return null;
	}
}
