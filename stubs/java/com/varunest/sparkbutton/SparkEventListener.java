/*
 * Stand-in for SparkEventListener of the sparkbutton library (com.varunest:sparkbutton), which no
 * registry serves: hears a SparkButton being tapped, with the state it moved to.
 */
package com.varunest.sparkbutton;

import android.widget.ImageView;

public interface SparkEventListener {
    void onEvent(ImageView button, boolean buttonState);
}
