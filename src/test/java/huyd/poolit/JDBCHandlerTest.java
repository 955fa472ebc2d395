/*
 * Tests JDBCHandler with FixedPooler on H2 databases held in memory. The tests cover pooling an
 * open connection, an unknown driver class, a URL no driver accepts, and destroy followed by
 * verify. Each test uses its own database name so the tests share no data.
 */
package huyd.poolit;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.Test;

public class JDBCHandlerTest
{
    @Test
    public void poolsOpenConnections()
        throws Exception
    {
        FixedPooler pool = new FixedPooler(new JDBCHandler("org.h2.Driver", "jdbc:h2:mem:jdbc", "sa", ""), 1);
        Connection conn = (Connection)pool.fetch();
        ResultSet rs = conn.createStatement().executeQuery("SELECT 1");
        assertTrue(rs.next());
        pool.release(conn);
        // The released connection still passes verify, so the one-slot pool hands the same
        // connection back.
        assertSame(conn, pool.fetch());
    }

    @Test(expected = ClassNotFoundException.class)
    public void unknownDriverClass()
        throws Exception
    {
        // The constructor loads the driver class, so a missing class fails right here, before any
        // fetch.
        new JDBCHandler("no.such.Driver", "jdbc:h2:mem:none", "sa", "");
    }

    @Test(expected = FetchException.class)
    public void badUrlFailsFetch()
        throws Exception
    {
        // Capacity 0 makes the first fetch call create, and a URL no driver accepts makes that
        // fetch fail with FetchException.
        new FixedPooler(new JDBCHandler("org.h2.Driver", "jdbc:nosuch:db", "sa", ""), 0).fetch();
    }

    @Test
    public void destroyClosesAndVerifyThenFails()
        throws Exception
    {
        JDBCHandler handler = new JDBCHandler("org.h2.Driver", "jdbc:h2:mem:destroy", "sa", "");
        Connection conn = (Connection)handler.create();
        assertTrue(handler.verify(conn));
        handler.destroy(conn);
        assertTrue(conn.isClosed());
        // Once destroy has closed the connection, verify reports it as unusable.
        assertFalse(handler.verify(conn));
    }
}
