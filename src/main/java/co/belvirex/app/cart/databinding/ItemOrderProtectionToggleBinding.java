/*
 * Binds the order protection toggle row: a LinearLayout root with a SwitchCompat that turns the
 * protection on and off, and a text view that serves as the learn-more button. inflate inflates
 * the row without attaching, adds the root to the parent when asked, and then hands it to bind.
 * bind resolves both children or throws.
 */
package co.belvirex.app.cart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.cart.R;

/**
 * Binding for R.layout.item_order_protection_toggle.
 */
public final class ItemOrderProtectionToggleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchCompat protectionSwitch;

  @NonNull
  public final TextView learnMoreButton;

  private ItemOrderProtectionToggleBinding(@NonNull LinearLayout rootView, @NonNull SwitchCompat protectionSwitch, @NonNull TextView learnMoreButton) {
    this.rootView = rootView;
    this.protectionSwitch = protectionSwitch;
    this.learnMoreButton = learnMoreButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderProtectionToggleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the root is returned unattached, for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderProtectionToggleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_order_protection_toggle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderProtectionToggleBinding bind(@NonNull View rootView) {
    int id;
    // Both children are required. A missing switch is reported before the learn-more view is even
    // looked up, because the block breaks on the first null.
    missingId: {
      id = R.id.protectionSwitch;
      SwitchCompat protectionSwitch = ViewBindings.findChildViewById(rootView, id);
      if (protectionSwitch == null) {
        break missingId;
      }

      id = R.id.learnMoreButton;
      TextView learnMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreButton == null) {
        break missingId;
      }

      return new ItemOrderProtectionToggleBinding((LinearLayout) rootView, protectionSwitch, learnMoreButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is raised as a NullPointerException carrying the resource name. A missing
    // protectionSwitch, for example, reports that id's full name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
