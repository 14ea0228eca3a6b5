/*
 * Gives typed access to the close icon and recycler view of dialog_wishlist_remove_selector.
 * Either inflate overload builds the layout and delegates to bind, which finds each child by id in
 * turn and throws naming the first one it cannot find.
 */
package co.belvirex.app.wishlists.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.wishlists.R;

/**
 * Binding for R.layout.dialog_wishlist_remove_selector.
 */
public final class DialogWishlistRemoveSelectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView wsdClose;

  @NonNull
  public final RecyclerView wsdRecyclerView;

  /**
   * Reached only from bind, so every field is non-null once an instance exists.
   */
  private DialogWishlistRemoveSelectorBinding(@NonNull LinearLayout rootView, @NonNull ImageView wsdClose, @NonNull RecyclerView wsdRecyclerView) {
    this.rootView = rootView;
    this.wsdClose = wsdClose;
    this.wsdRecyclerView = wsdRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWishlistRemoveSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWishlistRemoveSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_wishlist_remove_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWishlistRemoveSelectorBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this block to the error below, skipping the constructor.
    missingId: {
      id = R.id.wsdClose;
      ImageView wsdClose = ViewBindings.findChildViewById(rootView, id);
      if (wsdClose == null) {
        break missingId;
      }
      // Lookups run in order, so if both views are missing only wsdClose is reported.
      id = R.id.wsdRecyclerView;
      RecyclerView wsdRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (wsdRecyclerView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; another root type would throw
      // ClassCastException here.
      return new DialogWishlistRemoveSelectorBinding((LinearLayout) rootView, wsdClose, wsdRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
