// Stand-in for Realm Java, written for this app (not Realm's code). Realm's native library does not
// load off Android, so this keeps the app's data in memory and in one file of its own format.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One store per process: model class -> primary key -> object, in insertion order. Every committed
 * transaction writes the whole store to getPath(); getDefaultInstance() reads the file when the
 * store is not loaded yet or the file was written over from outside since the store last wrote or
 * read it.
 */
public class Realm {
    private static final String FORMAT = "io.realm stand-in 1";
    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();

    private static File file;
    // Null until loaded from the file.
    private static Map<Class<?>, Map<Object, RealmObject>> tables;
    // SHA-256 of the file as this store last wrote or read it.
    private static byte[] digest;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm() {
    }

    /** Keeps the store in default.realm in the application's files directory. */
    public static void init(Context context) {
        file = new File(context.getFilesDir(), "default.realm");
        tables = null;
        digest = null;
    }

    /**
     * Each call returns a new handle over the same static store and makes no thread check, unlike
     * Realm, whose instances throw an IllegalStateException when used from a thread other than the
     * one that opened them.
     */
    public static Realm getDefaultInstance() {
        if (file == null) {
            throw new IllegalStateException("Call Realm.init(Context) first");
        }
        try {
            if (file.exists()) {
                byte[] bytes = Files.readAllBytes(file.toPath());
                if (tables == null || !MessageDigest.isEqual(digest, sha256(bytes))) {
                    tables = read(bytes);
                    digest = sha256(bytes);
                }
            } else if (tables == null) {
                tables = new LinkedHashMap<>();
                save();
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
        return new Realm();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    /** Runs the transaction and then writes the store. If it throws, nothing is written. */
    public void executeTransaction(Transaction transaction) {
        // If the transaction throws, the changes it already made stay in the in-memory store and
        // reach the file with the next save, unlike Realm, which cancels the transaction and
        // discards them.
        transaction.execute(this);
        save();
    }

    /** Stores a managed copy and returns it. A primary key already stored is refused. */
    public <E extends RealmObject> E copyToRealm(E object) {
        // No open write transaction is required here or in copyToRealmOrUpdate, unlike Realm,
        // which throws an IllegalStateException when these are called outside a transaction.
        if (isManaged(object)) {
            return object;
        }
        Map<Object, RealmObject> table = table(object.getClass());
        Object key = get(keyField(object.getClass()), object);
        if (table.containsKey(key)) {
            throw new IllegalArgumentException("Primary key value already exists: " + key);
        }
        return store(table, key, object);
    }

    /**
     * A managed object is kept as it is. Another object's values are written into the stored object
     * of its key, or a copy is stored when there is none.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        if (isManaged(object)) {
            return object;
        }
        Map<Object, RealmObject> table = table(object.getClass());
        Object key = get(keyField(object.getClass()), object);
        RealmObject stored = table.get(key);
        if (stored == null) {
            return store(table, key, object);
        }
        copyFields(object, stored);
        @SuppressWarnings("unchecked")
        E result = (E) stored;
        return result;
    }

    public String getPath() {
        return file.getAbsolutePath();
    }

    /** Nothing to release; the store is written on each transaction. */
    public void close() {
    }

    private static boolean isManaged(RealmObject object) {
        return object.realmTable != null && object.realmTable == tables.get(object.getClass());
    }

    private static <E extends RealmObject> E store(Map<Object, RealmObject> table, Object key, E object) {
        @SuppressWarnings("unchecked")
        E copy = (E) newInstance(object.getClass());
        copyFields(object, copy);
        copy.realmTable = table;
        table.put(key, copy);
        return copy;
    }

    private static void copyFields(RealmObject from, RealmObject to) {
        for (Field f : fields(from.getClass())) {
            set(f, to, get(f, from));
        }
    }

    static Map<Object, RealmObject> table(Class<?> clazz) {
        return tables.computeIfAbsent(clazz, c -> new LinkedHashMap<>());
    }

    // The stored fields of a model: its own instance fields, set accessible.
    static synchronized List<Field> fields(Class<?> clazz) {
        List<Field> list = FIELDS.get(clazz);
        if (list == null) {
            list = new ArrayList<>();
            for (Class<?> c = clazz; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                        f.setAccessible(true);
                        list.add(f);
                    }
                }
            }
            FIELDS.put(clazz, list);
        }
        return list;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field f : fields(clazz)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        throw new IllegalArgumentException("No field " + name + " in " + clazz.getName());
    }

    private static Field keyField(Class<?> clazz) {
        for (Field f : fields(clazz)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                return f;
            }
        }
        throw new IllegalArgumentException("No @PrimaryKey in " + clazz.getName());
    }

