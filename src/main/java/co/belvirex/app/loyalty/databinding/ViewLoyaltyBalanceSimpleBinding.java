/*
 * Wraps an inflated balance layout so its parts are reached as fields: a LinearLayout root, a
 * nested balance layout bound as its own ViewLoyaltyBalanceBinding, and a tier TextView. Both
 * inflate overloads inflate the layout and pass the root to bind. bind looks each child up by id
 * and builds the binding only when all of them are found.
 */
package co.belvirex.app.loyalty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.loyalty.R;

/**
 * Binding for R.layout.view_loyalty_balance_simple.
 */
public final class ViewLoyaltyBalanceSimpleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewLoyaltyBalanceBinding balanceView;

  @NonNull
  public final TextView tierTextView;

  private ViewLoyaltyBalanceSimpleBinding(@NonNull LinearLayout rootView, @NonNull ViewLoyaltyBalanceBinding balanceView, @NonNull TextView tierTextView) {
    this.rootView = rootView;
    this.balanceView = balanceView;
    this.tierTextView = tierTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLoyaltyBalanceSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLoyaltyBalanceSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated unattached, so the call returns the layout itself rather than
    // parent, which bind needs. Parent still supplies layout params, and attaching happens below.
    View root = inflater.inflate(R.layout.view_loyalty_balance_simple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLoyaltyBalanceSimpleBinding bind(@NonNull View rootView) {
    // id keeps the last id looked up, so after a break it is the one that was missing and the
    // error names it.
    int id;
    missingId: {
      id = R.id.balanceView;
      View balanceView = ViewBindings.findChildViewById(rootView, id);
      if (balanceView == null) {
        break missingId;
      }
      ViewLoyaltyBalanceBinding binding_balanceView = ViewLoyaltyBalanceBinding.bind(balanceView);
      id = R.id.tierTextView;
      TextView tierTextView = ViewBindings.findChildViewById(rootView, id);
      if (tierTextView == null) {
        break missingId;
      }

      return new ViewLoyaltyBalanceSimpleBinding((LinearLayout) rootView, binding_balanceView, tierTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
