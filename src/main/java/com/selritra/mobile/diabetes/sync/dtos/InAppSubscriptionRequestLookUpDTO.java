/*
 * Request payload carrying the details of an in-app purchase: the Android subscription ID,
 * purchase token and package name, a price with its currency symbol, and a Base64 receipt string
 * for iOS. Unlike the cloneable DTOs nearby, it overrides only the two name lookups, so copying
 * and equality are left to DataObject.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

@SuppressWarnings("serial")
public class InAppSubscriptionRequestLookUpDTO extends DataObject {
    private static final long serialVersionUID = ObjectStreamClass.lookup(InAppSubscriptionRequestLookUpDTO.class).getSerialVersionUID();

    public static final String EVENT_ID = InAppSubscriptionRequestLookUpDTO.class.getSimpleName();

    public static final String TAG = EVENT_ID;

    public String SubscriptionIDForAndroid;

    public String PurchaseTokenForAndroid;

    public String PackageNameForAndroid;

    public String CurrencySymbol;

    public String Price;

    public String Base64EncodedRecieptForIOS;

    public String CRUDOperation = "U";

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public String GetEventId() {
        // Always returns this class's simple name, even for a subclass.
        return EVENT_ID;
    }
}
