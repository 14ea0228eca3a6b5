/*
 * Wraps one inflated item_dashboard_single_collection_carousel view tree with final references to
 * its LinearLayout root and seven required descendants: spacing and divider views, the title and
 * view-all TextViews, and a RecyclerView. inflate builds the tree detached, adds it to the parent
 * when attachToParent is set, and hands it to bind. bind resolves the seven ids in a fixed order
 * and throws on the first absent one, so a returned instance never holds a null view.
 */
package co.belvirex.app.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.dashboard.R;

/**
 * Holds the views of the item_dashboard_single_collection_carousel layout: a collection's title, "view all" and a row of its products.
 */
public final class ItemDashboardSingleCollectionCarouselBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * topSpace, dividerView, middleSpace and bottomSpace are plain View fields, so bind only checks
   * that each id exists, not its class.
   */
  @NonNull
  public final View topSpace;

  @NonNull
  public final View dividerView;

  @NonNull
  public final TextView collectionTitle;

  @NonNull
  public final TextView viewAll;

  @NonNull
  public final View middleSpace;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View bottomSpace;

  private ItemDashboardSingleCollectionCarouselBinding(@NonNull LinearLayout rootView, @NonNull View topSpace, @NonNull View dividerView, @NonNull TextView collectionTitle, @NonNull TextView viewAll, @NonNull View middleSpace, @NonNull RecyclerView recyclerView, @NonNull View bottomSpace) {
    this.rootView = rootView;
    this.topSpace = topSpace;
    this.dividerView = dividerView;
    this.collectionTitle = collectionTitle;
    this.viewAll = viewAll;
    this.middleSpace = middleSpace;
    this.recyclerView = recyclerView;
    this.bottomSpace = bottomSpace;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDashboardSingleCollectionCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is returned detached and gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDashboardSingleCollectionCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot true would make the inflater return the parent. Keeping it false hands
    // the new root to bind, and addView attaches it afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_dashboard_single_collection_carousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDashboardSingleCollectionCarouselBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its search, so the error path reports the first failure. For
    // example, with dividerView and recyclerView both absent, the message names dividerView and
    // the later lookups never run.
    missingId: {
      id = R.id.topSpace;
      View topSpace = ViewBindings.findChildViewById(rootView, id);
      if (topSpace == null) {
        break missingId;
      }

      id = R.id.dividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.collectionTitle;
      TextView collectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (collectionTitle == null) {
        break missingId;
      }

      id = R.id.viewAll;
      TextView viewAll = ViewBindings.findChildViewById(rootView, id);
      if (viewAll == null) {
        break missingId;
      }

      id = R.id.middleSpace;
      View middleSpace = ViewBindings.findChildViewById(rootView, id);
      if (middleSpace == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.bottomSpace;
      View bottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpace == null) {
        break missingId;
      }

      return new ItemDashboardSingleCollectionCarouselBinding((LinearLayout) rootView, topSpace, dividerView, collectionTitle, viewAll, middleSpace, recyclerView, bottomSpace);
    }
    // Builds the message from the qualified resource name of the failed id, so the view is named
    // rather than shown as a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
