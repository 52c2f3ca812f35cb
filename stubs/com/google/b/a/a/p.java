package com.google.b.a.a;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics tracker, an outside service that is not rebuilt here. p.a(Context)
 * hands back the one tracker; it writes each activity's start and stop to the log.
 */
public class p
{

    private static p tracker;

    public static p a(Context context)
    {
        if (tracker == null)
        {
            tracker = new p();
        }
        return tracker;
    }

    public void a(Activity activity)
    {
        Log.i("tracker", "start " + activity.getLocalClassName());
    }

    public void b(Activity activity)
    {
        Log.i("tracker", "stop " + activity.getLocalClassName());
    }
}
