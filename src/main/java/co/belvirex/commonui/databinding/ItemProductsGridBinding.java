/*
 * Gives typed access to the eleven views of a product grid tile under a ConstraintLayout root,
 * including three badges that each pair a MaterialCardView with a title TextView. inflate creates
 * the tile and passes its root to bind, which looks up every view by ID in declaration order. It
 * constructs the binding only when all eleven are found. If any lookup fails, bind stops at once
 * and throws a NullPointerException naming that view's resource, so callers can rely on every
 * field being non-null.
 */
package co.belvirex.commonui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.commonui.R;
import com.google.android.material.card.MaterialCardView;

/**
 * Holds the views of the item_products_grid layout: a product tile with its image, name, price, sold-out label and badges.
 */
public final class ItemProductsGridBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type narrows ViewBinding's View to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView promoBannerImageOverlay;

  @NonNull
  public final TextView soldOut;

  /**
   * The card and its title are separate fields, so callers can style the card and set the text
   * independently.
   */
  @NonNull
  public final MaterialCardView badgeTop;

  @NonNull
  public final TextView badgeTopTitle;

  @NonNull
  public final MaterialCardView badgeBottom;

  @NonNull
  public final TextView badgeBottomTitle;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView itemPrice;

  @NonNull
  public final MaterialCardView badgeBelow;

  @NonNull
  public final TextView badgeBelowTitle;

  /**
   * Private: only bind calls it, after all eleven lookups have returned non-null views.
   */
  private ItemProductsGridBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image, @NonNull TextView promoBannerImageOverlay, @NonNull TextView soldOut, @NonNull MaterialCardView badgeTop, @NonNull TextView badgeTopTitle, @NonNull MaterialCardView badgeBottom, @NonNull TextView badgeBottomTitle, @NonNull TextView itemName, @NonNull TextView itemPrice, @NonNull MaterialCardView badgeBelow, @NonNull TextView badgeBelowTitle) {
    this.rootView = rootView;
    this.image = image;
    this.promoBannerImageOverlay = promoBannerImageOverlay;
    this.soldOut = soldOut;
    this.badgeTop = badgeTop;
    this.badgeTopTitle = badgeTopTitle;
    this.badgeBottom = badgeBottom;
    this.badgeBottomTitle = badgeBottomTitle;
    this.itemName = itemName;
    this.itemPrice = itemPrice;
    this.badgeBelow = badgeBelow;
    this.badgeBelowTitle = badgeBelowTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductsGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProductsGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, while parent still provides layout params for the
    // tile's root. Attaching, if asked for, happens on the next line and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_products_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductsGridBinding bind(@NonNull View rootView) {
    int id;
    // The lookups share one id variable, and each sets it before searching, so a break leaves it
    // on the failing view. A tile whose layout lacks badgeBelow but has the nine views before it
    // throws naming badgeBelow, and badgeBelowTitle is never looked at.
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.promoBannerImageOverlay;
      TextView promoBannerImageOverlay = ViewBindings.findChildViewById(rootView, id);
      if (promoBannerImageOverlay == null) {
        break missingId;
      }

      id = R.id.soldOut;
      TextView soldOut = ViewBindings.findChildViewById(rootView, id);
      if (soldOut == null) {
        break missingId;
      }

      id = R.id.badgeTop;
      // The generic lookup casts to the variable's type, so a view with this ID that is not a
      // MaterialCardView throws ClassCastException instead of NullPointerException.
      MaterialCardView badgeTop = ViewBindings.findChildViewById(rootView, id);
      if (badgeTop == null) {
        break missingId;
      }

      id = R.id.badgeTopTitle;
      TextView badgeTopTitle = ViewBindings.findChildViewById(rootView, id);
      if (badgeTopTitle == null) {
        break missingId;
      }

      id = R.id.badgeBottom;
      MaterialCardView badgeBottom = ViewBindings.findChildViewById(rootView, id);
      if (badgeBottom == null) {
        break missingId;
      }

      id = R.id.badgeBottomTitle;
      TextView badgeBottomTitle = ViewBindings.findChildViewById(rootView, id);
      if (badgeBottomTitle == null) {
        break missingId;
      }

      id = R.id.itemName;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.itemPrice;
      TextView itemPrice = ViewBindings.findChildViewById(rootView, id);
      if (itemPrice == null) {
        break missingId;
      }

      id = R.id.badgeBelow;
      MaterialCardView badgeBelow = ViewBindings.findChildViewById(rootView, id);
      if (badgeBelow == null) {
        break missingId;
      }

      id = R.id.badgeBelowTitle;
      TextView badgeBelowTitle = ViewBindings.findChildViewById(rootView, id);
      if (badgeBelowTitle == null) {
        break missingId;
      }

      // The root cast needs the layout's top view to be a ConstraintLayout.
      return new ItemProductsGridBinding((ConstraintLayout) rootView, image, promoBannerImageOverlay, soldOut, badgeTop, badgeTopTitle, badgeBottom, badgeBottomTitle, itemName, itemPrice, badgeBelow, badgeBelowTitle);
    }
    // getResourceName returns the package-qualified form, package:id/name, which is appended to
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
