/*
 * Binds the item_gwp layout to typed references: its ConstraintLayout root plus ten child views
 * found by id and one field that aliases the root. inflate creates the tree and always finishes by
 * calling bind. bind checks each id in a fixed order, so the returned instance has every field
 * non-null. If any view is missing, bind throws a NullPointerException that names the first id
 * that could not be found. Unlike ItemProductBinding, this class has an itemFreeGift field and no
 * add or decrease count controls.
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

public final class ItemGwpBinding implements ViewBinding {
  /**
   * Exposed through getRoot. ctrContainer refers to the same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout controlItems;

  @NonNull
  public final TextView count;

  /**
   * This is the root view itself, assigned from the cast in bind rather than found by id. Changing
   * its layout params changes the root's.
   */
  @NonNull
  public final ConstraintLayout ctrContainer;

  @NonNull
  public final ImageView image;

  @NonNull
  public final CardView imageCard;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final TextView itemDiscount;

  @NonNull
  public final TextView itemFreeGift;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView itemPrice;

  @NonNull
  public final TextView itemVariant;

  @NonNull
  public final SubscriptionView subscriptionView;

  /**
   * Private, so bind is the only caller, and it calls only after all ten lookups return non-null.
   */
  private ItemGwpBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout controlItems,
      @NonNull TextView count, @NonNull ConstraintLayout ctrContainer, @NonNull ImageView image,
      @NonNull CardView imageCard, @NonNull LinearLayout infoLayout, @NonNull TextView itemDiscount,
      @NonNull TextView itemFreeGift, @NonNull TextView itemName, @NonNull TextView itemPrice,
      @NonNull TextView itemVariant, @NonNull SubscriptionView subscriptionView) {
    this.rootView = rootView;
    this.controlItems = controlItems;
    this.count = count;
    this.ctrContainer = ctrContainer;
    this.image = image;
    this.imageCard = imageCard;
    this.infoLayout = infoLayout;
    this.itemDiscount = itemDiscount;
    this.itemFreeGift = itemFreeGift;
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
  public static ItemGwpBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is not attached and receives no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGwpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates with attachToRoot false so the call returns the item root rather than parent, while
    // a non-null parent still supplies layout params. Attachment is then done manually, which
    // requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_gwp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGwpBinding bind(@NonNull View rootView) {
    // Each lookup first stores its id here. After a break this variable names the failing view.
    // For example, with both image and itemPrice missing, image is reported because it is checked
    // earlier.
    int id;
    missingId: {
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

      // The root doubles as ctrContainer, so this step has no id and no null check. Its position
      // in the sequence does not affect which id is reported.
      ConstraintLayout ctrContainer = (ConstraintLayout) rootView;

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

      id = R.id.itemFreeGift;
      TextView itemFreeGift = ViewBindings.findChildViewById(rootView, id);
      if (itemFreeGift == null) {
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

      // Casting the root again assumes a ConstraintLayout root. Any other root type throws
      // ClassCastException here.
      return new ItemGwpBinding((ConstraintLayout) rootView, controlItems, count, ctrContainer,
          image, imageCard, infoLayout, itemDiscount, itemFreeGift, itemName, itemPrice,
          itemVariant, subscriptionView);
    }
    // Reached only through a break. getResourceName gives the id's package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
