/*
 * Gives the cart screen typed, non-null handles to the views of its layout. These cover the
 * toolbar, gift-with-purchase banner and item list, the discount code and gift card entry
 * sections, the checkout totals and buttons, and a progress indicator. inflate creates the layout
 * and passes its root to bind. bind resolves the twenty-three child views in a fixed order and
 * returns a binding only if every one exists; otherwise it throws a NullPointerException naming
 * the first absent id.
 */
package co.belvirex.app.cart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.cart.R;

/**
 * Binding for R.layout.activity_cart.
 */
public final class ActivityCartBinding implements ViewBinding {
  /**
   * Cast from the view passed to bind, so the layout's root element must be a LinearLayout or bind
   * throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView giftWithPurchaseBanner;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Button addFromFavoritesButton;

  /**
   * A container for the discount section. discountInputLayout and discountCodesLayout are looked
   * up on their own, and bind does not check that they sit inside it.
   */
  @NonNull
  public final LinearLayout discountLayout;

  @NonNull
  public final LinearLayout discountInputLayout;

  /**
   * The found view is assigned to this type without an explicit check, so a different widget under
   * this id makes bind throw ClassCastException.
   */
  @NonNull
  public final EditText discountCodeInput;

  @NonNull
  public final Button applyDiscountButton;

  @NonNull
  public final LinearLayout discountCodesLayout;

  @NonNull
  public final TextView discountErrorText;

  /**
   * The gift card views are bound independently of the discount views; both sections must exist
   * even when only one is used.
   */
  @NonNull
  public final LinearLayout giftCardInputLayout;

  @NonNull
  public final EditText giftCardNumberInput;

  @NonNull
  public final EditText giftCardPinInput;

  @NonNull
  public final Button applyGiftCardButton;

  @NonNull
  public final TextView giftCardMessageText;

  @NonNull
  public final LinearLayout checkoutLayout;

  @NonNull
  public final TextView itemsCountText;

  @NonNull
  public final TextView subtotalText;

  @NonNull
  public final TextView paymentDueText;

  @NonNull
  public final TextView checkoutErrorText;

  @NonNull
  public final Button checkoutButton;

  @NonNull
  public final Button shopPayButton;

  @NonNull
  public final ProgressBar progressIndicator;

