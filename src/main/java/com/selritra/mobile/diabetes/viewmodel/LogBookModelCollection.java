package com.selritra.mobile.diabetes.viewmodel;

import com.selritra.framework.IDateTime;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IPlatformFactory;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringWDObjectDictionary;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.asynctask.IListModelChangeListener;

/**
 * A collection of {@link LogBookModel} objects.
 * 
 */
public class LogBookModelCollection {

	private IPlatformFactory platformFactory;

	private IStringWDObjectDictionary models;

	private IFormatDataType formatDataType;

	private IWDObjectList changeListeners;

	/**
	 * Default constructor for the {@link LogBookModelCollection} class.
	 */
	public LogBookModelCollection() {
		platformFactory = PlatformFactoryLocator.GetPlatformFactory();
		models = platformFactory.CreateStringWDObjectDictionary();
		formatDataType = platformFactory.CreateFormatDataType();
		changeListeners = platformFactory.CreateWDObjectList();
	}

	/**
	 * Adds a list change listener
	 * 
	 * @param listener
	 *            The list change listener to add.
	 */
	public void AddListModelChangeListener(IListModelChangeListener listener) {
		// Each listener is kept once; adding it again does nothing.
		if (changeListeners.IndexOfObject(listener) == -1)
			changeListeners.AddItem(listener);
	}

	/**
	 * Removes a list change listener
	 * 
	 * @param listener
	 *            The list change listener to remove.
	 */
	public void RemoveListModelChangeListener(IListModelChangeListener listener) {
		changeListeners.Remove(listener);
		// Removing the last listener drops every cached day model, so the next load builds new
		// ones.
		if (changeListeners.Count() == 0)
			clearModels();
	}

	/**
	 * Loads a day model
	 * 
	 * @param forDay
	 *            The day for which to load a model.
	 * @param manualEndDateTime
	 *            The end date time of the model.
	 */
	public void LoadLogBookModel(IDateTime forDay, IDateTime manualEndDateTime) {
		// Models are keyed by calendar date in UTC, so any two times on the same UTC day share one
		// model.
		String key = formatDataType.FormatDateTime(forDay, "MM/dd/yyyy",
				"UTC", 0);
		LogBookModel model = (LogBookModel) models.GetItem(key);
		if (model == null) {
			// manualEndDateTime is used only when the model is first created; later loads for that
			// day keep the first end time.
			model = new LogBookModel(forDay, manualEndDateTime, changeListeners);
			models.AddItem(key, model);
		}
		// Every load refreshes the model, including one that already exists.
		model.Invalidate();
	}

	/**
	 * Gets a day model
	 * 
	 * @param forDay
	 *            The day for which to get a model.
	 */
	public LogBookModel GetLogBookModel(IDateTime forDay) {
		String key = formatDataType.FormatDateTime(forDay, "MM/dd/yyyy",
				"UTC", 0);
		LogBookModel model = (LogBookModel) models.GetItem(key);
		// Null when this day has not been loaded or the models were cleared.
		return model;
	}

	/**
	 * Invalidates all the models
	 */
	public void Invalidate() {
		IStringList keys = models.GetKeys();
		for (int i = 0; i < keys.Count(); i++) {
			LogBookModel model = (LogBookModel) models
					.GetItem((String) keys.GetItem(i));
			model.Invalidate();
		}
	}

	/**
	 * Clears all models
	 */
	private void clearModels() {
		models.RemoveAll();
	}

}
