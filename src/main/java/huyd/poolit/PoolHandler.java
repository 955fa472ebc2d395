package huyd.poolit;

/**
 * PoolHandler manages the creation, destruction, and verification of
 * objects in an object pool. For applications that want to implement
 * their own object pooling mechanism, must create a class of this
 * interface. Default classes are provided that implement PoolHandler.
 */
public interface PoolHandler
{
    /**
     * Creates an instance of the object.
     * @throws CreateException Thrown when object cannot be created.
     */
    public Object create()
      throws CreateException;

    /**
     * Verifies whether the pooled object is still usable. If the
     * object is no longer alive or corrupted, then this method
     * returns false. Otherwise, it returns true meaning the object is
     * usable.
     */
    public boolean verify(Object obj);

    /**
     * Destroys an object from the pool.
     */
    public void destroy(Object obj);    
}