  private ActivityCartBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull ImageView giftWithPurchaseBanner, @NonNull RecyclerView recyclerView, @NonNull Button addFromFavoritesButton, @NonNull LinearLayout discountLayout, @NonNull LinearLayout discountInputLayout, @NonNull EditText discountCodeInput, @NonNull Button applyDiscountButton, @NonNull LinearLayout discountCodesLayout, @NonNull TextView discountErrorText, @NonNull LinearLayout giftCardInputLayout, @NonNull EditText giftCardNumberInput, @NonNull EditText giftCardPinInput, @NonNull Button applyGiftCardButton, @NonNull TextView giftCardMessageText, @NonNull LinearLayout checkoutLayout, @NonNull TextView itemsCountText, @NonNull TextView subtotalText, @NonNull TextView paymentDueText, @NonNull TextView checkoutErrorText, @NonNull Button checkoutButton, @NonNull Button shopPayButton, @NonNull ProgressBar progressIndicator) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.giftWithPurchaseBanner = giftWithPurchaseBanner;
    this.recyclerView = recyclerView;
    this.addFromFavoritesButton = addFromFavoritesButton;
    this.discountLayout = discountLayout;
    this.discountInputLayout = discountInputLayout;
    this.discountCodeInput = discountCodeInput;
    this.applyDiscountButton = applyDiscountButton;
    this.discountCodesLayout = discountCodesLayout;
    this.discountErrorText = discountErrorText;
    this.giftCardInputLayout = giftCardInputLayout;
    this.giftCardNumberInput = giftCardNumberInput;
    this.giftCardPinInput = giftCardPinInput;
    this.applyGiftCardButton = applyGiftCardButton;
    this.giftCardMessageText = giftCardMessageText;
    this.checkoutLayout = checkoutLayout;
    this.itemsCountText = itemsCountText;
    this.subtotalText = subtotalText;
    this.paymentDueText = paymentDueText;
    this.checkoutErrorText = checkoutErrorText;
    this.checkoutButton = checkoutButton;
    this.shopPayButton = shopPayButton;
    this.progressIndicator = progressIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCartBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout attributes are not turned into layout params; use the
    // three-argument form when a container is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that the root gets layout params; attaching, if requested,
    // happens separately below, so that bind always receives the root view.
    View root = inflater.inflate(R.layout.activity_cart, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCartBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a missing view breaks out with id still set to that view's id, and the code
    // after the block reports it.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Checked second; if both the toolbar and the banner were missing, only the toolbar would be
      // named, because the first failure ends the search.
      id = R.id.giftWithPurchaseBanner;
      ImageView giftWithPurchaseBanner = ViewBindings.findChildViewById(rootView, id);
      if (giftWithPurchaseBanner == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.addFromFavoritesButton;
      Button addFromFavoritesButton = ViewBindings.findChildViewById(rootView, id);
      if (addFromFavoritesButton == null) {
        break missingId;
      }

      // The discount views are required even when the screen hides them at run time; removing any
      // of them from the layout makes bind throw instead of skipping it.
      id = R.id.discountLayout;
      LinearLayout discountLayout = ViewBindings.findChildViewById(rootView, id);
      if (discountLayout == null) {
        break missingId;
      }

      id = R.id.discountInputLayout;
      LinearLayout discountInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (discountInputLayout == null) {
        break missingId;
      }

      id = R.id.discountCodeInput;
      EditText discountCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (discountCodeInput == null) {
        break missingId;
      }

      id = R.id.applyDiscountButton;
      Button applyDiscountButton = ViewBindings.findChildViewById(rootView, id);
      if (applyDiscountButton == null) {
        break missingId;
      }

      id = R.id.discountCodesLayout;
      LinearLayout discountCodesLayout = ViewBindings.findChildViewById(rootView, id);
      if (discountCodesLayout == null) {
        break missingId;
      }

      id = R.id.discountErrorText;
      TextView discountErrorText = ViewBindings.findChildViewById(rootView, id);
      if (discountErrorText == null) {
        break missingId;
      }

      // The gift card views follow the same rule: all five must be present under these ids.
      id = R.id.giftCardInputLayout;
      LinearLayout giftCardInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (giftCardInputLayout == null) {
        break missingId;
      }

      id = R.id.giftCardNumberInput;
      EditText giftCardNumberInput = ViewBindings.findChildViewById(rootView, id);
      if (giftCardNumberInput == null) {
        break missingId;
      }

      id = R.id.giftCardPinInput;
      EditText giftCardPinInput = ViewBindings.findChildViewById(rootView, id);
      if (giftCardPinInput == null) {
        break missingId;
      }

      id = R.id.applyGiftCardButton;
      Button applyGiftCardButton = ViewBindings.findChildViewById(rootView, id);
      if (applyGiftCardButton == null) {
        break missingId;
      }

      id = R.id.giftCardMessageText;
      TextView giftCardMessageText = ViewBindings.findChildViewById(rootView, id);
      if (giftCardMessageText == null) {
        break missingId;
      }

      // The checkout views come next; a layout without subtotalText fails here with a message
      // ending in id/subtotalText, even if every later view exists.
      id = R.id.checkoutLayout;
      LinearLayout checkoutLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkoutLayout == null) {
        break missingId;
      }

      id = R.id.itemsCountText;
      TextView itemsCountText = ViewBindings.findChildViewById(rootView, id);
      if (itemsCountText == null) {
        break missingId;
      }

      id = R.id.subtotalText;
      TextView subtotalText = ViewBindings.findChildViewById(rootView, id);
      if (subtotalText == null) {
        break missingId;
      }

      id = R.id.paymentDueText;
      TextView paymentDueText = ViewBindings.findChildViewById(rootView, id);
      if (paymentDueText == null) {
        break missingId;
      }

      id = R.id.checkoutErrorText;
      TextView checkoutErrorText = ViewBindings.findChildViewById(rootView, id);
      if (checkoutErrorText == null) {
        break missingId;
      }

      id = R.id.checkoutButton;
      Button checkoutButton = ViewBindings.findChildViewById(rootView, id);
      if (checkoutButton == null) {
        break missingId;
      }

      id = R.id.shopPayButton;
      Button shopPayButton = ViewBindings.findChildViewById(rootView, id);
      if (shopPayButton == null) {
        break missingId;
      }

      // The last lookup; getting past it means all twenty-three views were found.
      id = R.id.progressIndicator;
      ProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order; the root cast is the only step left
      // that can still fail.
      return new ActivityCartBinding((LinearLayout) rootView, toolbar, giftWithPurchaseBanner, recyclerView, addFromFavoritesButton, discountLayout, discountInputLayout, discountCodeInput, applyDiscountButton, discountCodesLayout, discountErrorText, giftCardInputLayout, giftCardNumberInput, giftCardPinInput, applyGiftCardButton, giftCardMessageText, checkoutLayout, itemsCountText, subtotalText, paymentDueText, checkoutErrorText, checkoutButton, shopPayButton, progressIndicator);
    }
    // getResourceName gives the package:id/name form of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout lacking any of these views fails here when bound, not later when the field is first
    // used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
