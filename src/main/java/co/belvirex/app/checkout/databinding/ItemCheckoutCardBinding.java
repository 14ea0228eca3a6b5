/*
 * Gives typed access to the card form: a title, a number input, a dates row with month and year
 * inputs, a CVV input, an error text and a save button, all required under a LinearLayout root.
 * inflate builds the layout and passes its root to bind. bind searches the eight ids one after
 * another and builds the holder only when all are present; otherwise it throws with the name of
 * the first absent id. CheckoutActivity inflates it straight into its items container each time it
 * renders a checkout with no stored card.
 */
package co.belvirex.app.checkout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.checkout.R;

/**
 * Binding for R.layout.item_checkout_card.
 */
public final class ItemCheckoutCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cardTitle;

  @NonNull
  public final EditText cardNumberInput;

  @NonNull
  public final LinearLayout cardDatesLayout;

  @NonNull
  public final EditText cardExpiryMonthInput;

  @NonNull
  public final EditText cardExpiryYearInput;

  @NonNull
  public final EditText cardCvvInput;

  @NonNull
  public final TextView cardErrorText;

  @NonNull
  public final Button saveCardButton;

  private ItemCheckoutCardBinding(@NonNull LinearLayout rootView, @NonNull TextView cardTitle, @NonNull EditText cardNumberInput, @NonNull LinearLayout cardDatesLayout, @NonNull EditText cardExpiryMonthInput, @NonNull EditText cardExpiryYearInput, @NonNull EditText cardCvvInput, @NonNull TextView cardErrorText, @NonNull Button saveCardButton) {
    this.rootView = rootView;
    this.cardTitle = cardTitle;
    this.cardNumberInput = cardNumberInput;
    this.cardDatesLayout = cardDatesLayout;
    this.cardExpiryMonthInput = cardExpiryMonthInput;
    this.cardExpiryYearInput = cardExpiryYearInput;
    this.cardCvvInput = cardCvvInput;
    this.cardErrorText = cardErrorText;
    this.saveCardButton = saveCardButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCheckoutCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCheckoutCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view comes back unattached and addView below does the attaching, so root is always the
    // form itself. With attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.item_checkout_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCheckoutCardBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id at the view that failed. With a layout lacking cardCvvInput, the message
    // names that id even though the number and date inputs were found.
    missingId: {
      id = R.id.cardTitle;
      TextView cardTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardTitle == null) {
        break missingId;
      }

      id = R.id.cardNumberInput;
      EditText cardNumberInput = ViewBindings.findChildViewById(rootView, id);
      if (cardNumberInput == null) {
        break missingId;
      }

      id = R.id.cardDatesLayout;
      LinearLayout cardDatesLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardDatesLayout == null) {
        break missingId;
      }

      id = R.id.cardExpiryMonthInput;
      EditText cardExpiryMonthInput = ViewBindings.findChildViewById(rootView, id);
      if (cardExpiryMonthInput == null) {
        break missingId;
      }

      id = R.id.cardExpiryYearInput;
      EditText cardExpiryYearInput = ViewBindings.findChildViewById(rootView, id);
      if (cardExpiryYearInput == null) {
        break missingId;
      }

      id = R.id.cardCvvInput;
      EditText cardCvvInput = ViewBindings.findChildViewById(rootView, id);
      if (cardCvvInput == null) {
        break missingId;
      }

      id = R.id.cardErrorText;
      TextView cardErrorText = ViewBindings.findChildViewById(rootView, id);
      if (cardErrorText == null) {
        break missingId;
      }

      id = R.id.saveCardButton;
      Button saveCardButton = ViewBindings.findChildViewById(rootView, id);
      if (saveCardButton == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; getRoot returns this same
      // object.
      return new ItemCheckoutCardBinding((LinearLayout) rootView, cardTitle, cardNumberInput, cardDatesLayout, cardExpiryMonthInput, cardExpiryYearInput, cardCvvInput, cardErrorText, saveCardButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views throw rather than produce null fields, so every public field can be read
    // without a null check.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
