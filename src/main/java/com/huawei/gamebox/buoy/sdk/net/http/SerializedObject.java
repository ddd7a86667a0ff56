/*
 * Saves one Java-serialized object to a fixed file path and loads it back. `read` and `write` each
 * open a stream pair and close both in `finally`. Neither method throws: any failure is logged
 * through `DebugConfig`. `read` then returns null and `write` returns false. `getFileLastModified`
 * lets a caller check how old the stored copy is before deciding whether to read it.
 */
package com.huawei.gamebox.buoy.sdk.net.http;

import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SerializedObject<T> {
    private static String tag = "SerializedObject";
    /**
     * Set once in the constructor; every read, write and timestamp lookup uses this one path.
     */
    private String filePath;

    public SerializedObject(String filePath) {
        this.filePath = filePath;
    }

    public long getFileLastModified() {
        // `File.lastModified` returns 0 when the file does not exist, so 0 also means nothing has
        // been written yet.
        return new File(this.filePath).lastModified();
    }

    /**
     * A missing file, a corrupt stream or an unknown class all end in the catch block, so null
     * comes back.
     */
    public T read() {
        T obj = null;
        FileInputStream fileInputStream = null;
        ObjectInputStream objectInputStream = null;
        try {
            fileInputStream = new FileInputStream(this.filePath);
            objectInputStream = new ObjectInputStream(fileInputStream);
            // The cast is unchecked because of erasure, so a stored object of another type only
            // fails later, where the caller uses it as `T`.
            obj = (T) objectInputStream.readObject();
            // If the file holds a serialized null, `obj.getClass()` throws here; the catch logs a
            // read failure and null is returned.
            DebugConfig.d(tag, "read type " + obj.getClass() + " from disk sucessfully.");
        } catch (Exception e) {
            DebugConfig.e(tag, "read failed:" + this.filePath);
        } finally {
            safeCloseInputStream(fileInputStream);
            safeCloseObjInStream(objectInputStream);
        }
        return obj;
    }

    public boolean write(T obj) {
        boolean written = false;
        FileOutputStream fileOutputStream = null;
        ObjectOutputStream objectOutputStream = null;
        try {
            // Opening a `FileOutputStream` truncates any existing file, so a write that fails
            // after this point can leave the file empty or partial.
            fileOutputStream = new FileOutputStream(this.filePath);
            objectOutputStream = new ObjectOutputStream(fileOutputStream);
            objectOutputStream.writeObject(obj);
            // This is set before the log line, so `write(null)` stores a null reference and still
            // returns true, even though `obj.getClass()` then throws and is caught.
            written = true;
            DebugConfig.d(tag, "write type " + obj.getClass() + " to disk sucessfully.");
        } catch (Exception e) {
            DebugConfig.e(tag, "write failed");
        } finally {
            // The object stream buffers its data, so it is closed (and flushed) before the file stream.
            safeCloseObjOutStream(objectOutputStream);
            safeCloseFileOutputStream(fileOutputStream);
        }
        return written;
    }

    private void safeCloseFileOutputStream(FileOutputStream fileOutputStream) {
        if (fileOutputStream != null) {
            try {
                fileOutputStream.close();
            } catch (IOException e) {
                DebugConfig.e(tag, e.getMessage());
            }
        }
    }

    private void safeCloseInputStream(FileInputStream fileInputStream) {
        if (fileInputStream != null) {
            try {
                fileInputStream.close();
            } catch (IOException e) {
                DebugConfig.e(tag, e.getMessage());
            }
        }
    }

    private void safeCloseObjInStream(ObjectInputStream objectInputStream) {
        if (objectInputStream != null) {
            try {
                objectInputStream.close();
            } catch (IOException e) {
                DebugConfig.e(tag, e.getMessage());
            }
        }
    }

    private void safeCloseObjOutStream(ObjectOutputStream objectOutputStream) {
        if (objectOutputStream != null) {
            try {
                objectOutputStream.close();
            } catch (IOException e) {
                DebugConfig.e(tag, e.getMessage());
            }
        }
    }
}
