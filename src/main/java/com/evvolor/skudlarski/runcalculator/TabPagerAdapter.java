/*
 * Builds the three calculator fragments for the ViewPager by position 0 to 2 and stores each new
 * one in the matching MainActivity field, so refreshFragment can reach it.
 */
package com.evvolor.skudlarski.runcalculator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evvolor.skudlarski.runcalculator.fragments.DistanceAndPaceFragment;
import com.evvolor.skudlarski.runcalculator.fragments.DistanceTimeFragment;
import com.evvolor.skudlarski.runcalculator.fragments.TimeAndPaceFragment;

class TabPagerAdapter extends FragmentPagerAdapter
{

	final MainActivity activity;

	public TabPagerAdapter(MainActivity mainactivity, FragmentManager fragmentManager)
	{
		super(fragmentManager);
		activity = mainactivity;
	}

	public Fragment getItem(int position)
	{
		Fragment fragment = null;
		switch (position)
		{
		// FragmentPagerAdapter calls getItem only when no fragment exists yet for the position, so
		// a fragment the FragmentManager restores does not pass through here.
		case 0:
			fragment = new DistanceTimeFragment();
			activity.distanceTimeFragment = (DistanceTimeFragment)fragment;
			break;

		case 1:
			fragment = new DistanceAndPaceFragment();
			activity.paceFragment = (DistanceAndPaceFragment)fragment;
			break;

		case 2:
			fragment = new TimeAndPaceFragment();
			activity.timePaceFragment = (TimeAndPaceFragment)fragment;
			break;

		default:
			break;
		}
		// A position outside 0 to 2 yields null, which getCount of 3 keeps the pager from asking
		// for.
		return fragment;
	}

	/**
	 * Must stay 3 to match the cases in getItem(int) and the three tabs added in MainActivity.onCreate.
	 */
	public int getCount()
	{
		return 3;
	}
}
