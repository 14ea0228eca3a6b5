/*
 * Wraps one inflated item_dashboard_countdown view tree, holding its LinearLayout root and two
 * required TextViews. Both inflate overloads inflate detached and end in bind. bind returns an
 * instance only when both views are found under the root and otherwise throws, so no instance ever
 * holds a null view.
 */
package co.belvirex.app.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.dashboard.R;

/**
 * Holds the views of the item_dashboard_countdown layout: the countdown's title and the time left.
 */
public final class ItemDashboardCountdownBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView countdownTitle;

  @NonNull
  public final TextView countdownTimer;

  private ItemDashboardCountdownBinding(@NonNull LinearLayout rootView, @NonNull TextView countdownTitle, @NonNull TextView countdownTimer) {
    this.rootView = rootView;
    this.countdownTitle = countdownTitle;
    this.countdownTimer = countdownTimer;
  }

  /**
   * Returns the LinearLayout type, narrower than the View the ViewBinding interface declares, so
   * callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDashboardCountdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDashboardCountdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent still goes to the inflater so the root's layout params are made for that parent
    // type, while attachment stays a separate, optional step.
    View root = inflater.inflate(R.layout.item_dashboard_countdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDashboardCountdownBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as a jump: any failed lookup breaks out to the shared error path
    // below and skips the constructor.
    missingId: {
      id = R.id.countdownTitle;
      TextView countdownTitle = ViewBindings.findChildViewById(rootView, id);
      if (countdownTitle == null) {
        break missingId;
      }

      id = R.id.countdownTimer;
      TextView countdownTimer = ViewBindings.findChildViewById(rootView, id);
      if (countdownTimer == null) {
        break missingId;
      }

      return new ItemDashboardCountdownBinding((LinearLayout) rootView, countdownTitle, countdownTimer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
