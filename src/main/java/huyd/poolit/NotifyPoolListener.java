package huyd.poolit;

/**
 * NotifyPoolListener is used by NotifyPooler as a listener to a Pooler.
 */
public interface NotifyPoolListener
{
    /**
     * Tells the listener that an object has been fetched from the
     * pool.
     */
    public void fetched(Pooler pool);

    /**
     * Tells the listener that an object has been released.
     */
    public void released(Pooler pool);
}
