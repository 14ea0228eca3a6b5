/*
 * Holds typed, non-null references to the account screen's views, so the fragment reaches them
 * without lookups of its own. inflate builds the layout, detached unless asked, and passes its
 * root to bind. bind checks every required child in turn, and either builds the binding or throws,
 * naming the first id that is missing. getRoot returns the FrameLayout that heads the tree.
 */
package co.belvirex.app.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.account.R;

/**
 * Binding for R.layout.fragment_my_account.
 */
public final class FragmentMyAccountBinding implements ViewBinding {
  /**
   * Private, and reached through getRoot, typed as the layout's FrameLayout root.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView accountMenuRecyclerView;

  @NonNull
  public final TextView hiUserLabel;

  @NonNull
  public final ProgressBar progressIndicator;

  @NonNull
  public final TextView recentlyViewedEmptyStateView;

  @NonNull
  public final RecyclerView recentlyViewedRecyclerView;

  @NonNull
  public final LinearLayout recentlyViewedSection;

  @NonNull
  public final Button signOutButton;

  /**
   * Private: only bind creates instances, once it has found all seven views.
   */
  private FragmentMyAccountBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView accountMenuRecyclerView, @NonNull TextView hiUserLabel, @NonNull ProgressBar progressIndicator, @NonNull TextView recentlyViewedEmptyStateView, @NonNull RecyclerView recentlyViewedRecyclerView, @NonNull LinearLayout recentlyViewedSection, @NonNull Button signOutButton) {
    this.rootView = rootView;
    this.accountMenuRecyclerView = accountMenuRecyclerView;
    this.hiUserLabel = hiUserLabel;
    this.progressIndicator = progressIndicator;
    this.recentlyViewedEmptyStateView = recentlyViewedEmptyStateView;
    this.recentlyViewedRecyclerView = recentlyViewedRecyclerView;
    this.recentlyViewedSection = recentlyViewedSection;
    this.signOutButton = signOutButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false is the only valid pairing here, because attaching needs a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so the parent only supplies layout params. addView below does the
    // attaching, and it requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_my_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyAccountBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so that after a break it names the missing view.
    int id;
    // Labeled block: the first view not found breaks out to the throw, so the return runs only
    // when every view exists.
    missingId: {
      id = R.id.accountMenuRecyclerView;
      RecyclerView accountMenuRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (accountMenuRecyclerView == null) {
        break missingId;
      }

      id = R.id.hiUserLabel;
      TextView hiUserLabel = ViewBindings.findChildViewById(rootView, id);
      if (hiUserLabel == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      ProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.recentlyViewedEmptyStateView;
      TextView recentlyViewedEmptyStateView = ViewBindings.findChildViewById(rootView, id);
      if (recentlyViewedEmptyStateView == null) {
        break missingId;
      }

      id = R.id.recentlyViewedRecyclerView;
      RecyclerView recentlyViewedRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recentlyViewedRecyclerView == null) {
        break missingId;
      }

      id = R.id.recentlyViewedSection;
      LinearLayout recentlyViewedSection = ViewBindings.findChildViewById(rootView, id);
      if (recentlyViewedSection == null) {
        break missingId;
      }

      id = R.id.signOutButton;
      Button signOutButton = ViewBindings.findChildViewById(rootView, id);
      if (signOutButton == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other root type makes this cast throw
      // ClassCastException.
      return new FragmentMyAccountBinding((FrameLayout) rootView, accountMenuRecyclerView, hiUserLabel, progressIndicator, recentlyViewedEmptyStateView, recentlyViewedRecyclerView, recentlyViewedSection, signOutButton);
    }
    // Turns the int id into its package:id/name text for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
