// Stand-in for Realm Java 1.x's Realm, written for this app: an in-memory store saved as JSON.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * The store of one file, shared by all its callers: one object per class and primary key. Objects
 * in RealmList fields are stored by their own class and key, and the file and the change
 * snapshots write them as their keys. The file is rewritten at each commit.
 */
public class Realm {
    private static final Map<String, Realm> INSTANCES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();
    private static final Gson GSON = new Gson();
    private static RealmConfiguration defaultConfiguration;

    /** Stored objects by class, each table by key in insertion order. */
    final Map<Class<?>, Map<Object, RealmObject>> tables = new LinkedHashMap<>();
    /** Results that have change listeners. */
    final Set<RealmResults<?>> observed = Collections.newSetFromMap(new IdentityHashMap<RealmResults<?>, Boolean>());
    private final File file;
    private JsonObject snapshot;
    /** Opens from getInstance not yet given back by close. */
    private int references;

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        return getInstance(defaultConfiguration);
    }

    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        String path = configuration.file.getAbsolutePath();
        Realm realm = INSTANCES.get(path);
        if (realm == null) {
            realm = new Realm(configuration.file);
            INSTANCES.put(path, realm);
        }
        realm.references++;
        return realm;
    }

    /** Gives back one open; after the last, the next getInstance reads the file again. */
    public void close() {
        synchronized (Realm.class) {
            if (--references == 0) {
                INSTANCES.remove(file.getAbsolutePath());
            }
        }
    }

    /** True once every open has been given back. */
    public boolean isClosed() {
        synchronized (Realm.class) {
            return references == 0;
        }
    }

    /** Loads the file if there is one: the objects first, then their links by key. */
    private Realm(File file) {
        this.file = file;
        if (!file.exists()) {
            return;
        }
        try (Reader in = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            Map<RealmObject, JsonObject> loaded = new IdentityHashMap<>();
            for (Map.Entry<String, JsonElement> entry : GSON.fromJson(in, JsonObject.class).entrySet()) {
                Class<?> type = Class.forName(entry.getKey());
                for (JsonElement element : entry.getValue().getAsJsonArray()) {
                    RealmObject object = newInstance(type);
                    loaded.put(object, element.getAsJsonObject());
                    for (Field f : fields(type)) {
                        JsonElement value = element.getAsJsonObject().get(f.getName());
                        if (value != null && f.getType() != RealmList.class) {
                            f.set(object, GSON.fromJson(value, f.getGenericType()));
                        }
                    }
                    table(type).put(key(object), object);
                }
            }
            for (Map.Entry<RealmObject, JsonObject> entry : loaded.entrySet()) {
                for (Field f : fields(entry.getKey().getClass())) {
                    JsonElement value = entry.getValue().get(f.getName());
                    if (value != null && f.getType() == RealmList.class) {
                        Type type = ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
                        RealmList<RealmObject> list = new RealmList<>();
                        for (JsonElement key : value.getAsJsonArray()) {
                            list.add(tables.get(type).get(GSON.fromJson(key, keyField((Class<?>) type).getType())));
                        }
                        f.set(entry.getKey(), list);
                    }
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void beginTransaction() {
        snapshot = dump();
    }

    /**
     * Writes the file, then notifies the listeners of results whose class changed since
     * beginTransaction, through the calling thread's Looper if it has one.
     */
    public void commitTransaction() {
        JsonObject now = dump();
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            GSON.toJson(now, out);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        Handler handler = Looper.myLooper() == null ? null : new Handler(Looper.myLooper());
        for (RealmResults<?> results : new ArrayList<>(observed)) {
            String name = results.query.type.getName();
            if (!Objects.equals(now.get(name), snapshot.get(name))) {
                results.notifyListeners(handler);
            }
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> type) {
        return new RealmQuery<>(this, type);
    }

    /**
     * Stores a copy of the object and of the objects it links to, each by its key. A stored object
     * with the same key is updated in place. Returns the stored object.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        Map<Object, RealmObject> table = table(object.getClass());
        Object key = key(object);
        RealmObject stored = table.get(key);
        if (stored == null) {
            stored = newInstance(object.getClass());
            table.put(key, stored);
        }
        return (E) copy(object, stored, true);
    }

    /** A detached deep copy, with new lists. */
    public <E extends RealmObject> E copyFromRealm(E object) {
        return copy(object, newInstance(object.getClass()), false);
    }

    /** Copies the fields, listed objects through copyToRealmOrUpdate or copyFromRealm. */
    @SuppressWarnings("unchecked")
    private <E extends RealmObject> E copy(E from, E to, boolean toRealm) {
        for (Field f : fields(from.getClass())) {
            Object value = get(f, from);
            if (f.getType() == RealmList.class) {
                // As in Realm, a list is never null: a null one is stored and handed out empty.
                RealmList<RealmObject> list = new RealmList<>();
                for (RealmObject o : value == null ? new RealmList<RealmObject>() : (RealmList<?>) value) {
                    list.add(toRealm ? copyToRealmOrUpdate(o) : copyFromRealm(o));
                }
                // A stored list is refilled in place, so holders of it see the update.
                Object old = get(f, to);
                if (old != null) {
                    ((RealmList<RealmObject>) old).clear();
                    ((RealmList<RealmObject>) old).addAll(list);
                    list = (RealmList<RealmObject>) old;
                }
                value = list;
            }
            try {
                f.set(to, value);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return to;
    }

    /** Every class's objects as JSON by Java field name, links written as the linked keys. */
    private JsonObject dump() {
        JsonObject root = new JsonObject();
        for (Map.Entry<Class<?>, Map<Object, RealmObject>> table : tables.entrySet()) {
            JsonArray objects = new JsonArray();
            for (RealmObject object : table.getValue().values()) {
                JsonObject json = new JsonObject();
                for (Field f : fields(table.getKey())) {
                    Object value = get(f, object);
                    if (value instanceof RealmList) {
                        List<Object> keys = new ArrayList<>();
                        for (RealmObject o : (RealmList<?>) value) {
                            keys.add(key(o));
                        }
                        value = keys;
                    }
                    if (value != null) {
                        json.add(f.getName(), GSON.toJsonTree(value));
                    }
                }
                objects.add(json);
            }
            root.add(table.getKey().getName(), objects);
        }
        return root;
    }

    private Map<Object, RealmObject> table(Class<?> type) {
        Map<Object, RealmObject> table = tables.get(type);
        if (table == null) {
            table = new LinkedHashMap<>();
            tables.put(type, table);
        }
        return table;
    }

    @SuppressWarnings("unchecked")
    private static <E extends RealmObject> E newInstance(Class<?> type) {
        try {
            return (E) type.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The class's own non-static, non-transient fields, made accessible. */
    private static synchronized List<Field> fields(Class<?> type) {
        List<Field> fields = FIELDS.get(type);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Field f : type.getDeclaredFields()) {
                if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
            FIELDS.put(type, fields);
        }
        return fields;
    }

    static Field field(Class<?> type, String name) {
        for (Field f : fields(type)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        throw new IllegalArgumentException("No field " + name + " in " + type.getName());
    }

    private static Field keyField(Class<?> type) {
        for (Field f : fields(type)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                return f;
            }
        }
        throw new IllegalArgumentException("No primary key in " + type.getName());
    }

    private static Object key(RealmObject object) {
        return get(keyField(object.getClass()), object);
    }

    static Object get(Field f, Object object) {
        try {
            return f.get(object);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
