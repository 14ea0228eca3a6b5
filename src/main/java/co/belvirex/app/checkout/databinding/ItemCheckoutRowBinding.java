/*
 * Wraps one label and value row with an optional action button; it is used for every line of the
 * checkout list and for each shipping rate in the sheet. inflate creates the row, and bind checks
 * the four required ids under the LinearLayout root, throwing with the name of the first missing
 * id. Callers decide whether the action is visible; the holder only exposes the views.
 */
package co.belvirex.app.checkout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.checkout.R;

/**
 * Binding for R.layout.item_checkout_row.
 */
public final class ItemCheckoutRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Required by bind, though CheckoutActivity and the sheet only touch rowTitle, rowValue and
   * rowAction.
   */
  @NonNull
  public final LinearLayout rowTexts;

  @NonNull
  public final TextView rowTitle;

  @NonNull
  public final TextView rowValue;

  @NonNull
  public final Button rowAction;

  private ItemCheckoutRowBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout rowTexts, @NonNull TextView rowTitle, @NonNull TextView rowValue, @NonNull Button rowAction) {
    this.rootView = rootView;
    this.rowTexts = rowTexts;
    this.rowTitle = rowTitle;
    this.rowValue = rowValue;
    this.rowAction = rowAction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCheckoutRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCheckoutRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done with addView after inflation, so bind always gets the row itself.
    // CheckoutActivity and the sheet pass true with their containers, so the row is in place as
    // soon as it is built.
    View root = inflater.inflate(R.layout.item_checkout_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCheckoutRowBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order; the first null breaks out with id naming that view, and the
    // remaining ids are not searched.
    missingId: {
      id = R.id.rowTexts;
      LinearLayout rowTexts = ViewBindings.findChildViewById(rootView, id);
      if (rowTexts == null) {
        break missingId;
      }

      id = R.id.rowTitle;
      TextView rowTitle = ViewBindings.findChildViewById(rootView, id);
      if (rowTitle == null) {
        break missingId;
      }

      id = R.id.rowValue;
      TextView rowValue = ViewBindings.findChildViewById(rootView, id);
      if (rowValue == null) {
        break missingId;
      }

      id = R.id.rowAction;
      Button rowAction = ViewBindings.findChildViewById(rootView, id);
      if (rowAction == null) {
        break missingId;
      }

      return new ItemCheckoutRowBinding((LinearLayout) rootView, rowTexts, rowTitle, rowValue, rowAction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
