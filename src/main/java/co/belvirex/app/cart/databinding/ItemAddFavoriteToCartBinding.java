/*
 * Binds the item_add_favorite_to_cart layout, whose root is a ConstraintLayout, to eight typed
 * child-view fields. inflate creates the tree and delegates to bind. bind resolves each id in a
 * fixed order and returns an instance only when all eight views are present. Otherwise it throws
 * and names the first one that is absent, so every public field can be read without a null check.
 */
package co.belvirex.app.cart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.cart.R;

import com.google.android.material.card.MaterialCardView;

public final class ItemAddFavoriteToCartBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the inflated root cast to ConstraintLayout in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView checkmarkImageView;

  @NonNull
  public final LinearLayout descriptionLayout;

  @NonNull
  public final ImageView image;

  @NonNull
  public final MaterialCardView imageCard;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView itemPrice;

  @NonNull
  public final TextView promoBannerImageOverlay;

  @NonNull
  public final TextView soldOut;

  /**
   * Private, so instances come only from bind, after all eight lookups have succeeded.
   */
  private ItemAddFavoriteToCartBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView checkmarkImageView, @NonNull LinearLayout descriptionLayout,
      @NonNull ImageView image, @NonNull MaterialCardView imageCard, @NonNull TextView itemName,
      @NonNull TextView itemPrice, @NonNull TextView promoBannerImageOverlay,
      @NonNull TextView soldOut) {
    this.rootView = rootView;
    this.checkmarkImageView = checkmarkImageView;
    this.descriptionLayout = descriptionLayout;
    this.image = image;
    this.imageCard = imageCard;
    this.itemName = itemName;
    this.itemPrice = itemPrice;
    this.promoBannerImageOverlay = promoBannerImageOverlay;
    this.soldOut = soldOut;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddFavoriteToCartBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAddFavoriteToCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the row root, never parent.
    // parent is still used for layout params. Attaching by hand requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_add_favorite_to_cart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddFavoriteToCartBinding bind(@NonNull View rootView) {
    // Holds the id being looked up. After a break it names the missing view. For example, if both
    // itemName and soldOut are absent, itemName is reported because it is checked first.
    int id;
    missingId: {
      id = R.id.checkmarkImageView;
      ImageView checkmarkImageView = ViewBindings.findChildViewById(rootView, id);
      if (checkmarkImageView == null) {
        break missingId;
      }

      id = R.id.descriptionLayout;
      LinearLayout descriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLayout == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.imageCard;
      MaterialCardView imageCard = ViewBindings.findChildViewById(rootView, id);
      if (imageCard == null) {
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

      // The cast assumes a ConstraintLayout root. With any other root type this throws
      // ClassCastException even though every child was found.
      return new ItemAddFavoriteToCartBinding((ConstraintLayout) rootView, checkmarkImageView,
          descriptionLayout, image, imageCard, itemName, itemPrice, promoBannerImageOverlay,
          soldOut);
    }
    // Runs only after a break. The numeric id is converted to its resource name so the
    // NullPointerException message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
