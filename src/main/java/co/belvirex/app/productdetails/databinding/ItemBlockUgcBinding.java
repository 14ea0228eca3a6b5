/*
 * Wraps item_block_ugc: a LinearLayout root with a ugcTitle text, a ugcViewAll text and a
 * ugcRecyclerView. inflate builds the tree and calls bind. bind resolves the three children in
 * that order and returns a binding only when all are present. Nothing here configures the
 * RecyclerView.
 */
package co.belvirex.app.productdetails.databinding;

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
import co.belvirex.app.productdetails.R;

/**
 * Binding for R.layout.item_block_ugc.
 */
public final class ItemBlockUgcBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ugcTitle;

  @NonNull
  public final TextView ugcViewAll;

  @NonNull
  public final RecyclerView ugcRecyclerView;

  private ItemBlockUgcBinding(@NonNull LinearLayout rootView, @NonNull TextView ugcTitle, @NonNull TextView ugcViewAll, @NonNull RecyclerView ugcRecyclerView) {
    this.rootView = rootView;
    this.ugcTitle = ugcTitle;
    this.ugcViewAll = ugcViewAll;
    this.ugcRecyclerView = ugcRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBlockUgcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBlockUgcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached with parent's layout params. Attaching is left to the addView below, which
    // throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.item_block_ugc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBlockUgcBinding bind(@NonNull View rootView) {
    // Example: ugcTitle and ugcViewAll are found but the recycler view is missing. id is
    // R.id.ugcRecyclerView at the break, so the exception names the list.
    int id;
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

      id = R.id.ugcRecyclerView;
      RecyclerView ugcRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (ugcRecyclerView == null) {
        break missingId;
      }

      // All children exist here. A root that is not a LinearLayout throws ClassCastException.
      return new ItemBlockUgcBinding((LinearLayout) rootView, ugcTitle, ugcViewAll, ugcRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
