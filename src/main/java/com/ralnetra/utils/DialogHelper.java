/*
 * Static factories for the app's dialogs, built from its styles and layouts: a loading dialog, a
 * confirm dialog, a list dialog, a bottom sheet and a horizontal progress dialog. A reflection
 * helper sets Dialog's showing flag. Some factories call show() themselves; the others return the
 * dialog unshown, although every name starts with show.
 */
package com.ralnetra.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ralnetra.R;

import java.lang.reflect.Field;

public class DialogHelper {
	/**
	 * Returns without showing, so the caller calls show(); touches outside don't cancel it.
	 */
	public static Dialog showDialog(Context context , int StringId) {
		Dialog dia = new Dialog(context,R.style.transparentDialog);
		View view = LayoutInflater.from(context).inflate(R.layout.loading_layout,null);
		((TextView)view.findViewById(R.id.loading_text)).setText(StringId);
		dia.setContentView(view);
		dia.setCanceledOnTouchOutside(false);
		return dia;
	}
	
	public static Dialog showWhiteDialog(Context context , int StringId) {
		// findViewById works on the dialog because showDialog already set the inflated layout as
		// its content.
		Dialog dia = showDialog(context, StringId);
		((TextView)dia.findViewById(R.id.loading_text)).setTextColor(Color.BLACK);
		return dia;
	}
	
	public static Dialog showSureDialog(Context context,int StringId,DialogInterface.OnClickListener listener){
		// The cancel button has a null listener, so it only dismisses; this dialog is shown before
		// being returned.
		AlertDialog.Builder mBuilder= new AlertDialog.Builder(context,R.style.dialog);
		mBuilder.setMessage(StringId);
		mBuilder.setNegativeButton(R.string.cancel, null);
		mBuilder.setPositiveButton(R.string.sure, listener);
		AlertDialog dia = mBuilder.create();
		dia.setCanceledOnTouchOutside(true);
		dia.show();
		return dia;
	}
	
	public static Dialog showListviewDialog(Context context, SimpleAdapter adapter) {
		Dialog dia = new Dialog(context,R.style.dialog);
		dia.setContentView(R.layout.dialog_list);
		ListView mLv = (ListView) dia.findViewById(R.id.dia_lv);
		mLv.setAdapter(adapter);
		return dia;
	}
	/**
	 * 展示一个在底部的dialoh
	 * @param context
	 * @param view
	 * @return
	 */
	public static Dialog showDialog(Context context, View view) {
		Dialog dia = new Dialog(context,R.style.dialog);
		// Fills the window and moves it to the bottom; onWindowAttributesChanged pushes the edited
		// attributes, and the dialog is shown before returning.
		dia.setContentView(view,new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
		Window window = dia.getWindow();
		window.setWindowAnimations(R.style.dialog_anim);
		android.view.WindowManager.LayoutParams wl = window.getAttributes();
		wl.gravity = Gravity.BOTTOM;
		dia.onWindowAttributesChanged(wl);
		dia.setCanceledOnTouchOutside(true);
		dia.show();
		return dia;
	}
	
	//设置对话框消失
	public static void setDialogDismissEnable(DialogInterface dia , boolean isDismiss) {
		try {
			// Looks for mShowing in the immediate superclass of the runtime class; if that class
			// doesn't declare it, the exception is printed and nothing changes.
			Field field = dia.getClass().getSuperclass().getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dia, isDismiss);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 进度条
	 * @param context
	 * @return
	 */
	public static ProgressDialog showProgressDia(Context context, String title,
			String msg, final myOnClickListener listener) {
		// Returned unshown; listener must be non-null, since both the cancel button and the key
		// listener call it.
		ProgressDialog dia = new ProgressDialog(context);
		dia.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dia.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_drawable));        
        // The title is msg followed directly by title, with no separator.
        dia.setTitle(msg+title);
        dia.setButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onClick();
			}
        });
        dia.setIndeterminate(false);
        dia.setCancelable(false);
        // Every key event, down and up alike, is consumed and calls listener.onClick, so one press
        // can call it twice.
        dia.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				listener.onClick();
				return true;
			}
		});
        dia.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);  
		return dia;
	}
	
	/**
	 * Callers subclass and override onClick; both methods do nothing by default.
	 */
	public static class myOnClickListener {
		public void onClick() {}
		public void onClickCancel() {}
	}
}
