/*
 * Exposes the shipping-rate sheet's title, the container the rates go into and its progress
 * indicator, all required under a LinearLayout root. ShippingMethodsBottomSheet inflates it in
 * onCreateView with attachToParent false, leaving attachment to the fragment, and then fills
 * shippingMethodsContainer with rows. bind fails at once with the name of the first missing id.
 */
package co.belvirex.app.checkout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.checkout.R;

/**
 * Binding for R.layout.sheet_shipping_methods.
 */
public final class SheetShippingMethodsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView sheetTitle;

  /**
   * A plain LinearLayout that receives one ItemCheckoutRowBinding per rate; the sheet empties it
   * before each refill.
   */
  @NonNull
  public final LinearLayout shippingMethodsContainer;

  @NonNull
  public final ProgressBar progressIndicator;

  private SheetShippingMethodsBinding(@NonNull LinearLayout rootView, @NonNull TextView sheetTitle, @NonNull LinearLayout shippingMethodsContainer, @NonNull ProgressBar progressIndicator) {
    this.rootView = rootView;
    this.sheetTitle = sheetTitle;
    this.shippingMethodsContainer = shippingMethodsContainer;
    this.progressIndicator = progressIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetShippingMethodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetShippingMethodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // In the sheet's call, parent is the fragment's container and attachToParent is false, so the
    // container only contributes layout params.
    View root = inflater.inflate(R.layout.sheet_shipping_methods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetShippingMethodsBinding bind(@NonNull View rootView) {
    int id;
    // Ids are checked in the order title, container, indicator; the first missing one stops the
    // search and is the one reported.
    missingId: {
      id = R.id.sheetTitle;
      TextView sheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (sheetTitle == null) {
        break missingId;
      }

      id = R.id.shippingMethodsContainer;
      LinearLayout shippingMethodsContainer = ViewBindings.findChildViewById(rootView, id);
      if (shippingMethodsContainer == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      ProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      return new SheetShippingMethodsBinding((LinearLayout) rootView, sheetTitle, shippingMethodsContainer, progressIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
