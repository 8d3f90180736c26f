/*
 * Checks a server for a newer app version, asks the user whether to update, downloads the APK to
 * external storage with a progress dialog, and starts the system installer. checkViersion (a
 * Volley POST) or checkUpdate (a worker thread plus a Handler) compares the installed versionName
 * with the server's version through compareVersion. Either path records the result in the static
 * updateState and calls showNoticeDialog. Accepting the update calls uploadApk, which streams the
 * file to a temp file, renames it and opens it through getInstallIntent. lastVersion must be set
 * before uploadApk runs, because it names the downloaded files and titles the dialogs. When
 * isForce is set, declining, cancelling or a failed download exits the app.
 */
package com.ralnetra.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralnetra.R;
import com.ralnetra.app.AppContext;
import com.ralnetra.bean.UpdateBean;
import com.ralnetra.net.GsonRequest;
import com.ralnetra.net.RequestManager;
import com.ralnetra.net.UrlHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateManger {

	
	/**
	 * Only manual checks create this dialog, and whichever check callback runs dismisses it.
	 */
	private Dialog dia;
	private AppContext appContext;
	private Context mContext;
	/**
	 * Relative to the external storage root. The temp download and the final APK both live here,
	 * and cleanApk empties the folder before each new download.
	 */
	private final String SAVE_PATH = "/csp/update/";
	private String version = "";
	/**
	 * The version reported by the server. Only a check sets it, and it appears in the download
	 * file names and the dialog titles.
	 */
	private String lastVersion = "";
	private String updateMsg = "更新内容";
	private String apkName, tempPath, apkPath, savePath;
	/**
	 * Taken from the server response. When true, declining, cancelling or a failed download calls
	 * AppContext.exit().
	 */
	private boolean isForce = false;
	/** Set by the progress dialog's cancel button: the download stops and installs nothing. */
	private volatile boolean isCancel = false;

	private Notification n;
	private Notification.Builder notifyBulider;
	private NotificationManager nm;

	/**
	 * Starts at -1, meaning no check has finished. A check sets 1 when the app is up to date and 2
	 * when a newer version exists. Because it is static, automatic checks are skipped for the rest
	 * of the process.
	 */
	public static int updateState = -1;
	
	private static UpdateManger manger;
	/**
	 * If the package manager cannot find this package, the version falls back to the string
	 * resource. The application context is cast to AppContext.
	 */
	public UpdateManger(Context context) {
		appContext = (AppContext) context.getApplicationContext();
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			version = appContext.getResources().getString(R.string.version);
		}	
		mContext = context;
	}
	
	public static boolean isUpdate() {
		return updateState == 2;
	}
	
	// Returns true when lastVersion is newer than version
	public static boolean compareVersion(String version, String lastVersion) {
		// A "Beta" marker makes the same release count as newer. For example, "1.2 Beta" against
		// "1.2" strips to "1.2", matches, and returns true. If the stripped versions differ, the
		// flag is ignored.
		boolean result = false;
		if(version.contains("Beta")) {
			version = version.replace("Beta", "").trim();
			result = true;
		}
		if (version.equals(lastVersion)) {
			return result;
		}

		// The number after the last "p" is compared only when the parts before it match. For
		// example, "1.2p3" against "1.2p5" gives equal prefixes "1.2" and middles 3 and 5, so the
		// result is true. A version without "p" has middle 0.
		int currentMiddle = 0;
		if(version.contains("p")) {
			int index = version.lastIndexOf("p");
			currentMiddle = Integer.valueOf(version.substring(index + 1));
			version = version.substring(0, index);
		}

		int lastMiddle = 0;
		if(lastVersion.contains("p")) {
			int i = lastVersion.lastIndexOf("p");
			lastMiddle = Integer.valueOf(lastVersion.substring(i + 1));
			lastVersion = lastVersion.substring(0, i);
		}
		
		if (version.equals(lastVersion)) {
			if (lastMiddle > currentMiddle) {
				return true;
			} else {
				return false;
			}
		}

		// Segments are compared as numbers, so "1.10" is newer than "1.2" because 10 > 2. A
		// non-numeric segment makes Integer.valueOf throw NumberFormatException.
		String[] vers = version.split("\\.");
		String[] lastVers = lastVersion.split("\\.");
		int currentVer, lastVer;
		int len = Math.min(vers.length, lastVers.length);
		for (int i = 0; i < len; i++) {
			currentVer = Integer.valueOf(vers[i]);
			lastVer = Integer.valueOf(lastVers[i]);
			if (lastVer > currentVer) {
				return true;
			} else if (lastVer < currentVer) {
				return false;
			}
		}
		
		// When all shared segments match, the longer version is newer. "1.2" against "1.2.1"
		// returns true.
		return vers.length < lastVers.length ? true : false;
	}
	
	
	public void checkUpdate(boolean isAuto) {
		checkUpdate(isAuto, null);
	}
	
	public void checkUpdate(final boolean isAuto, final String message) {
		if(updateState != -1 && isAuto) {
			return;
		}
		
		if(!isAuto) {
			dia = DialogHelper.showDialog(appContext, R.string.checkVersioning);
			dia.show();
		}
		// The Handler binds to the calling thread's Looper, so this method must be called from a
		// thread that has one. The worker posts its result here, so dialogs and toasts run on that
		// thread.
		final Handler handler = new Handler()
		{
			public void handleMessage(Message msg) 
			{
				super.handleMessage(msg);
				if(dia != null) {
					dia.dismiss();
				}
				// A what of 1 means up to date and is shown only for manual checks. Any message
				// whose obj holds a URL opens the notice dialog.
				if (msg.what == 1 && !isAuto) {
					Toast.makeText(appContext, R.string.newest, Toast.LENGTH_SHORT).show();
				} else if (msg.obj != null) {
					final String url = (String) msg.obj;
					showNoticeDialog(url, updateMsg);
				}
			}
		};
		new Thread() 
		{
			public void run() 
			{	
				try {
					JSONObject jObject;  
					final String value = "";
					if(value != null) {
						jObject = new JSONObject(value);
						lastVersion = jObject.getString("version");
						Message msg = new Message();
						// These fields are written before sendMessage, so they are in place when
						// the handler builds the dialog.
						if(compareVersion(version, lastVersion)) {
							String url = jObject.getString("downloadUrl");
							if(message != null) {
								updateMsg = message;
							} else {
								updateMsg = jObject.getString("updateMessage");
							}
							if(jObject.has("isForce")) {
								isForce = jObject.getBoolean("isForce");
							}
							updateState = 2;
							msg.obj = url;
						} else {
							updateState = 1;
						}
						msg.what = updateState;
						handler.sendMessage(msg);
					} 
				} catch (JSONException e) {
					e.printStackTrace();
				}  				
			}
		}.start();
	}
	
	private void showNoticeDialog(final String url, String updateMsg) {
		// The dialog is built on the application context. The TYPE_SYSTEM_ALERT window type set
		// below lets it show without an Activity window.
		AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
		builder.setTitle(mContext.getString(R.string.newest_version, lastVersion));
		// An empty message or the literal text "null" leaves the dialog with only its title.
		if(updateMsg != null && !"".equals(updateMsg) && !"null".equals(updateMsg)) {
			builder.setMessage(updateMsg);
		}
		
		builder.setPositiveButton(mContext.getString(R.string.update_now), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				uploadApk(url);

			}
		});
		builder.setNegativeButton(mContext.getString(R.string.update_later), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if(isForce) {
					AppContext.exit();
				}
			}
		});
		final Dialog noticeDialog = builder.create();
		noticeDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		// A forced update can't be dismissed with back or an outside touch; only the buttons close
		// it.
		if(isForce) {
			noticeDialog.setCanceledOnTouchOutside(false);
			noticeDialog.setCancelable(false);
		}
		noticeDialog.show();
	}
	//下载最新APK文件
	public void uploadApk(final String url) {
		if(url == null || "".equals(url)) {
			Toast.makeText(appContext, R.string.path_error, Toast.LENGTH_SHORT).show();
			return;
		}
		// Paths are set only when the SD card is usable. Otherwise apkPath keeps any earlier
		// value, and if it was never set the method ends with the sd_error toast.
		if(SystemUtils.isSDValid()) { //SD卡可用
			apkName = "csp_" + lastVersion + ".apk";
			String tempName = "csp_" + lastVersion + ".temp";
			savePath = Environment.getExternalStorageDirectory() + SAVE_PATH;
			File dir = new File(savePath);
			if(!dir.exists()) {
				dir.mkdirs();
			}
			apkPath = savePath + apkName;
			tempPath = savePath + tempName;
		}
		if(!(apkPath == null || "".equals(apkPath))) {
			File apkFile = new File(apkPath);
			// If an APK for this lastVersion was already downloaded, it is installed without
			// downloading again.
			if(apkFile.exists()) {
				installApk();
				if(isForce) {
					AppContext.exit();
				}
				return;
			}
			// Empties the update folder, which removes leftover temp files, and clears the cancel
			// flag left by an earlier run.
			cleanApk(savePath);
			isCancel = false;
			final ProgressDialog dia = getPercentDia();
			final Handler handler = new Handler()
			{
				@Override
				public void handleMessage(Message msg) 
				{
					super.handleMessage(msg);
					// After a cancel, the download thread still sends 100 at the end. This check
					// drops that message, so nothing is renamed or installed.
					if(isCancel) {
						return;
					}
					if(msg.what < 0) {
						dia.dismiss();
						Toast.makeText(appContext, R.string.loading_failed, Toast.LENGTH_SHORT).show();
						if(isForce) {
							AppContext.exit();
						}
						return;
					}
					dia.setProgress(msg.what);
					// The value 100 arrives only after the whole stream has been read, because
					// progress updates are capped at 99. The temp file is renamed so that
					// installApk finds it at apkPath.
					if(msg.what == 100) {
						dia.dismiss();
						FileUtils.rename(tempPath, apkName);
						installApk();
						AppContext.exit();
					}
				}
			};
			new Thread()
			{
				@Override
				public void run() 
				{				
					try				
					{
						File tempFile = new File(tempPath);
						FileOutputStream fos = new FileOutputStream(tempFile);
						//构造URL
						URL mUrl = new URL(url);
						//打开连接
						HttpURLConnection conn=(HttpURLConnection)mUrl.openConnection();
						// Identity encoding keeps the response body uncompressed, so
						// getContentLength matches the bytes actually read.
						conn.setRequestProperty("Accept-Encoding", "identity");
						conn.connect();
						//获得长度
						int sumLength = conn.getContentLength();
						// An unknown length (-1) is replaced by a fixed estimate so a percentage
						// can still be computed.
						if(sumLength == -1) {
							sumLength = 11534336;
						}
						//获得输入流
						InputStream is=conn.getInputStream();
						//获得读取的长度
						int length=0;
						//设置缓冲区
						byte[] byt=new byte[1024];
						int count = 0;
						int parcent = 0;
						int num = 0;
						// isCancel is checked before every read, so a cancel stops the download
						// within one buffer.
						while(!isCancel && (length=is.read(byt)) != -1)
						{
							count += length;
							num++;
							//将获得的数据写入SDCard中
							fos.write(byt,0,length);
							// Progress is sent every 100 reads, which is at most 100 KB with this
							// buffer. For example, count 524288 of sumLength 1048576 gives 50.
							if(num == 100) {
								num = 0;
								// Below 100 until the whole file is read; long math, so large files don't overflow
								parcent = (int) Math.min(99, count * 100L / sumLength);
								handler.sendEmptyMessage(parcent);
							}
						}
						fos.close();
						is.close();
						handler.sendEmptyMessage(100);
					}					
					catch (FileNotFoundException e)
					{
						e.printStackTrace();
						// Every failure sends -1, which the handler treats as a failed download.
						// The partial temp file stays until the next cleanApk.
						handler.sendEmptyMessage(-1);
					} 
					catch (MalformedURLException e)
					{
						e.printStackTrace();
						handler.sendEmptyMessage(-1);
					} 
					catch (IOException e)
					{
						e.printStackTrace();
						handler.sendEmptyMessage(-1);
					}										
				}
			}.start();
		} else {
			Toast.makeText(appContext, R.string.sd_error, Toast.LENGTH_SHORT).show();
		}
	}
	
	//清除已下载的apk安装包
	public void cleanApk(String pathName) {
		// Only deletes entries directly inside the directory. A path that is not a directory is
		// left alone.
		File file = new File(pathName);
		if(file.isDirectory()) {
			File files[] = file.listFiles();
			for(File f : files) {
				f.delete();
			}
		}
	}
	
	//获取进度条
	@SuppressWarnings("deprecation")
	private ProgressDialog getPercentDia() {
		ProgressDialog dia = new ProgressDialog(appContext);
		dia.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dia.setTitle(mContext.getResources().getString(R.string.updating, lastVersion));
		// isCancel both ends the download loop and makes the progress handler ignore later
		// messages.
		dia.setButton(appContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				DialogHelper.setDialogDismissEnable(dialog, true);
				isCancel = true;
				if(isForce) {
					AppContext.exit();
				}
			}
		});
		dia.setIndeterminate(false);
		// The dialog is not cancelable, and the key listener returns true for every key, so back
		// never closes it. During a forced update, any key exits the app.
		dia.setCancelable(false);
		dia.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				DialogHelper.setDialogDismissEnable(dialog, true);
				if(isForce) {
					AppContext.exit();
				}
				return true;
			}
		});
		dia.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dia.show();
		return dia;
	}
	
	//安装新版本
	private void installApk() {
		Intent i = getInstallIntent();
		if(i != null) {
			appContext.startActivity(i);
		}
	}
	
	public Intent getInstallIntent() {
		Intent i = null;
		// apkPath must already be set by uploadApk; a missing file returns null.
		// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
		// context.
		File apkfile = new File(apkPath);
		if (!apkfile.exists()) {
			return i;
		}
		i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return i;
	}
	
	/**
	 * Sends a Volley POST with the project and type parameters and parses the reply into
	 * UpdateBean. Volley delivers both callbacks on the main thread, so they can show UI directly.
	 */
	public void checkViersion(boolean isAuto) {
		if(!isAuto) {
			dia = DialogHelper.showDialog(mContext, R.string.checkVersioning);
			dia.show();
		}
		Map<String, String> params = new HashMap<>();
		params.put("project", "CSPMobile");
		params.put("type", "android");
		RequestManager.addRequest(new GsonRequest<UpdateBean>(UrlHelper.CHECK_VERSION, Request.Method.POST, UpdateBean.class, params, new Response.Listener<UpdateBean>() {
			@Override
			public void onResponse(UpdateBean response) {
				if(dia != null) {
					dia.dismiss();
				}
				// An unsuccessful response and a network error are handled the same way:
				// updateState stays unchanged, and only manual checks show an error toast.
				if(response.isSuccess()) {
					if(compareVersion(version, response.getVersion())) {
						final String url = response.getDownloadUrl();
						isForce = response.isForcedUpdate();
						// lastVersion must be set before showNoticeDialog, which puts it in the
						// title and later in the download file names.
						lastVersion = response.getVersion();
						updateState = 2;
						showNoticeDialog(url, response.getDescription());
					} else {
						updateState = 1;
						if(!isAuto) {
							Toast.makeText(appContext, R.string.newest, Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					if(!isAuto) {
						Toast.makeText(appContext, R.string.check_update_error, Toast.LENGTH_SHORT).show();
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if(dia != null) {
					dia.dismiss();
				}
				if(!isAuto) {
					Toast.makeText(appContext, R.string.check_update_error, Toast.LENGTH_SHORT).show();
				}
			}
		}), "update");
	}

}
