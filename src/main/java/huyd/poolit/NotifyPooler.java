package huyd.poolit;

/**
 * NotifyPooler is a pooler that checks to see whether a retrieved
 * object is an instance of class NotifyPoolListener. If so, the
 * NotifyPoolListener methods are called if an object has been
 * retrieved or an object has been released.
 */
public class NotifyPooler
    implements Pooler
{
    private Pooler pool;

    /**
     * @param pool base pooler
     */
    public NotifyPooler(Pooler pool)
    {
        this.pool = pool;
    }

    /**
     * Retrieves an object from the Pooler. If the object is an
     * instance of class NotifyPoolListener, then the fetched method
     * is called.
     */
    public Object fetch()
      throws FetchException
    {
        // Listeners receive this pooler, so a release they make through it is notified too.
        Object obj = pool.fetch();
        if (obj instanceof NotifyPoolListener)
        {
            ((NotifyPoolListener)obj).fetched(this);
        }

        return obj;
    }

    /**
     * Releases an object. If the object is an instance of class
     * NotifyPoolListener, then the released method is called.
     */
    public void release(Object obj)
    {
        // released is called before the object is back in the inner pool, so it cannot reach
        // whoever fetches the object next.
        if (obj instanceof NotifyPoolListener)
        {
            ((NotifyPoolListener)obj).released(pool);
        }
        pool.release(obj);
    }
}
