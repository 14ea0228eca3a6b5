/*
 * Binds the fragment_gift_with_purchase layout to typed fields, so callers get every view already
 * checked instead of calling findViewById. An instance is built either by inflate, which creates
 * the view tree and passes it to bind, or by bind alone for a tree that already exists. bind looks
 * up eight child ids in a fixed order and returns a complete instance or throws. The root CardView
 * is returned by getRoot and is also exposed as giftWithPurchaseDialog.
 */
package co.belvirex.app.cart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.cart.R;
import co.belvirex.app.utils.customviews.ThemedBoundedButton;

public final class FragmentGiftWithPurchaseBinding implements ViewBinding {
  /**
   * Private and returned only through getRoot. bind casts the root to CardView, so a layout whose
   * root is another type fails with ClassCastException before any instance exists.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final View dividerView;

  @NonNull
  public final ThemedBoundedButton giftProductAddToCart;

  @NonNull
  public final RecyclerView giftProductOptions;

  @NonNull
  public final ImageView giftWithPurchaseClose;

  /**
   * This is the same object as rootView. bind takes it from the cast root rather than from an id
   * lookup.
   */
  @NonNull
  public final CardView giftWithPurchaseDialog;

  @NonNull
  public final ConstraintLayout giftWithPurchaseHeader;

  @NonNull
  public final RecyclerView giftWithPurchaseProducts;

  @NonNull
  public final TextView giftWithPurchaseTitle;

  @NonNull
  public final ConstraintLayout progressIndicator;

  /**
   * Private, so bind is the only path to an instance, and bind calls it only after every looked-up
   * view has been found.
   */
  private FragmentGiftWithPurchaseBinding(@NonNull CardView rootView, @NonNull View dividerView,
      @NonNull ThemedBoundedButton giftProductAddToCart, @NonNull RecyclerView giftProductOptions,
      @NonNull ImageView giftWithPurchaseClose, @NonNull CardView giftWithPurchaseDialog,
      @NonNull ConstraintLayout giftWithPurchaseHeader,
      @NonNull RecyclerView giftWithPurchaseProducts, @NonNull TextView giftWithPurchaseTitle,
      @NonNull ConstraintLayout progressIndicator) {
    this.rootView = rootView;
    this.dividerView = dividerView;
    this.giftProductAddToCart = giftProductAddToCart;
    this.giftProductOptions = giftProductOptions;
    this.giftWithPurchaseClose = giftWithPurchaseClose;
    this.giftWithPurchaseDialog = giftWithPurchaseDialog;
    this.giftWithPurchaseHeader = giftWithPurchaseHeader;
    this.giftWithPurchaseProducts = giftWithPurchaseProducts;
    this.giftWithPurchaseTitle = giftWithPurchaseTitle;
    this.progressIndicator = progressIndicator;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGiftWithPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    // There is no parent, so the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGiftWithPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater build layout params from parent
    // while still returning the layout's own root instead of parent. Attachment then happens by
    // hand. If attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_gift_with_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGiftWithPurchaseBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup. When a lookup returns null and the break leaves the
    // labeled block, id still holds the failing id, so only the first missing view in this order
    // is reported.
    int id;
    missingId: {
      id = R.id.dividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.giftProductAddToCart;
      ThemedBoundedButton giftProductAddToCart = ViewBindings.findChildViewById(rootView, id);
      if (giftProductAddToCart == null) {
        break missingId;
      }

      id = R.id.giftProductOptions;
      RecyclerView giftProductOptions = ViewBindings.findChildViewById(rootView, id);
      if (giftProductOptions == null) {
        break missingId;
      }

      id = R.id.giftWithPurchaseClose;
      ImageView giftWithPurchaseClose = ViewBindings.findChildViewById(rootView, id);
      if (giftWithPurchaseClose == null) {
        break missingId;
      }

      // The dialog is the root itself, so it needs no lookup and no null check.
      CardView giftWithPurchaseDialog = (CardView) rootView;

      id = R.id.giftWithPurchaseHeader;
      ConstraintLayout giftWithPurchaseHeader = ViewBindings.findChildViewById(rootView, id);
      if (giftWithPurchaseHeader == null) {
        break missingId;
      }

      id = R.id.giftWithPurchaseProducts;
      RecyclerView giftWithPurchaseProducts = ViewBindings.findChildViewById(rootView, id);
      if (giftWithPurchaseProducts == null) {
        break missingId;
      }

      id = R.id.giftWithPurchaseTitle;
      TextView giftWithPurchaseTitle = ViewBindings.findChildViewById(rootView, id);
      if (giftWithPurchaseTitle == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      ConstraintLayout progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      return new FragmentGiftWithPurchaseBinding((CardView) rootView, dividerView,
          giftProductAddToCart, giftProductOptions, giftWithPurchaseClose, giftWithPurchaseDialog,
          giftWithPurchaseHeader, giftWithPurchaseProducts, giftWithPurchaseTitle,
          progressIndicator);
    }
    // Reached only through a break. getResourceName turns the numeric id into its readable
    // package:type/entry name, so a missing title is reported by its giftWithPurchaseTitle entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
