/*
 * Caches one list row's distance and time views, kept in the row view's tag.
 */
package com.evvolor.skudlarski.runcalculator.adapters;

import android.widget.TextView;

class ViewHolder {
	final RunListAdapter adapter;
	protected TextView distanceText;
	protected TextView timeText;

	ViewHolder(RunListAdapter adapter) {
		this.adapter =  adapter;
	}


}
