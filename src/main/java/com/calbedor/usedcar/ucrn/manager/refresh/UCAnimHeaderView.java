/*
 * A pull-to-refresh header that inflates a layout holding an arrow image and a title, then swaps
 * both whenever it is told of a new refresh state. The title for each state comes from a text
 * field that callers may replace, but a replaced text shows only once the state next changes. The
 * view is bottom-gravity, so its content hugs the lower edge as the header is pulled open.
 */
package com.calbedor.usedcar.ucrn.manager.refresh;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.usedcar.R;

public class UCAnimHeaderView extends RelativeLayout {

    protected String pullStatusText = "下拉查看更多";

    protected String releaseStatusText = "松开查看更多";

    protected String refreshingStatusText = "松开查看更多";

    /**
     * The last state applied; it starts null, so the first non-null state always updates the
     * views.
     */
    private UCRefreshableView.HeaderState headerState;

    private ImageView arrowImage;

    private TextView titleText;

    public UCAnimHeaderView(Context context) {
        super(context);
        init(context);
        // Gravity is set after inflation, so it applies to the inflated children.
        setGravity(Gravity.BOTTOM);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this view as root attaches the layout as a child, so the two lookups
        // below search inside it.
        View headerView = inflater.inflate(R.layout.uc_rn_refresh_header, this);
        arrowImage = headerView.findViewById(R.id.header_refresh_img);
        titleText = headerView.findViewById(R.id.header_refresh_title);
    }

    public void init(Context context) {
        initViews(context);
    }

    public void setHeaderState(UCRefreshableView.HeaderState headerState) {
        // Repeating the current state is a no-op, so a setter called while the header stays in one
        // state does not refresh the text.
        if (headerState == null || headerState == this.headerState) {
            return;
        }
        this.headerState = headerState;
        switch (headerState) {
            // Reset and pull share one look: the pull title with the bottom arrow.
            case STATE_RESET:
            case STATE_PULL_TO_REFRESH:
                arrowImage.setImageResource(R.drawable.icon_rn_refresh_bottom_arrow);
                titleText.setText(pullStatusText);
                break;
            case STATE_RELEASE_TO_REFRESH:
                titleText.setText(releaseStatusText);
                arrowImage.setImageResource(R.drawable.icon_rn_refresh_top_arrow);
                break;
            case STATE_REFRESHING:
                arrowImage.setImageResource(R.drawable.icon_rn_refresh_top_arrow);
                titleText.setText(refreshingStatusText);
                break;
        }
    }

    public void setProgress(float progress) {
    }

    /**
     * Takes effect on the next state change, not on the title already shown.
     */
    public void setPullStatusIndictorText(String text) {
        this.pullStatusText = text;
    }

    public void setRefreshingStatusIndictorText(String text) {
        this.refreshingStatusText = text;
    }

    public void setReleaseStatusIndictorText(String text) {
        this.releaseStatusText = text;
    }
}
