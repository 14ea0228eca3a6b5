/*
 * Binds a collection row: a FrameLayout holding a title and two card-wrapped images, one card for
 * a product image and one for a collection image. bind looks the five views up in order and stops
 * at the first missing one, naming it in the exception; inflate only adds the optional attach.
 * Both cards are always bound; nothing here decides which one is visible.
 */
package co.belvirex.app.collectionlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


import co.belvirex.app.collectionlist.R;

/**
 * Binding for R.layout.item_collection.
 */
public final class ItemCollectionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final CardView productImageCard;

  /**
   * Found from the root, not through its card, so the image and its card are independent lookups.
   */
  @NonNull
  public final ImageView productImage;

  @NonNull
  public final CardView collectionImageCard;

  @NonNull
  public final ImageView collectionImageView;

  private ItemCollectionBinding(@NonNull FrameLayout rootView, @NonNull TextView itemTitle, @NonNull CardView productImageCard, @NonNull ImageView productImage, @NonNull CardView collectionImageCard, @NonNull ImageView collectionImageView) {
    this.rootView = rootView;
    this.itemTitle = itemTitle;
    this.productImageCard = productImageCard;
    this.productImage = productImage;
    this.collectionImageCard = collectionImageCard;
    this.collectionImageView = collectionImageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; the flag below decides attaching, and then parent must be non-null.
    View root = inflater.inflate(R.layout.item_collection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCollectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order, so when several views are missing the exception names the
      // earliest, e.g. itemTitle before productImage.
      id = R.id.itemTitle;
      TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      id = R.id.productImageCard;
      CardView productImageCard = ViewBindings.findChildViewById(rootView, id);
      if (productImageCard == null) {
        break missingId;
      }

      id = R.id.productImage;
      ImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.collectionImageCard;
      CardView collectionImageCard = ViewBindings.findChildViewById(rootView, id);
      if (collectionImageCard == null) {
        break missingId;
      }

      id = R.id.collectionImageView;
      ImageView collectionImageView = ViewBindings.findChildViewById(rootView, id);
      if (collectionImageView == null) {
        break missingId;
      }

      // Requires a FrameLayout root; another root type throws ClassCastException.
      return new ItemCollectionBinding((FrameLayout) rootView, itemTitle, productImageCard, productImage, collectionImageCard, collectionImageView);
    }
    // Only a failed lookup reaches here, with id left on that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
