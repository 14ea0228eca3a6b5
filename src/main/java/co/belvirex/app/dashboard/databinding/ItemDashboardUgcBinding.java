/*
 * Binds the item_dashboard_ugc layout. Both inflate overloads build the view tree and hand its
 * root to bind. bind looks up the title, the view-all text and the RecyclerView by id and keeps
 * them, with the LinearLayout root, in one object. Because every path ends in bind, a layout
 * missing any of the three views fails the same way.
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
 * Holds the views of the item_dashboard_ugc layout: the UGC header, "view all" and the row of posts.
 */
public final class ItemDashboardUgcBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ugcTitle;

  @NonNull
  public final TextView ugcViewAll;

  @NonNull
  public final RecyclerView recyclerView;

  private ItemDashboardUgcBinding(@NonNull LinearLayout rootView, @NonNull TextView ugcTitle, @NonNull TextView ugcViewAll, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.ugcTitle = ugcTitle;
    this.ugcViewAll = ugcViewAll;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDashboardUgcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDashboardUgcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag given to the inflater is always false, so the item root is returned rather
    // than the parent. The parent is still passed so the root gets layout params suited to it. The
    // root is added by hand only when asked.
    View root = inflater.inflate(R.layout.item_dashboard_ugc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDashboardUgcBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block returns as soon as all three views are found. A null lookup breaks out
    // with id still holding that view's id, so the exception names the first missing view. For
    // example, if only the title exists, the message names ugcViewAll.
    missingId: {
      id = R.id.ugcTitle;
      TextView ugcTitle = ViewBindings.findChildViewById(rootView, id);
      if (ugcTitle == null) {
        break missingId;
      }

      id = R.id.ugcViewAll;
      TextView ugcViewAll = ViewBindings.findChildViewById(rootView, id);
      if (ugcViewAll == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ItemDashboardUgcBinding((LinearLayout) rootView, ugcTitle, ugcViewAll, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
