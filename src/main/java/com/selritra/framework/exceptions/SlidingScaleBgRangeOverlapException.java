/*
 * InvalidDataException subtype carrying a message and the positions of two BG ranges, readable
 * through their getters; both positions default to 0 unless the three-argument constructor is
 * used.
 */
package com.selritra.framework.exceptions;

public class SlidingScaleBgRangeOverlapException extends InvalidDataException
{
	private String message;
	private int firstBgRangeIndex;
	private int secondBgRangeIndex;
	
	public SlidingScaleBgRangeOverlapException()
	{
		
	}
	
	public SlidingScaleBgRangeOverlapException(String message)
	{
		this.message = message;
	}
	
	/**
	 * The two indices are stored as given, in the order passed; nothing checks their range or that
	 * they differ.
	 */
	public SlidingScaleBgRangeOverlapException(String message, int firstBgRangeIndex, int secondBgRangeIndex)
	{
		this.message = message;
		this.firstBgRangeIndex = firstBgRangeIndex;
		this.secondBgRangeIndex = secondBgRangeIndex;
	}
	
	@Override
	public String GetMessage()
	{
		return message;
	}

	public int GetFirstBgRangeIndex()
	{
		return firstBgRangeIndex;
	}
	
	public int GetSecondBgRangeIndex()
	{
		return secondBgRangeIndex;
	}
}
