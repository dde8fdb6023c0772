/*
 * Declares a FAQ screen that shows a list, help topics, or one entry given as a FaqLookUpDTO.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.sync.dtos.FaqLookUpDTO;

public interface IFAQListView extends IView {

	void ShowFAQList(IWDObjectList faqList);

	void ShowHelpTopics();

	void ShowFAQListItem(FaqLookUpDTO faqLookUpDTO);
}
