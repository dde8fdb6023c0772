package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IStringList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

/***********************************************************************
 * File:  ISmartVisitAddRecipientView.java
 * <p/>
 * Description:
 * <p/>
 * This is the smart visit add recipient view.
 * <p/>
 * This view is used to create new recipient
 ************************************************************************/
public interface ISmartVisitAddRecipientView extends IView {

    /*First name view operations*/

    String GetFirstName();

    void ShowFirstNameErrorMessage(String message);

    void HideFirstNameErrorMessage();

    /*Last name view operations*/

    String GetLastName();

    void ShowLastNameErrorMessage(String message);

    void HideLastNameErrorMessage();

    /*Relationship view operations*/

    void ShowRelationShipError();

    void HideRelationshipError();

    /**
     * One call sets both the text and whether "and" is selected.
     */
    void SetAndOrOrText(String text, boolean isAndSelected);

    /**
     * selectedIndex marks which entry in relationshipList starts out selected.
     */
    void ShowRelationShipDailog(IStringList relationshipList, int selectedIndex);

    void DismissRelationShipDialog();

    void ShowSelectedRelationshipName(String name);

    /*Email ID view operations*/

    String GetEmailId();

    void ShowEmailIdErrorMessage(String message);

    void HideEmailErrorMessage();

    /*Fax number view operations*/

    void ShowFaxOption();

    /**
     * The fax number is read as a String, like the name and email fields.
     */
    String GetFaxNo();

    void ShowFaxNoErrorMessage(String message);

    void HideFaxNoErrorMessage();

    void ShowRecipientFaliureDialog(IDialogAttributes invalidErrorDialog);

    void ShowLoadingView(String message);

    void HideLoadingView();

    void NavigateToPreviousView();


}
