/*
 * Integer codes for the status of a titration, numbered 2 through 8, with no entry for 0 or 1.
 */
package com.selritra.domain.diabetes.titration.model;

public class TitrationStatus
{
    public final static int ACTIVE = 2;
    public final static int SUSPENDED = 3;
    public final static int COMPLETED = 4;
    public final static int DISCONTINUED = 5;
    public final static int DELETED = 6;
    public final static int INCOMPLETE = 7;
    public final static int INVALID = 8;
}
