/*
 * Wraps item_block_variant_selection: a LinearLayout root holding a nested LinearLayout,
 * optionsContainer, the one child bind requires. Root and container are separate views found by
 * different means: the root by cast and the container by id lookup.
 */
package co.belvirex.app.productdetails.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.productdetails.R;

/**
 * Binding for R.layout.item_block_variant_selection.
 */
public final class ItemBlockVariantSelectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout optionsContainer;

  private ItemBlockVariantSelectionBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout optionsContainer) {
    this.rootView = rootView;
    this.optionsContainer = optionsContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBlockVariantSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBlockVariantSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so parent only sets layout params. The addView below attaches the
    // view and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_block_variant_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBlockVariantSelectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.optionsContainer;
      LinearLayout optionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (optionsContainer == null) {
        break missingId;
      }

      // optionsContainer was found. The root cast still throws ClassCastException if rootView is
      // not a LinearLayout.
      return new ItemBlockVariantSelectionBinding((LinearLayout) rootView, optionsContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
