package android.support.v7.a;

/**
 * Stand-in for the support action bar's tab: a() is its position; the setters return the tab.
 */
public abstract class e
{

    public abstract int a();

    public abstract e a(CharSequence charsequence);

    public abstract e a(f f1);
}
