/*
 * Static helpers for paths held as strings and for files on disk: renaming, deleting files and
 * directory trees, matching names by extension or prefix, splitting names and extensions,
 * formatting sizes, building a view Intent, and listing one album's image paths from MediaStore.
 * Several methods build on getFileExtension, which returns the lowercase text from the last dot,
 * dot included. removeExtension and getFileMimeType depend on that form. No state is kept between
 * calls. IMAGE_TYPE and FILE_TYPE are lowercase suffix lists for use with fileFilter.
 */
package com.ralnetra.utils;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.ralnetra.app.AppContext;

import java.io.File;
import java.io.FilenameFilter;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 文件操作类
 */
public class FileUtils {

	/** 图片扩展名称 */
	public static final String[] IMAGE_TYPE = new String[] { ".jpg", ".jpeg",
			".png", ".gif" };
	
	/** 文档扩展名称 */
	public static final String[] FILE_TYPE = new String[] { ".txt", ".xls",
		".xlsx", ".ppt", ".pptx", ".doc", ".docx", ".pdf", ".zip", ".rar" };

	/**
	 * 重命名文件
	 * 
	 * @param oldPath
	 * @param newName
	 * @return
	 */
	public final static boolean rename(String oldPath, String newName) {
		boolean result = false;
		if (oldPath != null && newName != null) {
			// The new name is joined to the directory part of oldPath, so the file stays in its
			// folder: for "/a/b/c.txt" and "d.txt" the target is "/a/b/d.txt".
			int pos = oldPath.lastIndexOf("/");
			String path = oldPath.substring(0, pos);
			File descFile = new File(path, newName);
			File srcFile = new File(oldPath);
			result = srcFile.renameTo(descFile);
			// A failed rename keeps the source, so its data is not lost.
			if (result) {
				srcFile.delete();
			}
		}
		return result;
	}

	/**
	 * 删除指定文件
	 * 
	 * @param path
	 * @return
	 */
	public final static boolean deleteFile(String path) {
		File file = new File(path);
		return deleteFile(file);
	}

	/**
	 * Removes a file or a whole tree depth first, deleting children before their directory,
	 * because File.delete only removes empty directories. A null or missing path does nothing, and
	 * failures are not reported.
	 */
	public final static void deleteDir(File dirFile) {
		if (dirFile != null && dirFile.exists()) {
			if (dirFile.isDirectory()) {
				File[] files = dirFile.listFiles();
				if (files != null) {
					for (int i = 0, l = files.length; i < l; i++) {
						deleteDir(files[i]);
					}
				}
			}
			dirFile.delete();
		}
	}

	public final static boolean deleteFile(File file) {
		// Returns false both when the file is absent and when the deletion fails.
		return file.exists() ? file.delete() : false;
	}

	/**
	 * 判断文件扩展名是否是指定的类型
	 * 
	 * @param path
	 * @param exts
	 * @return
	 */
	public static boolean fileFilter(String path, String... exts) {
		boolean temp = false;
		if (path == null || "".equals(path)) {
			return temp;
		}
		// Only the path is lowercased, so each entry in exts must already be lowercase to match,
		// as in IMAGE_TYPE and FILE_TYPE. The first match ends the loop.
		path = path.toLowerCase();
		for (String ext : exts) {
			if (path.endsWith(ext)) {
				temp = true;
				break;
			}
		}
		return temp;
	}

	/**
	 * 判断文件路径是否以指定的前缀开头
	 * 
	 * @param path
	 * @param exts
	 * @return
	 */
	public static boolean fileStartFilter(String path, String... exts) {
		boolean temp = false;
		if (path == null || "".equals(path)) {
			return temp;
		}
		// The same lowercase rule as fileFilter applies, but the entries are compared as prefixes.
		path = path.toLowerCase();
		for (String ext : exts) {
			if (path.startsWith(ext)) {
				temp = true;
				break;
			}
		}
		return temp;
	}

	/**
	 * 格式化文件大小
	 * 
	 * @param size
	 * @return
	 */
	public static String getFileSize(double size) {
		String result = "0KB";
		NumberFormat fnum = NumberFormat.getInstance();
		fnum.setGroupingUsed(false);
		fnum.setMinimumFractionDigits(0);
		fnum.setMaximumFractionDigits(1);
		// size is in bytes and f is in KB. Values above 900 KB switch early to MB, so 1,000,000
		// bytes gives 976.6 KB and prints "1MB". 512,000 bytes prints "500KB", and 2,097,152 bytes
		// prints "2MB". Output has at most one decimal, no grouping and a locale-dependent
		// separator. Sizes of 1024 GB or more keep "0KB".
		double f = size / 1024;
		if (f < 1024) {
			if (f > 900) {
				result = fnum.format(f / 1024) + "MB";
			} else {
				result = fnum.format(f) + "KB";
			}

		} else {
			f = f / 1024;
			if (f < 1024) {
				result = fnum.format(f) + "MB";
			} else {
				f = f / 1024;
				if (f < 1024) {
					result = fnum.format(f) + "GB";
				}
			}
		}
		return result;
	}

