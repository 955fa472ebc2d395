package huyd.poolit;

/**
 * CreateException is used by PoolHandler. When an object cannot be
 * created for some reason, this exception can be thrown.
 */
public class CreateException
    extends Exception
{
    public CreateException()
    {
        super();
    }

    /**
     * Pool fetch methods rethrow this as a FetchException built from its text.
     */
    public CreateException(String msg)
    {
        super(msg);
    }
}
