/*
 * Gives typed access to the contact sharing email dialog's root and its close, send email and sign
 * in buttons. Callers inflate it or bind an existing view, and bind checks the three buttons in
 * turn, so a layout missing any of them fails at binding time instead of when a button is first
 * used.
 */
package co.belvirex.app.referral.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.referral.R;

/**
 * Binding for R.layout.dialog_contact_sharing_email.
 */
public final class DialogContactSharingEmailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton contactSharingDialogClose;

  @NonNull
  public final Button contactSharingDialogSendEmailButton;

  @NonNull
  public final Button contactSharingDialogSignInButton;

  private DialogContactSharingEmailBinding(@NonNull LinearLayout rootView, @NonNull ImageButton contactSharingDialogClose, @NonNull Button contactSharingDialogSendEmailButton, @NonNull Button contactSharingDialogSignInButton) {
    this.rootView = rootView;
    this.contactSharingDialogClose = contactSharingDialogClose;
    this.contactSharingDialogSendEmailButton = contactSharingDialogSendEmailButton;
    this.contactSharingDialogSignInButton = contactSharingDialogSignInButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogContactSharingEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates without a parent and never attaches.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogContactSharingEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding the root afterwards keeps the parent's layout
    // params while still returning this binding rather than the parent; attaching requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_contact_sharing_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogContactSharingEmailBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in field order, and the first null lookup breaks out with id set to that view.
    // For example, a missing send email button leaves id at contactSharingDialogSendEmailButton,
    // and the sign in lookup never runs.
    missingId: {
      id = R.id.contactSharingDialogClose;
      ImageButton contactSharingDialogClose = ViewBindings.findChildViewById(rootView, id);
      if (contactSharingDialogClose == null) {
        break missingId;
      }
      id = R.id.contactSharingDialogSendEmailButton;
      Button contactSharingDialogSendEmailButton = ViewBindings.findChildViewById(rootView, id);
      if (contactSharingDialogSendEmailButton == null) {
        break missingId;
      }
      id = R.id.contactSharingDialogSignInButton;
      Button contactSharingDialogSignInButton = ViewBindings.findChildViewById(rootView, id);
      if (contactSharingDialogSignInButton == null) {
        break missingId;
      }

      return new DialogContactSharingEmailBinding((LinearLayout) rootView, contactSharingDialogClose, contactSharingDialogSendEmailButton, contactSharingDialogSignInButton);
    }
    // Turns the numeric id into its resource name so the exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
