/*
 * Household step whose two calls each build an IPapItemView, one for the number of people and one
 * for annual income, from a label, a value type and a maximum length.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;

public interface IPapHouseholdInformationView extends IView {

    IPapItemView CreateNumbeOfPeopleItemView(String label, int valuetypetextfield, int maxLength);

    IPapItemView CreateAnnualIncomeItemView(String label, int valuetypetextfield, int maxLength);
}
