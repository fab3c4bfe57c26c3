// Stand-in for the maker's view SDK: a row with a name (android:text) and a switch; only the user's flip
// reports onChecked, setChecked does not.
package com.brabevel.yyviewsdklibrary.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

public class MyNameDetailView extends LinearLayout {

    public interface onItemClickListener {
        void onItemClick(View v);

        void onChecked(boolean isChecked);
    }

    private final Switch mSwitch;
    private onItemClickListener mListener;
    private boolean mSetting;

    public MyNameDetailView(Context context) {
        this(context, null);
    }

    public MyNameDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence name = a.getText(0);
        a.recycle();
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);

        TextView nameView = new TextView(context);
        nameView.setText(name);
        addView(nameView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mSwitch = new Switch(context);
        mSwitch.setId(android.R.id.toggle);
        addView(mSwitch, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!mSetting && mListener != null) mListener.onChecked(isChecked);
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onItemClick(v);
            }
        });
    }

    /** Sets the switch without reporting onChecked. */
    public void setChecked(boolean checked) {
        mSetting = true;
        mSwitch.setChecked(checked);
        mSetting = false;
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mListener = listener;
    }
}
