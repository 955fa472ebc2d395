package huyd.poolit;

/**
 * Pooler is an interface implemented by an object pool. An object
 * pool must implement the fetch and release methods to be
 * considered an object pool. Note that retrieved objects are
 * verified by the PoolHandler before returning, yet may not be
 * usable depending on how the method is implemented.
 */
public interface Pooler
{
    /**
     * Retrieves an object from the object pool. The object retrieved
     * may not necessarily be usable for whatever reason, any
     * methods calling this method should do their own verification.
     */
    public Object fetch()
      throws FetchException;

    /**
     * Releases an object back to the object pool.
     */
    public void release(Object obj);
}
