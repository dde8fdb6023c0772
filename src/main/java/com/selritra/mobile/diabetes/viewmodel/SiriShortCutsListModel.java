/*
 * Holds an image name and a title set by the constructor.
 */
package com.selritra.mobile.diabetes.viewmodel;

import com.selritra.framework.IWDObject;

public class SiriShortCutsListModel implements IWDObject {

    public String imageName;
    public String title;
    
    public SiriShortCutsListModel(String imageName, String title) {
        super();
        this.imageName = imageName;
        this.title = title;
    }

   /**
    * Class.getName gives the fully qualified name, unlike the short constant names the other
    * models return.
    */
   public String GetClassName() {
    return SiriShortCutsListModel.class.getName();
   }


}
