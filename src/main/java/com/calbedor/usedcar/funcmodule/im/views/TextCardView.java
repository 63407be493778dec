/*
 * Inflates a chat bubble layout and shows one text message either on the right for sent messages
 * (current user's avatar, blue background, 6dp top padding) or on the left for received ones
 * (avatar URL from the bean, white background, 15dp top padding). Every constructor calls
 * initViews, which fills the child fields that setData later reads.
 */
package com.calbedor.usedcar.funcmodule.im.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.calbedor.ahview.util.DensityUtil;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.funcmodule.im.views.bean.ImAskPriceMessageBean;
import com.calbedor.usedcar.uclogin.UserSessionManager;

import io.rong.imkit.widget.AsyncImageView;
import io.rong.imlib.model.Message;

public class TextCardView extends LinearLayout {

    private LinearLayout rootLayout;

    private AsyncImageView leftAvatar, rightAvatar;
    private ImageView leftArrow, rightArrow;
    private TextView contentText;

    private View leftPlaceholder, rightPlaceholder;
    private Context context;

    public TextCardView(Context context) {
        super(context);
        initViews(context);
    }

    public TextCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public TextCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    private void initViews(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.cfc_view_text_card, this, true);

        rootLayout = findViewById(R.id.ll_root);

        leftAvatar = findViewById(R.id.rc_left);
        rightAvatar = findViewById(R.id.rc_right);
        leftArrow = findViewById(R.id.iv_left_arrow);
        rightArrow = findViewById(R.id.iv_right_arrow);
        // This id comes from the imkit resource class rather than the app's, so the inflated
        // layout has to declare it for setData's background and setText calls to reach this view.
        contentText = findViewById(io.rong.imkit.R.id.tv_content);
        leftPlaceholder = findViewById(R.id.left_placeholder);
        rightPlaceholder = findViewById(R.id.right_placeholder);
    }


    public void setData(ImAskPriceMessageBean iMModel) {
        // Hiding the whole view and every side-specific child first means a reused view never
        // keeps the previous message's side, and a null bean leaves everything hidden.
        setVisibility(GONE);
        leftAvatar.setVisibility(GONE);
        rightAvatar.setVisibility(GONE);
        leftArrow.setVisibility(GONE);
        rightArrow.setVisibility(GONE);
        leftPlaceholder.setVisibility(GONE);
        rightPlaceholder.setVisibility(GONE);

        if (iMModel == null) {
            return;
        }

        setVisibility(VISIBLE);
        // A direction other than SEND or RECEIVE, such as the null set by the bean's short
        // constructor, matches neither branch: the view is shown with its text but no avatar,
        // arrow or placeholder, and the background stays whatever it was last set to.
        Message.MessageDirection messageDirection = iMModel.messageDirection;
        //发送消息
        if (messageDirection == Message.MessageDirection.SEND) {
            rightAvatar.setVisibility(VISIBLE);
            rightArrow.setVisibility(VISIBLE);
            contentText.setBackgroundResource(R.drawable.bg_blue_round_shape);
            rightAvatar.setAvatar(UserSessionManager.getCurrentUser().minpic, 0);
            // The visible left placeholder takes up the left side so the bubble sits against the
            // right avatar; the receive branch mirrors this with the right placeholder.
            leftPlaceholder.setVisibility(VISIBLE);
            rootLayout.setPadding(DensityUtil.dpToPx(context, 8), DensityUtil.dpToPx(context, 6), DensityUtil.dpToPx(context, 8), 0);
        } else if (messageDirection == Message.MessageDirection.RECEIVE) {
            leftAvatar.setVisibility(VISIBLE);
            leftArrow.setVisibility(VISIBLE);
            contentText.setBackgroundResource(R.drawable.bg_white_round_shape_2);
            leftAvatar.setAvatar(iMModel.leftImgUrl, 0);
            rootLayout.setPadding(DensityUtil.dpToPx(context, 8), DensityUtil.dpToPx(context, 15), DensityUtil.dpToPx(context, 8), 0);
            rightPlaceholder.setVisibility(VISIBLE);
        }

        contentText.setText(iMModel.textContent);
    }


}
