/*
 * Ties the activity_address layout to typed fields for the address form: the toolbar, a scroll
 * view around the form layout, the AddressFieldView inputs, the country spinner, the checkbox row,
 * the save button and a progress bar. inflate creates the view tree and passes it to bind, which
 * finds every view by ID in a fixed order and builds the binding only when all of them are
 * present. The binding holds only references, so its lifetime is that of whoever keeps it.
 */
package co.belvirex.app.address.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.address.R;
import co.belvirex.app.address.utils.customviews.AddressFieldView;

/**
 * Binding for R.layout.activity_address.
 */
public final class ActivityAddressBinding implements ViewBinding {
  /**
   * bind casts the root view to LinearLayout, so a layout whose root is another type fails with a
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final LinearLayout formLayout;

  @NonNull
  public final AddressFieldView firstNameField;

  @NonNull
  public final AddressFieldView lastNameField;

  @NonNull
  public final AddressFieldView emailField;

  @NonNull
  public final AddressFieldView address1Field;

  /**
   * Bound exactly like the first address line; the binding itself makes no field required.
   */
  @NonNull
  public final AddressFieldView address2Field;

  @NonNull
  public final AddressFieldView cityField;

  /**
   * The only input here that is a Spinner rather than an AddressFieldView, so the country is
   * picked from a list.
   */
  @NonNull
  public final Spinner countrySpinner;

  @NonNull
  public final AddressFieldView provinceField;

  @NonNull
  public final AddressFieldView zipCodeShippingField;

  @NonNull
  public final AddressFieldView phoneField;

  @NonNull
  public final LinearLayout billingCheckboxLayout;

  @NonNull
  public final CheckBox shippingCheckbox;

  @NonNull
  public final Button saveButton;

  /**
   * Required like every other view: bind fails if the layout lacks it.
   */
  @NonNull
  public final ProgressBar progressIndicator;

  /**
   * Private, so instances come only from bind, which passes views already checked for null.
   */
  private ActivityAddressBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull ScrollView scrollView, @NonNull LinearLayout formLayout, @NonNull AddressFieldView firstNameField, @NonNull AddressFieldView lastNameField, @NonNull AddressFieldView emailField, @NonNull AddressFieldView address1Field, @NonNull AddressFieldView address2Field, @NonNull AddressFieldView cityField, @NonNull Spinner countrySpinner, @NonNull AddressFieldView provinceField, @NonNull AddressFieldView zipCodeShippingField, @NonNull AddressFieldView phoneField, @NonNull LinearLayout billingCheckboxLayout, @NonNull CheckBox shippingCheckbox, @NonNull Button saveButton, @NonNull ProgressBar progressIndicator) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.scrollView = scrollView;
    this.formLayout = formLayout;
    this.firstNameField = firstNameField;
    this.lastNameField = lastNameField;
    this.emailField = emailField;
    this.address1Field = address1Field;
    this.address2Field = address2Field;
    this.cityField = cityField;
    this.countrySpinner = countrySpinner;
    this.provinceField = provinceField;
    this.zipCodeShippingField = zipCodeShippingField;
    this.phoneField = phoneField;
    this.billingCheckboxLayout = billingCheckboxLayout;
    this.shippingCheckbox = shippingCheckbox;
    this.saveButton = saveButton;
    this.progressIndicator = progressIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, with parent only supplying layout parameters, so bind always gets this
    // root rather than the parent.
    View root = inflater.inflate(R.layout.activity_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddressBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID before its lookup, so when a lookup returns null the break leaves id
    // naming that view.
    missingId: {
      id = R.id.toolbar;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // when no view has that ID.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.formLayout;
      LinearLayout formLayout = ViewBindings.findChildViewById(rootView, id);
      if (formLayout == null) {
        break missingId;
      }

      id = R.id.firstNameField;
      AddressFieldView firstNameField = ViewBindings.findChildViewById(rootView, id);
      if (firstNameField == null) {
        break missingId;
      }

      id = R.id.lastNameField;
      AddressFieldView lastNameField = ViewBindings.findChildViewById(rootView, id);
      if (lastNameField == null) {
        break missingId;
      }

      id = R.id.emailField;
      AddressFieldView emailField = ViewBindings.findChildViewById(rootView, id);
      if (emailField == null) {
        break missingId;
      }

      id = R.id.address1Field;
      AddressFieldView address1Field = ViewBindings.findChildViewById(rootView, id);
      if (address1Field == null) {
        break missingId;
      }

      id = R.id.address2Field;
      AddressFieldView address2Field = ViewBindings.findChildViewById(rootView, id);
      if (address2Field == null) {
        break missingId;
      }

      id = R.id.cityField;
      AddressFieldView cityField = ViewBindings.findChildViewById(rootView, id);
      if (cityField == null) {
        break missingId;
      }

      id = R.id.countrySpinner;
      // The lookup's type is taken from the variable, so a view with this ID that is not a Spinner
      // fails here with a ClassCastException rather than a null.
      Spinner countrySpinner = ViewBindings.findChildViewById(rootView, id);
      if (countrySpinner == null) {
        break missingId;
      }

      id = R.id.provinceField;
      AddressFieldView provinceField = ViewBindings.findChildViewById(rootView, id);
      if (provinceField == null) {
        break missingId;
      }

      id = R.id.zipCodeShippingField;
      AddressFieldView zipCodeShippingField = ViewBindings.findChildViewById(rootView, id);
      if (zipCodeShippingField == null) {
        break missingId;
      }

      id = R.id.phoneField;
      AddressFieldView phoneField = ViewBindings.findChildViewById(rootView, id);
      if (phoneField == null) {
        break missingId;
      }

      id = R.id.billingCheckboxLayout;
      LinearLayout billingCheckboxLayout = ViewBindings.findChildViewById(rootView, id);
      if (billingCheckboxLayout == null) {
        break missingId;
      }

      id = R.id.shippingCheckbox;
      CheckBox shippingCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (shippingCheckbox == null) {
        break missingId;
      }

      id = R.id.saveButton;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      ProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups have found their views.
      return new ActivityAddressBinding((LinearLayout) rootView, toolbar, scrollView, formLayout, firstNameField, lastNameField, emailField, address1Field, address2Field, cityField, countrySpinner, provinceField, zipCodeShippingField, phoneField, billingCheckboxLayout, shippingCheckbox, saveButton, progressIndicator);
    }
    // getResourceName gives the full package:type/entry name of the first missing view, which the
    // exception carries; views after it are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
