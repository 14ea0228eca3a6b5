package co.belvirex.commonui.customviews

import android.content.Context
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import co.belvirex.commonui.R

/**
 * A pulse that grows and fades the dot behind a highlight, over and over.
 */
fun createDotAnimation(context: Context): Animation =
    AnimationUtils.loadAnimation(context, R.anim.rewards_dot_pulse)
