package com.bigkoo.alertview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Small replacement for the AlertView dialog library, which no registry serves: a real dialog with
 * a cancel button that reports -1 and the destructive and other buttons, which report their index
 * in that order.
 */
public class AlertView {
    public enum Style {
        ActionSheet, Alert
    }

    private final AlertDialog.Builder builder;

    /**
     * The style argument is ignored, and the message appears only when there is exactly one
     * button, whereas AlertView lays out an action sheet or an alert by style and always shows its
     * message.
     */
    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, final OnItemClickListener listener) {
        List<String> buttons = new ArrayList<>();
        if (destructive != null) buttons.addAll(Arrays.asList(destructive));
        if (others != null) buttons.addAll(Arrays.asList(others));
        final String[] items = buttons.toArray(new String[0]);
        builder = new AlertDialog.Builder(context).setTitle(title);
        if (items.length == 1) {
            builder.setMessage(msg);
            builder.setPositiveButton(items[0], new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.onItemClick(AlertView.this, 0);
                }
            });
        } else {
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.onItemClick(AlertView.this, which);
                }
            });
        }
        if (cancel != null) {
            builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.onItemClick(AlertView.this, -1);
                }
            });
        }
    }

    public void show() {
        builder.show();
    }
}
