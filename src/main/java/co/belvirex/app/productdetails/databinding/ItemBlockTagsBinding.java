/*
 * Wraps item_block_tags, exposing only its LinearLayout root. bind looks up no children, so it
 * never throws the missing-view exception, and only the root cast can fail.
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
 * Binding for R.layout.item_block_tags.
 */
public final class ItemBlockTagsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ItemBlockTagsBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBlockTagsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBlockTagsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent shapes layout params only. The addView below attaches the view when requested, and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_block_tags, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBlockTagsBinding bind(@NonNull View rootView) {
    return new ItemBlockTagsBinding((LinearLayout) rootView);
  }
}
