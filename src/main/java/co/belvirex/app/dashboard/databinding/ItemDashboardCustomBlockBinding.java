/*
 * Gives typed, non-null access to the views of one inflated item_dashboard_custom_block tree. Both
 * inflate overloads build the tree and pass its root to bind. bind finds each required child by
 * id, then either returns a binding or throws a NullPointerException naming the first missing id.
 */
package co.belvirex.app.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.dashboard.R;

public final class ItemDashboardCustomBlockBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout customBlock;

  @NonNull
  public final ConstraintLayout customView;

  @NonNull
  public final ImageView loadingProgressBar;

  private ItemDashboardCustomBlockBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout customBlock, @NonNull ConstraintLayout customView,
      @NonNull ImageView loadingProgressBar) {
    this.rootView = rootView;
    this.customBlock = customBlock;
    this.customView = customView;
    this.loadingProgressBar = loadingProgressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDashboardCustomBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDashboardCustomBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is never attached by the inflater here, so parent only supplies layout parameters.
    // Attaching is done by hand below, which means attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_dashboard_custom_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDashboardCustomBlockBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so a break leaves the unfound id in id for the message
    // below.
    missingId: {
      // The root itself is customBlock; a root that is not a ConstraintLayout fails here with
      // ClassCastException.
      ConstraintLayout customBlock = (ConstraintLayout) rootView;

      id = R.id.customView;
      ConstraintLayout customView = ViewBindings.findChildViewById(rootView, id);
      if (customView == null) {
        break missingId;
      }

      id = R.id.loadingProgressBar;
      ImageView loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      return new ItemDashboardCustomBlockBinding((ConstraintLayout) rootView, customBlock,
          customView, loadingProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
