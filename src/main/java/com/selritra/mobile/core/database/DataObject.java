package com.selritra.mobile.core.database;

import com.selritra.mobile.core.eventbus.DomainEvent;

import java.io.Serializable;

/**
 * Base class for all entities that persist in file system.
 * 
 */
public abstract class DataObject extends DomainEvent implements Serializable {
}
