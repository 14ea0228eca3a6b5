/*
 * Wraps one inflated item_dashboard_collections_carousel_item view tree with final references to
 * its ConstraintLayout root, the image, the title text and a ConstraintLayout Group. inflate
 * creates the tree without attaching it, adds it to the parent on request and passes it to bind.
 * bind looks up the three children in order and throws on the first one missing.
 */
package co.belvirex.app.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.dashboard.R;

/**
 * Holds the views of the item_dashboard_collections_carousel_item layout: a collection's image with its overlay, title and action.
 */
public final class ItemDashboardCollectionsCarouselItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final TextView collectionTitle;

  /**
   * A Group helper rather than a drawn view; setting its visibility applies that visibility to the
   * views it references in the layout.
   */
  @NonNull
  public final Group hideableGroup;

  private ItemDashboardCollectionsCarouselItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView itemImage, @NonNull TextView collectionTitle, @NonNull Group hideableGroup) {
    this.rootView = rootView;
    this.itemImage = itemImage;
    this.collectionTitle = collectionTitle;
    this.hideableGroup = hideableGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDashboardCollectionsCarouselItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDashboardCollectionsCarouselItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_dashboard_collections_carousel_item, parent, false);
    // addView needs a non-null parent, so attachToParent true is valid only together with a
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDashboardCollectionsCarouselItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order image, title, group, so when several are absent the exception names
    // the earliest in that order.
    missingId: {
      id = R.id.itemImage;
      ImageView itemImage = ViewBindings.findChildViewById(rootView, id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.collectionTitle;
      TextView collectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (collectionTitle == null) {
        break missingId;
      }

      id = R.id.hideableGroup;
      Group hideableGroup = ViewBindings.findChildViewById(rootView, id);
      if (hideableGroup == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root class throws
      // ClassCastException here.
      return new ItemDashboardCollectionsCarouselItemBinding((ConstraintLayout) rootView, itemImage, collectionTitle, hideableGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
