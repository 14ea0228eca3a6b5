/*
 * Inflates or wraps the activity_my_rewards layout and holds six of its child views as fields.
 * Both inflate overloads end in bind, which resolves every child by id in a fixed order. bind
 * either returns a binding with all six views or throws. The constructor is private, so a partly
 * filled binding never exists.
 */
package co.belvirex.app.loyalty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.loyalty.R;

import co.belvirex.app.loyalty.utils.customviews.WaysToEarnExtraView;

/**
 * Binding for R.layout.activity_my_rewards.
 */
public final class ActivityMyRewardsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FrameLayout balanceContainer;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final TextView waysToEarnTitle;

  /**
   * Found by id like the platform views, so the layout must declare this class or a subclass under
   * that id. Otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final WaysToEarnExtraView waysToEarnExtraView;

  private ActivityMyRewardsBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull ProgressBar progressBar, @NonNull FrameLayout balanceContainer, @NonNull TextView descriptionTextView, @NonNull TextView waysToEarnTitle, @NonNull WaysToEarnExtraView waysToEarnExtraView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.progressBar = progressBar;
    this.balanceContainer = balanceContainer;
    this.descriptionTextView = descriptionTextView;
    this.waysToEarnTitle = waysToEarnTitle;
    this.waysToEarnExtraView = waysToEarnExtraView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyRewardsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyRewardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, so parent only supplies layout params. With attachToParent true, parent
    // must be non-null because it is dereferenced to add the view.
    View root = inflater.inflate(R.layout.activity_my_rewards, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyRewardsBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in this order: toolbar, progressBar, balanceContainer, descriptionTextView,
    // waysToEarnTitle, waysToEarnExtraView. The first miss breaks out with id still set to that
    // view. For example, if progressBar is absent, the message names R.id.progressBar and the
    // later four views are never looked up. Reordering the lookups changes which missing view is
    // reported first.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      id = R.id.balanceContainer;
      FrameLayout balanceContainer = ViewBindings.findChildViewById(rootView, id);
      if (balanceContainer == null) {
        break missingId;
      }
      id = R.id.descriptionTextView;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }
      id = R.id.waysToEarnTitle;
      TextView waysToEarnTitle = ViewBindings.findChildViewById(rootView, id);
      if (waysToEarnTitle == null) {
        break missingId;
      }
      id = R.id.waysToEarnExtraView;
      WaysToEarnExtraView waysToEarnExtraView = ViewBindings.findChildViewById(rootView, id);
      if (waysToEarnExtraView == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new ActivityMyRewardsBinding((LinearLayout) rootView, toolbar, progressBar, balanceContainer, descriptionTextView, waysToEarnTitle, waysToEarnExtraView);
    }
    // getResourceName returns the id in package:type/entry form, for example a name ending in
    // id/progressBar. It throws Resources.NotFoundException if the id is unknown to rootView's
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
