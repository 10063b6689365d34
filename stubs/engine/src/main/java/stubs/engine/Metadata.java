/*
 * Part of the native engine stand-in: the repository of projects, classes and attributes
 * (NativeRepository, NativeProjectDesc, NativeClassDesc, NativeAttrDesc) and NativeUtil.
 */
package stubs.engine;

import static stubs.engine.Engine.*;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.melmera.container.internal.ExceptionCode;
import com.melmera.container.internal.NativeAttrDesc;
import com.melmera.container.internal.NativeClassDesc;
import com.melmera.container.internal.NativeProjectDesc;

final class Metadata
{
    static final class Project extends Props
    {
        final List<NativeClassDesc> m_classes = new ArrayList<>();
    }

    static final class ClassDesc extends Props
    {
        final List<NativeAttrDesc> m_attrs = new ArrayList<>();
        NativeProjectDesc m_project;
    }

    static final class AttrDesc extends Props
    {
    }

    /** Projects made, by name; registered ones are also in m_registered. */
    static final Map<String, NativeProjectDesc> m_projects = new LinkedHashMap<>();
    static final Map<String, NativeProjectDesc> m_registered = new LinkedHashMap<>();
    /** Registered classes by name. */
    static final Map<String, NativeClassDesc> m_classes = new LinkedHashMap<>();

    static NativeClassDesc findClass(String name) throws Exception
    {
        NativeClassDesc cd = m_classes.get(name);
        if (cd == null)
            throw error("class not registered: " + name, ExceptionCode.k_classNotRegistered);
        return cd;
    }

    static List<NativeAttrDesc> attributes(NativeClassDesc cd)
    {
        ClassDesc c = state(cd);
        return c.m_attrs;
    }

    static NativeAttrDesc findAttribute(NativeClassDesc cd, String name)
    {
        for (NativeAttrDesc ad : attributes(cd))
            if (attr(ad, "name").equals(name))
                return ad;
        return null;
    }

    static boolean isKey(NativeAttrDesc ad)
    {
        return (Boolean)((AttrDesc)state(ad)).get("partOfPrimaryKey", false);
    }

    static String className(NativeClassDesc cd)
    {
        return (String)((ClassDesc)state(cd)).get("name");
    }

    static String attr(NativeAttrDesc ad, String prop)
    {
        return (String)((AttrDesc)state(ad)).get(prop);
    }

    static String tableName(NativeClassDesc cd)
    {
        ClassDesc c = state(cd);
        String name = (String)c.get("name");
        return (String)c.get("tableName", name.substring(name.lastIndexOf('.') + 1).toUpperCase());
    }

