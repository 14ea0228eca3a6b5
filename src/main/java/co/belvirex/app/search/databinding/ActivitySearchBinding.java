/*
 * Binds the main search screen layout, a LinearLayout root whose descendants include a toolbar, a
 * search EditText, clear, barcode and photo-search icons, a CartIconView, a TabLayout,
 * recommendation layouts, a related-categories list, a progress bar, an empty-state label and a
 * products list. Callers obtain an instance from one of the inflate overloads or directly from
 * bind on an existing view. bind resolves fifteen children by id in field order and throws on the
 * first one it cannot find, so every public field in a returned instance is non-null.
 */
package co.belvirex.app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.utils.customviews.CartIconView;
import com.google.android.material.tabs.TabLayout;

import co.belvirex.app.search.R;

/**
 * Binding for R.layout.activity_search.
 */
public final class ActivitySearchBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, unlike the child views, which are public final
   * fields.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar searchToolbar;

  /**
   * Typed EditText; if the layout used a different widget class under this id, the assignment in
   * bind would throw ClassCastException.
   */
  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final ImageView clearSearchImageView;

  @NonNull
  public final ImageView barcodeImageView;

  @NonNull
  public final ImageView photoSearchImageView;

  @NonNull
  public final CartIconView cartIconView;

  @NonNull
  public final TabLayout searchTabLayout;

  @NonNull
  public final LinearLayout recommendationsLayout;

  @NonNull
  public final TextView recommendationsTitleTextView;

  @NonNull
  public final LinearLayout searchRecommendationsLayout;

  /**
   * searchRecommendationsLayout and collectionsRecommendationsLayout are separate LinearLayout
   * children found by their own ids. Nothing here ties them to recommendationsLayout beyond
   * sharing one view tree.
   */
  @NonNull
  public final LinearLayout collectionsRecommendationsLayout;

  @NonNull
  public final RecyclerView rvRelatedCategories;

  @NonNull
  public final ProgressBar progressIndicator;

  @NonNull
  public final TextView emptyStateTextView;

  @NonNull
  public final RecyclerView productsRecyclerView;

  /**
   * Private so that instances come only from bind, which makes sure every argument is non-null
   * before construction.
   */
  private ActivitySearchBinding(@NonNull LinearLayout rootView, @NonNull Toolbar searchToolbar, @NonNull EditText searchEditText, @NonNull ImageView clearSearchImageView, @NonNull ImageView barcodeImageView, @NonNull ImageView photoSearchImageView, @NonNull CartIconView cartIconView, @NonNull TabLayout searchTabLayout, @NonNull LinearLayout recommendationsLayout, @NonNull TextView recommendationsTitleTextView, @NonNull LinearLayout searchRecommendationsLayout, @NonNull LinearLayout collectionsRecommendationsLayout, @NonNull RecyclerView rvRelatedCategories, @NonNull ProgressBar progressIndicator, @NonNull TextView emptyStateTextView, @NonNull RecyclerView productsRecyclerView) {
    this.rootView = rootView;
    this.searchToolbar = searchToolbar;
    this.searchEditText = searchEditText;
    this.clearSearchImageView = clearSearchImageView;
    this.barcodeImageView = barcodeImageView;
    this.photoSearchImageView = photoSearchImageView;
    this.cartIconView = cartIconView;
    this.searchTabLayout = searchTabLayout;
    this.recommendationsLayout = recommendationsLayout;
    this.recommendationsTitleTextView = recommendationsTitleTextView;
    this.searchRecommendationsLayout = searchRecommendationsLayout;
    this.collectionsRecommendationsLayout = collectionsRecommendationsLayout;
    this.rvRelatedCategories = rvRelatedCategories;
    this.progressIndicator = progressIndicator;
    this.emptyStateTextView = emptyStateTextView;
    this.productsRecyclerView = productsRecyclerView;
  }

  /**
   * Returns the same LinearLayout given to bind, typed more narrowly than the View in the
   * interface.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root comes back detached and without
    // layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the root view itself. The manual addView afterwards
    // gives the same attached result while keeping the root for bind, and it fails if
    // attachToParent is true with a null parent.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    int id;
    // id is written before every lookup and read only on the failure path, so it always names the
    // lookup that broke out of the block.
    missingId: {
      id = R.id.searchToolbar;
      Toolbar searchToolbar = ViewBindings.findChildViewById(rootView, id);
      if (searchToolbar == null) {
        break missingId;
      }

      id = R.id.searchEditText;
      EditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.clearSearchImageView;
      ImageView clearSearchImageView = ViewBindings.findChildViewById(rootView, id);
      if (clearSearchImageView == null) {
        break missingId;
      }

      id = R.id.barcodeImageView;
      ImageView barcodeImageView = ViewBindings.findChildViewById(rootView, id);
      if (barcodeImageView == null) {
        break missingId;
      }

      id = R.id.photoSearchImageView;
      ImageView photoSearchImageView = ViewBindings.findChildViewById(rootView, id);
      if (photoSearchImageView == null) {
        break missingId;
      }

      id = R.id.cartIconView;
      CartIconView cartIconView = ViewBindings.findChildViewById(rootView, id);
      if (cartIconView == null) {
        break missingId;
      }

      id = R.id.searchTabLayout;
      TabLayout searchTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchTabLayout == null) {
        break missingId;
      }

      id = R.id.recommendationsLayout;
      LinearLayout recommendationsLayout = ViewBindings.findChildViewById(rootView, id);
      if (recommendationsLayout == null) {
        break missingId;
      }

      id = R.id.recommendationsTitleTextView;
      TextView recommendationsTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (recommendationsTitleTextView == null) {
        break missingId;
      }

      id = R.id.searchRecommendationsLayout;
      LinearLayout searchRecommendationsLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchRecommendationsLayout == null) {
        break missingId;
      }

      id = R.id.collectionsRecommendationsLayout;
      LinearLayout collectionsRecommendationsLayout = ViewBindings.findChildViewById(rootView, id);
      if (collectionsRecommendationsLayout == null) {
        break missingId;
      }

      id = R.id.rvRelatedCategories;
      RecyclerView rvRelatedCategories = ViewBindings.findChildViewById(rootView, id);
      if (rvRelatedCategories == null) {
        break missingId;
      }

      // Order matters only for error reporting. If both progressIndicator and emptyStateTextView
      // were absent, progressIndicator is found missing first and is the one named.
      id = R.id.progressIndicator;
      ProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.emptyStateTextView;
      TextView emptyStateTextView = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateTextView == null) {
        break missingId;
      }

      id = R.id.productsRecyclerView;
      RecyclerView productsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (productsRecyclerView == null) {
        break missingId;
      }

      // Fifteen views plus the root are passed in constructor order. Several share a type, such as
      // the three ImageViews and two RecyclerViews, so a reordering would compile yet bind the
      // wrong widgets.
      return new ActivitySearchBinding((LinearLayout) rootView, searchToolbar, searchEditText, clearSearchImageView, barcodeImageView, photoSearchImageView, cartIconView, searchTabLayout, recommendationsLayout, recommendationsTitleTextView, searchRecommendationsLayout, collectionsRecommendationsLayout, rvRelatedCategories, progressIndicator, emptyStateTextView, productsRecyclerView);
    }
    // For a layout lacking searchTabLayout, six lookups succeed and the seventh breaks, so the
    // message carries the full package:id/searchTabLayout resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
