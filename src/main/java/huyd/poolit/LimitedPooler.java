package huyd.poolit;

/**
 * LimitedPooler provides a way to limit the number of objects that
 * can be fetched from a pool at a time. If the number of objects
 * fetched matches the maximum number allowed, then no more objects
 * can be fetched. Any attempt to do so will throw a FetchException.
 * If an object is not already fetched, then releasing an object will
 * still put the object back into the pool.
 */
public class LimitedPooler
  implements Pooler
{
    private Pooler pool;
    private int maxObj;
    private int fetched;

    public LimitedPooler(Pooler pool,
                         int maxObj)
    {
        this.pool = pool;
        this.maxObj = maxObj;
        fetched = 0;
    }

    /**
     * This pooler can fetch only as many objects as defined at the
     * time of creation. If the number of objects fetched is at the
     * maximum capacity, then a FetchException is thrown.
     */
    public synchronized Object fetch()
      throws FetchException
    {
        // Equality check. With maxObj 2, fetch fails once two objects are out, until a release
        // brings the count down.
        if (fetched == maxObj)
        {
            throw new FetchException("Maximum number of objects fetched reached");
        }

        // fetched grows only after the inner fetch returns, so a FetchException from it does not
        // use up the limit.
        Object obj = pool.fetch();
        fetched++;
        return obj;
    }

    /**
     * Releases an object into the pool. The pooler does not check
     * whether the object releasing was fetched by the pooler or not.
     */
    public synchronized void release(Object obj)
    {
        // If fetched is 0 for some reason (possibly a case of
        // programmer error), then ensure that fetched will always be
        // a positive number.
        if (fetched > 0)
        {
            fetched--;
        }
        // Released objects always go to the inner pool, even unfetched ones.
        pool.release(obj);
    }
}
