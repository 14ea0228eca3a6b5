/*
 * Gives typed access to the views of one favorites_list_item row: add-to-bag button, variant
 * image, name, actual and original prices, promo overlay and unavailable tag. inflate creates the
 * row and bind resolves each child by id, throwing on the first missing one. ctrContainer is not
 * looked up: it is the root itself, cast to ConstraintLayout.
 */
package co.belvirex.app.wishlists.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.wishlists.R;

/**
 * Binding for R.layout.favorites_list_item.
 */
public final class FavoritesListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button addFavToBagBtn;

  /**
   * Same object as the root view returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout ctrContainer;

  @NonNull
  public final ImageView favVariantImg;

  @NonNull
  public final TextView itemActualPrice;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView itemOriginalPrice;

  /**
   * Typed as a plain View, so any view kind with this id satisfies bind.
   */
  @NonNull
  public final View promoBannerImageOverlay;

  @NonNull
  public final TextView unavailableTag;

  /**
   * Takes the root and ctrContainer separately even though bind passes the same view for both.
   */
  private FavoritesListItemBinding(@NonNull ConstraintLayout rootView, @NonNull Button addFavToBagBtn, @NonNull ConstraintLayout ctrContainer, @NonNull ImageView favVariantImg, @NonNull TextView itemActualPrice, @NonNull TextView itemName, @NonNull TextView itemOriginalPrice, @NonNull View promoBannerImageOverlay, @NonNull TextView unavailableTag) {
    this.rootView = rootView;
    this.addFavToBagBtn = addFavToBagBtn;
    this.ctrContainer = ctrContainer;
    this.favVariantImg = favVariantImg;
    this.itemActualPrice = itemActualPrice;
    this.itemName = itemName;
    this.itemOriginalPrice = itemOriginalPrice;
    this.promoBannerImageOverlay = promoBannerImageOverlay;
    this.unavailableTag = unavailableTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FavoritesListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FavoritesListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent only lends layout parameters; addView then attaches when
    // requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.favorites_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavoritesListItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first absence, leaving id on that view.
    missingId: {
      id = R.id.addFavToBagBtn;
      Button addFavToBagBtn = ViewBindings.findChildViewById(rootView, id);
      if (addFavToBagBtn == null) {
        break missingId;
      }
      // The root is used as ctrContainer without a search, because the child search only looks
      // below the root; a root that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout ctrContainer = (ConstraintLayout) rootView;
      id = R.id.favVariantImg;
      ImageView favVariantImg = ViewBindings.findChildViewById(rootView, id);
      if (favVariantImg == null) {
        break missingId;
      }
      id = R.id.itemActualPrice;
      TextView itemActualPrice = ViewBindings.findChildViewById(rootView, id);
      if (itemActualPrice == null) {
        break missingId;
      }
      id = R.id.itemName;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }
      id = R.id.itemOriginalPrice;
      TextView itemOriginalPrice = ViewBindings.findChildViewById(rootView, id);
      if (itemOriginalPrice == null) {
        break missingId;
      }
      id = R.id.promoBannerImageOverlay;
      View promoBannerImageOverlay = ViewBindings.findChildViewById(rootView, id);
      if (promoBannerImageOverlay == null) {
        break missingId;
      }
      // Last check: with everything else present, a missing unavailableTag makes the message name
      // that id.
      id = R.id.unavailableTag;
      TextView unavailableTag = ViewBindings.findChildViewById(rootView, id);
      if (unavailableTag == null) {
        break missingId;
      }

      return new FavoritesListItemBinding((ConstraintLayout) rootView, addFavToBagBtn, ctrContainer, favVariantImg, itemActualPrice, itemName, itemOriginalPrice, promoBannerImageOverlay, unavailableTag);
    }
    // Runs only after a break; it turns the numeric id into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
