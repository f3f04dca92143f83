/*
 * Stores and loads one Java-serialized object per key as a file in the app's private files
 * directory. The saved object and everything it references must be Serializable, and the result of
 * getObject must be cast back to the saved type.
 */
package com.garteno.jjtravel.model.util;

import android.content.Context;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 以 key 为文件名，把对象序列化保存到应用私有目录
 */
public class FileUtil {

	public static void saveObject(Context context, Object obj, String key) {
		ObjectOutputStream out = null;
		try {
			// MODE_PRIVATE replaces any file already under this key before writing, and errors are
			// only printed, never reported to the caller.
			out = new ObjectOutputStream(context.openFileOutput(key, Context.MODE_PRIVATE));
			out.writeObject(obj);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 没有保存过时抛出 FileNotFoundException
	 */
	public static Object getObject(Context context, String key) throws Exception {
		ObjectInputStream in = new ObjectInputStream(context.openFileInput(key));
		try {
			return in.readObject();
		} finally {
			in.close();
		}
	}
}
