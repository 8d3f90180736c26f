/*
 * Persists Serializable objects with Java serialization through one lazily created shared
 * instance. Most of the files live in the app's private files directory. Reads check that the file
 * exists, deserialize it, and delete it if its stored class no longer matches. Failures are
 * printed and reported as false or null, not thrown, and getCacheFileName builds names for these
 * methods.
 */
package com.ralnetra.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class CacheManger {

	private final String CACHE_PREFIX = "cache_";
	/**
	 * Created on the first getCacheManger call; later calls return it and ignore their context
	 * argument.
	 */
	private static CacheManger cacheManger;
	private Context mContext;

	private CacheManger(Context context) {
		mContext = context;
	}

	public static CacheManger getCacheManger(Context context) {
		if (cacheManger == null) {
			cacheManger = new CacheManger(context);
		}
		return cacheManger;
	}

	/**
	 * 清除缓存文件
	 * 
	 * @param obj
	 */
	public void cleanObjectCache(String obj) {
		// Resolves the name under getFilesDir, the directory openFileOutput and openFileInput use,
		// so it removes what saveCacheObject wrote.
		File filesDir = mContext.getFilesDir();
		File file = new File(filesDir, obj);
		if(file.exists()){
			file.delete();
		}
	}

	/**
	 * 配置文件夹下以什么样的开头倍删除
	 * 
	 * @param fileDir
	 * @param strs
	 */
	public void cleanCacheFolder(File fileDir, String... strs) {
		// Checks only direct children of fileDir and deletes those FileUtils.fileStartFilter
		// accepts for strs; subfolders aren't descended into.
		if (fileDir != null && fileDir.isDirectory()) {
			File[] listFiles = fileDir.listFiles();
			for (File file : listFiles) {
				if (file.exists()
						&& FileUtils.fileStartFilter(file.getName(), strs)) {
					file.delete();
				}
			}
		}
	}

	/**
	 * 保存缓存对象
	 * 
	 * @param ser
	 * @param fileName
	 */
	public boolean saveCacheObject(Serializable ser, String fileName) {
		boolean isSaveSuc = false;
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			// MODE_PRIVATE replaces any existing file of that name; success is reported only once
			// writeObject and flush have both returned.
			fos = mContext.openFileOutput(fileName,
					Context.MODE_PRIVATE);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(ser);
			oos.flush();
			isSaveSuc = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (oos != null) {
					oos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return isSaveSuc;
	}
	/**
	 * 保存缓存
	 * 
	 * @param ser
	 * @param file
	 */
	public static boolean savaCacheObject(Serializable ser, File file) {
		// Same steps as saveCacheObject, but it writes to any given path and needs no Context, so
		// it works without the singleton.
		boolean isSaveSuc = false;
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			fos = new FileOutputStream(file);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(ser);
			oos.flush();
			isSaveSuc = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (oos != null) {
					oos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return isSaveSuc;
	}

	/**
	 * 读取缓存，文件位于openFileInput对应的应用files目录下
	 * 
	 * @param fileName
	 * @return
	 */
	public Serializable readCacheObject(String fileName) {
		// 文件存在
		if (isExitsCacheData(fileName)) {
			Serializable returnObject = null;
			FileInputStream fis = null;
			ObjectInputStream ois = null;

			try {
				fis = mContext.openFileInput(fileName);
				ois = new ObjectInputStream(fis);
				returnObject = (Serializable) ois.readObject();
			} catch (Exception e) {
				e.printStackTrace();
				// A stored object whose class has changed can never be read back, so its file is
				// deleted and the next read sees no cache.
				if (e instanceof InvalidClassException) {
					File data = mContext.getFileStreamPath(fileName);
					data.delete();
				}
			} finally {
				try {
					if (fis != null) {
						fis.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					if (ois != null) {
						ois.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			return returnObject;
		} else {

			return null;
		}

	}

	public boolean isExitsCacheData(String fileName) {
		File data = mContext.getFileStreamPath(fileName);
		return data.exists();
	}

	public boolean isReadCacheData(String fileName) {

		// Deserializes the whole object just to test it; true only when the file exists, reads
		// without error and holds a non-null object.
		return readCacheObject(fileName) != null ? true : false;
	}

	/**
	 * 获得缓存的文件名
	 * 
	 * @param strs
	 * @return
	 */
	public String getCacheFileName(String... strs) {
		// Each part is followed by an underscore: ("list", "3") gives cache_list_3_, and no parts
		// gives cache_.
		StringBuilder sb = new StringBuilder();
		sb.append(CACHE_PREFIX);
		for (String str : strs) {
			sb.append(str).append("_");
		}

		return sb.toString();
	}

}
