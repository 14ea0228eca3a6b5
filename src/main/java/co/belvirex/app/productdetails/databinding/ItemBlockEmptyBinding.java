/*
 * Holds the FrameLayout root of the item_block_empty layout, which has no child views to look up.
 * Both inflate overloads build the tree and hand it to bind, which only casts the root.
 */
package co.belvirex.app.productdetails.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import co.belvirex.app.productdetails.R;

/**
 * Binding for R.layout.item_block_empty.
 */
public final class ItemBlockEmptyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ItemBlockEmptyBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBlockEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBlockEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout params without attaching the view, so the addView
    // below is the only attach. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_block_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBlockEmptyBinding bind(@NonNull View rootView) {
    // Throws ClassCastException when the given view is not a FrameLayout.
    return new ItemBlockEmptyBinding((FrameLayout) rootView);
  }
}
