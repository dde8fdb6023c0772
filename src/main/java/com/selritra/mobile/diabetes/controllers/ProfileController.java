/*
 * Keeps profile screens informed of profile picture changes. OnCreate loads the patient account
 * record through the query enricher, subscribes to "ProfilePicChangeEvent" on the event bus and
 * marks the presenter as a singleton. Matching events are passed on to an optional Listener set
 * through setListener. OnDestroy drops the subscription. Subclasses also get the patient record
 * and an unread conversation count.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.eventbus.DomainEvent;
import com.selritra.mobile.core.eventbus.IEventSubscriber;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.PatientAccountLookUpDTO;
import com.selritra.mobile.diabetes.views.IProfile;

public class ProfileController extends Presenter implements IEventSubscriber {

    protected IStringService stringService;
    protected PatientAccountLookUpDTO mPatientAccountDTO;
    private IProfile profileView;
    private DiabetesQueryEnricher diabetesQueryEnricher;
    private Listener listener;


    public ProfileController(IProfile view) {
        super(view);
        profileView = view;
    }

    @Override
    public void OnCreate() {
        super.OnCreate();
        diabetesQueryEnricher = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
        // Read once at creation; profile events do not refresh this record.
        mPatientAccountDTO = diabetesQueryEnricher.GetPatientAccountLookUpDTO();
        subscribeToProfileEvents();
        SetSingleton(true);
    }

    @Override
    public void OnViewLoaded() {
        super.OnViewLoaded();

    }

    private void subscribeToProfileEvents() {
        mMobilePlatformFactory.GetEventBus().Subscribe("ProfilePicChangeEvent", this);
    }

    private void unsubscribeFromProfileEvents() {
        mMobilePlatformFactory.GetEventBus().Unsubscribe("ProfilePicChangeEvent", this);
    }

    protected int GetUnReadMessageCount() {
        IWDObjectList unreadConversationList = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getConversationDAO().GetUnreadConversationListQueryDTO();
        // A null query result counts as zero unread conversations.
        return unreadConversationList == null ? 0 : unreadConversationList.Count();
    }

    @Override
    public void OnEvent(DomainEvent event) {

        // A new string service is created on every event, and only the subscribed event id
        // triggers a notification.
        stringService = mMobilePlatformFactory.CreateStringService();
        if (stringService.IsEqual(event.GetEventId(), "ProfilePicChangeEvent")) {
            notifyProfileUpdated();
        }
    }

    private void notifyProfileUpdated() {
        // With no listener set, the event is dropped silently.
        if (listener != null) {
            listener.updateProfile();
        }
    }

    protected void setListener(Listener profileListener) {
        this.listener = profileListener;
    }

    @Override
    public void OnDestroy() {
        super.OnDestroy();
        // Unsubscribing happens after the base OnDestroy, so events can still arrive during base
        // teardown.
        unsubscribeFromProfileEvents();

    }

    @Override
    public String GetClassName() {
        return "ProfileController";
    }

    public interface Listener {

        void updateProfile();
    }
}
