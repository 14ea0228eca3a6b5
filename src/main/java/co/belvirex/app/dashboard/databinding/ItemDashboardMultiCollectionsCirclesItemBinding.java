/*
 * Wraps one inflated item_dashboard_multi_collections_circles_item view tree with final references
 * to its FrameLayout root, the image, a plain overlay view and the title. inflate creates the tree
 * detached, optionally adds it to the parent, and always returns through bind. bind looks up
 * image, overlay and title in turn and throws on the first one not found.
 */
package co.belvirex.app.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.dashboard.R;

/**
 * Holds the views of the item_dashboard_multi_collections_circles_item layout: a collection's circle with its title.
 */
public final class ItemDashboardMultiCollectionsCirclesItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView itemImage;

  /**
   * Plain View type: bind only checks that something with this id exists below the root.
   */
  @NonNull
  public final View itemOverlay;

  @NonNull
  public final TextView itemTitle;

  private ItemDashboardMultiCollectionsCirclesItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView itemImage, @NonNull View itemOverlay, @NonNull TextView itemTitle) {
    this.rootView = rootView;
    this.itemImage = itemImage;
    this.itemOverlay = itemOverlay;
    this.itemTitle = itemTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDashboardMultiCollectionsCirclesItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the root gets no parent-based layout params and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDashboardMultiCollectionsCirclesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_dashboard_multi_collections_circles_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDashboardMultiCollectionsCirclesItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById looks only among rootView's descendants, so the root's own id never
      // matches here.
      id = R.id.itemImage;
      ImageView itemImage = ViewBindings.findChildViewById(rootView, id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.itemOverlay;
      View itemOverlay = ViewBindings.findChildViewById(rootView, id);
      if (itemOverlay == null) {
        break missingId;
      }

      id = R.id.itemTitle;
      TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      return new ItemDashboardMultiCollectionsCirclesItemBinding((FrameLayout) rootView, itemImage, itemOverlay, itemTitle);
    }
    // getResourceName maps the numeric id back to its qualified resource name, so the exception
    // text identifies the view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
