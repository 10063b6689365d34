/*
 * Part of the native engine stand-in: the database side. Each connection pool (NativeDBConnSpec) is an
 * in-memory H2 database named after the pool; NativeDBClassMgr keeps the per-class database settings.
 */
package stubs.engine;

import static stubs.engine.Engine.*;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.melmera.container.ContainerException;
import com.melmera.container.admin.DBConnParam;
import com.melmera.container.internal.DataType;
import com.melmera.container.internal.ExceptionCode;
import com.melmera.container.internal.NativeAttrDesc;
import com.melmera.container.internal.NativeClassDesc;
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
    static final Map<String, String> m_tableNames = new HashMap<>();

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
        registerAdmin();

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

    static String columnType(NativeAttrDesc ad)
    {
        int length = (Integer)((Props)state(ad)).get("length", 0);
        switch ((Integer)((Props)state(ad)).get("dataType"))
        {
            case DataType.k_string: return "VARCHAR(" + Math.max(1, length - 1) + ")";
            case DataType.k_short:  return "SMALLINT";
            case DataType.k_int:    return "INTEGER";
            case DataType.k_float:  return "REAL";
            case DataType.k_double: return "DOUBLE PRECISION";
            case DataType.k_text:   return "CLOB";
            default: throw new UnsupportedOperationException("column type of data type "
                                                             + ((Props)state(ad)).get("dataType") + " in the engine stand-in");
        }
    }

    /** Runs SQL on the pool of the class; returns the update count. */
    static int update(String className, String sql) throws Exception
    {
        return update((NativeDBConnSpec)pool(className), sql);
    }

    static int update(NativeDBConnSpec spec, String sql) throws ContainerException
    {
        try (Statement st = ((Pool)state(spec)).connection().createStatement())
        {
            st.execute(sql);
            return Math.max(0, st.getUpdateCount());
        }
        catch (SQLException e)
        {
            throw sqlError(e);
        }
    }

    static String table(String className) throws Exception
    {
        String t = m_tableNames.get(className);
        return t != null ? t : Metadata.tableName(Metadata.findClass(className));
    }

    static void registerAdmin()
    {
        on("NativeDBClassMgr.createTables", (s, a) -> {
            NativeClassDesc cd = Metadata.findClass((String)a[0]);
            StringBuilder sql = new StringBuilder("CREATE TABLE " + table((String)a[0]) + " (");
            StringBuilder key = new StringBuilder();
            for (NativeAttrDesc ad : Metadata.attributes(cd))
            {
                String col = (String)((Props)state(ad)).get("columnName", Metadata.attr(ad, "name"));
                sql.append(col).append(' ').append(columnType(ad));
                if (!(Boolean)((Props)state(ad)).get("nullAllowed", true))
                    sql.append(" NOT NULL");
                sql.append(", ");
                if (Metadata.isKey(ad))
                    key.append(key.length() == 0 ? "" : ", ").append(col);
            }
            sql.append("PRIMARY KEY (").append(key).append("))");
            update((String)a[0], sql.toString());
            return null;
        });
        on("NativeDBClassMgr.dropTables", (s, a) -> { update((String)a[0], "DROP TABLE " + table((String)a[0])); return null; });
        on("NativeDBClassMgr.doTablesExist", (s, a) -> {
            String t = table((String)a[0]);
            try (ResultSet rs = ((Pool)state(pool((String)a[0]))).connection().getMetaData()
                     .getTables(null, null, t.toUpperCase(), null))
            {
                return rs.next() ? 2 : 0;
            }
        });
        on("NativeDBClassMgr.setTableName", (s, a) -> { Metadata.findClass((String)a[0]); m_tableNames.put((String)a[0], (String)a[1]); return null; });
        on("NativeDBClassMgr.getTableName", (s, a) -> table((String)a[0]));
        on("NativeDBClassMgr.getNativeSparseUpdate", (s, a) -> {
            Metadata.findClass((String)a[0]);
            Boolean b = m_sparseUpdate.get((String)a[0]);
            if (b == null)
                throw error("sparse update not set for " + a[0], ExceptionCode.k_database);
            return b;
        });
        on("NativeDBClassMgr.exportTables", (s, a) -> {
            String t = table((String)a[0]);
            File f = new File((String)a[1], t + ".csv");
            update((String)a[0], "CALL CSVWRITE('" + f.getPath().replace("'", "''") + "', 'SELECT * FROM " + t + "')");
            return null;
        });
        on("NativeDBClassMgr.importTables", (s, a) -> {
            String t = table((String)a[0]);
            File f = new File((String)a[1], t + ".csv");
            if (!f.isFile())
                throw error("no export of " + t + " in " + a[1], ExceptionCode.k_import);
            update((String)a[0], "INSERT INTO " + t + " SELECT * FROM CSVREAD('" + f.getPath().replace("'", "''") + "')");
            return null;
        });
        // locks the class's table until the pool's current database transaction ends
        on("NativeDBClassMgr.lockTables", (s, a) -> {
            Connection c = ((Pool)state(pool((String)a[0]))).connection();
            c.setAutoCommit(false);
            update((String)a[0], "SELECT * FROM " + table((String)a[0]) + ((Integer)a[1] == 1 ? " FOR UPDATE" : ""));
            return null;
        });
        on("NativeDBConnSpec.sendNonSelectSQL", (s, a) -> update((NativeDBConnSpec)s, (String)a[0]));
        on("NativeDBConnSpec.sendNonSelectSP", (s, a) -> {
            String call = ((String)a[0]).trim();
            return update((NativeDBConnSpec)s, call.toUpperCase().startsWith("CALL ") ? call : "CALL " + call);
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
