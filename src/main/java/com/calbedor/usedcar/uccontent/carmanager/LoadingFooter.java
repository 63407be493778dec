/*
 * A list footer that shows the loading or "more" prompt, an end-of-list view or a network-error
 * view, according to its State. The three views come from ViewStubs in car_manager_list_footer.
 * The loading stub is inflated while the view is being built; the end and error stubs are inflated
 * only the first time their state is entered. setState and initView both go through updateState,
 * which does nothing when the requested state equals the current one.
 */
package com.calbedor.usedcar.uccontent.carmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.usedcar.R;

/**
 * 列表底部提示view(加载更多、加载中、没有更多、网络错误等状态)
 */

public class LoadingFooter extends RelativeLayout {

    public enum State {
        Normal,
        TheEnd,
        Loading,
        NetWorkError
    }

    private View loadingView;
    private View errorView;
    private View endView;
    private TextView loadingText;

    /**
     * Starts as Normal, which makes the updateState call at the end of initView return early.
     */
    protected State state = State.Normal;

    public LoadingFooter(Context context) {
        super(context);
        initView(context);
    }

    public LoadingFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadingFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        inflate(context, R.layout.car_manager_list_footer, this);
        setOnClickListener(null);
        // loadingView is null on the first call. On a later initView call, the existing view is
        // shown again instead.
        if (null == loadingView){
            ViewStub viewStub = (ViewStub) findViewById(R.id.loading_viewstub);
            loadingView = viewStub.inflate();

            loadingText = (TextView) loadingView.findViewById(R.id.loading_text);
        } else {
            loadingView.setVisibility(View.VISIBLE);
        }

        // The prompt text is set here directly because the Normal branch of updateState does not
        // run during construction.
        loadingText.setText(R.string.list_footer_more);

        updateState(State.Normal, true);
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        updateState(state, true);
    }

    /**
     * 状态切换View显示
     *
     * @param state
     * @param isShow
     */
    public void updateState(State state, boolean isShow) {
        // Because of this early return, a repeated state also ignores isShow. For example,
        // updateState(Loading, false) while already Loading leaves the view as it is.
        if (this.state == state) {
            return;
        }

        this.state = state;
        switch (state) {
            case Normal:
                setOnClickListener(null);
                if (null != loadingView) {
                    loadingView.setVisibility(View.VISIBLE);
                }

                if (null != endView) {
                    endView.setVisibility(View.GONE);
                }

                if (null != errorView) {
                    errorView.setVisibility(View.GONE);
                }

                if (null != loadingView){
                    // This overrides the VISIBLE set above, so isShow has the final say.
                    loadingView.setVisibility(isShow ? VISIBLE : GONE);
                }

                loadingText.setText(R.string.list_footer_more);
                break;
            case Loading:
                setOnClickListener(null);

                if (null != endView) {
                    endView.setVisibility(View.GONE);
                }
                if (null != errorView) {
                    errorView.setVisibility(View.GONE);
                }

                // No null check is needed here, because initView always inflates loadingView.
                loadingView.setVisibility(isShow ? VISIBLE : GONE);

                loadingText.setText(R.string.list_footer_loading);
                break;
            case TheEnd:
                setOnClickListener(null);
                if (null != loadingView) {
                    loadingView.setVisibility(View.GONE);
                }
                if (null != errorView) {
                    errorView.setVisibility(View.GONE);
                }

                if (null == endView){
                    // A ViewStub can be inflated only once, so the inflated view is kept and later
                    // only has its visibility toggled.
                    endView = ((ViewStub) findViewById(R.id.end_viewstub)).inflate();
                } else {
                    endView.setVisibility(View.VISIBLE);
                }

                endView.setVisibility(isShow ? VISIBLE : GONE);
                break;
            case NetWorkError:
                // Unlike the other branches, this one does not clear the click listener, so a
                // listener set on the footer stays active while the error is shown.
                if (null != loadingView) {
                    loadingView.setVisibility(View.GONE);
                }
                if (null != endView) {
                    endView.setVisibility(View.GONE);
                }

                if (null == errorView){
                    errorView = ((ViewStub) findViewById(R.id.network_error_viewstub)).inflate();
                } else {
                    errorView.setVisibility(View.VISIBLE);
                }

                errorView.setVisibility(isShow ? VISIBLE : GONE);
                break;
        }

    }

}
