/*
 * Adapts JDBCHandler so a pool holds PooliTConnection wrappers: create wraps each new driver
 * connection, and destroy closes the driver connection inside the wrapper.
 */
package huyd.poolit;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * PooliTConnectionHandler works the same as JDBCHandler except that
 * it works with PooliTConnection objects.
 */
public class PooliTConnectionHandler
    extends JDBCHandler
{
    public PooliTConnectionHandler(String driverClass,
                                   String dbURL,
                                   String user,
                                   String password)
        throws ClassNotFoundException
    {
        super(driverClass, dbURL, user, password);
    }

    public Object create()
        throws CreateException
    {
        return new PooliTConnection((Connection)super.create());
    }

    public void destroy(Object obj)
    {
        // The wrapper's own close only hands it back to its pool, so destroy calls
        // closeWrappedConnection to close the driver connection; an SQLException from that close
        // is ignored.
        try
        {
            ((PooliTConnection)obj).closeWrappedConnection();
        }
        catch (SQLException e)
        {
        }
    }
}
