/*
 * Holds typed references to the views of the SMS opt-in page: a close button, an image, title and
 * header texts, the country list with its not-listed text, a description and a sign-up button, all
 * under a FrameLayout root. Inflating always goes through bind. bind resolves every view by id
 * beneath the root in a fixed order and throws on the first one it cannot find. So a binding that
 * exists holds all eleven views.
 */
package co.belvirex.app.smsoptin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.smsoptin.R;

/**
 * Binding for R.layout.fragment_sms_optin.
 */
public final class FragmentSmsOptinBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout smsOptinContainer;

  @NonNull
  public final ImageButton smsOptinClose;

  @NonNull
  public final ImageView smsOptinImage;

  @NonNull
  public final TextView smsOptinTitle;

  @NonNull
  public final TextView smsOptinHeader;

  @NonNull
  public final TextView smsOptinSubheader;

  @NonNull
  public final TextView smsOptinCountry;

  @NonNull
  public final RecyclerView smsCountryRecyclerView;

  @NonNull
  public final TextView smsCountryNotlisted;

  @NonNull
  public final TextView smsOptinDescription;

  @NonNull
  public final Button smsOptinSignup;

  /**
   * Private, so bind is the only way in; the arguments come in the order in which bind resolves
   * them.
   */
  private FragmentSmsOptinBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout smsOptinContainer, @NonNull ImageButton smsOptinClose, @NonNull ImageView smsOptinImage, @NonNull TextView smsOptinTitle, @NonNull TextView smsOptinHeader, @NonNull TextView smsOptinSubheader, @NonNull TextView smsOptinCountry, @NonNull RecyclerView smsCountryRecyclerView, @NonNull TextView smsCountryNotlisted, @NonNull TextView smsOptinDescription, @NonNull Button smsOptinSignup) {
    this.rootView = rootView;
    this.smsOptinContainer = smsOptinContainer;
    this.smsOptinClose = smsOptinClose;
    this.smsOptinImage = smsOptinImage;
    this.smsOptinTitle = smsOptinTitle;
    this.smsOptinHeader = smsOptinHeader;
    this.smsOptinSubheader = smsOptinSubheader;
    this.smsOptinCountry = smsOptinCountry;
    this.smsCountryRecyclerView = smsCountryRecyclerView;
    this.smsCountryNotlisted = smsCountryNotlisted;
    this.smsOptinDescription = smsOptinDescription;
    this.smsOptinSignup = smsOptinSignup;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and is attached to
   * nothing.
   */
  @NonNull
  public static FragmentSmsOptinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSmsOptinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens in the next step, and a true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_sms_optin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSmsOptinBinding bind(@NonNull View rootView) {
    // Each step sets id before its lookup, so when a lookup fails and breaks out of the labelled
    // block, id still names the view that was missing.
    int id;
    missingId: {
      id = R.id.smsOptinContainer;
      // findChildViewById searches the root's descendants, so a view with this id on the root
      // itself is not matched.
      LinearLayout smsOptinContainer = ViewBindings.findChildViewById(rootView, id);
      if (smsOptinContainer == null) {
        break missingId;
      }
      id = R.id.smsOptinClose;
      ImageButton smsOptinClose = ViewBindings.findChildViewById(rootView, id);
      if (smsOptinClose == null) {
        break missingId;
      }
      id = R.id.smsOptinImage;
      ImageView smsOptinImage = ViewBindings.findChildViewById(rootView, id);
      if (smsOptinImage == null) {
        break missingId;
      }
      // Checks run in declaration order, so with several views missing only the first is reported:
      // if both smsOptinTitle and smsOptinSignup are absent, the message names smsOptinTitle.
      id = R.id.smsOptinTitle;
      TextView smsOptinTitle = ViewBindings.findChildViewById(rootView, id);
      if (smsOptinTitle == null) {
        break missingId;
      }
      id = R.id.smsOptinHeader;
      TextView smsOptinHeader = ViewBindings.findChildViewById(rootView, id);
      if (smsOptinHeader == null) {
        break missingId;
      }
      id = R.id.smsOptinSubheader;
      TextView smsOptinSubheader = ViewBindings.findChildViewById(rootView, id);
      if (smsOptinSubheader == null) {
        break missingId;
      }
      id = R.id.smsOptinCountry;
      TextView smsOptinCountry = ViewBindings.findChildViewById(rootView, id);
      if (smsOptinCountry == null) {
        break missingId;
      }
      id = R.id.smsCountryRecyclerView;
      RecyclerView smsCountryRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (smsCountryRecyclerView == null) {
        break missingId;
      }
      id = R.id.smsCountryNotlisted;
      TextView smsCountryNotlisted = ViewBindings.findChildViewById(rootView, id);
      if (smsCountryNotlisted == null) {
        break missingId;
      }
      id = R.id.smsOptinDescription;
      TextView smsOptinDescription = ViewBindings.findChildViewById(rootView, id);
      if (smsOptinDescription == null) {
        break missingId;
      }
      id = R.id.smsOptinSignup;
      Button smsOptinSignup = ViewBindings.findChildViewById(rootView, id);
      if (smsOptinSignup == null) {
        break missingId;
      }

      // Reached only when all eleven lookups found a view; the root is cast to FrameLayout, so a
      // root of another type throws ClassCastException.
      return new FragmentSmsOptinBinding((FrameLayout) rootView, smsOptinContainer, smsOptinClose, smsOptinImage, smsOptinTitle, smsOptinHeader, smsOptinSubheader, smsOptinCountry, smsCountryRecyclerView, smsCountryNotlisted, smsOptinDescription, smsOptinSignup);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message, and
    // the failure surfaces as a NullPointerException rather than as a binding that holds null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
