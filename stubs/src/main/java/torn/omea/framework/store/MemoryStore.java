// Stand-in for the designer database: an in-memory store of the pools' objects, loaded from a plain text file.
// A line of the file is one object: "pool | key | attribute=value | ...". Values are read by the attribute's
// type (text, yes/no, date yyyy-MM-dd HH:mm:ss, a reference given by the other pool's key);
// blank lines and lines starting with # are skipped. Commits check the values and tell the listeners.
package torn.omea.framework.store;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.function.Function;

import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.OmeaPool;
import torn.omea.framework.core.std.SimplePool;
import torn.omea.framework.errors.OmeaException;
import torn.omea.framework.errors.OmeaObjectDoesNotExistException;
import torn.omea.framework.transaction.TransactionNotice;

public class MemoryStore {
    private final Map<OmeaObjectId, Map<String, Object>> objects = new HashMap<>();
    private final Map<OmeaPool, Long> lastKeys = new HashMap<>();
    private final List<Consumer<TransactionNotice>> listeners = new CopyOnWriteArrayList<>();

    /** Replaces the store's content with the file's objects; the pools are found by name. */
    public void load(File file, Function<String, OmeaPool> pools) throws IOException {
        Map<OmeaObjectId, Map<String, Object>> loaded = new HashMap<>();
        SimpleDateFormat dates = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        int number = 0;
        try (BufferedReader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            for (String line; (line = reader.readLine()) != null; ) {
                number++;
                if (line.isBlank() || line.trim().startsWith("#")) {
                    continue;
                }
                try {
                    String[] parts = line.split("\\|");
                    OmeaPool pool = pools.apply(parts[0].trim());
                    Map<String, Object> values = emptyValues(pool);
                    for (int i = 2; i < parts.length; i++) {
                        int equals = parts[i].indexOf('=');
                        String attribute = parts[i].substring(0, Math.max(equals, 0)).trim();
                        String text = parts[i].substring(equals + 1).trim();
                        values.put(attribute, text.isEmpty() ? null : parse(pool.getAttributeType(attribute), text, dates));
                    }
                    loaded.put(pool.parseId(parts[1]), values);
                } catch (RuntimeException | ParseException e) {
                    throw new IOException(file + ":" + number + ": " + e.getMessage(), e);
                }
            }
        }
        synchronized (this) {
            objects.clear();
            objects.putAll(loaded);
            lastKeys.clear();
        }
    }

    private static Object parse(Object type, String text, SimpleDateFormat dates) throws ParseException {
        if (type instanceof OmeaPool) {
            return ((OmeaPool) type).parseId(text);
        } else if (type == Date.class) {
            return dates.parse(text);
        } else if (type == Boolean.class) {
            if (!text.matches("yes|no|true|false")) {
                throw new IllegalArgumentException("not yes or no: " + text);
            }
            return text.equals("yes") || text.equals("true");
        }
        return text;
    }

    private static Map<String, Object> emptyValues(OmeaPool pool) {
        Map<String, Object> values = new LinkedHashMap<>();
        for (String attribute : pool.getAttributeNames()) {
            values.put(attribute, null);
        }
        return values;
    }

    public synchronized Map<String, Object> read(OmeaObjectId id) throws OmeaObjectDoesNotExistException {
        Map<String, Object> values = objects.get(id);
        if (values == null) {
            throw new OmeaObjectDoesNotExistException(id);
        }
        return new LinkedHashMap<>(values);
    }

    public synchronized boolean exists(OmeaObjectId id) {
        return objects.containsKey(id);
    }

    /** The pool's ids, ordered by key. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public synchronized List<OmeaObjectId> getObjectIds(OmeaPool pool) {
        List<OmeaObjectId> ids = new ArrayList<>();
        for (OmeaObjectId id : objects.keySet()) {
            if (id.getPool() == pool) {
                ids.add(id);
            }
        }
        ids.sort(Comparator.comparing(id -> (Comparable) id.getKey()));
        return ids;
    }

    /** The next free key of a pool whose keys are numbers; a key handed out is not handed out again. */
    public synchronized OmeaObjectId newId(SimplePool pool) {
        long last = lastKeys.getOrDefault(pool, 0L);
        for (OmeaObjectId id : objects.keySet()) {
            if (id.getPool() == pool) {
                last = Math.max(last, ((Number) id.getKey()).longValue());
            }
        }
        lastKeys.put(pool, last + 1);
        return pool.getObjectId(last + 1);
    }

    /**
     * Writes the changes, each a map of the new values of an object's attributes, and tells the listeners.
     * An unknown attribute or a value of another type refuses the whole commit.
     */
    public void commit(Map<OmeaObjectId, Map<String, Object>> changes) throws OmeaException {
        synchronized (this) {
            for (Map.Entry<OmeaObjectId, Map<String, Object>> change : changes.entrySet()) {
                OmeaPool pool = change.getKey().getPool();
                for (Map.Entry<String, Object> value : change.getValue().entrySet()) {
                    Object type = pool.getAttributeType(value.getKey());
                    Object v = value.getValue();
                    boolean fits = type instanceof OmeaPool
                            ? v == null || v instanceof OmeaObjectId && ((OmeaObjectId) v).getPool() == type
                            : type != null && (v == null || ((Class<?>) type).isInstance(v));
                    if (!fits) {
                        throw new OmeaException(pool + "." + value.getKey() + ": cannot store " + v);
                    }
                }
            }
            for (Map.Entry<OmeaObjectId, Map<String, Object>> change : changes.entrySet()) {
                objects.computeIfAbsent(change.getKey(), id -> emptyValues(id.getPool())).putAll(change.getValue());
            }
        }
        TransactionNotice notice = new TransactionNotice(new HashSet<>(changes.keySet()));
        for (Consumer<TransactionNotice> listener : listeners) {
            listener.accept(notice);
        }
    }

    public void addTransactionListener(Consumer<TransactionNotice> listener) {
        listeners.add(listener);
    }
}
