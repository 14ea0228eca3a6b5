/*
 * Holds typed references to the views of the unsupported country page: a close button, an image, a
 * title, the apology header and subheader, a CopyToClipboardView and a start shopping button, all
 * under a LinearLayout root. Both inflate paths end in bind. bind resolves the seven views by id
 * beneath the root in a fixed order and throws on the first one missing, so every field it sets is
 * non-null.
 */
package co.belvirex.app.smsoptin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.smsoptin.R;

import co.belvirex.commonui.customviews.CopyToClipboardView;

/**
 * Binding for R.layout.fragment_unsupported_country.
 */
public final class FragmentUnsupportedCountryBinding implements ViewBinding {
  /**
   * This root is a LinearLayout, and getRoot returns it with that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton smsOptInClose;

  @NonNull
  public final ImageView smsOptInImage;

  @NonNull
  public final TextView smsOptInTitle;

  @NonNull
  public final TextView apologyHeader;

  @NonNull
  public final TextView apologySubheader;

  /**
   * A custom view from the common UI package; bind requires it under exactly this id, like the
   * plain widgets.
   */
  @NonNull
  public final CopyToClipboardView copyToClipboardView;

  @NonNull
  public final Button smsOptInStartShopping;

  /**
   * Private; bind is the only caller and passes the views in the order in which it found them.
   */
  private FragmentUnsupportedCountryBinding(@NonNull LinearLayout rootView, @NonNull ImageButton smsOptInClose, @NonNull ImageView smsOptInImage, @NonNull TextView smsOptInTitle, @NonNull TextView apologyHeader, @NonNull TextView apologySubheader, @NonNull CopyToClipboardView copyToClipboardView, @NonNull Button smsOptInStartShopping) {
    this.rootView = rootView;
    this.smsOptInClose = smsOptInClose;
    this.smsOptInImage = smsOptInImage;
    this.smsOptInTitle = smsOptInTitle;
    this.apologyHeader = apologyHeader;
    this.apologySubheader = apologySubheader;
    this.copyToClipboardView = copyToClipboardView;
    this.smsOptInStartShopping = smsOptInStartShopping;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUnsupportedCountryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root gets no parent layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUnsupportedCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so the parent only shapes the layout params; the addView below attaches
    // the root when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_unsupported_country, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUnsupportedCountryBinding bind(@NonNull View rootView) {
    // Set before every lookup, so after a break it names the view that was missing; for example,
    // with copyToClipboardView absent, the five earlier views are found and the message names
    // copyToClipboardView.
    int id;
    missingId: {
      id = R.id.smsOptInClose;
      ImageButton smsOptInClose = ViewBindings.findChildViewById(rootView, id);
      if (smsOptInClose == null) {
        break missingId;
      }
      id = R.id.smsOptInImage;
      ImageView smsOptInImage = ViewBindings.findChildViewById(rootView, id);
      if (smsOptInImage == null) {
        break missingId;
      }
      id = R.id.smsOptInTitle;
      TextView smsOptInTitle = ViewBindings.findChildViewById(rootView, id);
      if (smsOptInTitle == null) {
        break missingId;
      }
      id = R.id.apologyHeader;
      TextView apologyHeader = ViewBindings.findChildViewById(rootView, id);
      if (apologyHeader == null) {
        break missingId;
      }
      id = R.id.apologySubheader;
      TextView apologySubheader = ViewBindings.findChildViewById(rootView, id);
      if (apologySubheader == null) {
        break missingId;
      }
      id = R.id.copyToClipboardView;
      CopyToClipboardView copyToClipboardView = ViewBindings.findChildViewById(rootView, id);
      if (copyToClipboardView == null) {
        break missingId;
      }
      id = R.id.smsOptInStartShopping;
      Button smsOptInStartShopping = ViewBindings.findChildViewById(rootView, id);
      if (smsOptInStartShopping == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a root of another type throws
      // ClassCastException.
      return new FragmentUnsupportedCountryBinding((LinearLayout) rootView, smsOptInClose, smsOptInImage, smsOptInTitle, apologyHeader, apologySubheader, copyToClipboardView, smsOptInStartShopping);
    }
    // The numeric id becomes its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
