package android.support.v7.a;

/**
 * Stand-in for the support action bar: the abstract bar that t (a wrapper over the platform
 * android.app.ActionBar) implements. Only the members the app calls are here.
 */
public abstract class a
{

    public abstract void a(int i);

    public abstract void a(e e1);

    public abstract void a(boolean flag);

    public abstract e b();

    public abstract void b(int i);

    public abstract void b(boolean flag);

    public abstract void c(int i);

    public abstract void c(boolean flag);
}
