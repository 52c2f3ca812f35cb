package android.support.v7.a;

import android.support.v4.app.FragmentManager;

/**
 * Stand-in for what the support action bar t gets from its activity: e() gives the support
 * FragmentManager, where t begins its tab transactions.
 */
public interface b
{

    public abstract FragmentManager e();
}
