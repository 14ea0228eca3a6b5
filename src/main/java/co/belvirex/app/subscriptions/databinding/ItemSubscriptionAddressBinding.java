/*
 * Holds typed references to the three views of one address row. inflate inflates the row
 * unattached and adds it to the parent only on request, then bind finds the label, edit button and
 * selection icon by id. The first one missing is reported by resource name in a
 * NullPointerException. The root must be a LinearLayout.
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
 * Binding for R.layout.item_subscription_address.
 */
public final class ItemSubscriptionAddressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addressLabel;

  @NonNull
  public final ImageView editAddressButton;

  @NonNull
  public final ImageView selectedIcon;

  /**
   * Private, so rows are bound only through bind, with all three views present.
   */
  private ItemSubscriptionAddressBinding(@NonNull LinearLayout rootView, @NonNull TextView addressLabel, @NonNull ImageView editAddressButton, @NonNull ImageView selectedIcon) {
    this.rootView = rootView;
    this.addressLabel = addressLabel;
    this.editAddressButton = editAddressButton;
    this.selectedIcon = selectedIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubscriptionAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row's layout_ attributes on its root have nothing to be resolved
    // against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubscriptionAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent can be given just to size the row while attach stays false. A RecyclerView adds the
    // row's view itself, so attaching here would add it twice.
    View root = inflater.inflate(R.layout.item_subscription_address, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubscriptionAddressBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup jumps past the return to the throw below.
    missingId: {
      id = R.id.addressLabel;
      TextView addressLabel = ViewBindings.findChildViewById(rootView, id);
      if (addressLabel == null) {
        break missingId;
      }

      id = R.id.editAddressButton;
      ImageView editAddressButton = ViewBindings.findChildViewById(rootView, id);
      if (editAddressButton == null) {
        break missingId;
      }

      id = R.id.selectedIcon;
      ImageView selectedIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectedIcon == null) {
        break missingId;
      }

      // Throws a ClassCastException if the row's root is not a LinearLayout.
      return new ItemSubscriptionAddressBinding((LinearLayout) rootView, addressLabel, editAddressButton, selectedIcon);
    }
    // Names the first missing view, e.g. "…:id/editAddressButton" when the label exists but the
    // edit button does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
