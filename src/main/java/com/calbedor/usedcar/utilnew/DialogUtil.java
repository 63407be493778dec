package com.calbedor.usedcar.utilnew;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The old screens' dialogs: those of {@link com.calbedor.usedcar.util.DialogUtil}, plus the
 * confirmation the old car detail's contact sheet asks before it dials.
 */
public class DialogUtil extends com.calbedor.usedcar.util.DialogUtil {

    /**
     * A confirmation with a title, a message and two buttons; iconId is a drawable shown beside
     * the title, or -1 for none. The caller shows it.
     */
    public static AlertDialog createConfirmDialog(Context context, String title, String message,
            String positive, String negative, DialogInterface.OnClickListener onPositive,
            DialogInterface.OnClickListener onNegative, int iconId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(positive, onPositive).setNegativeButton(negative, onNegative);
        if (iconId != -1) {
            builder.setIcon(iconId);
        }
        return builder.create();
    }
}
