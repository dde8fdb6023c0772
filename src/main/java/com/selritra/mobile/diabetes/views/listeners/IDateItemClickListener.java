package com.selritra.mobile.diabetes.views.listeners;

import com.selritra.framework.IDateTime;

/**
 * Told which day was picked on the date slider.
 */
public interface IDateItemClickListener {

	void OnDateItemClick(IDateTime selectedDate);
}
