/*
 * Wraps fragment_wishlist_selection with typed fields for its progress bar and wishlist recycler
 * view. Both inflate overloads create the views and defer to bind, which looks up the two children
 * by id and throws if either is absent.
 */
package co.belvirex.app.wishlists.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.wishlists.R;

/**
 * Binding for R.layout.fragment_wishlist_selection.
 */
public final class FragmentWishlistSelectionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progressIndicator;

  @NonNull
  public final RecyclerView wishlistSelectionRecyclerView;

  /**
   * Called only from bind with views already confirmed present.
   */
  private FragmentWishlistSelectionBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar progressIndicator, @NonNull RecyclerView wishlistSelectionRecyclerView) {
    this.rootView = rootView;
    this.progressIndicator = progressIndicator;
    this.wishlistSelectionRecyclerView = wishlistSelectionRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWishlistSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWishlistSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is honoured with addView rather than by the inflater, so the method returns
    // the binding for the new layout in both cases.
    View root = inflater.inflate(R.layout.fragment_wishlist_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWishlistSelectionBinding bind(@NonNull View rootView) {
    int id;
    // id records the lookup in progress; a break leaves it on the view that was not found.
    missingId: {
      id = R.id.progressIndicator;
      ProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }
      // Checked second, so it is reported only when the progress bar was found.
      id = R.id.wishlistSelectionRecyclerView;
      RecyclerView wishlistSelectionRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (wishlistSelectionRecyclerView == null) {
        break missingId;
      }

      return new FragmentWishlistSelectionBinding((FrameLayout) rootView, progressIndicator, wishlistSelectionRecyclerView);
    }
    // The missing view's resource name goes into a NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
