package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics tracker, an outside service that is not rebuilt here.
 * EasyTracker.getInstance(Context) hands back the one tracker; it writes each activity's start and
 * stop to the log.
 */
public class EasyTracker
{

    private static EasyTracker tracker;

    public static EasyTracker getInstance(Context context)
    {
        if (tracker == null)
        {
            tracker = new EasyTracker();
        }
        return tracker;
    }

    public void activityStart(Activity activity)
    {
        Log.i("tracker", "start " + activity.getLocalClassName());
    }

    public void activityStop(Activity activity)
    {
        Log.i("tracker", "stop " + activity.getLocalClassName());
    }
}
