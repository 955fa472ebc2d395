package huyd.poolit;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * TimeoutPooler removes objects that have reached some time limit. A
 * time limit is tested when an object is fetched from the pool and
 * by a cleanup thread that runs at a given interval. An object is
 * verified against the PoolHandler after the timeout test.
 */
public class TimeoutPooler
  implements Pooler
{
    /**
     * Stores all elements. Objects returned to this pool are placed
     * at the end of the list. Objects fetched from this pool are
     * taken from the end of the list. Objects that timeout are
     * removed wherever they are in the list.
     */
    private LinkedList list;

    /**
     * Handler performs fetch, release, and verify functions.
     */
    private PoolHandler handler;

    /**
     * Time to live for an object in milliseconds.
     */
    private long timeout;

    /**
     * Cleanup thread removes objects from the pool that have timed
     * out with the specified timeout value.
     */
    private Thread cleanupThread;
    
    /**
     * Creates a TimeoutPooler with a NoArgHandler such that there is
     * no verification and destruction.
     */
    public TimeoutPooler(Class type, int size, long maxTime, long checkInterval)
        throws CreateException
    {
        this(new NoArgHandler(type), size, maxTime, checkInterval);
    }

    /**
     * Creates a TimeoutPooler with a specified handler. It also takes
     * in a size parameter that specifies the size of the pool. Method
     * fillPool will be called on this pool.
     */
    public TimeoutPooler(PoolHandler handler, int size, long maxTime, long checkInterval)
        throws CreateException
    {
        list = new LinkedList();
        
        this.handler = handler;
        timeout = maxTime;
        // Fills before the cleanup thread starts, so a CreateException here means no thread is
        // started.
        fillPool(size);
  
        // Run the cleanup thread as a daemon thread at the lowest
        // possible priority.
        
        cleanupThread = new Thread(new Cleanup(checkInterval));
        // Daemon status lets the JVM exit while this thread still runs; only an interrupt
        // otherwise ends it.
        cleanupThread.setDaemon(true);
        cleanupThread.setPriority(Thread.MIN_PRIORITY);
        cleanupThread.start();
    }

    /**
     * Retrieves an object that has not timed out yet.
     */
    public synchronized Object fetch()
      throws FetchException
    {
        Object obj = null;
        Entry entry = null;
        
        do
        {
            // The most recently released entry is taken first, so older ones stay at the front and
            // are the ones cleanup tends to remove.
            if (!list.isEmpty())
            {
                // Remove the last entry and check whether it has
                // timed out.
                entry = (Entry)list.removeLast();
                
                // Age is measured from the last release or creation. For example, timeout 5000 and
                // a release at t=1000 expire the entry after t=6000.
                if (System.currentTimeMillis() - entry.time > timeout ||
                    !handler.verify(entry.obj))
                {
                    // Object timed out or is corrupted. Destroy it
                    // and try again.
                    handler.destroy(entry.obj);
                }
                else
                {
                    obj = entry.obj;
                }
            }
            else
            {
                // No object available
                try
                {
                    // Newly created objects skip the timeout and verify checks, and a null from
                    // create makes the loop try again.
                    obj = handler.create();
                }
                catch (CreateException e)
                {
                    // Object cannot be created. Throw an exception.
                    throw new FetchException(e.toString());
                }
            }
        } while (obj == null);

        return obj;
    }
  
    /**
     * Releases an object back to the pool.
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

        // Create a pool entry for keeping track of released objects
        // and their times.
        list.add(new Entry(obj, System.currentTimeMillis()));
    }
  
    /**
     * Removes objects that have timed out. This method is called
     * separately from the fetch method so check is separated from
     * release, preventing any speed degradation in fetching data.
     */
    public synchronized void cleanup()
    {
        // Holds the pool lock for the whole scan, so fetch and release wait while expired objects
        // are destroyed.
        Entry entry;
        for(Iterator itr = list.iterator(); itr.hasNext();)
        {
            entry = (Entry)itr.next();
            // Tests age only and does not call verify; stale but young objects are caught at
            // fetch.
            if (System.currentTimeMillis() - entry.time > timeout)
            {
                itr.remove();
                handler.destroy(entry.obj);
            }
        }
    }
    
    /**
     * Fills the entire pool with the specified handler.
     */
    protected void fillPool(int size)
        throws CreateException
    {
        for (int i = 0; i < size; i++)
        {
            try
            {
                list.add(new Entry(handler.create(), System.currentTimeMillis()));
            }
            catch (CreateException e)
            {
                // Objects made before the failure are destroyed, so none is left open.
                while (!list.isEmpty())
                {
                    handler.destroy(((Entry)list.removeFirst()).obj);
                }
                throw e;
            }
        }
    }

    /**
     * Cleanup in a thread. This thread may have a low priority and
     * daemon status since the thread will be executed regularly
     * anyway and will not need to wait for the JVM to terminate the
     * main application threads.
     */
    private class Cleanup
        implements Runnable
    {
        /**
         * Time between cleanup calls.
         */
        private long sleepTime;

        public Cleanup(long sleepTime)
        {
            this.sleepTime = sleepTime;
        }
        
        public void run()
        {
            try
            {
                while (true)
                {
                    // Sleeps before the first pass, so cleanup removes nothing until one interval
                    // has passed; an interrupt ends the thread for good.
                    Thread.sleep(sleepTime);
                    cleanup();
                }
            }
            catch (InterruptedException e)
            {
            }
        }
    }

    /**
     * Entry into a timeout pool. Entries keep track of time and their
     * objects.
     */
    private class Entry
    {
        public Object obj;
        public long time;
        
        public Entry(Object obj, long time)
        {
            this.obj = obj;
            this.time = time;
        }
    }
}
