/*
 * Binds a layout whose root is itself the ImageView, so there are no child lookups and the root is
 * the binding's only view.
 */
package co.belvirex.app.collectionlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;


import co.belvirex.app.collectionlist.R;

/**
 * Binding for R.layout.item_collection_banner.
 */
public final class ItemCollectionBannerBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  private ItemCollectionBannerBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCollectionBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCollectionBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_collection_banner, parent, false);
    if (attachToParent) {
      // parent may be null only when attachToParent is false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCollectionBannerBinding bind(@NonNull View rootView) {
    // @NonNull is not checked at run time, so this explicit test gives a named exception for a
    // null view.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root of another type throws ClassCastException.
    return new ItemCollectionBannerBinding((ImageView) rootView);
  }
}
