/*
 * Tests TimeoutPooler: newest-first fetch, null release, expiry of stored objects at fetch time,
 * and the cleanup thread's expiry of objects that are never fetched.
 */
package huyd.poolit;

import static org.junit.Assert.*;

import org.junit.Test;

public class TimeoutPoolerTest
{
    @Test
    public void fetchesNewestAndRefusesNull()
        throws Exception
    {
        // The two 60000 ms timeouts are long enough that nothing expires during this test.
        TimeoutPooler pool = new TimeoutPooler(StringBuilder.class, 1, 60000, 60000);
        Object a = pool.fetch();
        // The pool starts with 1 object, so the second fetch creates a new one.
        Object b = pool.fetch();
        assertTrue(b instanceof StringBuilder);
        pool.release(a);
        pool.release(b);
        // The last object released is the first one fetched, so b comes out before a.
        assertSame(b, pool.fetch());
        assertSame(a, pool.fetch());
        try
        {
            pool.release(null);
            fail();
        }
        catch (NullPointerException e)
        {
        }
    }

    @Test
    public void expiredEntryIsDestroyedAtFetch()
        throws Exception
    {
        CountingHandler handler = new CountingHandler();
        // Starting with 0 objects keeps old as the only entry, and the 60000 ms cleanup interval
        // leaves expiry to fetch.
        TimeoutPooler pool = new TimeoutPooler(handler, 0, 50, 60000);
        Object old = new Object();
        pool.release(old);
        // The 300 ms sleep is well past the 50 ms timeout, so old has expired by the next fetch.
        Thread.sleep(300);
        assertNotSame(old, pool.fetch());
        // Fetch destroyed the expired object and created a new one in its place.
        assertTrue(handler.destroyed.contains(old));
    }

    @Test
    public void cleanupThreadDestroysExpiredEntry()
        throws Exception
    {
        CountingHandler handler = new CountingHandler();
        // With a 50 ms timeout and a 50 ms cleanup interval, the single starting object must be
        // destroyed by the cleanup thread alone, with no fetch.
        new TimeoutPooler(handler, 1, 50, 50);
        // No upper bound on time is asserted: the wait only ends the test on a hang.
        for (int i = 0; i < 600 && handler.destroyed.isEmpty(); i++)
        {
            Thread.sleep(50);
        }
        // Exactly one object is destroyed, the one made at construction.
        assertEquals(1, handler.destroyed.size());
    }
}
