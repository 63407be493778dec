/*
 * A popup dialog that offers an edit and a delete action and can be placed at given screen
 * coordinates through showAt. Tapping either option first dismisses the dialog, then passes the
 * tapped view to the ActionListener if one is set.
 */
package com.calbedor.usedcar.photo.tag;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.calbedor.usedcar.photo.R;

public class PhotoEditDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private View contentView;

    public interface ActionListener {
        void onEdit(View view);
        void onDelete(View view);
    }

    private ActionListener listener;

    /**
     * The listener may be set or replaced at any time after construction; while it is null, a tap
     * only closes the dialog.
     */
    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public PhotoEditDialog(Context context) {
        this(context, R.style.dialog_style);
    }

    public PhotoEditDialog(Context context, int themeResId) {
        super(context, themeResId);
        setupViews(context);
    }

    private void setupViews(Context context) {
        this.context = context;
        this.setCancelable(true);
        contentView = LayoutInflater.from(this.context).inflate(R.layout.photo_edit, null);
        setContentView(contentView);
        TextView editView = (TextView) contentView.findViewById(R.id.tv_edit);
        TextView deleteView = (TextView) contentView.findViewById(R.id.tv_delete);
        editView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
    }

    public void showAt(int x, int y) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // With TOP|LEFT gravity, params.x and params.y become offsets from the top-left corner
        // rather than from the centre, so callers pass absolute pixel positions.
        window.setGravity(Gravity.TOP | Gravity.LEFT);
        params.x = x;
        params.y = y;
        window.setAttributes(params);
        show();
    }

    @Override
    public void onClick(View view) {
        // The dialog closes before the callback runs, so it closes even when no listener is set.
        this.dismiss();
        if (view.getId() == R.id.tv_edit) {
            if (listener != null) {
                listener.onEdit(view);
            }
        } else if (view.getId() == R.id.tv_delete) {
            if (listener != null) {
                listener.onDelete(view);
            }
        }
    }
}
