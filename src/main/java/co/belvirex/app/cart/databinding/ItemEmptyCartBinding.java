/*
 * Binds the empty-cart row layout: a LinearLayout root that holds a title text view and a Material
 * continue button, both of them required. inflate builds the view and hands it to bind. bind finds
 * each child under the root and returns the binding only when all are present; otherwise it
 * throws, naming the first missing id.
 */
package co.belvirex.app.cart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.cart.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for R.layout.item_empty_cart.
 */
public final class ItemEmptyCartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView emptyCartTitle;

  @NonNull
  public final MaterialButton continueButton;

  private ItemEmptyCartBinding(@NonNull LinearLayout rootView, @NonNull TextView emptyCartTitle, @NonNull MaterialButton continueButton) {
    this.rootView = rootView;
    this.emptyCartTitle = emptyCartTitle;
    this.continueButton = continueButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEmptyCartBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form is the same as passing no parent and false, so the root comes back
    // detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEmptyCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_empty_cart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEmptyCartBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.emptyCartTitle;
      TextView emptyCartTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyCartTitle == null) {
        break missingId;
      }

      id = R.id.continueButton;
      MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      // The cast assumes the view passed in is the layout's LinearLayout root. Any other root type
      // throws ClassCastException here instead of the missing-view error.
      return new ItemEmptyCartBinding((LinearLayout) rootView, emptyCartTitle, continueButton);
    }
    // getResourceName turns the failing id into its full resource name for the message. This is
    // reached only after a break, because a successful lookup returns inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
