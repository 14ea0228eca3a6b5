package co.belvirex.commonui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.commonui.R;

/**
 * Binding for R.layout.action_view_rewards_balance.
 */
public final class ActionViewRewardsBalanceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView balanceTextView;

  @NonNull
  public final FrameLayout dotLayout;

  @NonNull
  public final View dotView;

  @NonNull
  public final View dotViewBackground;

  private ActionViewRewardsBalanceBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView balanceTextView, @NonNull FrameLayout dotLayout, @NonNull View dotView,
      @NonNull View dotViewBackground) {
    this.rootView = rootView;
    this.balanceTextView = balanceTextView;
    this.dotLayout = dotLayout;
    this.dotView = dotView;
    this.dotViewBackground = dotViewBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionViewRewardsBalanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionViewRewardsBalanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.action_view_rewards_balance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionViewRewardsBalanceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.balanceTextView;
      TextView balanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (balanceTextView == null) {
        break missingId;
      }

      id = R.id.dotLayout;
      FrameLayout dotLayout = ViewBindings.findChildViewById(rootView, id);
      if (dotLayout == null) {
        break missingId;
      }

      id = R.id.dotView;
      View dotView = ViewBindings.findChildViewById(rootView, id);
      if (dotView == null) {
        break missingId;
      }

      id = R.id.dotViewBackground;
      View dotViewBackground = ViewBindings.findChildViewById(rootView, id);
      if (dotViewBackground == null) {
        break missingId;
      }

      return new ActionViewRewardsBalanceBinding((ConstraintLayout) rootView, balanceTextView,
          dotLayout, dotView, dotViewBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
