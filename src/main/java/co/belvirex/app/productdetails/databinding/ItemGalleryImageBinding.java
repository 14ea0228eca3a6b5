/*
 * Wraps the gallery image row, whose layout is a single ImageView, so the root is the only view it
 * holds. Both inflate overloads end in bind, which just casts the given view and throws
 * ClassCastException for any other view type.
 */
package co.belvirex.app.productdetails.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import co.belvirex.app.productdetails.R;

/**
 * Binding for R.layout.item_gallery_image.
 */
public final class ItemGalleryImageBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  private ItemGalleryImageBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGalleryImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGalleryImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated detached and then added by hand, so the returned view is the row itself
    // and not the parent; the parent still supplies the layout params.
    View root = inflater.inflate(R.layout.item_gallery_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGalleryImageBinding bind(@NonNull View rootView) {
    return new ItemGalleryImageBinding((ImageView) rootView);
  }
}
