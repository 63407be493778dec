/*
 * Shows a dialog with one rounded promotional image that Fresco loads from a placeholder set
 * beforehand. Tapping the image records a click, opens the placeholder's url in a web activity and
 * dismisses the dialog. The close button and any tap on the root view also dismiss it. When a
 * placeholder is present, creating the view stores today's date under ACTIVITY_DIALOG_KEY in the
 * usedcar_pre preferences, and a page view is tracked in every case.
 */
package com.calbedor.usedcar.uccontent;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.calbedor.advertsdk.common.util.ScreenUtils;
import com.calbedor.ahkit.util.SharedPrefsUtil;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.analytics.BuyCarStatistics;
import com.calbedor.usedcar.uccarlist.WebBaseFragment;
import com.calbedor.usedcar.uccontent.bean.PlaceholderBean;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UCMyDialog extends DialogFragment {
    /**
     * Preference key holding the date, formatted by getTodayDate, on which the image was last
     * shown.
     */
    public static final String ACTIVITY_DIALOG_KEY = "activityDialog";
    private PlaceholderBean placeholder;
    private SimpleDraweeView dialogImage;

    /**
     * Must be called before the view is created. With no placeholder, the dialog shows an empty
     * image and stores no date.
     */
    public void setPlaceholder(PlaceholderBean placeholder) {
        this.placeholder = placeholder;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The window background is made transparent so only the layout's own shapes show, and
        // touches outside cancel the dialog.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().setCanceledOnTouchOutside(true);
        }
        return inflater.inflate(R.layout.uc_my_dialog, container, false);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // If the manager throws IllegalStateException, as it does once its state is saved, the
            // dialog is simply not shown.
            super.show(manager, tag);
        } catch (IllegalStateException ignored) {
        }
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView close = view.findViewById(R.id.activity_dialog_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击关闭按钮
                dismissAllowingStateLoss();
            }
        });
        dialogImage = view.findViewById(R.id.activity_dialog_img);
        if (placeholder != null) {
            PipelineDraweeControllerBuilder build = Fresco.newDraweeControllerBuilder();
            build.setAutoPlayAnimations(true);
            // The same URI serves as both the low-resolution and the full-resolution request.
            // Passing the old controller lets Fresco reuse it.
            build.setLowResImageRequest(ImageRequest.fromUri(placeholder.imageurl));
            build.setImageRequest(ImageRequest.fromUri(placeholder.imageurl));
            build.setOldController(dialogImage.getController());
            AbstractDraweeController controller = build.build();
            dialogImage.setController(controller);

            if (dialogImage.getHierarchy() != null) {
                // FIT_XY stretches the image to fill the view. Any existing rounding params are
                // kept and only the 6dp corner radius is set.
                dialogImage.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
                RoundingParams roundingParams = dialogImage.getHierarchy().getRoundingParams();
                if (roundingParams == null) {
                    roundingParams = new RoundingParams();
                }
                roundingParams.setCornersRadius(ScreenUtils.dpToPx(getContext(), 6.0F));
                dialogImage.getHierarchy().setRoundingParams(roundingParams);
            }
            dialogImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BuyCarStatistics.trackWindowsClick(getContext(), UCMyDialog.class.getSimpleName());
                    WebBaseFragment.launchWebActivity(getContext(), placeholder.url);
                    // dismissAllowingStateLoss avoids the exception a plain dismiss throws after
                    // state is saved.
                    dismissAllowingStateLoss();
                }
            });
            // Written each time the view is created with a placeholder, so recreating the view
            // stores the date again.
            SharedPrefsUtil.putString(getContext(), "usedcar_pre", ACTIVITY_DIALOG_KEY, getTodayDate());
        }
        BuyCarStatistics.trackWindowsPv(getContext(), UCMyDialog.class.getSimpleName());
        // Taps on the root layout outside the image and the close button also dismiss the dialog.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }

    public static String getTodayDate() {
        // Uses the default locale and time zone. The pattern gives a four-digit year and a
        // two-digit month and day, each followed by its Chinese unit character.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        String time = sdf.format(new Date(System.currentTimeMillis()));
        return time;
    }
}
