/*
 * Describes one blood glucose band: an int id, a description, lower and upper limits held as
 * doubles, and an integer insulin dose tied to that band. It is a plain IWDObject with getters and
 * setters, and it does not itself test whether a reading falls inside the band.
 */
package com.selritra.domain.diabetes.titration.model;

import com.selritra.framework.IWDObject;

public class TitrationBgSection implements IWDObject
{
    // Constants
    public static final String CLASS_NAME = "TitrationBgSection";
    /**
     * Fixed id constant for a section; SetId accepts any int, so nothing here ties a section to
     * this value.
     */
    public static final int ID_IN_TARGET = 100;

    // Members
    private int id;
    private String description;
    private double bgLowerLimit;
    private double bgUpperLimit;
    /**
     * Unlike the limits, the dose is an int, so only whole numbers fit.
     */
    private int insulinDose;

    // Methods
    public int GetId()
    {
        return this.id;
    }

    public void SetId( int id )
    {
        this.id = id;
    }

    public String GetDescription()
    {
        return this.description;
    }

    public void SetDescription( String description )
    {
        this.description = description;
    }

    public double GetBgLowerLimit()
    {
        return this.bgLowerLimit;
    }

    public void SetBgLowerLimit( double bgLowerLimit )
    {
        this.bgLowerLimit = bgLowerLimit;
    }

    public double GetBgUpperLimit()
    {
        return this.bgUpperLimit;
    }

    public void SetBgUpperLimit( double bgUpperLimit )
    {
        this.bgUpperLimit = bgUpperLimit;
    }

    public int GetInsulinDose()
    {
        return this.insulinDose;
    }

    public void SetInsulinDose( int insulinDose )
    {
        this.insulinDose = insulinDose;
    }

    public String GetClassName()
    {
        return TitrationBgSection.CLASS_NAME;
    }
}
