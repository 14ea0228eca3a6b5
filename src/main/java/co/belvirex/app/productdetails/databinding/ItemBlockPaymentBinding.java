/*
 * Wraps item_block_payment, a LinearLayout root whose addToCartButton and shopPayButton are
 * exposed as final Button fields. inflate builds the views and hands them to bind. bind requires
 * both buttons and throws, naming the first one it cannot find.
 */
package co.belvirex.app.productdetails.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.productdetails.R;

/**
 * Binding for R.layout.item_block_payment.
 */
public final class ItemBlockPaymentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button addToCartButton;

  @NonNull
  public final Button shopPayButton;

  private ItemBlockPaymentBinding(@NonNull LinearLayout rootView, @NonNull Button addToCartButton, @NonNull Button shopPayButton) {
    this.rootView = rootView;
    this.addToCartButton = addToCartButton;
    this.shopPayButton = shopPayButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBlockPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBlockPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is created detached with parent's layout params. Attaching is done by addView only
    // when asked, and that call needs a non-null parent.
    View root = inflater.inflate(R.layout.item_block_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBlockPaymentBinding bind(@NonNull View rootView) {
    // Lookups run in field order, addToCartButton first, so a layout missing both buttons reports
    // addToCartButton.
    int id;
    missingId: {
      id = R.id.addToCartButton;
      Button addToCartButton = ViewBindings.findChildViewById(rootView, id);
      if (addToCartButton == null) {
        break missingId;
      }

      id = R.id.shopPayButton;
      Button shopPayButton = ViewBindings.findChildViewById(rootView, id);
      if (shopPayButton == null) {
        break missingId;
      }

      // Both buttons exist at this point. The root cast still throws ClassCastException if
      // rootView is not a LinearLayout.
      return new ItemBlockPaymentBinding((LinearLayout) rootView, addToCartButton, shopPayButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
