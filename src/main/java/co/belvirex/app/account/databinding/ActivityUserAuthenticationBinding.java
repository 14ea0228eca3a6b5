/*
 * Gives typed, non-null references to the authentication form's views, so callers need no view
 * lookups of their own. inflate builds the layout and hands its root to bind. bind finds each
 * required child by id and returns a filled binding, or throws an exception naming the first view
 * it could not find. After bind succeeds, every field points into the one inflated tree.
 */
package co.belvirex.app.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.account.R;

/**
 * Binding for R.layout.activity_user_authentication.
 */
public final class ActivityUserAuthenticationBinding implements ViewBinding {
  /**
   * Private, and reached through getRoot, which returns it typed as the layout's LinearLayout
   * root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final EditText firstNameEditText;

  @NonNull
  public final EditText lastNameEditText;

  @NonNull
  public final EditText emailEditText;

  @NonNull
  public final EditText passwordEditText;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final Button createAccountButton;

  @NonNull
  public final Button resetPasswordButton;

  @NonNull
  public final ProgressBar progressIndicator;

  private ActivityUserAuthenticationBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull EditText firstNameEditText, @NonNull EditText lastNameEditText, @NonNull EditText emailEditText, @NonNull EditText passwordEditText, @NonNull Button submitButton, @NonNull Button createAccountButton, @NonNull Button resetPasswordButton, @NonNull ProgressBar progressIndicator) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.firstNameEditText = firstNameEditText;
    this.lastNameEditText = lastNameEditText;
    this.emailEditText = emailEditText;
    this.passwordEditText = passwordEditText;
    this.submitButton = submitButton;
    this.createAccountButton = createAccountButton;
    this.resetPasswordButton = resetPasswordButton;
    this.progressIndicator = progressIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserAuthenticationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached; the caller attaches getRoot itself, for example through setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserAuthenticationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false goes to the inflater so the root gets the parent's layout params without being added
    // to it. The addView below attaches it when asked, and that path needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_user_authentication, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserAuthenticationBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it still names the view that was not found.
    int id;
    // Labeled block: any missing view breaks out to the throw below, and reaching the return means
    // every view was found.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.firstNameEditText;
      EditText firstNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (firstNameEditText == null) {
        break missingId;
      }

      id = R.id.lastNameEditText;
      EditText lastNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (lastNameEditText == null) {
        break missingId;
      }

      id = R.id.emailEditText;
      EditText emailEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.passwordEditText;
      EditText passwordEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.submitButton;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.createAccountButton;
      Button createAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (createAccountButton == null) {
        break missingId;
      }

      id = R.id.resetPasswordButton;
      Button resetPasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (resetPasswordButton == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      ProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ActivityUserAuthenticationBinding((LinearLayout) rootView, toolbar, firstNameEditText, lastNameEditText, emailEditText, passwordEditText, submitButton, createAccountButton, resetPasswordButton, progressIndicator);
    }
    // getResourceName gives the full package:id/name form, so the message tells which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
