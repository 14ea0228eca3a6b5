/*
 * Inflates or wraps item_way_to_earn_extra, a LinearLayout holding one TextView, wayToEarnName.
 * Every inflate passes through bind, which either finds that view or throws NullPointerException
 * naming its id, so the public field is never null.
 */
package co.belvirex.app.loyalty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.loyalty.R;

/**
 * Binding for R.layout.item_way_to_earn_extra.
 */
public final class ItemWayToEarnExtraBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView wayToEarnName;

  private ItemWayToEarnExtraBinding(@NonNull LinearLayout rootView, @NonNull TextView wayToEarnName) {
    this.rootView = rootView;
    this.wayToEarnName = wayToEarnName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWayToEarnExtraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWayToEarnExtraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, so parent only supplies layout params. With attachToParent true, parent
    // must be non-null because it is dereferenced to add the view.
    View root = inflater.inflate(R.layout.item_way_to_earn_extra, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWayToEarnExtraBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.wayToEarnName;
      TextView wayToEarnName = ViewBindings.findChildViewById(rootView, id);
      if (wayToEarnName == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ItemWayToEarnExtraBinding((LinearLayout) rootView, wayToEarnName);
    }
    // Only one lookup can fail, so the reported name is always that of wayToEarnName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
