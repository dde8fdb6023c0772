package com.selritra.mobile.core.mvp;

import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;

/**
 * The base class for the presenters in the MVP pattern. Provides the basic 
 * functionality and houses presenter and component presenters lifecycle management.
 * 
 */
public abstract class Presenter implements IWDObject {

       /** The mView. */
    protected IView mView;
       
       /** The mIsSingleton. */
       protected boolean mIsSingleton;
       
    /** The mIsViewLoaded. */
    protected boolean mIsViewLoaded;
    
    /** The componentControllerList. */
    private IWDObjectList componentControllerList;
    
       /** The mMobilePlatformFactory. */
       protected IMobilePlatformFactory mMobilePlatformFactory; 
       
       /** The mResourceProvider. */
       protected IResourceProvider mResourceProvider;
    
    /** The mParentPresenter. */
    protected Presenter mParentPresenter;
    
    /**
     * Set by OnDestroy or SetDestroying. OnCreate never resets it.
     */
    protected boolean mIsDestroying;
       
       /**
        * Instantiates a new presenter.
        * 
        * param pView the view
        */
       public Presenter(IView pView) {
              // Only the view is set here. The factory, resource provider and component list stay
              // null until OnCreate, so GetString and the component-list methods throw
              // NullPointerException before then.
              super();
              SetView(pView);
       }
       
       /**
        * To be called when the presenter is added to the hierarchy.
        */
       public void OnCreate(){
              // Each call creates a new empty list. Components added earlier are dropped without
              // OnDestroy being called on them.
              mMobilePlatformFactory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
              mResourceProvider = mMobilePlatformFactory.GetResourceProvider();
              componentControllerList = mMobilePlatformFactory.CreateWDObjectList();
       }
       
       /**
        * Adds to component controller list.
        * 
        * param pPresenter the presenter
        */
       public void AddToComponentControllerList(Presenter pPresenter){
           // There is no duplicate check here: a presenter added twice is listed twice (and still ended
           // once), so check IsComponentControllerAlreadyAdded first.
           pPresenter.SetParentPresenter(this);
           componentControllerList.AddItem(pPresenter);
       }
       
       public IWDObjectList GetComponentControllerList() {
          return componentControllerList;
       }
       
       public Presenter GetComponentController(String componentControllerClassName) {
           // Linear search by GetClassName. It returns the first match, or null when none matches
           // or the list is empty.
           IStringService stringService = mMobilePlatformFactory.CreateStringService();
           int nComponents = componentControllerList.Count();
           for (int i=0; i<nComponents; i++) {
              Presenter componentController = (Presenter)componentControllerList.GetItem(i);
              if (stringService.IsEqual(componentController.GetClassName(),componentControllerClassName)) {
                  return componentController;
              }
           }
           return null;
       }
       
       /**
        * Checks whether the presenter is already added to the component controller list.
        * 
        * param pPresenter the presenter whose existence needs to be checked.
        * @return whether the presenter is already added to the list or not
        */
       public boolean IsComponentControllerAlreadyAdded(Presenter pPresenter){
           // This relies on IndexOfObject returning a negative index when the presenter is absent.
           return (componentControllerList.IndexOfObject(pPresenter) > -1);
       }
       
       /**
        * Sets whether the presenter is a singleton or not. Singleton component
        * presenters are not destroyed along with their parent.
        * 
        * param isSingleton
        */
       public void SetSingleton(boolean isSingleton){
           // Singletons are skipped by OnDestroy but are still removed from the parent's list.
           // They keep their reference to the destroyed parent.
           mIsSingleton = isSingleton;
       }
       
       /**
        * Gets whether this presenter is a singleton.
        * @return whether this presenter is a singleton
        */
       public boolean IsSingleton(){
           return mIsSingleton;
       }
       
       /**
        * To be called when the view associated with the presenter is loaded.
        */
       public void OnViewLoaded(){
              SetViewLoaded(true);
       }
       
       /**
        * Sets whether view is loaded.
        * 
        * param isViewLoaded whether the view is loaded or not.
        */
       public void SetViewLoaded(boolean isViewLoaded){
              mIsViewLoaded = isViewLoaded;
       }
       
       /**
        * Checks if the view is loaded.
        * @return true when view is loaded.
        */
       public boolean IsViewLoaded(){
              return mIsViewLoaded;
       }
       
       /**
        * Sets whether this presenter is destroying.
        * param isDestroying
        */
       public void SetDestroying(boolean isDestroying){
           mIsDestroying = isDestroying;
       }
       
       /**
        * Gets whether this presenter is destroying.
        * @return true when it is destroying.
        */
       public boolean IsDestroying(){
           return mIsDestroying;
       }
       
       /**
        * Sets the view associated with this presenter.
        * 
        * param view the view to set
        */
       public void SetView(IView view) {
              mView = view;
       }
       
       /**
        * Gets the associated view.
        * @return the view
        */
       public IView GetView() {
              return mView;
       }
       
    /**
     * Sets the ParentPresenter
     * 
     * param parentPresenter the ParentPresenter to set
     */
    public void SetParentPresenter(Presenter parentPresenter) {
        mParentPresenter = parentPresenter;
    }

    /**
     * Gets the ParentPresenter
     * 
     * @return the ParentPresenter
     */
    public Presenter GetParentPresenter() {
        return mParentPresenter;
    }
    
    /**
     * Gets the specified string for id from string resource file.
     * 
     * param stringId
     * @return the specified string.
     */
    protected String GetString(String stringId){
        return mResourceProvider.GetString(stringId);
    }
    
    /**
     * Gets the specified string for id from string resource file, with trademarks added.
     * 
     * param stringId
     * @return the specified string with trademarks.
     */
    protected String GetStringWithTrademark(String stringId){
        return mResourceProvider.GetStringWithTrademark(stringId);
    }
    
    
    /**
     * Releases the references held by this presenter and destroys the
     * non-singleton component presenters that have not been destroyed yet.
     */
    public void OnDestroy() {
        // Set first, so any code that runs during teardown sees IsDestroying() as true.
        mIsDestroying = true;
        mParentPresenter = null;
        mMobilePlatformFactory = null;
        mResourceProvider = null;
        // This null check lets OnDestroy run before OnCreate, or a second time, without failing.
        if (componentControllerList != null) {
            int nComponents = componentControllerList.Count(); 
            for (int i=0; i<nComponents; i++) {
                Presenter presenter = (Presenter)componentControllerList.GetItem(i);
                if (!presenter.IsSingleton() && !presenter.IsDestroying()) 
                              presenter.OnDestroy();
            }
            componentControllerList.RemoveAll();
        }
        // After this, the component methods throw NullPointerException until OnCreate runs again.
        componentControllerList = null;
        mView = null;
    }
    
}
