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
        // Listeners receive the inner pooler, not this one, so a release they make through it
        // skips these notifications.
        Object obj = pool.fetch();
        if (obj instanceof NotifyPoolListener)
        {
            ((NotifyPoolListener)obj).fetched(pool);
        }

        return obj;
    }

    /**
     * Releases an object. If the object is an instance of class
     * NotifyPoolListener, then the released method is called.
     */
    public void release(Object obj)
    {
        // released is called only after the object is already back in the inner pool.
        pool.release(obj);
        if (obj instanceof NotifyPoolListener)
        {
            ((NotifyPoolListener)obj).released(pool);
        }
    }
}
