/*
 * Moves the action-bar tab selection to whichever pager page has just been selected, keeping tabs
 * and pages in step.
 */
package com.evvolor.skudlarski.runcalculator;

import android.support.v4.view.ViewPager;

class PagerPageListener extends ViewPager.SimpleOnPageChangeListener
{

	final MainActivity activity;

	PagerPageListener(MainActivity mainactivity)
	{
		super();
		activity = mainactivity;
	}

	public void onPageSelected(int position)
	{
		activity.f().a(position);
	}
}
