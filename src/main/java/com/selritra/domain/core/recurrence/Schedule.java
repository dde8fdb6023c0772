package com.selritra.domain.core.recurrence;

import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;

/**
 * 
 * This class contains the recurrence details of the medication.
 * 
 */
public class Schedule {
  private String id = null;
  private String name = null;
  /**
   * Each schedule gets its own empty event list at construction, so AddEvent never meets a null
   * list.
   */
  private IWDObjectList events = PlatformFactoryLocator.GetPlatformFactory().CreateWDObjectList();


  /**
   * Null until setTimeZoneId is called.
   */
  private String timeZoneId = null;


  public String getTimeZoneId() {
    return timeZoneId;
  }

  public void setTimeZoneId(String timeZoneId) {
    this.timeZoneId = timeZoneId;
  }


  /**
   * This method returns the name of the schedule.E.g: Hypertension
   * 
   * @return the name of the schedule.
   */
  public String getName() {
    return name;
  }

  /**
   * This method sets the name of the schedule details.E.g: Hypertension
   * 
   * @param name
   *          the name of the schedule.
   */
  public void setName(String name) {
    this.name = name;
  }


  /**
   * This method returns the Id of the schedule.
   * 
   * @return the Id of the schedule.
   */
  public String getId() {
    return id;
  }

  /**
   * This method sets the Id for the schedule.
   * 
   * @param id
   *          the String representing the Id to be set for this object.
   */
  public void setId(String id) {
    this.id = id;
  }

  /**
   * This method adds an event for this schedule object.
   * 
   * @param event
   *          the event to be added.
   */
  public void AddEvent(Event event) {
    events.AddItem(event);
  }

  /**
   * This method returns the number of events present in this schedule.
   * 
   * @return the number of events in this schedule.
   */
  public int GetEventCount() {
    return events.Count();
  }


  /**
   * This method removes an event from the schedule.
   * 
   * @param index
   *          the position of the object to be removed.
   */
  public void RemoveEvent(int index) {
    // Removes by position in the list, not by event object.
    events.Remove(index);
  }
}
