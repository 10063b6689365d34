/*
 * Part of the native engine stand-in: the database side. Each connection pool (NativeDBConnSpec) is an
 * in-memory H2 database named after the pool; NativeDBClassMgr keeps the per-class database settings.
 */
package stubs.engine;

import static stubs.engine.Engine.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.melmera.container.ContainerException;
import com.melmera.container.admin.DBConnParam;
import com.melmera.container.internal.ExceptionCode;
import com.melmera.container.internal.NativeDBConnSpec;

final class Database
{
    static final class Pool
    {
        DBConnParam m_param;
        Connection m_conn;

        Connection connection() throws ContainerException
        {
            try
            {
                if (m_conn == null)
                    m_conn = DriverManager.getConnection("jdbc:h2:mem:" + m_param.getPoolName() + ";DB_CLOSE_DELAY=-1",
                                                         m_param.getUserName(), m_param.getPassword());
                return m_conn;
            }
            catch (SQLException e)
            {
                throw sqlError(e);
            }
        }
    }

    static final List<NativeDBConnSpec> m_pools = new ArrayList<>();
    static final Map<String, NativeDBConnSpec> m_classPools = new HashMap<>();
    static final Map<String, Boolean> m_sparseUpdate = new HashMap<>();
    static final Map<String, Map<Integer, String>> m_procedures = new HashMap<>();

    static ContainerException sqlError(SQLException e)
    {
        ContainerException ce = error("database error: " + e.getMessage(), ExceptionCode.k_database);
        ce.setDatabaseCode(e.getErrorCode());
        return ce;
    }

    static void reconnectAll() throws Exception
    {
        for (NativeDBConnSpec spec : m_pools)
        {
            Pool p = state(spec);
            if (p.m_conn != null)
                p.m_conn.close();
            p.m_conn = null;
            p.connection();
        }
    }

    static void register()
    {
        noop("NativeDBConnMgr.initialize", "NativeDBClassMgr.initialize");

        on("NativeDBConnMgr.makeDBConnSpec", (s, a) -> {
            DBConnParam param = (DBConnParam)a[0];
            for (NativeDBConnSpec spec : m_pools)
                if (((Pool)state(spec)).m_param.getPoolName().equals(param.getPoolName()))
                    throw error("connection pool already defined: " + param.getPoolName(), ExceptionCode.k_connection);
            Pool p = new Pool();
            p.m_param = param;
            NativeDBConnSpec spec = create(NativeDBConnSpec.class, p);
            m_pools.add(spec);
            return spec;
        });
        on("NativeDBConnSpec.getDBConnParam", (s, a) -> ((Pool)state(s)).m_param);

        on("NativeDBClassMgr.setNativeDBConnSpec", (s, a) -> {
            Metadata.findClass((String)a[0]);
            if (a[1] == null)
                throw error("no connection pool for class " + a[0], ExceptionCode.k_connection);
            m_classPools.put((String)a[0], (NativeDBConnSpec)a[1]);
            return null;
        });
        on("NativeDBClassMgr.getNativeDBConnSpec", (s, a) -> pool((String)a[0]));
        on("NativeDBClassMgr.setNativeSparseUpdate", (s, a) -> {
            Metadata.findClass((String)a[0]);
            m_sparseUpdate.put((String)a[0], (Boolean)a[1]);
            return null;
        });
        on("NativeDBClassMgr.setStoredProcedureSpecs", (s, a) -> {
            Metadata.findClass((String)a[0]);
            m_procedures.computeIfAbsent((String)a[0], k -> new HashMap<>()).put((Integer)a[1], (String)a[2]);
            return null;
        });
    }

    static NativeDBConnSpec pool(String className) throws Exception
    {
        Metadata.findClass(className);
        NativeDBConnSpec spec = m_classPools.get(className);
        if (spec == null)
            throw error("no connection pool for class " + className, ExceptionCode.k_connection);
        return spec;
    }
}
