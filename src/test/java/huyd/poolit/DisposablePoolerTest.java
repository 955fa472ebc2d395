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
        assertSame(obj, pool.fetch());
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
}
