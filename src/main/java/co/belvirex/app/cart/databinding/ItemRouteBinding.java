/*
 * Binds the item_route layout to its ConstraintLayout root and five child views: an icon, a price
 * and title text pair, and top and bottom separators. inflate creates the tree and passes it to
 * bind. bind looks up each id in order and returns a complete instance, or throws and names the
 * first id that is missing.
 */
package co.belvirex.app.cart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.cart.R;

public final class ItemRouteBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is set from the cast in bind, so a non-ConstraintLayout root throws
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final AppCompatTextView tvPrice;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final View vSeparatorBottom;

  @NonNull
  public final View vSeparatorTop;

  /**
   * Private, so only bind creates instances, and only after all five lookups succeed.
   */
  private ItemRouteBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivIcon,
      @NonNull AppCompatTextView tvPrice, @NonNull AppCompatTextView tvTitle,
      @NonNull View vSeparatorBottom, @NonNull View vSeparatorTop) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvPrice = tvPrice;
    this.tvTitle = tvTitle;
    this.vSeparatorBottom = vSeparatorBottom;
    this.vSeparatorTop = vSeparatorTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRouteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses parent only for layout params and keeps attachToRoot false, so the item root is
    // returned rather than parent. Manual attachment needs a non-null parent.
    View root = inflater.inflate(R.layout.item_route, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRouteBinding bind(@NonNull View rootView) {
    // Records the id being resolved so that after a break the message names it. For example, if
    // tvTitle and vSeparatorTop are both missing, tvTitle is reported.
    int id;
    missingId: {
      id = R.id.ivIcon;
      AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      AppCompatTextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vSeparatorBottom;
      View vSeparatorBottom = ViewBindings.findChildViewById(rootView, id);
      if (vSeparatorBottom == null) {
        break missingId;
      }

      id = R.id.vSeparatorTop;
      View vSeparatorTop = ViewBindings.findChildViewById(rootView, id);
      if (vSeparatorTop == null) {
        break missingId;
      }

      return new ItemRouteBinding((ConstraintLayout) rootView, ivIcon, tvPrice, tvTitle,
          vSeparatorBottom, vSeparatorTop);
    }
    // Reached only through a break. It maps the id to its package:type/entry name for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
