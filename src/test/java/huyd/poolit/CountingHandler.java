package huyd.poolit;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

/**
 * Test handler: creates Objects, records what it destroys, and fails
 * verify for the objects put into bad.
 */
class CountingHandler
    extends BaseHandler
{
    Vector destroyed = new Vector();
    Set bad = new HashSet();

    public Object create()
    {
        return new Object();
    }

    public void destroy(Object obj)
    {
        destroyed.add(obj);
    }

    public boolean verify(Object obj)
    {
        return !bad.contains(obj);
    }
}
