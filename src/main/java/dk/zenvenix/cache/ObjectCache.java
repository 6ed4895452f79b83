package dk.zenvenix.cache;

import android.util.LruCache;

import dk.zenvenix.utils.SecurityUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Object cache: a memory LRU in front of a folder of java-serialized files (one per key).
 * Values that are not Serializable stay in memory only.
 */
public class ObjectCache {

    private final LruCache<String, Object> mMemory;
    private final File mFolder;

    private ObjectCache(int maxKb, File folder) {
        mFolder = folder;
        mMemory = new LruCache<String, Object>(maxKb) {
            @Override
            protected int sizeOf(String key, Object value) {
                // SizeOfObject reports bytes; anything else counts as 1 KB
                return value instanceof SizeOfObject ? Math.max(1, ((SizeOfObject) value).getSize() / 1024) : 1;
            }
        };
    }

    /**
     * memPercent: the share of the VM heap the memory part may take
     */
    public static ObjectCache open(float memPercent, String folderPath) throws IOException {
        File folder = new File(folderPath);
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("can not create " + folderPath);
        }
        int maxKb = Math.max(1, (int) (Runtime.getRuntime().maxMemory() / 1024 * memPercent));
        return new ObjectCache(maxKb, folder);
    }

    private File fileOf(String key) {
        return new File(mFolder, SecurityUtils.MD5.digest2HEX(key));
    }

    public synchronized void add(String key, Object value) {
        if (value == null) {
            delete(key);
            return;
        }
        mMemory.put(key, value);
        if (value instanceof Serializable) {
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileOf(key)))) {
                out.writeObject(value);
            } catch (IOException e) {
                e.printStackTrace();
                fileOf(key).delete();
            }
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T get(String key, T defaultValue) {
        Object value = mMemory.get(key);
        if (value == null) {
            File file = fileOf(key);
            if (file.exists()) {
                try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                    value = in.readObject();
                    mMemory.put(key, value);
                } catch (IOException | ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return value == null ? defaultValue : (T) value;
    }

    public synchronized void delete(String key) {
        mMemory.remove(key);
        fileOf(key).delete();
    }

    /**
     * Same as delete (lib.user.UserUtils calls it by this name).
     */
    public void remove(String key) {
        delete(key);
    }

    /**
     * Empties the memory part; what was written stays on disk.
     */
    public synchronized void close() {
        mMemory.evictAll();
    }
}
