package com.selritra.mobile.core.mvp;

import com.selritra.framework.IWDObject;

/**
 * The interface for the view in the MVP pattern.
 * 
 * 
 */
public interface IView extends IWDObject {

       /**
        * Gets the presenter associated with this view.
        * @return Presenter
        */
       public Presenter GetPresenter();
       
       public void OnDestroy();
       
}
