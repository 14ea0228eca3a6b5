/*
 * Holds typed references to the SMS opt-in activity layout's FrameLayout root and its fragment
 * container. Both inflate overloads end in bind. bind looks the container up by id beneath the
 * root and, if it is absent, throws with the resource name of the missing id.
 */
package co.belvirex.app.smsoptin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.smsoptin.R;

/**
 * Binding for R.layout.activity_sms_opt_in.
 */
public final class ActivitySmsOptInBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FragmentContainerView smsOptInNavHost;

  private ActivitySmsOptInBinding(@NonNull FrameLayout rootView, @NonNull FragmentContainerView smsOptInNavHost) {
    this.rootView = rootView;
    this.smsOptInNavHost = smsOptInNavHost;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySmsOptInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySmsOptInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that the root gets layout params for it; attaching is left to
    // the next step and happens only when asked, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_sms_opt_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySmsOptInBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.smsOptInNavHost;
      // ViewBindings.findChildViewById searches the root's descendants, so a view carrying this id
      // on the root itself is not matched.
      FragmentContainerView smsOptInNavHost = ViewBindings.findChildViewById(rootView, id);
      if (smsOptInNavHost == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so binding a view of another type throws
      // ClassCastException.
      return new ActivitySmsOptInBinding((FrameLayout) rootView, smsOptInNavHost);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
