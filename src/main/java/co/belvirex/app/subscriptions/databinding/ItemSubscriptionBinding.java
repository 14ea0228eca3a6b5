/*
 * Holds typed references to the views of one subscription row: details text, image and name.
 * inflate inflates the row unattached and adds it to the parent only on request, then bind finds
 * the three views by id in field order. The first one missing ends the labelled block and is
 * reported by resource name in a NullPointerException. The root must be a LinearLayout.
 */
package co.belvirex.app.subscriptions.databinding;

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

import co.belvirex.app.subscriptions.R;

/**
 * Binding for R.layout.item_subscription.
 */
public final class ItemSubscriptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView subscriptionDetails;

  @NonNull
  public final ImageView subscriptionImage;

  @NonNull
  public final TextView subscriptionName;

  /**
   * Private, so bind is the only way to create a row binding, and all its fields are non-null.
   */
  private ItemSubscriptionBinding(@NonNull LinearLayout rootView, @NonNull TextView subscriptionDetails, @NonNull ImageView subscriptionImage, @NonNull TextView subscriptionName) {
    this.rootView = rootView;
    this.subscriptionDetails = subscriptionDetails;
    this.subscriptionImage = subscriptionImage;
    this.subscriptionName = subscriptionName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root's layout_ attributes are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned root is the row itself. A list adds the row when it is
    // shown.
    View root = inflater.inflate(R.layout.item_subscription, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubscriptionBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the lookup being tried, which becomes the one that failed on a break.
    missingId: {
      id = R.id.subscriptionDetails;
      TextView subscriptionDetails = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionDetails == null) {
        break missingId;
      }

      id = R.id.subscriptionImage;
      // A view of the wrong class under this id throws a ClassCastException on assignment.
      ImageView subscriptionImage = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionImage == null) {
        break missingId;
      }

      id = R.id.subscriptionName;
      TextView subscriptionName = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionName == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws.
      return new ItemSubscriptionBinding((LinearLayout) rootView, subscriptionDetails, subscriptionImage, subscriptionName);
    }
    // If subscriptionDetails is missing, it is reported even when the other two views are also
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
