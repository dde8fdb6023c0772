/*
 * Integer reason codes for a titration status; the values are neither contiguous nor declared in
 * order, and 3, 4 and 5 are unused.
 */
package com.selritra.domain.diabetes.titration.model;

public class TitrationStatusReason
{
    public static final int HYPO = 1;
    public static final int UNSAFE_DOSE = 2;
    public static final int UNSAFE_MAX_DOSE = 7;
    public static final int ICR_CONTROL = 8;
    public static final int EDITED_BY_HCP = 6;
    public static final int HYPO_NO_SUSPENSION = 9 ;
    public static final int HYPER = 10;
}
