/*
 * Binds one item_wishlist_selection row, exposing its options button, item count and wishlist
 * title views. inflate creates the row and bind finds the three children by id in turn, throwing
 * on the first absent one, so every field of a binding refers to a found view.
 */
package co.belvirex.app.wishlists.databinding;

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

import co.belvirex.app.wishlists.R;

/**
 * Binding for R.layout.item_wishlist_selection.
 */
public final class ItemWishlistSelectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView wishlistOptionsBtn;

  @NonNull
  public final TextView wishlistSelectionItemCount;

  @NonNull
  public final TextView wishlistSelectionWishlistTitle;

  /**
   * Reachable only through bind, after all three views are found.
   */
  private ItemWishlistSelectionBinding(@NonNull LinearLayout rootView, @NonNull ImageView wishlistOptionsBtn, @NonNull TextView wishlistSelectionItemCount, @NonNull TextView wishlistSelectionWishlistTitle) {
    this.rootView = rootView;
    this.wishlistOptionsBtn = wishlistOptionsBtn;
    this.wishlistSelectionItemCount = wishlistSelectionItemCount;
    this.wishlistSelectionWishlistTitle = wishlistSelectionWishlistTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWishlistSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent nothing is attached; the three-argument overload does the work.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWishlistSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the row root, not the parent, is what gets bound; addView then
    // attaches it when requested, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_wishlist_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWishlistSelectionBinding bind(@NonNull View rootView) {
    int id;
    // A break from any check below skips the return and falls through to the exception.
    missingId: {
      id = R.id.wishlistOptionsBtn;
      ImageView wishlistOptionsBtn = ViewBindings.findChildViewById(rootView, id);
      if (wishlistOptionsBtn == null) {
        break missingId;
      }
      id = R.id.wishlistSelectionItemCount;
      TextView wishlistSelectionItemCount = ViewBindings.findChildViewById(rootView, id);
      if (wishlistSelectionItemCount == null) {
        break missingId;
      }
      // The title is checked last, so it is reported only when the options button and count exist.
      id = R.id.wishlistSelectionWishlistTitle;
      TextView wishlistSelectionWishlistTitle = ViewBindings.findChildViewById(rootView, id);
      if (wishlistSelectionWishlistTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout; another type throws ClassCastException here.
      return new ItemWishlistSelectionBinding((LinearLayout) rootView, wishlistOptionsBtn, wishlistSelectionItemCount, wishlistSelectionWishlistTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
