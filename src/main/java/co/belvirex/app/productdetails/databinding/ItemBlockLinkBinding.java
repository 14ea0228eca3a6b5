/*
 * Wraps the item_block_link layout: a LinearLayout root with one required linkTitle text view.
 * bind finds that view and stores it once, and both inflate overloads end in bind.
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
 * Binding for R.layout.item_block_link.
 */
public final class ItemBlockLinkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView linkTitle;

  private ItemBlockLinkBinding(@NonNull LinearLayout rootView, @NonNull TextView linkTitle) {
    this.rootView = rootView;
    this.linkTitle = linkTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBlockLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBlockLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that parent only shapes the layout params. A true
    // attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_block_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBlockLinkBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.linkTitle;
      TextView linkTitle = ViewBindings.findChildViewById(rootView, id);
      if (linkTitle == null) {
        break missingId;
      }

      // Reached only when linkTitle was found. A root that is not a LinearLayout fails here with
      // ClassCastException.
      return new ItemBlockLinkBinding((LinearLayout) rootView, linkTitle);
    }
    // Reached only through the break, so id here is R.id.linkTitle, the sole id checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
