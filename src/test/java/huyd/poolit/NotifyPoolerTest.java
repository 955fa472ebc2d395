/*
 * Tests NotifyPooler, which calls fetched on objects that implement NotifyPoolListener when they
 * are fetched and released when they are given back. The tests also check which pool each call
 * gets and that other objects pass through unchanged.
 */
package huyd.poolit;

import static org.junit.Assert.*;

import org.junit.Test;

public class NotifyPoolerTest
{
    /**
     * Records which pool each call received, and the inner pool's size at the moment released is
     * called.
     */
    public static class Listener
        implements NotifyPoolListener
    {
        Pooler fetchedFrom;
        Pooler releasedTo;
        int sizeAtRelease;

        public void fetched(Pooler pool)
        {
            fetchedFrom = pool;
        }

        public void released(Pooler pool)
        {
            releasedTo = pool;
            // The cast holds because the test hands this listener a FixedPooler in released.
            sizeAtRelease = ((FixedPooler)pool).size();
        }
    }

    @Test
    public void tellsListenerFetchedAndReleased()
        throws Exception
    {
        FixedPooler inner = new FixedPooler(Listener.class, 1);
        NotifyPooler pool = new NotifyPooler(inner);
        Listener obj = (Listener)pool.fetch();
        // fetched receives the NotifyPooler itself, not the inner pool.
        assertSame(pool, obj.fetchedFrom);
        assertNull(obj.releasedTo);
        pool.release(obj);
        assertSame(inner, obj.releasedTo);
        // Size 0 here shows that released runs before the object is put back into the inner pool,
        // since the size is 1 afterwards.
        assertEquals(0, obj.sizeAtRelease);
        assertEquals(1, inner.size());
    }

    @Test
    public void otherObjectsPassThrough()
        throws Exception
    {
        FixedPooler inner = new FixedPooler(StringBuilder.class, 1);
        NotifyPooler pool = new NotifyPooler(inner);
        Object obj = pool.fetch();
        assertTrue(obj instanceof StringBuilder);
        pool.release(obj);
        // StringBuilder is not a listener, so release put obj straight into the inner pool, where
        // it can be fetched directly.
        assertSame(obj, inner.fetch());
    }
}
