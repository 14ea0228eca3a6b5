/*
 * Binds item_products_list, a ConstraintLayout product tile with a card, a product image, name and
 * price texts, a FavoriteButton and a quick-add icon. inflate creates the tile detached, attaches
 * it only on request, and passes it to bind. bind finds the six children in field order and
 * constructs the binding only when all of them exist. The first missing child ends the search, and
 * its resource name goes into the thrown NullPointerException.
 */
package co.belvirex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.commonui.customviews.FavoriteButton;

import co.belvirex.app.R;

/**
 * Binding for R.layout.item_products_list.
 */
public final class ItemProductsListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView productImageImageView;

  @NonNull
  public final TextView itemNameTextView;

  @NonNull
  public final TextView itemPriceTextView;

  /**
   * findChildViewById returns this view cast to the variable's declared type, so an id that points
   * at another view class fails with ClassCastException rather than null.
   */
  @NonNull
  public final FavoriteButton favoriteButton;

  @NonNull
  public final ImageView quickAddButton;

  /**
   * Private, so bind is the only way to get an instance holding all six views.
   */
  private ItemProductsListBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardView, @NonNull ImageView productImageImageView, @NonNull TextView itemNameTextView, @NonNull TextView itemPriceTextView, @NonNull FavoriteButton favoriteButton, @NonNull ImageView quickAddButton) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.productImageImageView = productImageImageView;
    this.itemNameTextView = itemNameTextView;
    this.itemPriceTextView = itemPriceTextView;
    this.favoriteButton = favoriteButton;
    this.quickAddButton = quickAddButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductsListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflater drops the root's layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProductsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_products_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductsListBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup searches the root's descendants by id. cardView is checked first, so a layout
    // missing cardView fails before productImageImageView is looked up.
    missingId: {
      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.productImageImageView;
      ImageView productImageImageView = ViewBindings.findChildViewById(rootView, id);
      if (productImageImageView == null) {
        break missingId;
      }

      id = R.id.itemNameTextView;
      TextView itemNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (itemNameTextView == null) {
        break missingId;
      }

      id = R.id.itemPriceTextView;
      TextView itemPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (itemPriceTextView == null) {
        break missingId;
      }

      id = R.id.favoriteButton;
      FavoriteButton favoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (favoriteButton == null) {
        break missingId;
      }

      id = R.id.quickAddButton;
      ImageView quickAddButton = ViewBindings.findChildViewById(rootView, id);
      if (quickAddButton == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout matches getRoot's return type.
      return new ItemProductsListBinding((ConstraintLayout) rootView, cardView, productImageImageView, itemNameTextView, itemPriceTextView, favoriteButton, quickAddButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
