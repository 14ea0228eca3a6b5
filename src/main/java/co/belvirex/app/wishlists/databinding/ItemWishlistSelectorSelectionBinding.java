/*
 * Gives typed access to the views of one item_wishlist_selector_selection row: a create-new label,
 * an icon, an item layout and title and subtitle labels. inflate builds the row and bind resolves
 * the five children by id in field order, throwing as soon as one is absent.
 */
package co.belvirex.app.wishlists.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.wishlists.R;

/**
 * Binding for R.layout.item_wishlist_selector_selection.
 */
public final class ItemWishlistSelectorSelectionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView wishlistCreateNew;

  @NonNull
  public final ImageView wishlistIcon;

  @NonNull
  public final LinearLayout wishlistItem;

  @NonNull
  public final TextView wishlistSubtitleLabel;

  @NonNull
  public final TextView wishlistTitleLabel;

  /**
   * Private, so the only way to get an instance is through bind after all five lookups succeed.
   */
  private ItemWishlistSelectorSelectionBinding(@NonNull FrameLayout rootView, @NonNull TextView wishlistCreateNew, @NonNull ImageView wishlistIcon, @NonNull LinearLayout wishlistItem, @NonNull TextView wishlistSubtitleLabel, @NonNull TextView wishlistTitleLabel) {
    this.rootView = rootView;
    this.wishlistCreateNew = wishlistCreateNew;
    this.wishlistIcon = wishlistIcon;
    this.wishlistItem = wishlistItem;
    this.wishlistSubtitleLabel = wishlistSubtitleLabel;
    this.wishlistTitleLabel = wishlistTitleLabel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWishlistSelectorSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; delegates to the three-argument overload.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWishlistSelectorSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; attaching is done below with addView so the inflated root
    // is always what bind receives.
    View root = inflater.inflate(R.layout.item_wishlist_selector_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWishlistSelectorSelectionBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: a failed lookup breaks out to the error path, skipping the constructor.
    missingId: {
      id = R.id.wishlistCreateNew;
      TextView wishlistCreateNew = ViewBindings.findChildViewById(rootView, id);
      if (wishlistCreateNew == null) {
        break missingId;
      }
      id = R.id.wishlistIcon;
      ImageView wishlistIcon = ViewBindings.findChildViewById(rootView, id);
      if (wishlistIcon == null) {
        break missingId;
      }
      // The item layout is looked up only after the create-new label and icon were found.
      id = R.id.wishlistItem;
      LinearLayout wishlistItem = ViewBindings.findChildViewById(rootView, id);
      if (wishlistItem == null) {
        break missingId;
      }
      id = R.id.wishlistSubtitleLabel;
      TextView wishlistSubtitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (wishlistSubtitleLabel == null) {
        break missingId;
      }
      // Last lookup; if only the title label is missing, id still holds its id for the message.
      id = R.id.wishlistTitleLabel;
      TextView wishlistTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (wishlistTitleLabel == null) {
        break missingId;
      }

      return new ItemWishlistSelectorSelectionBinding((FrameLayout) rootView, wishlistCreateNew, wishlistIcon, wishlistItem, wishlistSubtitleLabel, wishlistTitleLabel);
    }
    // Runs only after a break, turning the numeric id into its resource name for the
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
