package huyd.poolit;

/**
 * NoArgHandler constructs objects of a Class and requires a no-arg
 * constructor from that class. The Class is passed into the
 * constructor of this handler and is used to create an instance of
 * that class using the default constructor.
 */
public class NoArgHandler
    extends BaseHandler
{
    private Class classtype;

    public NoArgHandler(Class classtype)
    {
        this.classtype = classtype;
    }

    /**
     * Creates an object of the specified class.
     */
    public Object create()
        throws CreateException
    {
        try
        {
            // Needs an accessible no-arg constructor; any failure, including one thrown by that
            // constructor, becomes a CreateException with its text.
            return classtype.newInstance();
        }
        catch (Exception e)
        {
            throw new CreateException(e.toString());
        }
    }
}
