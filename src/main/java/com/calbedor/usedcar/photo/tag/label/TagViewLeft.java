package com.calbedor.usedcar.photo.tag.label;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.usedcar.photo.R;

/**
 * A label whose anchor dot is on its left side, the text running away from it.
 */
public class TagViewLeft extends TagView {
    public TagViewLeft(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.photo_tag_view_left, this, true);
        dotWhite = (ImageView) findViewById(R.id.tag_dot_white);
        dotFirst = (ImageView) findViewById(R.id.tag_dot_first);
        dotSecond = (ImageView) findViewById(R.id.tag_dot_second);
        iconView = (ImageView) findViewById(R.id.tag_icon);
        nameText = (TextView) findViewById(R.id.tag_name);
    }
}
