/*
 * Wraps the balance layout that adds tier progress: a LinearLayout root, a nested balance layout
 * bound as ViewLoyaltyBalanceBinding, a progress LinearLayout, a ProgressBar and four TextViews
 * for tier name, tier level, progress and maximum. inflate hands the inflated root to bind. bind
 * finds each child by id in a fixed order and fails on the first one that is absent.
 */
package co.belvirex.app.loyalty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.loyalty.R;

/**
 * Binding for R.layout.view_loyalty_balance_with_progress_bar.
 */
public final class ViewLoyaltyBalanceWithProgressBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A binding rather than a view: its root is the child with id balanceView, and its own children
   * are checked by its own bind.
   */
  @NonNull
  public final ViewLoyaltyBalanceBinding balanceView;

  @NonNull
  public final LinearLayout progressLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tierNameTextView;

  @NonNull
  public final TextView tierLevelTextView;

  @NonNull
  public final TextView progressTextView;

  @NonNull
  public final TextView maxProgressTextView;

  private ViewLoyaltyBalanceWithProgressBarBinding(@NonNull LinearLayout rootView, @NonNull ViewLoyaltyBalanceBinding balanceView, @NonNull LinearLayout progressLayout, @NonNull ProgressBar progressBar, @NonNull TextView tierNameTextView, @NonNull TextView tierLevelTextView, @NonNull TextView progressTextView, @NonNull TextView maxProgressTextView) {
    this.rootView = rootView;
    this.balanceView = balanceView;
    this.progressLayout = progressLayout;
    this.progressBar = progressBar;
    this.tierNameTextView = tierNameTextView;
    this.tierLevelTextView = tierLevelTextView;
    this.progressTextView = progressTextView;
    this.maxProgressTextView = maxProgressTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLoyaltyBalanceWithProgressBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLoyaltyBalanceWithProgressBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is this layout and not parent; with attachToParent
    // it is added to parent afterwards.
    View root = inflater.inflate(R.layout.view_loyalty_balance_with_progress_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLoyaltyBalanceWithProgressBarBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every missing view break to one throw. id always holds the id just
    // tried, so with both progressBar and tierNameTextView absent, the message names only
    // progressBar.
    missingId: {
      id = R.id.balanceView;
      View balanceView = ViewBindings.findChildViewById(rootView, id);
      if (balanceView == null) {
        break missingId;
      }
      // The nested bind checks the nested layout's own children and throws by itself if one is
      // missing, before the later ids here are tried.
      ViewLoyaltyBalanceBinding binding_balanceView = ViewLoyaltyBalanceBinding.bind(balanceView);
      id = R.id.progressLayout;
      LinearLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }
      id = R.id.progressBar;
      // Looked up from rootView, not from progressLayout, so the bar and the text views may sit
      // anywhere below the root.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      id = R.id.tierNameTextView;
      TextView tierNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (tierNameTextView == null) {
        break missingId;
      }
      id = R.id.tierLevelTextView;
      TextView tierLevelTextView = ViewBindings.findChildViewById(rootView, id);
      if (tierLevelTextView == null) {
        break missingId;
      }
      id = R.id.progressTextView;
      TextView progressTextView = ViewBindings.findChildViewById(rootView, id);
      if (progressTextView == null) {
        break missingId;
      }
      id = R.id.maxProgressTextView;
      TextView maxProgressTextView = ViewBindings.findChildViewById(rootView, id);
      if (maxProgressTextView == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ViewLoyaltyBalanceWithProgressBarBinding((LinearLayout) rootView, binding_balanceView, progressLayout, progressBar, tierNameTextView, tierLevelTextView, progressTextView, maxProgressTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
