package android.support.v7.a;

import android.support.v4.app.FragmentTransaction;

/**
 * Stand-in for the support action bar's tab listener: a when the tab is selected, b when it is
 * unselected, c when it is reselected.
 */
public interface f
{

    public abstract void a(e e1, FragmentTransaction fragmenttransaction);

    public abstract void b(e e1, FragmentTransaction fragmenttransaction);

    public abstract void c(e e1, FragmentTransaction fragmenttransaction);
}
