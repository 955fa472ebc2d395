/*
 * Shows that a BaseHandler subclass only needs create to work with FixedPooler, and that
 * NoArgHandler fails on a class without a no-argument constructor.
 */
package huyd.poolit;

import static org.junit.Assert.*;

import org.junit.Test;

public class HandlerTest
{
    @Test
    public void baseHandlerNeedsOnlyCreate()
        throws Exception
    {
        FixedPooler pool = new FixedPooler(new BaseHandler()
        {
            public Object create()
            {
                return "made";
            }
        }, 1);
        assertEquals("made", pool.fetch());
        // The pool's one made object is out, so "kept" fills the pool and "extra" finds no room.
        pool.release("kept");
        pool.release("extra");
        assertEquals("kept", pool.fetch());
    }

    @Test(expected = CreateException.class)
    public void noArgHandlerFailsWithoutNoArgConstructor()
        throws Exception
    {
        // Integer has no public no-argument constructor, so create throws CreateException.
        new NoArgHandler(Integer.class).create();
    }
}
