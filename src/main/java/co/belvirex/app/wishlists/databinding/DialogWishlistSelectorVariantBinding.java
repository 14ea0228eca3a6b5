/*
 * Binds the dialog_wishlist_selector_variant layout: a recycler view of product options, a save
 * button and a wishlist spinner. inflate creates the views and delegates to bind, which checks
 * productOptions, wishlistSave and wishlistSpinner in that order and throws on the first one
 * absent.
 */
package co.belvirex.app.wishlists.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.wishlists.R;

/**
 * Binding for R.layout.dialog_wishlist_selector_variant.
 */
public final class DialogWishlistSelectorVariantBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView productOptions;

  @NonNull
  public final Button wishlistSave;

  @NonNull
  public final Spinner wishlistSpinner;

  /**
   * Private constructor, filled only after all three lookups succeed.
   */
  private DialogWishlistSelectorVariantBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView productOptions, @NonNull Button wishlistSave, @NonNull Spinner wishlistSpinner) {
    this.rootView = rootView;
    this.productOptions = productOptions;
    this.wishlistSave = wishlistSave;
    this.wishlistSpinner = wishlistSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWishlistSelectorVariantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWishlistSelectorVariantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding the root by hand keeps the return value the layout root
    // itself; passing a null parent with attachToParent true makes addView throw.
    View root = inflater.inflate(R.layout.dialog_wishlist_selector_variant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWishlistSelectorVariantBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: each failed lookup jumps past the return straight to the error path.
    missingId: {
      id = R.id.productOptions;
      RecyclerView productOptions = ViewBindings.findChildViewById(rootView, id);
      if (productOptions == null) {
        break missingId;
      }
      id = R.id.wishlistSave;
      Button wishlistSave = ViewBindings.findChildViewById(rootView, id);
      if (wishlistSave == null) {
        break missingId;
      }
      // If productOptions and wishlistSave exist but the spinner does not, id now names
      // wishlistSpinner for the message.
      id = R.id.wishlistSpinner;
      Spinner wishlistSpinner = ViewBindings.findChildViewById(rootView, id);
      if (wishlistSpinner == null) {
        break missingId;
      }

      return new DialogWishlistSelectorVariantBinding((LinearLayout) rootView, productOptions, wishlistSave, wishlistSpinner);
    }
    // getResourceName turns the numeric id into its package:type/name form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