	/**
	 * 从文件路径获取文件文件名
	 * 
	 * @param path
	 * @return 去掉路径后的文件名称
	 */
	public static String getFileName(String path) {
		String result = null;
		if (path != null && !"".equals(path)) {
			// With no slash, lastIndexOf gives -1, so the whole string is returned. A path ending
			// in "/" gives "".
			result = path.substring(path.lastIndexOf("/") + 1);
		}
		return result;
	}

	/**
	 * 获取文件扩展名包括". "
	 * 
	 * @param path
	 * @return
	 */
	public static String getFileExtension(String path) {
		String result = null;
		if (path != null && !"".equals(path) && path.contains(".")) {
			// For "photo.JPG" this gives ".jpg", with the dot kept.
			result = path.substring(path.lastIndexOf(".")).toLowerCase();
		}
		return result;
	}

	/**
	 * 去除文件路径中的扩展名
	 * 
	 * @param path
	 * @return
	 */
	public static String removeExtension(String path) {
		String extension = getFileExtension(path);
		// A path without a dot, or a null path, comes back unchanged. Only the last extension is
		// cut, whatever its case.
		if (extension == null) {
			return path;
		}
		return path.substring(0, path.lastIndexOf("."));
	}

	/**
	 * 获取文件的MIME类型,图片、文本、音频等等
	 * 
	 * @param path
	 * @return
	 */
	public static String getFileMimeType(String path) {
		String type = "*/*";
		String extension = getFileExtension(path.toLowerCase(Locale.CHINA));
		if (extension != null) {
			MimeTypeMap mime = MimeTypeMap.getSingleton();
			String tmpType = mime.getMimeTypeFromExtension(extension
					.substring(1));
			if (tmpType != null)
				type = tmpType;
		}

		return type;
	}

	/**
	 * 取文件大小，单位 : M
	 * 
	 * @param path
	 * @return
	 */
	public static long getFizeSize(String path) {
		File file = new File(path);
		// Shifting right by 20 divides by 1,048,576 and truncates, so 1,500,000 bytes gives 1 and
		// anything under 1 MB gives 0.
		return file.length() >> 20;
	}

	/**
	 * 跟当前文件绑定的 Intent
	 * 
	 * @return
	 */
	public static Intent getIntentFile(String path, String type) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// NEW_TASK lets the Intent be started from a non-Activity context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri = Uri.fromFile(new File(path));
		intent.setDataAndType(uri, type);
		return intent;
	}
	
	/**
	 * 修改文件最后修改时间
	 * @param filePath
	 */
	public static void updateLastModifyTime(String filePath) {
		File file = new File(filePath);
		long newModifiedTime = System.currentTimeMillis();
		if(file.exists()){
			file.setLastModified(newModifiedTime);
		}
	}
	
	/**
	 * 读取相册中的所有照片路径
	 * @param albumId 相册id
	 * @return
	 */
	public static ArrayList<String> readAlbumData(String albumId) {
		ArrayList<String> pathList = new ArrayList<String>();
		String[] projection = {MediaStore.Images.Media.DATA,MediaStore.Images.Media.BUCKET_ID,MediaStore.Images.Media.DATE_MODIFIED};
		// Selects images whose bucket id equals albumId, newest modification first, and the list
		// keeps that order. Only the DATA column is read.
		Cursor cursor = AppContext.getInstance().getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
				"bucket_id = ?", new String[]{albumId},
				MediaStore.Images.Media.DATE_MODIFIED + " desc");
		int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		while (cursor.moveToNext()) {
			// 获取图片的路径
			String path = cursor.getString(dataIndex);
			pathList.add(path);
		}
		cursor.close();
		return pathList;
	}
	
	/**
	 * 
	 * 递归求取目录文件大小
	 * 
	 * @param dir
	 * @param filter 文件过滤器
	 * @return
	 */
	public static long getDirSize(File dir, FilenameFilter filter) {

		long size = 0;
		
		if (dir.isDirectory()) {
			
			File[] fileList = null;
			
			if(filter != null)
				fileList = dir.listFiles(filter);
			else
				fileList = dir.listFiles();

			if (fileList == null) {
				size = 0;
			} else {

				// Children are measured with no filter, so the filter applies only to the top
				// directory's entries. Each file contributes its length in bytes.
				for (int i = 0, j = fileList.length; i < j; i++) {
					size += getDirSize(fileList[i],null); // 递归
				}
			}
		} else {
			size = dir.length();
		}
		
		return size;
	}
}
