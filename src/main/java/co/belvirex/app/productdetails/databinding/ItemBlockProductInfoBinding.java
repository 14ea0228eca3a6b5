/*
 * Wraps item_block_product_info, exposing title, price, original price and rating text views from
 * a LinearLayout root. inflate creates the tree and calls bind. bind looks up the four views in
 * declaration order and passes them to the private constructor only if every one is present, so a
 * partial binding is never returned.
 */
package co.belvirex.app.productdetails.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.productdetails.R;

/**
 * Binding for R.layout.item_block_product_info.
 */
public final class ItemBlockProductInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView productTitle;

  @NonNull
  public final TextView productPrice;

  @NonNull
  public final TextView productOriginalPrice;

  @NonNull
  public final TextView productRating;

  private ItemBlockProductInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView productTitle, @NonNull TextView productPrice, @NonNull TextView productOriginalPrice, @NonNull TextView productRating) {
    this.rootView = rootView;
    this.productTitle = productTitle;
    this.productPrice = productPrice;
    this.productOriginalPrice = productOriginalPrice;
    this.productRating = productRating;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBlockProductInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBlockProductInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends layout params but is not attached to by the inflater. The addView below does
    // that, and only with a non-null parent.
    View root = inflater.inflate(R.layout.item_block_product_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBlockProductInfoBinding bind(@NonNull View rootView) {
    // Example: title and price are found but productOriginalPrice is missing. Then id equals
    // R.id.productOriginalPrice at the break, rating is never looked up, and the exception text is
    // "Missing required view with ID: " followed by that resource name.
    int id;
    missingId: {
      id = R.id.productTitle;
      TextView productTitle = ViewBindings.findChildViewById(rootView, id);
      if (productTitle == null) {
        break missingId;
      }

      id = R.id.productPrice;
      TextView productPrice = ViewBindings.findChildViewById(rootView, id);
      if (productPrice == null) {
        break missingId;
      }

      id = R.id.productOriginalPrice;
      TextView productOriginalPrice = ViewBindings.findChildViewById(rootView, id);
      if (productOriginalPrice == null) {
        break missingId;
      }

      id = R.id.productRating;
      TextView productRating = ViewBindings.findChildViewById(rootView, id);
      if (productRating == null) {
        break missingId;
      }

      // All four lookups succeeded. Only a root that is not a LinearLayout can still fail, with
      // ClassCastException.
      return new ItemBlockProductInfoBinding((LinearLayout) rootView, productTitle, productPrice, productOriginalPrice, productRating);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
