/*
 * Hosts three calculator pages in a ViewPager with matching action-bar tabs. PagerTabListener
 * moves the pager when tab events fire, and PagerPageListener moves the tab selection when a page
 * is swiped. TabPagerAdapter creates the pages and stores them in the three fragment fields, which
 * registerFragment can also set by index. The unit choice is read from UnitPreferences when the
 * screen is created, flipped through the single menu item, saved, and applied by restarting the
 * activity.
 */
package com.evvolor.skudlarski.runcalculator;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.a.g;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import com.google.analytics.tracking.android.EasyTracker;
import com.evvolor.skudlarski.runcalculator.data.UnitPreferences;
import com.evvolor.skudlarski.runcalculator.fragments.DistanceAndPaceFragment;
import com.evvolor.skudlarski.runcalculator.fragments.DistanceTimeFragment;
import com.evvolor.skudlarski.runcalculator.fragments.TimeAndPaceFragment;

public class MainActivity extends g
	implements RunListener
{

	DistanceAndPaceFragment paceFragment;
	DistanceTimeFragment distanceTimeFragment;
	TimeAndPaceFragment timePaceFragment;
	private int unitMode;
	ViewPager pager;
	TabPagerAdapter pagerAdapter;

	/**
	 * The extra keys "dist", "time" and "pace" must match the ones IntervalsActivity reads.
	 */
	public void openIntervals(double distance, long time, double pace)
	{
		Intent intent = new Intent(this, IntervalsActivity.class);
		intent.putExtra("dist", distance);
		intent.putExtra("time", time);
		intent.putExtra("pace", pace);
		startActivity(intent);
	}

	/**
	 * Indices follow page order, 0 to 2, as in TabPagerAdapter, and other indices are ignored; a
	 * fragment of the wrong type for its index makes the cast throw ClassCastException.
	 */
	public void registerFragment(Fragment fragment, int index)
	{
		switch (index)
		{
		case 0:
			distanceTimeFragment = (DistanceTimeFragment)fragment;
			break;

		case 1:
			paceFragment = (DistanceAndPaceFragment)fragment;
			break;

		case 2:
			timePaceFragment = (TimeAndPaceFragment)fragment;
			break;

		default:
			break;
		}
	}

	public void refreshFragment(int index)
	{
		// Pages refresh crosswise: index 1 refreshes the time-and-pace page and index 2 the
		// distance-and-pace page, while index 0, or a page not created yet, does nothing.
		if (index == 1 && timePaceFragment != null)
			timePaceFragment.refresh();
		else
		if (index == 2 && paceFragment != null)
			paceFragment.refresh();
	}

	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		setContentView(R.layout.main_view);
		// Keep the soft keyboard hidden when the screen opens
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		pagerAdapter = new TabPagerAdapter(this, getSupportFragmentManager());
		pager = (ViewPager)findViewById(R.id.pager);
		pager.setAdapter(pagerAdapter);
		// With three pages, a limit of 2 keeps every page alive from any position, so the fragment
		// fields stay usable for refreshFragment.
		pager.setOffscreenPageLimit(2);
		PagerTabListener pagertablistener = new PagerTabListener(this);
		pager.setOnPageChangeListener(new PagerPageListener(this));
		android.support.v7.a.a actionBar = f();
		// Tabs must be added in page order 0, 1, 2, because tab positions are used as page indices.
		actionBar.c(android.app.ActionBar.NAVIGATION_MODE_TABS);
		// Each tab is built by b(), given its title and the shared tab listener, then added.
		actionBar.a(actionBar.b().a(getResources().getString(R.string.distansAndTime)).a(pagertablistener));
		actionBar.a(actionBar.b().a(getResources().getString(R.string.distansAndPace)).a(pagertablistener));
		actionBar.a(actionBar.b().a(getResources().getString(R.string.timeAndPace)).a(pagertablistener));
		actionBar.a(false);
		actionBar.c(false);
		// Only 0 and 1 are handled by the menu code below.
		unitMode = (new UnitPreferences(this)).getUnits();
	}

	public boolean onCreateOptionsMenu(Menu menu)
	{
		Resources resources = getResources();
		// The label names the unit the item switches to: with unitMode 0 it shows miles, and
		// selecting it in that mode saves miles.
		if (unitMode == 0)
			menu.add(resources.getString(R.string.units) + ": " + resources.getString(R.string.mi_full_name));
		else
			menu.add(resources.getString(R.string.units) + ": " + resources.getString(R.string.km_full_name));
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem menuitem)
	{
		Resources resources = getResources();
		UnitPreferences unitpreferences = new UnitPreferences(this);
		// Flips the mode between 0 and 1 and saves the matching preference; any other value saves
		// nothing but still restarts.
		switch (unitMode)
		{
		case 0:
			menuitem.setTitle(resources.getString(R.string.units) + ": " + resources.getString(R.string.mi_full_name));
			unitMode = 1;
			unitpreferences.setMiles();
			break;

		case 1:
			menuitem.setTitle(resources.getString(R.string.units) + ": " + resources.getString(R.string.km_full_name));
			unitMode = 0;
			unitpreferences.setKilometers();
			break;

		default:
			break;
		}
		// Restart so every screen picks up the new unit
		finish();
		startActivity(getIntent());
		return super.onOptionsItemSelected(menuitem);
	}

	public void onStart()
	{
		super.onStart();
		// Each activityStart here is matched by activityStop in onStop.
		EasyTracker.getInstance(this).activityStart(this);
	}

	public void onStop()
	{
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}


}
