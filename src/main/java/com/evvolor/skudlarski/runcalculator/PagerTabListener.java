/*
 * Drives MainActivity's ViewPager from tab events: callback a sets the current page to the index
 * from tab.a(), while callbacks b and c ignore their arguments.
 */
package com.evvolor.skudlarski.runcalculator;

import android.support.v4.app.FragmentTransaction;
import android.support.v7.a.e;
import android.support.v7.a.f;

class PagerTabListener
	implements f
{

	final MainActivity activity;

	PagerTabListener(MainActivity mainactivity)
	{
		activity = mainactivity;
	}

	public void a(e tab, FragmentTransaction transaction)
	{
		activity.pager.setCurrentItem(tab.a());
	}

	public void b(e tab, FragmentTransaction transaction)
	{
	}

	public void c(e tab, FragmentTransaction transaction)
	{
	}
}
