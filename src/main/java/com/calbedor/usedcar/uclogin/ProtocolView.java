/*
 * A check box and a rich-text agreement line for login pages. The constructor inflates the layout
 * and then fills the text according to the page Type. It stores that Type as the text view's tag
 * and swaps each link span for one drawn without an underline. Tapping the link reads the tag back
 * and opens the agreement page in a web screen; tapping the box toggles the checked flag and its
 * image. isAgreed returns that flag, or true when the box is hidden.
 */
package com.calbedor.usedcar.uclogin;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uccarlist.WebBaseFragment;

public class ProtocolView extends FrameLayout {
    private Context context;

    private TextView protocolText;
    private ImageView checkBox;

    /**
     * The box's state lives in this flag; the image is switched by hand wherever the flag changes.
     */
    private boolean checked;

    public ProtocolView(Context context, Type pageType) {
        this(context, null, pageType);
    }

    /**
     * initView must run before setupProtocolText, which writes into the text view that initView
     * looks up.
     */
    public ProtocolView(Context context, AttributeSet attrs, Type pageType) {
        super(context, attrs);
        this.context = context;
        initView();
        setupProtocolText(pageType);
    }

    private void initView() {
        // Inflated with no parent and then added with addView, so the root's XML layout params are
        // not applied when inflating.
        ViewGroup root = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.protocol, null);
        checkBox = root.findViewById(R.id.protocol_userphonenumber_register_cb);
        protocolText = root.findViewById(R.id.protocol_userphonenumber_register_tv_protocol);

        checked = false;
        checkBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                checked = !checked;
                if (checked) {
                    checkBox.setImageResource(R.drawable.unicomsdk_checked);
                } else {
                    checkBox.setImageResource(R.drawable.unicomsdk_unchecked);
                }
            }
        });

        addView(root);
    }

    private void setupProtocolText(Type pageType) {
        // Starts empty, so a Type without a case leaves the text view untouched.
        String protocol = "";
        switch (pageType) {
            case QUICK_LOGIN:
                protocol = "<font color=\"#141823\">已阅读并同意</font><a  href=\"#\">《隐私政策》</a> <font color=\"#141823\">并获得示例平台账号</font>";
                break;
            case PERFECT_INFORMATION:
                protocol = "<font color=\"#141823\">已阅读并同意</font><a  href=\"#\">《隐私政策》</a> ";
                break;
        }

        if (!TextUtils.isEmpty(protocol)) {
            protocolText.setText(Html.fromHtml(protocol));
            // LinkMovementMethod routes taps on the link to the span's onClick; without it the
            // link would not respond.
            protocolText.setMovementMethod(LinkMovementMethod.getInstance());
            // This tag is how URLSpanNoUnderline.onClick learns which page to open.
            protocolText.setTag(pageType);
            // Runs after setMovementMethod, which makes the TextView keep its text as a Spannable;
            // otherwise replaceUrlSpans would find plain Spanned text and return without changes.
            replaceUrlSpans(protocolText);
        }
    }

    private void openProtocol(Type type) {
        // Both types open the same agreement page; any other value leaves url empty and nothing
        // opens.
        String url = "";
        switch (type) {
            case QUICK_LOGIN:
            case PERFECT_INFORMATION:
                url = "https://app.usedcars.example/2sc/web/about/20200921/user-protocol.html";
                break;
        }
        if (!TextUtils.isEmpty(url))
            WebBaseFragment.launchWebActivity(context, url);
    }

    public boolean isAgreed() {
        // A missing box counts as not agreed, while a hidden box counts as agreed, so pages that
        // hide it never block on it.
        if (checkBox == null) return false;
        if (checkBox.getVisibility() == View.GONE) return true;
        return checked;
    }

    public void setCheckBoxVisibility(boolean visibility) {
        if (checkBox != null) {
            checkBox.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Sets the state without a tap and updates the image the same way the click listener does.
     */
    public void setChecked(boolean check) {
        this.checked = check;
        if (checked) {
            checkBox.setImageResource(R.drawable.unicomsdk_checked);
        } else {
            checkBox.setImageResource(R.drawable.unicomsdk_unchecked);
        }
    }

    /**
     * 协议富文本的链接去掉下划线，点击跳转到协议详情页
     */
    private void replaceUrlSpans(TextView textView) {
        if (textView == null || !(textView.getText() instanceof Spannable)) {
            return;
        }
        Spannable text = (Spannable) textView.getText();
        URLSpan[] spans = text.getSpans(0, text.length(), URLSpan.class);
        // Each URLSpan is removed and a new span with the same URL is set over the same start and
        // end, so the link range is unchanged while drawing and clicks are handled by
        // URLSpanNoUnderline.
        for (URLSpan span : spans) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            text.removeSpan(span);
            span = new URLSpanNoUnderline(span.getURL());
            text.setSpan(span, start, end, 0);
        }
        textView.setText(text);
    }

    public enum Type {
        QUICK_LOGIN, PERFECT_INFORMATION
    }

    private class URLSpanNoUnderline extends URLSpan {
        public URLSpanNoUnderline(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // The color comes from the aColorBlue resource instead of the default link color, and
            // the underline is turned off.
            ds.setColor(getResources().getColor(R.color.aColorBlue));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            // Replaces URLSpan's default click, which would open the "#" href; this opens the page
            // for the view's Type tag and does nothing if the tag is missing or is not a Type.
            if (widget == null || widget.getTag() == null || !(widget.getTag() instanceof Type))
                return;

            openProtocol((Type) widget.getTag());
        }
    }
}
