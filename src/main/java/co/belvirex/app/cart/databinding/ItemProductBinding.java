/*
 * Binds the item_product layout to typed fields: the ConstraintLayout root, twelve child views
 * found by id, and ctrContainer, which is the root itself. inflate creates the tree and then calls
 * bind, and bind can also wrap a tree that already exists. bind looks up ids one at a time,
 * returns an instance only when all are present, and otherwise throws, naming the first missing id
 * in lookup order. Compared with ItemGwpBinding it adds addItemCount and decreaseItemCount and has
 * no itemFreeGift.
 */
package co.belvirex.app.cart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.cart.R;
import co.belvirex.app.utils.customviews.SubscriptionView;

public final class ItemProductBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same object as ctrContainer.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView addItemCount;

  @NonNull
  public final LinearLayout controlItems;

  @NonNull
  public final TextView count;

  /**
   * Aliases rootView. bind assigns it from the cast root without an id lookup.
   */
  @NonNull
  public final ConstraintLayout ctrContainer;

  @NonNull
  public final ImageView decreaseItemCount;

  @NonNull
  public final ImageView image;

  @NonNull
  public final CardView imageCard;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final TextView itemDiscount;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView itemPrice;

  @NonNull
  public final TextView itemVariant;

  @NonNull
  public final SubscriptionView subscriptionView;

  /**
   * Private, so an instance exists only after bind has found each child view.
   */
  private ItemProductBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView addItemCount,
      @NonNull LinearLayout controlItems, @NonNull TextView count,
      @NonNull ConstraintLayout ctrContainer, @NonNull ImageView decreaseItemCount,
      @NonNull ImageView image, @NonNull CardView imageCard, @NonNull LinearLayout infoLayout,
      @NonNull TextView itemDiscount, @NonNull TextView itemName, @NonNull TextView itemPrice,
      @NonNull TextView itemVariant, @NonNull SubscriptionView subscriptionView) {
    this.rootView = rootView;
    this.addItemCount = addItemCount;
    this.controlItems = controlItems;
    this.count = count;
    this.ctrContainer = ctrContainer;
    this.decreaseItemCount = decreaseItemCount;
    this.image = image;
    this.imageCard = imageCard;
    this.infoLayout = infoLayout;
    this.itemDiscount = itemDiscount;
    this.itemName = itemName;
    this.itemPrice = itemPrice;
    this.itemVariant = itemVariant;
    this.subscriptionView = subscriptionView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is left unattached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the item root. A non-null parent still
    // supplies layout params. If attachToParent is true, parent must not be null, or addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.item_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductBinding bind(@NonNull View rootView) {
    // Set before each lookup so the catch-all after the labeled block knows which view failed. For
    // example, if both addItemCount and decreaseItemCount are missing, addItemCount is reported
    // because it is checked first.
    int id;
    missingId: {
      id = R.id.addItemCount;
      ImageView addItemCount = ViewBindings.findChildViewById(rootView, id);
      if (addItemCount == null) {
        break missingId;
      }

      id = R.id.controlItems;
      LinearLayout controlItems = ViewBindings.findChildViewById(rootView, id);
      if (controlItems == null) {
        break missingId;
      }

      id = R.id.count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      // Taken directly from the root, so no id check is needed between count and
      // decreaseItemCount.
      ConstraintLayout ctrContainer = (ConstraintLayout) rootView;

      id = R.id.decreaseItemCount;
      ImageView decreaseItemCount = ViewBindings.findChildViewById(rootView, id);
      if (decreaseItemCount == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.imageCard;
      CardView imageCard = ViewBindings.findChildViewById(rootView, id);
      if (imageCard == null) {
        break missingId;
      }

      id = R.id.infoLayout;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.itemDiscount;
      TextView itemDiscount = ViewBindings.findChildViewById(rootView, id);
      if (itemDiscount == null) {
        break missingId;
      }

      id = R.id.itemName;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.itemPrice;
      TextView itemPrice = ViewBindings.findChildViewById(rootView, id);
      if (itemPrice == null) {
        break missingId;
      }

      id = R.id.itemVariant;
      TextView itemVariant = ViewBindings.findChildViewById(rootView, id);
      if (itemVariant == null) {
        break missingId;
      }

      id = R.id.subscriptionView;
      SubscriptionView subscriptionView = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionView == null) {
        break missingId;
      }

      // The ConstraintLayout cast fails with ClassCastException if the layout's root is another
      // type, even when every child was found.
      return new ItemProductBinding((ConstraintLayout) rootView, addItemCount, controlItems, count,
          ctrContainer, decreaseItemCount, image, imageCard, infoLayout, itemDiscount, itemName,
          itemPrice, itemVariant, subscriptionView);
    }
    // Runs only after a break. It converts the numeric id to its resource name so the exception
    // message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
