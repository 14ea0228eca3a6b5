/*
 * Wraps item_block_subscription, a LinearLayout root with a single required subscriptionTitle text
 * view. Both inflate overloads build the tree and pass it to bind, which finds the title or throws
 * naming it.
 */
package co.belvirex.app.productdetails.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.productdetails.R;

/**
 * Binding for R.layout.item_block_subscription.
 */
public final class ItemBlockSubscriptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView subscriptionTitle;

  private ItemBlockSubscriptionBinding(@NonNull LinearLayout rootView, @NonNull TextView subscriptionTitle) {
    this.rootView = rootView;
    this.subscriptionTitle = subscriptionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBlockSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBlockSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent for layout params but does not attach the view. The addView below
    // does, and it fails on a null parent.
    View root = inflater.inflate(R.layout.item_block_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBlockSubscriptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the only id checked, so on a miss the exception always names subscriptionTitle.
      id = R.id.subscriptionTitle;
      TextView subscriptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionTitle == null) {
        break missingId;
      }

      // Reached once the title is found. The root cast throws ClassCastException for any
      // non-LinearLayout root.
      return new ItemBlockSubscriptionBinding((LinearLayout) rootView, subscriptionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
