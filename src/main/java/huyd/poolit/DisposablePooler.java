package huyd.poolit;

import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * DisposablePooler is an object pool that stores objects in a
 * disposable manner. Objects are stored as SoftReferences and may be
 * garbage collected freely by the JVM. Consideration should be made
 * as to whether objects fetched and stored in this pool have heavy
 * dependencies on other objects. Objects that reference heavily are
 * less likely to be garbage collected.
 */
public class DisposablePooler
  implements Pooler
{
    /**
     * Stores all object references. Objects here have not been
     * garbage collected.
     */
    private LinkedList references;

    /**
     * Handler performs fetch, release, and verify functions.
     */
    private PoolHandler handler;

    /**
     * Creates a disposable object pool using a specified
     * PoolHandler. No pre-filling of the pool is performed.
     */
    public DisposablePooler(PoolHandler handler)
    {
        references = new LinkedList();
        this.handler = handler;
    }

    /**
     * Retrieves an object from the pool. The object is still
     * referenced. The returned object may be garbage collected freely
     * by the JVM until the object is given back to the pool or until
     * the object is referenced in some way.
     */
    public synchronized Object fetch()
      throws FetchException
    {
        Object obj = null;
        Iterator itr = references.iterator();

        // Continue looping until an object is acquired or no more
        // objects are left.
        while (itr.hasNext() && obj == null)
        {
            // Get and remove the next soft reference in the list.
            SoftReference ref = (SoftReference)itr.next();
            // Each reference is removed as soon as it is read, whether its object survived or not,
            // so cleared references never pile up in the list.
            itr.remove();

            // Obtain the referenced object. It may or may not
            // exist. If it does it needs to be verified by the
            // handler passing it. If not, then skip it and continue
            // looping.
            obj = ref.get();
            // A cleared reference yields null and the loop moves on; a live object that fails
            // verify is destroyed, not put back.
            if (obj != null && !handler.verify(obj))
            {
                handler.destroy(obj);
                obj = null;
            }
        }

        // Reached when the list is empty or every stored object was cleared or rejected.
        if (obj == null)
        {
            // Only one object can be acquired, so the rest can be
            // garbage collected. No need to empty out the references
            // list manually.

            // Create a new object
            try
            {
                obj = handler.create();
            }
            catch (CreateException e)
            {
                throw new FetchException(e.getMessage());
            }
        }
        
        return obj;
    }

    /**
     * Releases the specified object back to the pool. The object
     * becomes available to the JVM for garbage collection until the
     * object is referenced, fetched again, or garbage collected.
     */
    public synchronized void release(Object obj)
    {
        // Nothing here keeps the object strongly reachable, so it may be collected before the next
        // fetch and is then never passed to destroy.
        references.add(new SoftReference(obj));
    }    
}
