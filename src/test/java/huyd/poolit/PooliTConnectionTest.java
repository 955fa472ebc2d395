/*
 * Tests PooliTConnection, a Connection wrapper. When the wrapper is fetched through a
 * NotifyPooler, close gives it back to the pool once. After close, every Connection method, found
 * by reflection, throws SQLException "Connection closed". A wrapper that was never fetched leaves
 * its driver connection open on close, and the handler's destroy closes the driver connection.
 */
package huyd.poolit;

import static org.junit.Assert.*;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.Test;

public class PooliTConnectionTest
{
    @Test
    public void closeGivesConnectionBackToPool()
        throws Exception
    {
        FixedPooler inner = new FixedPooler(
            new PooliTConnectionHandler("org.h2.Driver", "jdbc:h2:mem:wrapper", "sa", ""), 2);
        // Fetching through NotifyPooler is what lets the wrapper learn which pool its close should
        // give it back to.
        Pooler pool = new NotifyPooler(inner);
        Connection conn = (Connection)pool.fetch();
        // With both out, a second give-back of conn would find room in the pool.
        pool.fetch();
        conn.createStatement().execute("CREATE TABLE t (id INT)");
        PreparedStatement insert = conn.prepareStatement("INSERT INTO t VALUES (?)");
        insert.setInt(1, 7);
        insert.executeUpdate();
        ResultSet rs = conn.createStatement().executeQuery("SELECT id FROM t");
        assertTrue(rs.next());
        assertEquals(7, rs.getInt(1));
        // Both connections are out, so the inner pool is empty.
        assertEquals(0, inner.size());
        conn.close();
        // The second close must be ignored: size ends at 1, not 2, even though the pool has room
        // for both.
        conn.close();
        assertEquals(1, inner.size());
        try
        {
            conn.createStatement();
            fail();
        }
        catch (SQLException e)
        {
            assertEquals("Connection closed", e.getMessage());
        }
    }

    @Test
    public void everyCallFailsAfterClose()
        throws Exception
    {
        // A driver connection wrapped directly, with no pool behind it.
        Connection driver = DriverManager.getConnection("jdbc:h2:mem:closed", "sa", "");
        PooliTConnection conn = new PooliTConnection(driver);
        conn.close();
        assertTrue(conn.isClosed());
        int checked = 0;
        for (Method m : Connection.class.getMethods())
        {
            // Default methods, close and isClosed are skipped, because only the remaining methods
            // are expected to throw after close.
            if (m.isDefault() || m.getName().equals("close") || m.getName().equals("isClosed"))
            {
                continue;
            }
            Object [] args = new Object[m.getParameterCount()];
            for (int i = 0; i < args.length; i++)
            {
                Class type = m.getParameterTypes()[i];
                // Method.invoke cannot unbox null into a primitive parameter, so int and boolean
                // get 0 and false, and every other parameter gets null.
                args[i] = type == int.class ? (Object)0 : type == boolean.class ? (Object)false : null;
            }
            try
            {
                m.invoke(conn, args);
                fail(m.getName());
            }
            catch (InvocationTargetException e)
            {
                // Method.invoke wraps whatever the called method threw, so the SQLException is the
                // cause.
                assertTrue(m.getName(), e.getCause() instanceof SQLException);
                assertEquals("Connection closed", e.getCause().getMessage());
            }
            checked++;
        }
        // This guards against the loop quietly checking almost nothing, for example if getMethods
        // returned far fewer methods.
        assertTrue(checked > 50);
        // Closing a wrapper that was never fetched from a pool leaves the driver connection open,
        // so the test closes it itself.
        assertFalse(driver.isClosed());
        driver.close();
    }

    @Test
    public void handlerDestroyClosesDriverConnection()
        throws Exception
    {
        PooliTConnectionHandler handler =
            new PooliTConnectionHandler("org.h2.Driver", "jdbc:h2:mem:handler", "sa", "");
        Connection driver = DriverManager.getConnection("jdbc:h2:mem:handler", "sa", "");
        PooliTConnection conn = new PooliTConnection(driver);
        // destroy reaches through the wrapper and closes the driver connection it holds.
        handler.destroy(conn);
        assertTrue(driver.isClosed());
    }
}
