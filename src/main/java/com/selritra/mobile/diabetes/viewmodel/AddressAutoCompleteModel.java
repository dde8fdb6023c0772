/*
 * Holds four string lists for address suggestions: street names, city names, state names and
 * complete addresses; each list stays null until a caller assigns it.
 */
package com.selritra.mobile.diabetes.viewmodel;

import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObject;

public class AddressAutoCompleteModel implements IWDObject
{
    public static final String TAG = "AddressAutoCompleteModel";

    public IStringList streetNamesList;
    public IStringList cityNamesList;
    public IStringList stateNamesList;
    public IStringList completeAddressList;

    @Override
    public String GetClassName() {
        return "AddressAutoCompleteModel";
    }
}
