/*
 * Stand-in for SparkButton of the sparkbutton library (com.varunest:sparkbutton), which no registry
 * serves: a checkable view that flips its state when tapped and tells its SparkEventListener. It
 * has none of the library's artwork or burst animation.
 */
package com.varunest.sparkbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SparkButton extends FrameLayout implements View.OnClickListener {
    private boolean isChecked;
    private SparkEventListener listener;

    public SparkButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SparkButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setEventListener(SparkEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        isChecked = !isChecked;
        if (listener != null) {
            // Passes null where the library's SparkButton hands its own image view to onEvent, so
            // listeners must not use that argument here.
            listener.onEvent(null, isChecked);
        }
    }
}
