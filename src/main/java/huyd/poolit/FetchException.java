package huyd.poolit;

/**
 * FetchException is a generic exception used for throwing exceptions
 * in the fetch method of the Pooler.
 */
public class FetchException
    extends Exception
{
    public FetchException()
    {
        super();
    }

    /**
     * LimitedPooler also throws this when its fetch limit is reached.
     */
    public FetchException(String msg)
    {
        super(msg);
    }
}
