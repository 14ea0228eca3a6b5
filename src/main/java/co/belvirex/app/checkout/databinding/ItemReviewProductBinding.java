/*
 * Holds the image and name views of one product entry, both required under a LinearLayout root.
 * inflate hands the new root to bind, which finds both views and either returns the holder or
 * throws with the missing id's name.
 */
package co.belvirex.app.checkout.databinding;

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
import co.belvirex.app.checkout.R;

/**
 * Binding for R.layout.item_review_product.
 */
public final class ItemReviewProductBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final TextView productName;

  /**
   * Private, so instances come only from bind, which has already checked that none of the
   * arguments are null.
   */
  private ItemReviewProductBinding(@NonNull LinearLayout rootView, @NonNull ImageView productImage, @NonNull TextView productName) {
    this.rootView = rootView;
    this.productImage = productImage;
    this.productName = productName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReviewProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReviewProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout's root rather than parent, since inflation never attaches. Passing
    // attachToParent with a null parent throws in addView.
    View root = inflater.inflate(R.layout.item_review_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReviewProductBinding bind(@NonNull View rootView) {
    int id;
    // If productImage is absent, id still holds its value when the block is left, so the message
    // names the image and productName is never looked up.
    missingId: {
      id = R.id.productImage;
      ImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.productName;
      TextView productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      return new ItemReviewProductBinding((LinearLayout) rootView, productImage, productName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