    static void register()
    {
        noop("NativeUtil.initializeNative", "NativeRepository.initialize", "NativeClassDesc.initialize",
             "NativeAttrDesc.initialize");
        on("NativeUtil.getEnv", (s, a) -> System.getenv((String)a[0]));

        on("NativeRepository.makeProject", (s, a) -> {
            String name = (String)a[0];
            if (m_projects.containsKey(name))
                throw error("project already exists: " + name, ExceptionCode.k_projectAlreadyRegistered);
            Project p = new Project();
            p.m_props.put("name", name);
            NativeProjectDesc pd = create(NativeProjectDesc.class, p);
            m_projects.put(name, pd);
            return pd;
        });
        on("NativeRepository.findProject", (s, a) -> m_projects.get((String)a[0]));
        on("NativeRepository.registerProject", (s, a) -> {
            NativeProjectDesc pd = (NativeProjectDesc)a[0];
            Project p = state(pd);
            String name = (String)p.get("name");
            if (m_registered.containsKey(name))
                throw error("project already registered: " + name, ExceptionCode.k_projectAlreadyRegistered);
            for (NativeClassDesc cd : p.m_classes)
                if (m_classes.containsKey(className(cd)))
                    throw error("class already registered: " + className(cd), ExceptionCode.k_classAlreadyRegistered);
            for (NativeClassDesc cd : p.m_classes)
                m_classes.put(className(cd), cd);
            m_registered.put(name, pd);
            return true;
        });

        getter("NativeProjectDesc.getName", "name", null);
        on("NativeProjectDesc.addClass", (s, a) -> {
            Project p = state(s);
            NativeClassDesc cd = (NativeClassDesc)a[0];
            for (NativeClassDesc c : p.m_classes)
                if (className(c).equals(className(cd)))
                    return false;
            ((ClassDesc)state(cd)).m_project = (NativeProjectDesc)s;
            p.m_classes.add(cd);
            return true;
        });
        on("NativeProjectDesc.getAllClasses", (s, a) -> ((Project)state(s)).m_classes.toArray(new NativeClassDesc[0]));
        on("NativeProjectDesc.findClass", (s, a) -> {
            for (NativeClassDesc c : ((Project)state(s)).m_classes)
                if (className(c).equals(a[0]))
                    return c;
            return null;
        });
        // a project is valid when each class has a name and at least one key attribute
        on("NativeProjectDesc.validate", (s, a) -> {
            for (NativeClassDesc c : ((Project)state(s)).m_classes)
            {
                boolean key = false;
                for (NativeAttrDesc ad : attributes(c))
                    key |= isKey(ad);
                if (!key)
                    return false;
            }
            return true;
        });

        on("NativeClassDesc.createNativeObject", (s, a) -> {
            ClassDesc c = new ClassDesc();
            c.m_props.put("name", a[0]);
            attach(s, c);
            return null;
        });
        setter("NativeClassDesc.setName", "name");
        getter("NativeClassDesc.getName", "name", null);
        setter("NativeClassDesc.setTableName", "tableName");
        on("NativeClassDesc.getTableName", (s, a) -> tableName((NativeClassDesc)s));
        on("NativeClassDesc.getProject", (s, a) -> ((ClassDesc)state(s)).m_project);
        on("NativeClassDesc.addAttribute", (s, a) -> { attributes((NativeClassDesc)s).add((NativeAttrDesc)a[0]); return null; });
        on("NativeClassDesc.getNumAttributes", (s, a) -> attributes((NativeClassDesc)s).size());
        on("NativeClassDesc.getAttributeAt", (s, a) -> attributes((NativeClassDesc)s).get((Integer)a[0]));
        on("NativeClassDesc.findAttribute", (s, a) -> findAttribute((NativeClassDesc)s, (String)a[0]));
        for (String hook : new String[] {"OnCache", "OnCreate", "OnDelete", "OnDBRead", "OnClear", "BeforeCommit",
                                         "OnCommit", "OnRollback"})
        {
            setter("NativeClassDesc.setJava" + hook + "HookExists", "java" + hook);
            getter("NativeClassDesc.getJava" + hook + "HookExists", "java" + hook, null);
        }

        on("NativeAttrDesc.createNativeObject", (s, a) -> {
            AttrDesc d = new AttrDesc();
            d.m_props.put("name", a[0]);
            attach(s, d);
            return null;
        });
        for (String p : new String[] {"Name", "ColumnName", "NullAllowed", "PartOfPrimaryKey", "Precision", "Scale"})
        {
            String prop = Character.toLowerCase(p.charAt(0)) + p.substring(1);
            setter("NativeAttrDesc.set" + p, prop);
            getter("NativeAttrDesc.get" + p, prop, null);
        }
        on("NativeAttrDesc.setDataType", (s, a) -> {
            AttrDesc d = state(s);
            d.m_props.put("dataType", a[0]);
            d.m_props.put("length", a[1]);
            return null;
        });
        getter("NativeAttrDesc.getDataType", "dataType", null);
        getter("NativeAttrDesc.getLength", "length", null);
        on("NativeAttrDesc.getColumnName", (s, a) -> ((AttrDesc)state(s)).get("columnName", attr((NativeAttrDesc)s, "name")));
        on("NativeAttrDesc.getNullAllowed", (s, a) -> ((AttrDesc)state(s)).get("nullAllowed", true));
        on("NativeAttrDesc.getPartOfPrimaryKey", (s, a) -> isKey((NativeAttrDesc)s));
    }
}
