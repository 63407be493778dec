/*
 * Hosts a UCWebFragment. launch puts the UCBuilder into the intent, and onCreate reads it back and
 * passes it to the fragment.
 */
package com.calbedor.usedcar.uccontent.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calbedor.usedcar.BaseActivity;
import com.calbedor.usedcar.R;

public class UCWebActivity extends BaseActivity {

    public static void launch(Context context, UCBuilder builder) {
        // A null context or builder does nothing.
        if (context == null || builder == null) {
            return;
        }
        Intent intent = new Intent(context, UCWebActivity.class);
        intent.putExtra(UCBuilder.BUILDER_KEY, builder);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_null);

        UCBuilder builder = null;
        // builder stays null when the extra is absent, and the fragment then falls back to an
        // unknown source.
        if (null != getIntent().getSerializableExtra(UCBuilder.BUILDER_KEY)) {
            builder = (UCBuilder) getIntent().getSerializableExtra(UCBuilder.BUILDER_KEY);
        }

        // Added only on first creation, so a recreated activity does not add the fragment a second
        // time.
        if (savedInstanceState == null) {
            loadRootFragment(R.id.layout_root, UCWebFragment.newInstance(builder));
        }
    }
}
