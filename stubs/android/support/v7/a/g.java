package android.support.v7.a;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;

/**
 * Stand-in for the support action-bar activity: a support FragmentActivity that is the b of its
 * own bar. f() gives the bar, e() the fragment manager and a() the Up intent.
 */
public class g extends FragmentActivity
    implements b
{

    private t bar;

    public a f()
    {
        if (bar == null)
        {
            bar = new t(this, this);
        }
        return bar;
    }

    public FragmentManager e()
    {
        return getSupportFragmentManager();
    }

    public Intent a()
    {
        return NavUtils.getParentActivityIntent(this);
    }

    public boolean onOptionsItemSelected(MenuItem menuitem)
    {
        if (menuitem.getItemId() == android.R.id.home)
        {
            Intent intent = a();
            if (intent != null)
            {
                NavUtils.navigateUpTo(this, intent);
            }
            return true;
        }
        return super.onOptionsItemSelected(menuitem);
    }
}
