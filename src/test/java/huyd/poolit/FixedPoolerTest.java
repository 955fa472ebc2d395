/*
 * Tests FixedPooler, which fills itself to its capacity when built and creates extra objects once
 * it is empty. The tests also cover releasing into a full pool, a null release, objects that fail
 * verify, resizing in both directions and a handler whose create fails.
 */
package huyd.poolit;

import static org.junit.Assert.*;

import org.junit.Test;

public class FixedPoolerTest
{
    @Test
    public void fetchesReleasesAndCreatesWhenEmpty()
        throws Exception
    {
        // Building from a Class with capacity 2 fills the pool at once, so size is 2 before any
        // fetch.
        FixedPooler pool = new FixedPooler(StringBuilder.class, 2);
        assertEquals(2, pool.size());
        Object a = pool.fetch();
        Object b = pool.fetch();
        // Two fetches have emptied the pool, so the third one creates a new StringBuilder.
        Object c = pool.fetch();
        assertTrue(c instanceof StringBuilder);
        assertNotSame(a, b);
        assertEquals(0, pool.size());
        // Releasing into the empty pool stores a, so size goes from 0 to 1 and the next fetch
        // returns a.
        pool.release(a);
        assertEquals(1, pool.size());
        assertSame(a, pool.fetch());
        // Capacity stays at 2 however many objects are out or stored.
        assertEquals(2, pool.capacity());
    }

    @Test
    public void releaseIntoFullPoolDestroysAndNullThrows()
        throws Exception
    {
        CountingHandler handler = new CountingHandler();
        FixedPooler pool = new FixedPooler(handler, 1);
        Object extra = new Object();
        // The pool already holds the object it made when built, so there is no room and extra goes
        // to the handler's destroy, leaving size at 1.
        pool.release(extra);
        assertEquals(1, pool.size());
        assertTrue(handler.destroyed.contains(extra));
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
    public void objectFailingVerifyIsDestroyedAndReplaced()
        throws Exception
    {
        CountingHandler handler = new CountingHandler();
        FixedPooler pool = new FixedPooler(handler, 1);
        Object pooled = pool.fetch();
        pool.release(pooled);
        handler.bad.add(pooled);
        // Verify fails for the stored object, so fetch destroys it and creates a new one instead
        // of returning it.
        Object fetched = pool.fetch();
        assertNotSame(pooled, fetched);
        assertTrue(handler.destroyed.contains(pooled));
    }

    @Test
    public void resizeDownDestroysWhatNoLongerFitsAndUpKeepsAll()
        throws Exception
    {
        CountingHandler handler = new CountingHandler();
        FixedPooler pool = new FixedPooler(handler, 3);
        // Shrinking from 3 stored objects to capacity 1 keeps one and destroys the other two.
        pool.resize(1);
        assertEquals(1, pool.capacity());
        assertEquals(1, pool.size());
        assertEquals(2, handler.destroyed.size());
        Object kept = pool.fetch();
        assertFalse(handler.destroyed.contains(kept));
        pool.release(kept);
        // Growing to 4 creates nothing: size stays 1 and no more objects are destroyed.
        pool.resize(4);
        assertEquals(4, pool.capacity());
        assertEquals(1, pool.size());
        assertEquals(2, handler.destroyed.size());
        assertSame(kept, pool.fetch());
    }

    @Test(expected = FetchException.class)
    public void createExceptionBecomesFetchException()
        throws Exception
    {
        // Capacity 0 leaves the pool empty, so fetch must call create, and its CreateException
        // comes out of fetch as a FetchException.
        new FixedPooler(new BaseHandler()
        {
            public Object create()
                throws CreateException
            {
                throw new CreateException("no object");
            }
        }, 0).fetch();
    }
}
