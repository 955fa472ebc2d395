package huyd.poolit;

/**
 * FixedPooler represents a pool of objects of a fixed size. This
 * Pooler must be constructed with a specified capacity, which can be
 * changed afterward with resize. When no objects are available in the
 * pool, new objects are created by the PoolHandler. FixedPooler is
 * constructed with a PoolHandler or the Class of the objects to
 * create. If the Class of the object is given, a new NoArgHandler is
 * created and used as the handler.
 */
public class FixedPooler
  implements Pooler
{
    /**
     * Object pool. All available objects are kept here. Method fetch
     * may retrieve an object from this list. Method release will put
     * an object back into the list.
     */
    protected Object [] pool;

    /**
     * Handles all object creation and verification.
     */
    protected PoolHandler handler;
    
    /**
     * Next available object. Methods fetch and release will either
     * try to remove or add an object to the Pooler and this value
     * will need to either increment or decrement depending on which
     * method is called. This value is also used to indicate the size
     * of the pool.
     */
    protected int availPos;

    /**
     * Creates a FixedPooler with a NoArgHandler.
     */
    public FixedPooler(Class type, int size)
        throws CreateException
    {
        this(new NoArgHandler(type), size);
    }

    /**
     * Creates a FixedPooler with a specified handler. The programmer
     * can make use of the BaseHandler class or implement the
     * PoolHandler interface.
     */
    public FixedPooler(PoolHandler handler, int size)
        throws CreateException
    {
        this.handler = handler;
        pool = new Object[size];
        // -1 means empty, and fillPool raises it to size - 1. A CreateException part way makes the
        // constructor throw, so no partly filled pool is returned.
        availPos = -1;
        fillPool();
    }

    /**
     * Retrieves an object from the pool. If no object is available,
     * then the PoolHandler's create method is used. If the object
     * retrieved is corrupted in some way, it is destroyed by the
     * PoolHandler and another object is created. This exception is
     * thrown if the PoolHandler's create function throws a
     * CreateException.
     */
    public synchronized Object fetch()
      throws FetchException
    {
        Object returnObj = null;
        
        // Pooled objects are verified, but objects from create are returned without verify. A null
        // from create makes the loop call create again.
        do
        {
            if (availPos >= 0)
            {
                // Object available. Get and remove it from the pool.
                returnObj = pool[availPos];
                // The slot is cleared so the array no longer holds the handed-out object, and
                // availPos moves down to the next one.
                pool[availPos--] = null;
                if (!handler.verify(returnObj))
                {
                    // Object is corrupted for some reason. Destroy it
                    // and create a new object.
                    handler.destroy(returnObj);
                    returnObj = null;
                }
            }
            else
            {
                // No object available
                try
                {
                    returnObj = handler.create();
                }
                catch (CreateException e)
                {
                    // Object cannot be created. Throw an exception.
                    throw new FetchException(e.toString());
                }
            }
            // Object may still be null if it was corrupted even
            // after it was created. In most cases the loop probably
            // will not run more than twice.
        } while (returnObj == null);
        
        return returnObj;
    }

    /**
     * Releases an object back to the pool. If the pool is full, then
     * the object is destroyed by the PoolHandler.
     *
     * @throws NullPointerException indicates that an object being
     *                              released was null.
     */
    public synchronized void release(Object obj)
    {
        if (obj == null)
        {
            throw new NullPointerException();
        }
        
        // Full when availPos is pool.length - 1. For example, capacity 4 holds indices 0 to 3, and
        // an extra released object is destroyed instead.
        if (availPos < pool.length - 1)
        {
            // Pool is not already full. Append the object.
            pool[++availPos] = obj;
        }
        else
        {
            // Pool is full. Destroy the object.
            handler.destroy(obj);
        }
    }

    /**
     * Gets the size of the pool. Size is determined by how many
     * objects are available.
     */
    public int size()
    {
        return availPos + 1;
    }

    /**
     * Returns the maximum capacity of the pool. 
     */
    public int capacity()
    {
        return pool.length;
    }

    /**
     * Resizes the pool to the specified capacity. This method may
     * cause a re-allocation of the pool space. If some objects cannot
     * fit into the new pool, then they are destroyed.
     */
    public synchronized void resize(int newSize)
    {
        if (newSize == capacity())
        {
            return;
        }
        
        Object [] newPool = new Object[newSize];

        // Keeps the smaller of new capacity and current count. For example, shrinking from 5 held
        // objects to capacity 3 copies indices 0 to 2 and destroys 3 and 4.
        int size = newSize < size() ? newSize : size();
        
        System.arraycopy(pool, 0, newPool, 0, size);

        // Objects that did not fit are dropped from the pool.
        for (int i = size; i < size(); i++)
        {
            handler.destroy(pool[i]);
        }

        pool = newPool;
        // Must run after the destroy loop, which reads size() through the old availPos.
        availPos = size - 1;
    }
    
    /**
     * Fills the entire pool with the specified handler.
     */
    protected void fillPool()
      throws CreateException
    {
        for (int i = 0; i < pool.length; i++)
        {
            try
            {
                pool[i] = handler.create();
            }
            catch (CreateException e)
            {
                // Objects made before the failure are destroyed, so none is left open.
                while (availPos >= 0)
                {
                    handler.destroy(pool[availPos--]);
                }
                throw e;
            }
            // Incremented per created object, so availPos always indexes the last filled slot.
            availPos++;
        }
    }
}
