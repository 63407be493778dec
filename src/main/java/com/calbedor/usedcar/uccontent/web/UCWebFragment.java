/*
 * Web fragment that loads the URL from its UCBuilder argument after setting the login cookies on
 * the web content. In onViewCreated the builder is read first, then initView and initData run,
 * then the cookies are set, and the page loads last.
 */
package com.calbedor.usedcar.uccontent.web;

import android.os.Bundle;
import android.view.View;

import com.calbedor.usedcar.ucview_old1.WebFragment;
import com.calbedor.usedcar.uclogin.LoginInfo;

import java.util.HashMap;

public class UCWebFragment extends WebFragment {
    private UCBuilder builder;

    public static UCWebFragment newInstance(UCBuilder builder) {
        Bundle args = new Bundle();
        args.putSerializable(UCBuilder.BUILDER_KEY, builder);
        UCWebFragment fragment = new UCWebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            // A missing or non-UCBuilder argument falls back to an unknown-source builder, which
            // has no URL.
            if (getArguments().getSerializable(UCBuilder.BUILDER_KEY) != null && getArguments().getSerializable(UCBuilder.BUILDER_KEY) instanceof UCBuilder) {
                builder = (UCBuilder) getArguments().getSerializable(UCBuilder.BUILDER_KEY);
            } else {
                builder = new UCBuilder(UCBuilder.SOURCE_UNKNOWN);
            }
        }
        initView(view);
        initData();

        // cookie
        HashMap<String, String> cookieMap = new HashMap<>();
        // Cookie values are read from LoginInfo at view creation, so they reflect the login state
        // at that moment.
        cookieMap.put("clubUserShow", LoginInfo.getClubUserShow());
        cookieMap.put("pcpopclub", LoginInfo.getPcpopclub());
        // need load cookie
        mWebContent.setCookie(setCookie(mContext, cookieMap));
        // With a source-only builder, getUrl returns null here.
        loadUrl(builder.getUrl());
    }
}
