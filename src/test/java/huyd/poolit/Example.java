package huyd.poolit;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A short example of PooliT: a pool of plain objects, then a pool of
 * JDBC connections on an H2 database in memory. Run it with
 * mvn -q test-compile exec:java
 */
public class Example
{
    public static void main(String [] args)
        throws Exception
    {
        // A FixedPooler made from a Class creates its objects through a NoArgHandler.
        FixedPooler buffers = new FixedPooler(StringBuilder.class, 2);
        Object first = buffers.fetch();
        Object second = buffers.fetch();
        System.out.println("fetched " + first.getClass().getName() + " twice, size " + buffers.size());
        buffers.release(first);
        buffers.release(second);
        System.out.println("released both: size " + buffers.size() + ", capacity " + buffers.capacity());

        // PooliTConnection's close() hands it back to the pool it was fetched from.
        Pooler connections = new NotifyPooler(new FixedPooler(
            new PooliTConnectionHandler("org.h2.Driver", "jdbc:h2:mem:example;DB_CLOSE_DELAY=-1", "sa", ""), 2));
        Connection conn = (Connection)connections.fetch();
        conn.createStatement().execute("CREATE TABLE fruit (id INT PRIMARY KEY, name VARCHAR(20))");
        PreparedStatement insert = conn.prepareStatement("INSERT INTO fruit VALUES (?, ?)");
        insert.setInt(1, 1);
        insert.setString(2, "apple");
        insert.executeUpdate();
        insert.setInt(1, 2);
        insert.setString(2, "pear");
        insert.executeUpdate();
        printRows(conn);
        conn.close();
        try
        {
            conn.createStatement();
        }
        catch (SQLException e)
        {
            System.out.println("kept reference after close(): " + e.getMessage());
        }

        Connection again = (Connection)connections.fetch();
        printRows(again);
        again.close();
    }

    private static void printRows(Connection conn)
        throws SQLException
    {
        ResultSet rows = conn.createStatement().executeQuery("SELECT id, name FROM fruit ORDER BY id");
        while (rows.next())
        {
            System.out.println("row " + rows.getInt(1) + ": " + rows.getString(2));
        }
    }
}
