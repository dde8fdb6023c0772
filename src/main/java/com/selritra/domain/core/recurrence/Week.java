package com.selritra.domain.core.recurrence;

/**
 * 
 * Constants for the week of the month.
 * 
 */
public class Week {
  public static final int FIRST = 1;
  public static final int SECOND = 2;
  public static final int THIRD = 3;
  public static final int FOURTH = 4;
  /**
   * MonthlyFloating handles 5 in a separate branch from weeks 1 to 4.
   */
  public static final int LAST = 5;

}
