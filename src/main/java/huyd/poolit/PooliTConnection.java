package huyd.poolit;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * PooliTConnection is a Java Connection class that wraps around a
 * connection created from a JDBC driver.
 */
public class PooliTConnection
    implements Connection, NotifyPoolListener
{
    // Pool this object is from.
    private Pooler pool = null;
    /**
     * The driver connection. Every delegating method first calls checkConnection, so it is reached
     * only while closed is false, except through isClosed and closeWrappedConnection.
     */
    private Connection conn;
    
    // Whether the connection has been closed or not. Primarily
    // required for a pool. If a connection is never meant to be used
    // again or a closed connection is being used, then the connection
    // will be closed.
    private boolean closed;

    public PooliTConnection(Connection conn)
    {
        this.conn = conn;
        // A new wrapper starts usable even before any pool has fetched it.
        closed = false;
    }

    /**
     * The returned Statement is the driver's own and is not wrapped, so closing this wrapper does
     * not affect it.
     */
    public Statement createStatement()
        throws SQLException
    {
        checkConnection();
        return conn.createStatement();
    }

    public PreparedStatement prepareStatement(String sql)
        throws SQLException
    {
        checkConnection();
        return conn.prepareStatement(sql);
    }

    public CallableStatement prepareCall(String sql)
        throws SQLException
    {
        checkConnection();
        return conn.prepareCall(sql);
    }

    public String nativeSQL(String sql)
        throws SQLException
    {
        checkConnection();
        return conn.nativeSQL(sql);
    }

    /**
     * Settings such as auto-commit and isolation change the driver connection itself and stay in
     * place when the wrapper returns to the pool.
     */
    public void setAutoCommit(boolean autoCommit)
        throws SQLException
    {
        checkConnection();
        conn.setAutoCommit(autoCommit);
    }

    public boolean getAutoCommit()
        throws SQLException
    {
        checkConnection();
        return conn.getAutoCommit();
    }

    public void commit()
        throws SQLException
    {
        checkConnection();
        conn.commit();
    }

    public void rollback()
        throws SQLException
    {
        checkConnection();
        conn.rollback();
    }

    /**
     * If this connection is closed, then it should be returned to the
     * pool as not used.
     */
    public void close()
        throws SQLException
    {
        // Only marks this wrapper closed and hands it back to the pooler recorded by fetched; the
        // wrapped connection stays open for reuse.
        closed = true;

        // pool is set only by fetched and cleared by released, so a wrapper not fetched through a
        // NotifyPooler never returns itself.
        if (pool != null)
            pool.release(this);
    }

    public boolean isClosed()
        throws SQLException
    {
        // Unlike the other methods this skips checkConnection, so it still answers after close. It
        // reports true once the flag is set, even while the driver connection is open.
        return closed || conn.isClosed();
    }

    public DatabaseMetaData getMetaData()
        throws SQLException
    {
        checkConnection();
        return conn.getMetaData();
    }

    public void setReadOnly(boolean readOnly)
        throws SQLException
    {
        checkConnection();
        conn.setReadOnly(readOnly);
    }

    public boolean isReadOnly()
        throws SQLException
    {
        checkConnection();
        return conn.isReadOnly();
    }

    public void setCatalog(String catalog)
        throws SQLException
    {
        checkConnection();
        conn.setCatalog(catalog);
    }

    public String getCatalog()
        throws SQLException
    {
        checkConnection();
        return conn.getCatalog();
    }

    public void setTransactionIsolation(int level)
        throws SQLException
    {
        checkConnection();
        conn.setTransactionIsolation(level);
    }

    public int getTransactionIsolation()
        throws SQLException
    {
        checkConnection();
        return conn.getTransactionIsolation();
    }

    public SQLWarning getWarnings()
        throws SQLException
    {
        checkConnection();
        return conn.getWarnings();
    }

    public void clearWarnings()
        throws SQLException
    {
        checkConnection();
        conn.clearWarnings();
    }

    public Statement createStatement(int resultSetType,
                                     int resultSetConcurrency)
        throws SQLException
    {
        checkConnection();
        return conn.createStatement(resultSetType, resultSetConcurrency);
    }

    public PreparedStatement prepareStatement(String sql,
                                              int resultSetType,
                                              int resultSetConcurrency)
        throws SQLException
    {
        checkConnection();
        return conn.prepareStatement(sql, resultSetType, resultSetConcurrency);
    }

    public CallableStatement prepareCall(String sql,
                                         int resultSetType,
                                         int resultSetConcurrency)
        throws SQLException
    {
        checkConnection();
        return conn.prepareCall(sql, resultSetType, resultSetConcurrency);
    }

    public Map getTypeMap()
        throws SQLException
    {
        checkConnection();
        return conn.getTypeMap();
    }

    public void setTypeMap(Map map)
        throws SQLException
    {
        checkConnection();
        conn.setTypeMap(map);
    }

    public Statement createStatement(int resultSetType,
                                     int resultSetConcurrency,
                                     int resultSetHoldability)
        throws SQLException
    {
        checkConnection();
        return conn.createStatement(resultSetType, resultSetConcurrency, resultSetHoldability);
    }

    public int getHoldability()
        throws SQLException
    {
        checkConnection();
        return conn.getHoldability();
    }

    public CallableStatement prepareCall(String sql,
                                         int resultSetType,
                                         int resultSetConcurrency,
                                         int resultSetHoldability)
        throws SQLException
    {
        checkConnection();
        return conn.prepareCall(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
    }
    
    public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys)
        throws SQLException
    {
        checkConnection();
        return conn.prepareStatement(sql, autoGeneratedKeys);
    }

    public PreparedStatement prepareStatement(String sql, int[] columnIndexes)
        throws SQLException
    {
        checkConnection();
        return conn.prepareStatement(sql, columnIndexes);
    }

    public PreparedStatement prepareStatement(String sql, String[] columnNames)
        throws SQLException
    {
        checkConnection();
        return conn.prepareStatement(sql, columnNames);
    }

    public PreparedStatement prepareStatement(String sql,
                                              int resultSetType,
                                              int resultSetConcurrency,
                                              int resultSetHoldability)
        throws SQLException
    {
        checkConnection();
        return conn.prepareStatement(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
    }

    public void releaseSavepoint(Savepoint savepoint)
        throws SQLException
    {
        checkConnection();
        conn.releaseSavepoint(savepoint);
    }

    public void rollback(Savepoint savepoint)
        throws SQLException
    {
        checkConnection();
        conn.rollback(savepoint);
    }

    public void setHoldability(int holdability)
        throws SQLException
    {
        checkConnection();
        conn.setHoldability(holdability);
    }

    public Savepoint setSavepoint()
        throws SQLException
    {
        checkConnection();
        return conn.setSavepoint();
    }

    public Savepoint setSavepoint(String name)
        throws SQLException
    {
        checkConnection();
        return conn.setSavepoint(name);
    }

    /**
     * Creates a Clob on the driver connection.
     */
    public Clob createClob()
        throws SQLException
    {
        checkConnection();
        return conn.createClob();
    }

    /**
     * Creates a Blob on the driver connection.
     */
    public Blob createBlob()
        throws SQLException
    {
        checkConnection();
        return conn.createBlob();
    }

    /**
     * Creates an NClob on the driver connection.
     */
    public NClob createNClob()
        throws SQLException
    {
        checkConnection();
        return conn.createNClob();
    }

    /**
     * Creates an SQLXML on the driver connection.
     */
    public SQLXML createSQLXML()
        throws SQLException
    {
        checkConnection();
        return conn.createSQLXML();
    }

    /**
     * Asks the driver connection whether it is still valid.
     */
    public boolean isValid(int timeout)
        throws SQLException
    {
        checkConnection();
        return conn.isValid(timeout);
    }

    /**
     * Sets a client info property on the driver connection.
     */
    public void setClientInfo(String name, String value)
        throws SQLClientInfoException
    {
        checkClientInfo();
        conn.setClientInfo(name, value);
    }

    /**
     * Sets the client info properties on the driver connection.
     */
    public void setClientInfo(Properties properties)
        throws SQLClientInfoException
    {
        checkClientInfo();
        conn.setClientInfo(properties);
    }

    /**
     * Gets a client info property of the driver connection.
     */
    public String getClientInfo(String name)
        throws SQLException
    {
        checkConnection();
        return conn.getClientInfo(name);
    }

    /**
     * Gets the client info properties of the driver connection.
     */
    public Properties getClientInfo()
        throws SQLException
    {
        checkConnection();
        return conn.getClientInfo();
    }

    /**
     * Creates an Array on the driver connection.
     */
    public Array createArrayOf(String typeName, Object[] elements)
        throws SQLException
    {
        checkConnection();
        return conn.createArrayOf(typeName, elements);
    }

    /**
     * Creates a Struct on the driver connection.
     */
    public Struct createStruct(String typeName, Object[] attributes)
        throws SQLException
    {
        checkConnection();
        return conn.createStruct(typeName, attributes);
    }

    /**
     * Sets the schema of the driver connection.
     */
    public void setSchema(String schema)
        throws SQLException
    {
        checkConnection();
        conn.setSchema(schema);
    }

    /**
     * Gets the schema of the driver connection.
     */
    public String getSchema()
        throws SQLException
    {
        checkConnection();
        return conn.getSchema();
    }

    /**
     * Aborts the driver connection.
     */
    public void abort(Executor executor)
        throws SQLException
    {
        checkConnection();
        conn.abort(executor);
    }

    /**
     * Sets the network timeout of the driver connection.
     */
    public void setNetworkTimeout(Executor executor, int milliseconds)
        throws SQLException
    {
        checkConnection();
        conn.setNetworkTimeout(executor, milliseconds);
    }

    /**
     * Gets the network timeout of the driver connection.
     */
    public int getNetworkTimeout()
        throws SQLException
    {
        checkConnection();
        return conn.getNetworkTimeout();
    }

    /**
     * Unwraps the driver connection.
     */
    public Object unwrap(Class iface)
        throws SQLException
    {
        checkConnection();
        return conn.unwrap(iface);
    }

    /**
     * Asks the driver connection whether it wraps the given interface.
     */
    public boolean isWrapperFor(Class iface)
        throws SQLException
    {
        checkConnection();
        return conn.isWrapperFor(iface);
    }

    /**
     * Closes the internal connection. This method should be called
     * only by PooliTConnectionHandler when destroying the object.
     */
    void closeWrappedConnection()
        throws SQLException
    {
        // The flag is set first, so even if the driver close throws, the wrapper refuses further
        // use.
        closed = true;
        conn.close();
    }

    /**
     * Throws an exception if a connection is closed. If a connection
     * is closed, then the wrapped connection should not be used.
     */
    private void checkConnection()
        throws SQLException
    {
        // Checks only the local flag; a driver connection closed elsewhere fails in the driver
        // call instead.
        if (closed)
        {
            throw new SQLException("Connection closed");
        }
    }

    /**
     * Same as checkConnection for the setClientInfo methods, which
     * may throw only SQLClientInfoException.
     */
    private void checkClientInfo()
        throws SQLClientInfoException
    {
        if (closed)
        {
            throw new SQLClientInfoException("Connection closed", null);
        }
    }

    public void fetched(Pooler pool)
    {
        // Called by NotifyPooler after fetch. The pooler given is the one close will release into,
        // and clearing closed makes a reused wrapper usable again.
        this.pool = pool;
        closed = false;
    }

    public void released(Pooler pool)
    {
        // Called just before the wrapper goes back to the pool; the flag blocks use through any
        // reference the caller kept.
        this.pool = null;
        closed = true;
    }
}