    static Object get(Field f, Object object) {
        try {
            return f.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field f, Object object, Object value) {
        try {
            f.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static RealmObject newInstance(Class<?> clazz) {
        try {
            return (RealmObject) clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + clazz.getName(), e);
        }
    }

    // Writes the whole store to the file.
    private static void save() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeUTF(FORMAT);
            out.writeInt(tables.size());
            for (Map.Entry<Class<?>, Map<Object, RealmObject>> entry : tables.entrySet()) {
                List<Field> fields = fields(entry.getKey());
                out.writeUTF(entry.getKey().getName());
                out.writeInt(fields.size());
                for (Field f : fields) {
                    out.writeUTF(f.getName());
                }
                out.writeInt(entry.getValue().size());
                for (RealmObject object : entry.getValue().values()) {
                    for (Field f : fields) {
                        writeValue(out, f, get(f, object));
                    }
                }
            }
            out.flush();
            byte[] data = bytes.toByteArray();
            try (FileOutputStream fileOut = new FileOutputStream(file)) {
                fileOut.write(data);
            }
            digest = sha256(data);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
    }

    // Builds a new store from the bytes save() wrote.
    private static Map<Class<?>, Map<Object, RealmObject>> read(byte[] data) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        if (!FORMAT.equals(in.readUTF())) {
            throw new IOException("Not a store file");
        }
        Map<Class<?>, Map<Object, RealmObject>> read = new LinkedHashMap<>();
        int classCount = in.readInt();
        for (int i = 0; i < classCount; i++) {
            Class<?> clazz;
            try {
                clazz = Class.forName(in.readUTF(), false, Realm.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IOException(e);
            }
            Field[] fields = new Field[in.readInt()];
            for (int f = 0; f < fields.length; f++) {
                fields[f] = field(clazz, in.readUTF());
            }
            Field key = keyField(clazz);
            Map<Object, RealmObject> table = new LinkedHashMap<>();
            int rowCount = in.readInt();
            for (int r = 0; r < rowCount; r++) {
                RealmObject object = newInstance(clazz);
                for (Field f : fields) {
                    set(f, object, readValue(in, f));
                }
                object.realmTable = table;
                table.put(get(key, object), object);
            }
            read.put(clazz, table);
        }
        return read;
    }

    /**
     * Only int, boolean and String fields can be saved, and any other field type throws here,
     * while Realm also stores types such as long, double, Date and lists.
     */
    private static void writeValue(DataOutputStream out, Field f, Object value) throws IOException {
        Class<?> type = f.getType();
        if (type == int.class) {
            out.writeInt((Integer) value);
        } else if (type == boolean.class) {
            out.writeBoolean((Boolean) value);
        } else if (type == String.class) {
            if (value == null) {
                out.writeInt(-1);
            } else {
                byte[] utf8 = ((String) value).getBytes(StandardCharsets.UTF_8);
                out.writeInt(utf8.length);
                out.write(utf8);
            }
        } else {
            throw new IllegalArgumentException("Unsupported field type " + type + " of " + f.getName());
        }
    }

    private static Object readValue(DataInputStream in, Field f) throws IOException {
        Class<?> type = f.getType();
        if (type == int.class) {
            return in.readInt();
        } else if (type == boolean.class) {
            return in.readBoolean();
        } else if (type == String.class) {
            int length = in.readInt();
            if (length < 0) {
                return null;
            }
            byte[] utf8 = new byte[length];
            in.readFully(utf8);
            return new String(utf8, StandardCharsets.UTF_8);
        }
        throw new IOException("Unsupported field type " + type + " of " + f.getName());
    }

    private static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
