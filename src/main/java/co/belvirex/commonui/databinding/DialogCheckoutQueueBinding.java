/*
 * Gives typed access to the views of the dialog_checkout_queue layout: a LinearLayout root holding
 * a logo, a close icon and a RecyclerView for cart products. Both inflate overloads create the
 * layout and pass its root to bind, which looks up every child by ID and builds the object only if
 * all are found. A missing child ends in a NullPointerException naming its resource, so no field
 * is ever null once an instance exists.
 */
package co.belvirex.commonui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.commonui.R;

/**
 * Binding for R.layout.dialog_checkout_queue.
 */
public final class DialogCheckoutQueueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView appLogoImageView;

  @NonNull
  public final RecyclerView cartProductsRecyclerView;

  @NonNull
  public final ImageView closeDialogImageView;

  /**
   * Private so the only way to an instance is bind, which has already checked each view.
   */
  private DialogCheckoutQueueBinding(@NonNull LinearLayout rootView, @NonNull ImageView appLogoImageView, @NonNull RecyclerView cartProductsRecyclerView, @NonNull ImageView closeDialogImageView) {
    this.rootView = rootView;
    this.appLogoImageView = appLogoImageView;
    this.cartProductsRecyclerView = cartProductsRecyclerView;
    this.closeDialogImageView = closeDialogImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCheckoutQueueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCheckoutQueueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attach even when a parent is given, so the parent only supplies layout
    // params. The root is added below only when attachToParent is true, and a null parent there
    // would throw.
    View root = inflater.inflate(R.layout.dialog_checkout_queue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCheckoutQueueBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before the lookup, so a break leaves id naming the first view
    // not found. With both image views present but no RecyclerView, the message names
    // cartProductsRecyclerView.
    missingId: {
      id = R.id.appLogoImageView;
      ImageView appLogoImageView = ViewBindings.findChildViewById(rootView, id);
      if (appLogoImageView == null) {
        break missingId;
      }

      id = R.id.cartProductsRecyclerView;
      RecyclerView cartProductsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (cartProductsRecyclerView == null) {
        break missingId;
      }

      id = R.id.closeDialogImageView;
      ImageView closeDialogImageView = ViewBindings.findChildViewById(rootView, id);
      if (closeDialogImageView == null) {
        break missingId;
      }

      return new DialogCheckoutQueueBinding((LinearLayout) rootView, appLogoImageView, cartProductsRecyclerView, closeDialogImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
