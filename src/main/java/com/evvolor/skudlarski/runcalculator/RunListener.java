/*
 * Declares what MainActivity implements: opening the intervals screen, recording a page fragment
 * by index, and refreshing a page.
 */
package com.evvolor.skudlarski.runcalculator;

import android.support.v4.app.Fragment;

public interface RunListener
{

	public abstract void openIntervals(double distance, long time, double pace);

	public abstract void registerFragment(Fragment fragment, int index);

	public abstract void refreshFragment(int index);
}
