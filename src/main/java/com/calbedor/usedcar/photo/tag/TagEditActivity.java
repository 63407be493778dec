/*
 * An editor for a tag's text, up to 20 characters, and its style, chosen from six label images.
 * Initial values come from the keyContent, keyTagType and keyMode extras. The done button, when
 * the text is not empty, returns the content, type and mode under "tag_content", "tag_type" and
 * "tag_mode" with RESULT_OK; these are the keys PhotoProcessActivity.onActivityResult reads. The
 * mode is passed back unchanged, and the tag type is the index of the selected image in
 * labelViews.
 */
package com.calbedor.usedcar.photo.tag;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.calbedor.ahkit.BaseActivity;
import com.calbedor.ahview.TitleBar;
import com.calbedor.usedcar.photo.R;

import java.util.ArrayList;
import java.util.List;

public class TagEditActivity extends BaseActivity implements View.OnClickListener {

    public static final String keyContent = "key_content";
    public static final String keyTagType = "key_tag_type";
    public static final String keyMode = "key_mode";
    private Activity activity;

    private TitleBar titleBar;
    private TextView countView;
    private EditText contentEdit;

    private ImageView label1View;
    private ImageView label2View;
    private ImageView label3View;
    private ImageView label4View;
    private ImageView label5View;
    private ImageView label6View;

    /**
     * Its order defines the tag type: label1 is 0 and label6 is 5.
     */
    private List<ImageView> labelViews = new ArrayList<ImageView>();
    private int tagType;
    /**
     * Read from the intent and returned as-is; nothing on this screen changes it.
     */
    private int mode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_edit);
        activity = this;

        initViews();
        setListeners();
    }

    private void initViews() {
        titleBar = findViewById(R.id.titlebar);
        countView = findViewById(R.id.tv_count);
        contentEdit = findViewById(R.id.et_hint);

        label1View = findViewById(R.id.img_label1);
        label2View = findViewById(R.id.img_label2);
        label3View = findViewById(R.id.img_label3);
        label4View = findViewById(R.id.img_label4);
        label5View = findViewById(R.id.img_label5);
        label6View = findViewById(R.id.img_label6);

        // This default is overwritten by the loop below, which selects the view whose index equals
        // tagType.
        label1View.setSelected(true);
        labelViews.add(label1View);
        labelViews.add(label2View);
        labelViews.add(label3View);
        labelViews.add(label4View);
        labelViews.add(label5View);
        labelViews.add(label6View);

        titleBar.setTitleText("编辑标签");
        titleBar.setBackText("取消");

        // Caps input at 20 characters, so the watcher below never sees a longer string.
        contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        Intent intent = getIntent();
        if (intent != null) {
            String content = intent.getStringExtra(keyContent);
            contentEdit.setText(content);
            if (!TextUtils.isEmpty(content)) {
                // The counter is set only for non-empty initial text; otherwise it keeps its
                // layout text.
                countView.setText(content.length() + "/20");
            }

            mode = intent.getIntExtra(keyMode, 0);
            tagType = intent.getIntExtra(keyTagType, 0);
        }

        // A tagType outside 0 to 5, for example 7, leaves no image selected while tagType itself
        // stays 7.
        for (int i = 0; i < labelViews.size(); i++) {
            ImageView imageView = labelViews.get(i);
            if (tagType == i) {
                imageView.setSelected(true);
            } else {
                imageView.setSelected(false);
            }
        }
    }

    private void setListeners() {
        label1View.setOnClickListener(this);
        label2View.setOnClickListener(this);
        label3View.setOnClickListener(this);
        label4View.setOnClickListener(this);
        label5View.setOnClickListener(this);
        label6View.setOnClickListener(this);

        titleBar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back closes without setting a result, so the caller receives no data.
                closeEditor();
            }
        });

        titleBar.setRight1Text("完成", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = contentEdit.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(activity, "请输入标签内容", Toast.LENGTH_SHORT).show();
                    return;
                }

                Intent intent = new Intent();
                intent.putExtra("tag_content", content);
                intent.putExtra("tag_type", tagType);
                intent.putExtra("tag_mode", mode);
                setResult(RESULT_OK, intent);
                closeEditor();
            }
        });

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field returns early, so the counter keeps its last value. Reaching
                // exactly 20 characters shows the limit toast on every change that leaves the
                // length at 20.
                String content = contentEdit.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                int length = content.length();
                if (length <= 20) {
                    countView.setText(length + "/20");
                }
                if (length == 20) {
                    Toast.makeText(activity, "最多只能输入20个字", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void closeEditor() {
        activity.finish();
    }

    @Override
    public void onClick(View view) {
        // The default 0 only matters for an unknown id; only the six label images register this
        // listener.
        int selectedIndex = 0;
        if (view.getId() == R.id.img_label1) {
            selectedIndex = 0;
        } else if (view.getId() == R.id.img_label2) {
            selectedIndex = 1;
        } else if (view.getId() == R.id.img_label3) {
            selectedIndex = 2;
        } else if (view.getId() == R.id.img_label4) {
            selectedIndex = 3;
        } else if (view.getId() == R.id.img_label5) {
            selectedIndex = 4;
        } else if (view.getId() == R.id.img_label6) {
            selectedIndex = 5;
        }

        // Tapping the selected image turns it off, and tapping another one moves the selection.
        // tagType changes only while some image is selected. For example, with label3 selected
        // (type 2), tapping label5 sets type 4; tapping label5 again leaves nothing selected, and
        // tagType stays 4.
        for (int i = 0; i < labelViews.size(); i++) {
            ImageView imageView = labelViews.get(i);
            if (selectedIndex == i) {
                labelViews.get(i).setSelected(imageView.isSelected() ? false : true);
            } else {
                imageView.setSelected(false);
            }

            if (imageView.isSelected()) {
                tagType = i;
            }
        }
    }
}
