/*
 * Row cells bind once through this class and then read the image, sold-out, name, price and
 * discount views from its fields. inflate creates a detached LinearLayout from
 * item_product_carousel, attaches it if asked, and calls bind. bind finds the five children in
 * order and throws a NullPointerException with the resource name of the first missing id, so no
 * field is ever null.
 */
package co.belvirex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.R;

/**
 * Holds the views of the item_product_carousel layout: a product cell of a horizontal row, with its image, sold-out label, name and price.
 */
public final class ItemProductCarouselBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView soldOut;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView itemPrice;

  @NonNull
  public final TextView itemDiscount;

  private ItemProductCarouselBinding(@NonNull LinearLayout rootView, @NonNull ImageView image, @NonNull TextView soldOut, @NonNull TextView itemName, @NonNull TextView itemPrice, @NonNull TextView itemDiscount) {
    this.rootView = rootView;
    this.image = image;
    this.soldOut = soldOut;
    this.itemName = itemName;
    this.itemPrice = itemPrice;
    this.itemDiscount = itemDiscount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProductCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root's layout_ attributes resolve against it. Attaching is left to
    // the check below; a RecyclerView adapter must pass attachToParent false, since RecyclerView
    // adds item views itself.
    View root = inflater.inflate(R.layout.item_product_carousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductCarouselBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run image, soldOut, itemName, itemPrice, then itemDiscount, and id holds the one
    // being checked when the block breaks.
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.soldOut;
      TextView soldOut = ViewBindings.findChildViewById(rootView, id);
      if (soldOut == null) {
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

      id = R.id.itemDiscount;
      TextView itemDiscount = ViewBindings.findChildViewById(rootView, id);
      if (itemDiscount == null) {
        break missingId;
      }

      return new ItemProductCarouselBinding((LinearLayout) rootView, image, soldOut, itemName, itemPrice, itemDiscount);
    }
    // Reached only after a break, so id is a real view id from the block above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
