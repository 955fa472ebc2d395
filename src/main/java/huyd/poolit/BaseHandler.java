package huyd.poolit;

/**
 * BaseHandler provides a default implementation of destroy and verify
 * functions. For most implementations, the programmer only needs to
 * implement method 'create' - default implementations will generally
 * suffice for destroy and verify.
 */
public abstract class BaseHandler
    implements PoolHandler
{
    /**
     * Creates an implementation of the class. By default, destroy and
     * verify perform no special functions.
     */
    abstract public Object create() throws CreateException;

    /**
     * Does nothing. No clean up in this implementation.
     */
    public void destroy(Object obj)
    {
    }

    /**
     * Always returns true.
     */
    public boolean verify(Object obj)
    {
        // Every object passes, so a pooler using this handler never destroys an object on fetch.
        return true;
    }
}
