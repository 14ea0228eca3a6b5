/*
 * Binds the gift product card layout, rooted in a ConstraintLayout, and exposes its image,
 * description text, locked text and selected-mark image. Callers get a binding from inflate, or
 * call bind directly on a card that is already inflated. inflate inflates without attaching, adds
 * the root to the parent itself when asked, and then calls bind. bind checks the four children in
 * a fixed order and fails on the first one that is absent.
 */
package co.belvirex.app.cart.databinding;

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
import co.belvirex.app.cart.R;

/**
 * Binding for R.layout.item_gift_product.
 */
public final class ItemGiftProductBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final TextView productDescription;

  @NonNull
  public final TextView productLocked;

  @NonNull
  public final ImageView productSelected;

  private ItemGiftProductBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView productImage, @NonNull TextView productDescription, @NonNull TextView productLocked, @NonNull ImageView productSelected) {
    this.rootView = rootView;
    this.productImage = productImage;
    this.productDescription = productDescription;
    this.productLocked = productLocked;
    this.productSelected = productSelected;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGiftProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGiftProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the root take layout params sized for that parent, while the
    // attach step stays explicit below.
    View root = inflater.inflate(R.layout.item_gift_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGiftProductBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it names the child that failed. When
    // all four are found, the block returns and the throw below is never reached.
    missingId: {
      id = R.id.productImage;
      ImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.productDescription;
      TextView productDescription = ViewBindings.findChildViewById(rootView, id);
      if (productDescription == null) {
        break missingId;
      }

      id = R.id.productLocked;
      TextView productLocked = ViewBindings.findChildViewById(rootView, id);
      if (productLocked == null) {
        break missingId;
      }

      id = R.id.productSelected;
      ImageView productSelected = ViewBindings.findChildViewById(rootView, id);
      if (productSelected == null) {
        break missingId;
      }

      return new ItemGiftProductBinding((ConstraintLayout) rootView, productImage, productDescription, productLocked, productSelected);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
