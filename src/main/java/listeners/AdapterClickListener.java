/*
 * Copies the picker's selected country code into DirectActivity.countryCode on every change, so
 * the activity reads the code from its own field instead of querying the picker.
 */
package listeners;

import com.hbb20.CountryCodePicker;

import chat.DirectActivity;

/**
 * Keeps DirectActivity's country code in step with the picker's selected country.
 */
public final class AdapterClickListener implements CountryCodePicker.OnCountryChangeListener {

    public final DirectActivity activity;

    public AdapterClickListener(DirectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCountrySelected() {
        activity.countryCode = activity.countryPicker.getSelectedCountryCode();
    }
}
