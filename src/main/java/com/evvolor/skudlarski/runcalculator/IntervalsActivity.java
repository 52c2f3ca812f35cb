package com.evvolor.skudlarski.runcalculator;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.a.g;
import android.widget.ListView;

import com.google.analytics.tracking.android.EasyTracker;
import com.evvolor.skudlarski.runcalculator.adapters.RunListAdapter;
import com.evvolor.skudlarski.runcalculator.data.UnitPreferences;
import com.evvolor.skudlarski.runcalculator.data.model.RunEntry;

import java.util.LinkedList;

public class IntervalsActivity extends g
{

	private ListView listView;

	// Up navigation behaves like the back button
	public Intent a()
	{
		onBackPressed();
		return null;
	}

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intervals_view);
		listView = (ListView)findViewById(R.id.listViewIntervals);
		Intent intent = getIntent();
		// These keys must match the extras written by MainActivity.openIntervals.
		double distance = intent.getDoubleExtra("dist", 0.0D);
		intent.getLongExtra("time", Long.MAX_VALUE);
		double pace = intent.getDoubleExtra("pace", 0.0D);
		android.support.v7.a.a actionBar = f();
		actionBar.b(R.string.intervals);
		actionBar.c(true);
		actionBar.b(true);
		LinkedList entries = new LinkedList();
		int units = (new UnitPreferences(this)).getUnits();
		double covered = 0.0D;
		// One entry per whole unit of distance, the last one at the full distance
		do
		{
			// Zero or negative distance gives an empty list; 3.5 gives entries at 1, 2, 3 and 3.5.
			if (covered >= distance)
			{
				break;
			}
			covered = Math.min(1.0D + covered, distance);
			// Pace is taken as minutes per unit and turned into milliseconds: pace 5.0 at 2.0
			// units gives 600000. Rounded to whole milliseconds, so float error can't cost a second.
			long time = Math.round(pace * covered * 1000D * 60D);
			entries.add(new RunEntry(covered, time));
		} while (true);
		RunListAdapter adapter = new RunListAdapter(this, entries, units);
		listView.setAdapter(adapter);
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
