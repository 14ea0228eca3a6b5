/*
 * Gives typed access to the item_option_spinner row: a divider, an icon, the option's text and a
 * symbol text under a LinearLayout root. inflate builds the row and passes it to bind, which
 * resolves the four children by ID. bind builds the object once all are found, and otherwise
 * throws a NullPointerException named after the first missing ID.
 */
package co.belvirex.commonui.databinding;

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

import co.belvirex.commonui.R;

/**
 * Binding for R.layout.item_option_spinner.
 */
public final class ItemOptionSpinnerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so any widget carrying this ID satisfies bind.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final TextView optionItemTextView;

  @NonNull
  public final TextView symbolTextView;

  private ItemOptionSpinnerBinding(@NonNull LinearLayout rootView, @NonNull View divider, @NonNull ImageView iconImageView, @NonNull TextView optionItemTextView, @NonNull TextView symbolTextView) {
    this.rootView = rootView;
    this.divider = divider;
    this.iconImageView = iconImageView;
    this.optionItemTextView = optionItemTextView;
    this.symbolTextView = symbolTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOptionSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOptionSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated detached so parent can give layout params without the inflater adding
    // it; attachToParent true adds it straight after.
    View root = inflater.inflate(R.layout.item_option_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOptionSpinnerBinding bind(@NonNull View rootView) {
    int id;
    // The ID is recorded before each search. A row missing only symbolTextView gets past the first
    // three lookups and throws with that ID.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.iconImageView;
      ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.optionItemTextView;
      TextView optionItemTextView = ViewBindings.findChildViewById(rootView, id);
      if (optionItemTextView == null) {
        break missingId;
      }

      id = R.id.symbolTextView;
      TextView symbolTextView = ViewBindings.findChildViewById(rootView, id);
      if (symbolTextView == null) {
        break missingId;
      }

      // Casts the root; the layout's top view must be a LinearLayout.
      return new ItemOptionSpinnerBinding((LinearLayout) rootView, divider, iconImageView, optionItemTextView, symbolTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
