/*
 * Checks that DisposablePooler hands back a released object before creating a new one, and that it
 * destroys and replaces an object that fails verify. A third test releases from a second thread
 * while a fetch is still running verify, and checks that the fetch still returns an object.
 */
package huyd.poolit;

import static org.junit.Assert.*;

import org.junit.Test;

public class DisposablePoolerTest
{
    @Test
    public void returnsReleasedObjectThenCreates()
        throws Exception
    {
        DisposablePooler pool = new DisposablePooler(new CountingHandler());
        Object obj = pool.fetch();
        pool.release(obj);
        // The pool holds only the object just released, so this fetch must return it.
        assertSame(obj, pool.fetch());
        // The pool is now empty, so fetch has to create a new object.
        assertNotSame(obj, pool.fetch());
    }

    @Test
    public void objectFailingVerifyIsDestroyedAndReplaced()
        throws Exception
    {
        CountingHandler handler = new CountingHandler();
        DisposablePooler pool = new DisposablePooler(handler);
        Object obj = new Object();
        pool.release(obj);
        handler.bad.add(obj);
        assertNotSame(obj, pool.fetch());
        assertTrue(handler.destroyed.contains(obj));
    }

    @Test
    public void releaseOnAnotherThreadWaitsForFetch()
        throws Exception
    {
        // A one-element array lets the lambda refer to the pool, which is assigned only after the
        // thread is built.
        final DisposablePooler [] pool = new DisposablePooler[1];
        final Thread other = new Thread(() -> pool[0].release(new Object()));
        pool[0] = new DisposablePooler(new CountingHandler()
        {
            public boolean verify(Object obj)
            {
                // The other thread releases while fetch walks the list.
                other.start();
                try
                {
                    // The join is bounded at 200 ms so that verify returns even if the release
                    // cannot finish while fetch is still running.
                    other.join(200);
                }
                catch (InterruptedException e)
                {
                }
                // Rejecting the object makes fetch destroy it and move on to create a replacement.
                return false;
            }
        });
        pool[0].release(new Object());
        assertNotNull(pool[0].fetch());
        other.join();
    }
}
