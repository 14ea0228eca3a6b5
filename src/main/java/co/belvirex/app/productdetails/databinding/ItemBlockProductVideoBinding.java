/*
 * Wraps item_block_product_video, a LinearLayout root with one required child, productVideoButton,
 * typed as a TextView. Both inflate overloads build the tree and end in bind, which finds that
 * child or throws.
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
 * Binding for R.layout.item_block_product_video.
 */
public final class ItemBlockProductVideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView productVideoButton;

  private ItemBlockProductVideoBinding(@NonNull LinearLayout rootView, @NonNull TextView productVideoButton) {
    this.rootView = rootView;
    this.productVideoButton = productVideoButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBlockProductVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBlockProductVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Created detached with parent's layout params. The addView below attaches it when requested,
    // and fails if parent is null.
    View root = inflater.inflate(R.layout.item_block_product_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBlockProductVideoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the only lookup, so a break here always leaves id at R.id.productVideoButton for
      // the error message.
      id = R.id.productVideoButton;
      TextView productVideoButton = ViewBindings.findChildViewById(rootView, id);
      if (productVideoButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException for a root that is not a LinearLayout.
      return new ItemBlockProductVideoBinding((LinearLayout) rootView, productVideoButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
