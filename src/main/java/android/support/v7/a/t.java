/*
 * Forwards action-bar calls to the platform ActionBar fetched from the activity once, at
 * construction: display options, title, navigation mode, tab selection and home-button flags each
 * go straight to it. A new tab is wrapped in u, and that wrapper is stored as the platform tab's
 * tag. d() opens a fragment transaction the first time it is called and keeps it until e() commits
 * it and drops it, so d() calls come before e().
 */
package android.support.v7.a;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;

class t extends a
{

    final Activity a;
    final b b;
    final ActionBar c;
    /**
     * The pending transaction shared by d() and e(); it is null when none is open.
     */
    FragmentTransaction d;
    private ArrayList e;

    public t(Activity activity, b b1)
    {
        this(activity, b1, true);
    }

    /**
     * With flag set and the platform bar already showing home-as-up, the home button is made
     * tappable.
     */
    t(Activity activity, b b1, boolean flag)
    {
        e = new ArrayList();
        a = activity;
        b = b1;
        c = activity.getActionBar();
        // Display options are a bit set, so with options 0x4 the mask with DISPLAY_HOME_AS_UP is
        // nonzero and the home button is enabled.
        if (flag && (a() & ActionBar.DISPLAY_HOME_AS_UP) != 0)
        {
            d(true);
        }
    }

    public int a()
    {
        return c.getDisplayOptions();
    }

    public void a(int i)
    {
        c.setSelectedNavigationItem(i);
    }

    public void a(e e1)
    {
        c.addTab(((u)e1).a);
    }

    public void a(boolean flag)
    {
        c.setDisplayShowHomeEnabled(flag);
    }

    public e b()
    {
        ActionBar.Tab tab = c.newTab();
        u u1 = new u(this, tab);
        tab.setTag(u1);
        return u1;
    }

    public void b(int i)
    {
        c.setTitle(i);
    }

    public void b(boolean flag)
    {
        c.setDisplayHomeAsUpEnabled(flag);
    }

    public Context c()
    {
        return c.getThemedContext();
    }

    public void c(int i)
    {
        c.setNavigationMode(i);
    }

    public void c(boolean flag)
    {
        c.setDisplayShowTitleEnabled(flag);
    }

    FragmentTransaction d()
    {
        if (d == null)
        {
            // The back stack is disallowed, so committing these changes adds no back-button step,
            // and the same transaction is reused until e() clears it.
            d = b.e().beginTransaction().disallowAddToBackStack();
        }
        return d;
    }

    public void d(boolean flag)
    {
        c.setHomeButtonEnabled(flag);
    }

    void e()
    {
        // d.commit() runs only when d.isEmpty() is false, but d is always cleared so the next d() builds a
        // fresh one.
        if (d != null && !d.isEmpty())
        {
            d.commit();
        }
        d = null;
    }
}
