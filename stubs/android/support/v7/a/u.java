package android.support.v7.a;

import android.app.ActionBar;

/**
 * Stand-in for t's tab: wraps the platform tab a, takes its callbacks and hands each on to its f
 * with t's support transaction, which t then commits.
 */
class u extends e
    implements ActionBar.TabListener
{

    final ActionBar.Tab a;
    final t b;
    private f c;

    public u(t t1, ActionBar.Tab tab)
    {
        b = t1;
        a = tab;
    }

    public int a()
    {
        return a.getPosition();
    }

    public e a(CharSequence charsequence)
    {
        a.setText(charsequence);
        return this;
    }

    public e a(f f1)
    {
        c = f1;
        a.setTabListener(this);
        return this;
    }

    public void onTabSelected(ActionBar.Tab tab, android.app.FragmentTransaction fragmenttransaction)
    {
        c.a(this, b.d());
        b.e();
    }

    public void onTabUnselected(ActionBar.Tab tab, android.app.FragmentTransaction fragmenttransaction)
    {
        c.b(this, b.d());
        b.e();
    }

    public void onTabReselected(ActionBar.Tab tab, android.app.FragmentTransaction fragmenttransaction)
    {
        c.c(this, b.d());
        b.e();
    }
}
