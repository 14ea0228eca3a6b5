/*
 * Gives typed access to the views of fragment_favorite: an item count label, an empty-state
 * layout, the favorites recycler view and a progress bar. inflate creates the view tree and passes
 * it to bind, which resolves the four children by id in order and throws naming the first one it
 * cannot find.
 */
package co.belvirex.app.wishlists.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.wishlists.R;

/**
 * Binding for R.layout.fragment_favorite.
 */
public final class FragmentFavoriteBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot as the ViewBinding root.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView favoriteItemsCount;

  @NonNull
  public final LinearLayout favoritesEmptyStateView;

  @NonNull
  public final RecyclerView favoritesRecyclerView;

  @NonNull
  public final ProgressBar progressIndicator;

  /**
   * Only bind calls this, after all four lookups have succeeded.
   */
  private FragmentFavoriteBinding(@NonNull FrameLayout rootView, @NonNull TextView favoriteItemsCount, @NonNull LinearLayout favoritesEmptyStateView, @NonNull RecyclerView favoritesRecyclerView, @NonNull ProgressBar progressIndicator) {
    this.rootView = rootView;
    this.favoriteItemsCount = favoriteItemsCount;
    this.favoritesEmptyStateView = favoritesEmptyStateView;
    this.favoritesRecyclerView = favoritesRecyclerView;
    this.progressIndicator = progressIndicator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and no container is involved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false so the inflater returns the new layout root; attaching
    // happens below via addView when asked.
    View root = inflater.inflate(R.layout.fragment_favorite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFavoriteBinding bind(@NonNull View rootView) {
    int id;
    // Every break in this block skips the constructor call and lands on the exception path.
    missingId: {
      id = R.id.favoriteItemsCount;
      TextView favoriteItemsCount = ViewBindings.findChildViewById(rootView, id);
      if (favoriteItemsCount == null) {
        break missingId;
      }
      id = R.id.favoritesEmptyStateView;
      LinearLayout favoritesEmptyStateView = ViewBindings.findChildViewById(rootView, id);
      if (favoritesEmptyStateView == null) {
        break missingId;
      }
      id = R.id.favoritesRecyclerView;
      RecyclerView favoritesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (favoritesRecyclerView == null) {
        break missingId;
      }
      // Reached only when the count label, empty-state layout and recycler view were all found.
      id = R.id.progressIndicator;
      ProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here instead of the
      // missing-view exception.
      return new FragmentFavoriteBinding((FrameLayout) rootView, favoriteItemsCount, favoritesEmptyStateView, favoritesRecyclerView, progressIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
