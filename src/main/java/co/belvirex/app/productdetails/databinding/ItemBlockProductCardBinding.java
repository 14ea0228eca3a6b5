/*
 * Wraps item_block_product_card: a LinearLayout root with an image and a title text view. Callers
 * get a binding either from inflate, which creates the tree, or from bind, which takes an existing
 * tree. Either way, bind checks both children before any binding exists, so the public fields are
 * never null.
 */
package co.belvirex.app.productdetails.databinding;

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
import co.belvirex.app.productdetails.R;

/**
 * Binding for R.layout.item_block_product_card.
 */
public final class ItemBlockProductCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView productCardImage;

  @NonNull
  public final TextView productCardTitle;

  private ItemBlockProductCardBinding(@NonNull LinearLayout rootView, @NonNull ImageView productCardImage, @NonNull TextView productCardTitle) {
    this.rootView = rootView;
    this.productCardImage = productCardImage;
    this.productCardTitle = productCardTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBlockProductCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBlockProductCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps the attach in one place, the addView below. A null parent with
    // attachToParent true throws there.
    View root = inflater.inflate(R.layout.item_block_product_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBlockProductCardBinding bind(@NonNull View rootView) {
    // The image is checked first. If the image is found but the title is not, id equals
    // R.id.productCardTitle at the break and the message names productCardTitle.
    int id;
    missingId: {
      id = R.id.productCardImage;
      ImageView productCardImage = ViewBindings.findChildViewById(rootView, id);
      if (productCardImage == null) {
        break missingId;
      }

      id = R.id.productCardTitle;
      TextView productCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (productCardTitle == null) {
        break missingId;
      }

      return new ItemBlockProductCardBinding((LinearLayout) rootView, productCardImage, productCardTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
