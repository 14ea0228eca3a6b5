/*
 * Binds the photo-search results layout, a FrameLayout root whose children include a scrollable
 * container, the photo and an anchors RelativeLayout, a popup view, a replace-image label, a sort
 * Spinner, the products RecyclerView, a close icon and a progress indicator. bind finds the ten
 * children by id, one after another, and constructs the binding only after every one is non-null.
 * The first absent id aborts the whole bind with a NullPointerException, so no partially filled
 * instance exists.
 */
package co.belvirex.app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.search.R;

/**
 * Binding for R.layout.activity_photo_search_results.
 */
public final class ActivityPhotoSearchResultsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * container is a FrameLayout child distinct from rootView, which is also a FrameLayout; getRoot
   * returns rootView, not this field.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final NestedScrollView containerScrollView;

  @NonNull
  public final ImageView photoImageView;

  @NonNull
  public final RelativeLayout anchorsLayout;

  /**
   * Typed as plain View, so any widget carrying this id satisfies the lookup, and the caller gets
   * no type-specific API from it.
   */
  @NonNull
  public final View popup;

  /**
   * Declared as TextView, so the element with this id must be a TextView or subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextView replaceImageLayout;

  @NonNull
  public final Spinner sortSpinner;

  @NonNull
  public final RecyclerView productsRecyclerView;

  @NonNull
  public final ImageView closeImageView;

  @NonNull
  public final ProgressBar progressIndicator;

  private ActivityPhotoSearchResultsBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container, @NonNull NestedScrollView containerScrollView, @NonNull ImageView photoImageView, @NonNull RelativeLayout anchorsLayout, @NonNull View popup, @NonNull TextView replaceImageLayout, @NonNull Spinner sortSpinner, @NonNull RecyclerView productsRecyclerView, @NonNull ImageView closeImageView, @NonNull ProgressBar progressIndicator) {
    this.rootView = rootView;
    this.container = container;
    this.containerScrollView = containerScrollView;
    this.photoImageView = photoImageView;
    this.anchorsLayout = anchorsLayout;
    this.popup = popup;
    this.replaceImageLayout = replaceImageLayout;
    this.sortSpinner = sortSpinner;
    this.productsRecyclerView = productsRecyclerView;
    this.closeImageView = closeImageView;
    this.progressIndicator = progressIndicator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the root that the inflate path produced or that was passed to bind, not the
    // container child.
    return rootView;
  }

  @NonNull
  public static ActivityPhotoSearchResultsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoSearchResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater size the root with the parent's layout
    // params while still returning the root itself, which bind needs.
    View root = inflater.inflate(R.layout.activity_photo_search_results, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoSearchResultsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup reassigns id before searching, so whichever check breaks out leaves its own id
    // behind. For instance, a layout lacking sortSpinner fails after six successful lookups and
    // reports sortSpinner.
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.containerScrollView;
      NestedScrollView containerScrollView = ViewBindings.findChildViewById(rootView, id);
      if (containerScrollView == null) {
        break missingId;
      }

      id = R.id.photoImageView;
      ImageView photoImageView = ViewBindings.findChildViewById(rootView, id);
      if (photoImageView == null) {
        break missingId;
      }

      id = R.id.anchorsLayout;
      RelativeLayout anchorsLayout = ViewBindings.findChildViewById(rootView, id);
      if (anchorsLayout == null) {
        break missingId;
      }

      id = R.id.popup;
      View popup = ViewBindings.findChildViewById(rootView, id);
      if (popup == null) {
        break missingId;
      }

      id = R.id.replaceImageLayout;
      TextView replaceImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (replaceImageLayout == null) {
        break missingId;
      }

      id = R.id.sortSpinner;
      Spinner sortSpinner = ViewBindings.findChildViewById(rootView, id);
      if (sortSpinner == null) {
        break missingId;
      }

      id = R.id.productsRecyclerView;
      RecyclerView productsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (productsRecyclerView == null) {
        break missingId;
      }

      id = R.id.closeImageView;
      ImageView closeImageView = ViewBindings.findChildViewById(rootView, id);
      if (closeImageView == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      ProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly. Swapping two of the same type,
      // such as the two ImageViews, would compile but bind the wrong views.
      return new ActivityPhotoSearchResultsBinding((FrameLayout) rootView, container, containerScrollView, photoImageView, anchorsLayout, popup, replaceImageLayout, sortSpinner, productsRecyclerView, closeImageView, progressIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
