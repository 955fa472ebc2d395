/*
 * Tests LimitedPooler, which refuses a fetch once the given number of objects are out. A release
 * gives back a slot, and a fetch that fails in the wrapped pool does not use up a slot.
 */
package huyd.poolit;

import static org.junit.Assert.*;

import org.junit.Test;

public class LimitedPoolerTest
{
    @Test
    public void refusesFetchAtLimitUntilRelease()
        throws Exception
    {
        // Limit 1 lets only one object be out at a time.
        LimitedPooler pool = new LimitedPooler(new FixedPooler(StringBuilder.class, 1), 1);
        Object obj = pool.fetch();
        try
        {
            // One object is already out, so this fetch hits the limit and is refused.
            pool.fetch();
            fail();
        }
        catch (FetchException e)
        {
            assertEquals("Maximum number of objects fetched reached", e.getMessage());
        }
        pool.release(obj);
        // The release freed the slot and put obj back in the inner pool, so the next fetch returns
        // obj itself.
        assertSame(obj, pool.fetch());
    }

    @Test
    public void innerFetchExceptionDoesNotUseUpLimit()
        throws Exception
    {
        // This inner pool throws on its first fetch only and returns "obj" after that.
        LimitedPooler pool = new LimitedPooler(new Pooler()
        {
            boolean failed;

            public Object fetch()
                throws FetchException
            {
                if (!failed)
                {
                    failed = true;
                    throw new FetchException("inner");
                }
                return "obj";
            }

            public void release(Object obj)
            {
            }
        }, 1);
        try
        {
            pool.fetch();
            fail();
        }
        catch (FetchException e)
        {
            assertEquals("inner", e.getMessage());
        }
        // The failed fetch did not count against the limit of 1, so this fetch still goes through.
        assertEquals("obj", pool.fetch());
    }
}
