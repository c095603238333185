// Stand-in for the OptionItemView library, which is not served: a settings row with a left text, a
// right text and a right image. Its attributes (left_text, right_text, right_src) are declared in
// src/main/res/values/attrs.xml.
package com.lqr.optionitemview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class OptionItemView extends LinearLayout {
    private final TextView leftText;
    private final TextView rightText;
    private final ImageView rightImg;

    public OptionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        leftText = new TextView(context);
        rightText = new TextView(context);
        rightImg = new ImageView(context);
        addView(leftText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(rightText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(rightImg, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OptionItemView);
        leftText.setText(a.getString(R.styleable.OptionItemView_left_text));
        rightText.setText(a.getString(R.styleable.OptionItemView_right_text));
        rightImg.setImageDrawable(a.getDrawable(R.styleable.OptionItemView_right_src));
        a.recycle();
    }

    public void setLeftText(String text) {
        leftText.setText(text);
    }

    public void setRightText(String text) {
        rightText.setText(text);
    }

    public void setRightText(int resId) {
        rightText.setText(resId);
    }

    public void showRightImg(boolean show) {
        rightImg.setVisibility(show ? VISIBLE : GONE);
    }
}
