/*
 * Holds typed references to the twenty-two views of the subscription details screen. inflate
 * inflates the layout without attaching it, adds it to the parent only on request, and passes the
 * root to bind. bind looks up each required view by id in field order. The first lookup that
 * returns null breaks out of the labelled block, and its id is turned into a resource name for a
 * NullPointerException. Only when every lookup succeeds does bind return a binding, with the root
 * cast to LinearLayout. Adding a view to the layout and this class means adding a field, a
 * constructor parameter and a lookup step in matching order.
 */
package co.belvirex.app.subscriptions.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.subscriptions.R;

/**
 * Binding for R.layout.activity_subscription_details.
 */
public final class ActivitySubscriptionDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout billingLayout;

  @NonNull
  public final ImageView editAddress;

  @NonNull
  public final ImageView editFrequency;

  @NonNull
  public final TextView frequency;

  @NonNull
  public final LinearLayout frequencyCard;

  @NonNull
  public final TextView frequencyLabel;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView nameLabel;

  @NonNull
  public final TextView nextBillingLabel;

  @NonNull
  public final TextView priceLabel;

  @NonNull
  public final ProgressBar progressIndicator;

  @NonNull
  public final ImageView quantityArrow;

  @NonNull
  public final TextView quantityLabel;

  @NonNull
  public final LinearLayout quantityLayout;

  @NonNull
  public final Button reactivateButton;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final TextView shippingAddressLabel;

  @NonNull
  public final LinearLayout shippingAddressLayout;

  @NonNull
  public final TextView shippingLabel;

  @NonNull
  public final TextView skippedOrderLabel;

  @NonNull
  public final LinearLayout subscriptionPausedLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded. No field can
   * therefore be null.
   */
  private ActivitySubscriptionDetailsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout billingLayout, @NonNull ImageView editAddress, @NonNull ImageView editFrequency, @NonNull TextView frequency, @NonNull LinearLayout frequencyCard, @NonNull TextView frequencyLabel, @NonNull ImageView image, @NonNull TextView nameLabel, @NonNull TextView nextBillingLabel, @NonNull TextView priceLabel, @NonNull ProgressBar progressIndicator, @NonNull ImageView quantityArrow, @NonNull TextView quantityLabel, @NonNull LinearLayout quantityLayout, @NonNull Button reactivateButton, @NonNull Button saveButton, @NonNull TextView shippingAddressLabel, @NonNull LinearLayout shippingAddressLayout, @NonNull TextView shippingLabel, @NonNull TextView skippedOrderLabel, @NonNull LinearLayout subscriptionPausedLayout, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.billingLayout = billingLayout;
    this.editAddress = editAddress;
    this.editFrequency = editFrequency;
    this.frequency = frequency;
    this.frequencyCard = frequencyCard;
    this.frequencyLabel = frequencyLabel;
    this.image = image;
    this.nameLabel = nameLabel;
    this.nextBillingLabel = nextBillingLabel;
    this.priceLabel = priceLabel;
    this.progressIndicator = progressIndicator;
    this.quantityArrow = quantityArrow;
    this.quantityLabel = quantityLabel;
    this.quantityLayout = quantityLayout;
    this.reactivateButton = reactivateButton;
    this.saveButton = saveButton;
    this.shippingAddressLabel = shippingAddressLabel;
    this.shippingAddressLayout = shippingAddressLayout;
    this.shippingLabel = shippingLabel;
    this.skippedOrderLabel = skippedOrderLabel;
    this.subscriptionPausedLayout = subscriptionPausedLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The same LinearLayout that bind was given, so an activity can pass it straight to
    // setContentView.
    return rootView;
  }

  @NonNull
  public static ActivitySubscriptionDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root's layout_ attributes are not turned into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubscriptionDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets the inflater build LayoutParams from the parent
    // while keeping the returned view as this layout's root.
    View root = inflater.inflate(R.layout.activity_subscription_details, parent, false);
    if (attachToParent) {
      // parent must be non-null here; a null parent with attachToParent true fails before any
      // lookup.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubscriptionDetailsBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it names the view that was not found, not the
    // last one found.
    int id;
    // Every lookup that fails jumps to the code after this block. A full success returns from
    // inside it, so that code runs only on failure.
    missingId: {
      id = R.id.billingLayout;
      // Searches rootView's descendants. Another layout's view with the same id name does not
      // clash, because only this tree is searched.
      LinearLayout billingLayout = ViewBindings.findChildViewById(rootView, id);
      if (billingLayout == null) {
        break missingId;
      }

      id = R.id.editAddress;
      ImageView editAddress = ViewBindings.findChildViewById(rootView, id);
      if (editAddress == null) {
        break missingId;
      }

      id = R.id.editFrequency;
      ImageView editFrequency = ViewBindings.findChildViewById(rootView, id);
      if (editFrequency == null) {
        break missingId;
      }

      id = R.id.frequency;
      // The generic result is cast to the declared type on assignment. If the id sits on a view of
      // another class, the step throws a ClassCastException instead of breaking out.
      TextView frequency = ViewBindings.findChildViewById(rootView, id);
      if (frequency == null) {
        break missingId;
      }

      id = R.id.frequencyCard;
      LinearLayout frequencyCard = ViewBindings.findChildViewById(rootView, id);
      if (frequencyCard == null) {
        break missingId;
      }

      id = R.id.frequencyLabel;
      TextView frequencyLabel = ViewBindings.findChildViewById(rootView, id);
      if (frequencyLabel == null) {
        break missingId;
      }

      // Checks stop at the first null. If the layout lacks both image and toolbar, only image is
      // reported, because its lookup comes first.
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.nameLabel;
      TextView nameLabel = ViewBindings.findChildViewById(rootView, id);
      if (nameLabel == null) {
        break missingId;
      }

      id = R.id.nextBillingLabel;
      TextView nextBillingLabel = ViewBindings.findChildViewById(rootView, id);
      if (nextBillingLabel == null) {
        break missingId;
      }

      id = R.id.priceLabel;
      TextView priceLabel = ViewBindings.findChildViewById(rootView, id);
      if (priceLabel == null) {
        break missingId;
      }

      // This id name also appears in the addresses layout. Inside this tree it resolves only to
      // this screen's progress bar.
      id = R.id.progressIndicator;
      ProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.quantityArrow;
      ImageView quantityArrow = ViewBindings.findChildViewById(rootView, id);
      if (quantityArrow == null) {
        break missingId;
      }

      id = R.id.quantityLabel;
      TextView quantityLabel = ViewBindings.findChildViewById(rootView, id);
      if (quantityLabel == null) {
        break missingId;
      }

      id = R.id.quantityLayout;
      LinearLayout quantityLayout = ViewBindings.findChildViewById(rootView, id);
      if (quantityLayout == null) {
        break missingId;
      }

      id = R.id.reactivateButton;
      Button reactivateButton = ViewBindings.findChildViewById(rootView, id);
      if (reactivateButton == null) {
        break missingId;
      }

      // Both saveButton and reactivateButton must exist in the layout, even if the screen shows
      // only one at a time.
      id = R.id.saveButton;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.shippingAddressLabel;
      TextView shippingAddressLabel = ViewBindings.findChildViewById(rootView, id);
      if (shippingAddressLabel == null) {
        break missingId;
      }

      id = R.id.shippingAddressLayout;
      LinearLayout shippingAddressLayout = ViewBindings.findChildViewById(rootView, id);
      if (shippingAddressLayout == null) {
        break missingId;
      }

      id = R.id.shippingLabel;
      TextView shippingLabel = ViewBindings.findChildViewById(rootView, id);
      if (shippingLabel == null) {
        break missingId;
      }

      id = R.id.skippedOrderLabel;
      TextView skippedOrderLabel = ViewBindings.findChildViewById(rootView, id);
      if (skippedOrderLabel == null) {
        break missingId;
      }

      id = R.id.subscriptionPausedLayout;
      LinearLayout subscriptionPausedLayout = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPausedLayout == null) {
        break missingId;
      }

      // Last step; a missing toolbar is reported only when all twenty-one earlier views were
      // found.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Throws a ClassCastException if the layout's root is not a LinearLayout, even though every
      // child was found.
      return new ActivitySubscriptionDetailsBinding((LinearLayout) rootView, billingLayout, editAddress, editFrequency, frequency, frequencyCard, frequencyLabel, image, nameLabel, nextBillingLabel, priceLabel, progressIndicator, quantityArrow, quantityLabel, quantityLayout, reactivateButton, saveButton, shippingAddressLabel, shippingAddressLayout, shippingLabel, skippedOrderLabel, subscriptionPausedLayout, toolbar);
    }
    // For a missing shippingLabel the message ends with the full name "…:id/shippingLabel", which
    // points straight to the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
