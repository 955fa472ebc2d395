package huyd.poolit;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * JDBCHandler creates connections to databases given a constructor
 * with four parameters: driver class, database url, database user,
 * and password to the database from a registered JDBC driver which is
 * loaded using Class.forName().
 */
public class JDBCHandler
  implements PoolHandler
{
    protected String url;
    protected String user;
    protected String pwd;

    /**
     * Creates a new handler that can create connections to a JDBC
     * database with the given URL and login information.
     *
     * @param username user login of database
     * @param password password to database
     */
    public JDBCHandler(String driverClass,
                       String url,
                       String username,
                       String password)
      throws ClassNotFoundException
    {
        // Loading the driver class lets it register with DriverManager; an unknown name fails
        // construction with ClassNotFoundException.
        Class.forName(driverClass);
        this.url = url;
        user = username;
        pwd = password;
    }

    /**
     * Creates a database connection using the url and login
     * information. Throws a CreateException if there is a
     * database access error.
     */
    public Object create()
      throws CreateException
    {
        try
        {
            return DriverManager.getConnection(url, user, pwd);
        }
        catch (SQLException e)
        {
            // The SQLException text becomes the message, which fetch methods pass on in a
            // FetchException.
            throw new CreateException(e.toString());
        }
    }

    /**
     * Closes the database connection.
     */
    public void destroy(Object obj)
    {
        // A non-Connection object fails here with ClassCastException. A failed close is ignored so
        // release and resize carry on.
        Connection conn = (Connection)obj;

        try
        {
            conn.close();
        }
        catch (SQLException e)
        {
            // Object cannot be closed for some odd reason.
        }
    }

    /**
     * Verifies whether the connection is still open or not.
     */
    public boolean verify(Object obj)
    {
        Connection conn = (Connection)obj;

        try
        {
            // Only a closed connection fails; by JDBC rules an open one may still be unusable.
            return !conn.isClosed();
        }
        catch (SQLException e)
        {
            // It is assumed that the database connection cannot be
            // verified, so the connection will not work properly.
            return false;
        }
    }
}
