/*
 * Binds the item_dashboard_ugc_image layout, one picture inside a FrameLayout root. inflate builds
 * the views unattached and passes the root to bind, which finds the ImageView by id and wraps
 * both. The posts adapter creates one per row through the three-argument inflate, with no
 * attaching.
 */
package co.belvirex.app.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.dashboard.R;

/**
 * Holds the views of the item_dashboard_ugc_image layout: one post's picture.
 */
public final class ItemDashboardUgcImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ugcImage;

  private ItemDashboardUgcImageBinding(@NonNull FrameLayout rootView, @NonNull ImageView ugcImage) {
    this.rootView = rootView;
    this.ugcImage = ugcImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDashboardUgcImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDashboardUgcImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_dashboard_ugc_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDashboardUgcImageBinding bind(@NonNull View rootView) {
    int id;
    // A missing ugcImage breaks out of the block with id set, and that id's resource name goes
    // into the exception message. The root is then cast to FrameLayout, so a layout with another
    // root type fails with a ClassCastException instead.
    missingId: {
      id = R.id.ugcImage;
      ImageView ugcImage = ViewBindings.findChildViewById(rootView, id);
      if (ugcImage == null) {
        break missingId;
      }

      return new ItemDashboardUgcImageBinding((FrameLayout) rootView, ugcImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
