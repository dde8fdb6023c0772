/*
 * Insurance step over IView: three factories build the member ID, company and group number
 * IPapItemViews, each from a label, a value type and a maximum length, plus header and title
 * setters and a way to show or hide the insurance field.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;

public interface IPapInsuranceView extends IView {

    IPapItemView CreateMemberIDItemView(String memberIDLabel, int valuetypetextfield, int maxLength);

    IPapItemView CreateInsuranceCompanyItemView(String insuranceCompanyLabel, int valuetypetextfield, int maxLength);

    IPapItemView CreateGroupNumberItemView(String groupNumberLabel, int valuetypetextfield, int maxLength);

    void SetPapHeader(String header);

    void SetPapTitle(String title);

    void HideInsuranceField();

    void ShowInsuranceField();
}
