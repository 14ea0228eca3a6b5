/*
 * Holds one option row of item_quick_open_product_option: a TextView for the option's name and a
 * Spinner for its values. inflate builds the LinearLayout row and runs bind, which needs both
 * children and otherwise throws naming the missing id.
 */
package co.belvirex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.R;

/**
 * Binding for R.layout.item_quick_open_product_option.
 */
public final class ItemQuickOpenProductOptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView optionName;

  /**
   * The binding sets no adapter on this Spinner, so its values come only from an adapter the
   * caller sets.
   */
  @NonNull
  public final Spinner optionValues;

  private ItemQuickOpenProductOptionBinding(@NonNull LinearLayout rootView, @NonNull TextView optionName, @NonNull Spinner optionValues) {
    this.rootView = rootView;
    this.optionName = optionName;
    this.optionValues = optionValues;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQuickOpenProductOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQuickOpenProductOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_quick_open_product_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQuickOpenProductOptionBinding bind(@NonNull View rootView) {
    int id;
    // optionName is looked up before optionValues, and when a lookup returns null, id still holds
    // that view's id for the message.
    missingId: {
      id = R.id.optionName;
      TextView optionName = ViewBindings.findChildViewById(rootView, id);
      if (optionName == null) {
        break missingId;
      }

      id = R.id.optionValues;
      Spinner optionValues = ViewBindings.findChildViewById(rootView, id);
      if (optionValues == null) {
        break missingId;
      }

      // Both children were found by this point, so the binding is complete; the root must be a
      // LinearLayout or the cast throws.
      return new ItemQuickOpenProductOptionBinding((LinearLayout) rootView, optionName, optionValues);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
