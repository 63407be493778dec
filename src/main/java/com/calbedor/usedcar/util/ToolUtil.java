package com.calbedor.usedcar.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

/** Small helpers: null checks, number parsing, phone calls and a two-button dialog. */
public class ToolUtil {

    /** Null, empty, blank or the text "null". */
    public static boolean isNull(String text) {
        return text == null || text.trim().isEmpty() || "null".equalsIgnoreCase(text.trim());
    }

    public static boolean isNullEditorTxt(EditText editText) {
        return editText == null || isNull(editText.getText().toString());
    }

    /** The value as an int (its text form is parsed), or the default when it is none. */
    public static int getValueOfInt(Object value, int def) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value == null) {
            return def;
        }
        try {
            return Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static int getValueOfInt(String value, int def) {
        return getValueOfInt((Object) value, def);
    }

    /** Opens the dialler with the number filled in. */
    public static void goCallIntent(Activity activity, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        activity.startActivity(intent);
    }

    /** A message with a positive and a negative button. */
    public static AlertDialog showDialog(Activity activity, String message, String positive, String negative,
                                         DialogInterface.OnClickListener onPositive,
                                         DialogInterface.OnClickListener onNegative) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(positive, onPositive)
                .setNegativeButton(negative, onNegative)
                .create();
        dialog.show();
        return dialog;
    }

    /** A picture sent as Base64 text; null when unreadable. */
    public static Bitmap stringtoBitmap(String base64) {
        return BitmapUtils.decodeBase64Bitmap(base64);
    }

    /** The two-button dialog with no action on either button (each just closes it). */
    public static AlertDialog showDialog(Activity activity, String message, String positive, String negative) {
        return showDialog(activity, message, positive, negative, null, null);
    }
}
