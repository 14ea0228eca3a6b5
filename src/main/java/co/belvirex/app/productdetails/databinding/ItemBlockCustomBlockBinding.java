/*
 * Keeps typed references to the views of the custom-block item layout: a FrameLayout root holding
 * two FrameLayouts, customBlock and customView, and a loadingProgressBar. inflate builds the
 * layout and passes it to bind, and bind also wraps a view tree that already exists. bind looks up
 * the three children in that order and throws for the first missing one. The root and customBlock
 * are separate fields even though both have the type FrameLayout, because the lookups search below
 * the root rather than the root itself.
 */
package co.belvirex.app.productdetails.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.productdetails.R;

/**
 * Binding for R.layout.item_block_custom_block.
 */
public final class ItemBlockCustomBlockBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout customBlock;

  @NonNull
  public final FrameLayout customView;

  @NonNull
  public final ProgressBar loadingProgressBar;

  private ItemBlockCustomBlockBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout customBlock, @NonNull FrameLayout customView, @NonNull ProgressBar loadingProgressBar) {
    this.rootView = rootView;
    this.customBlock = customBlock;
    this.customView = customView;
    this.loadingProgressBar = loadingProgressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBlockCustomBlockBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBlockCustomBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_block_custom_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBlockCustomBlockBinding bind(@NonNull View rootView) {
    // id holds the ID being looked up, so any break leaves it pointing at the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.customBlock;
      FrameLayout customBlock = ViewBindings.findChildViewById(rootView, id);
      if (customBlock == null) {
        break missingId;
      }

      id = R.id.customView;
      // The lookup is generic, so each call returns the type on its left without a cast; a view of
      // another type under this ID would fail at runtime with ClassCastException.
      FrameLayout customView = ViewBindings.findChildViewById(rootView, id);
      if (customView == null) {
        break missingId;
      }

      id = R.id.loadingProgressBar;
      ProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      // The first argument is the root, cast to FrameLayout, and the other three are the child
      // views; the three FrameLayouts must stay in constructor order, because the compiler cannot
      // tell them apart.
      return new ItemBlockCustomBlockBinding((FrameLayout) rootView, customBlock, customView, loadingProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
