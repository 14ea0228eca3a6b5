/*
 * Keeps typed references to the views of the countdown item layout: the LinearLayout root, a
 * headline TextView and a timer TextView. A binding comes from inflate, which builds the layout
 * and hands it to bind, or from bind directly on an existing view tree. bind finds both text views
 * in turn and throws a NullPointerException for the first one it cannot find, so neither field is
 * ever null.
 */
package co.belvirex.app.productdetails.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.productdetails.R;

/**
 * Binding for R.layout.item_block_countdown.
 */
public final class ItemBlockCountdownBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView countdownHeadline;

  @NonNull
  public final TextView countdownTimer;

  private ItemBlockCountdownBinding(@NonNull LinearLayout rootView, @NonNull TextView countdownHeadline, @NonNull TextView countdownTimer) {
    this.rootView = rootView;
    this.countdownHeadline = countdownHeadline;
    this.countdownTimer = countdownTimer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBlockCountdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBlockCountdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends only layout params here; attaching happens once, through the addView call
    // below.
    View root = inflater.inflate(R.layout.item_block_countdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBlockCountdownBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The headline is looked up before the timer, so a layout missing both reports
      // countdownHeadline.
      id = R.id.countdownHeadline;
      TextView countdownHeadline = ViewBindings.findChildViewById(rootView, id);
      if (countdownHeadline == null) {
        break missingId;
      }

      id = R.id.countdownTimer;
      TextView countdownTimer = ViewBindings.findChildViewById(rootView, id);
      if (countdownTimer == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ItemBlockCountdownBinding((LinearLayout) rootView, countdownHeadline, countdownTimer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
