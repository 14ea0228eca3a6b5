/*
 * Wraps one inflated item_dashboard_collections_carousel view tree and holds its LinearLayout root
 * plus three required descendants: a FrameLayout host, the RecyclerView and a
 * ScrollingPagerIndicator. inflate creates the tree detached, adds it to the parent only on
 * request and always ends in bind. bind resolves the descendants in a fixed order and aborts with
 * a NullPointerException naming the first one it cannot find.
 */
package co.belvirex.app.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.dashboard.R;
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

/**
 * Holds the views of the item_dashboard_collections_carousel layout: the paged collections and their dots.
 */
public final class ItemDashboardCollectionsCarouselBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Resolved by its own id lookup, independent of recyclerView; bind needs both to be present
   * under the root.
   */
  @NonNull
  public final FrameLayout recyclerViewHost;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ScrollingPagerIndicator circleIndicator;

  private ItemDashboardCollectionsCarouselBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout recyclerViewHost, @NonNull RecyclerView recyclerView, @NonNull ScrollingPagerIndicator circleIndicator) {
    this.rootView = rootView;
    this.recyclerViewHost = recyclerViewHost;
    this.recyclerView = recyclerView;
    this.circleIndicator = circleIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDashboardCollectionsCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent, so the root gets no parent-derived layout params
    // and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDashboardCollectionsCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_dashboard_collections_carousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDashboardCollectionsCarouselBinding bind(@NonNull View rootView) {
    int id;
    // findChildViewById searches only the descendants of rootView, so an id placed on the root
    // view itself is not found and counts as missing.
    missingId: {
      id = R.id.recyclerViewHost;
      FrameLayout recyclerViewHost = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewHost == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.circleIndicator;
      ScrollingPagerIndicator circleIndicator = ViewBindings.findChildViewById(rootView, id);
      if (circleIndicator == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the cast requires the bound root to be a
      // LinearLayout.
      return new ItemDashboardCollectionsCarouselBinding((LinearLayout) rootView, recyclerViewHost, recyclerView, circleIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
