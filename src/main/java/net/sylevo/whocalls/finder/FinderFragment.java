/*
 * Lets the user type a phone number or an email address, checks it, and opens a FindingFragment
 * for the lookup. The find button and the keyboard's search action share one handler. An email
 * that matches the pattern goes straight through. A number is stripped to digits and "+", given a
 * country, and validated with libphonenumber before the screen changes. The static selectedCountry
 * holds the chosen country across fragment instances; it is filled by the picker dialog, by the
 * SIM country on first load, or by the prefix of an international number. A global layout listener
 * hides the logo, page indicator and ad while the layout is squeezed.
 */
package net.sylevo.whocalls.finder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.telephony.PhoneNumberUtils;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.viewpagerindicator.CirclePageIndicator;

import net.sylevo.whocalls.MainActivity;
import net.sylevo.whocalls.R;
import net.sylevo.whocalls.country.Country;
import net.sylevo.whocalls.country.CountryList;
import net.sylevo.whocalls.helpers.DeviceInfo;
import net.sylevo.whocalls.helpers.FragmentNavigator;
import net.sylevo.whocalls.helpers.Utils;
import net.sylevo.whocalls.views.CountryPickerDialog;
import net.sylevo.whocalls.views.CountrySelectListener;

public class FinderFragment extends Fragment {
    /**
     * Static, so the choice outlives this fragment's view and loadCountry reads it again when the
     * screen is rebuilt; showCountry and the find handler both write it.
     */
    public static Country selectedCountry;
    EditText input;
    Button finderButton;
    ViewGroup mainLayout;
    ViewGroup inputTypeLayout;
    CirclePageIndicator indicator;
    ImageView logo;
    private TextView numberLabel;
    private TextView emailLabel;
    private Button clearButton;
    private ViewGroup countryLayout;
    private ImageView flagImage;
    private TextView countryNameText;
    /**
     * Runs on every layout pass and compares the root view's height with mainLayout's. A
     * difference above 280 dp, such as when the soft keyboard takes room, hides the page indicator
     * and the ad, and also the logo unless small-screen mode already keeps it hidden.
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                int heightDiff = mainLayout.getRootView().getRootView().getHeight() - mainLayout.getHeight();
                float pix = Utils.pxToDp(heightDiff, activity);
                // The test is strictly greater, so a difference of exactly 280 dp counts as not
                // squeezed and shows the views again.
                if (pix > 280) {
                    // The small-screen guard stops this listener from showing a logo that
                    // initViews hid.
                    if(!MainActivity.instance.isSmallScreen)
                        logo.setVisibility(View.GONE);
                    indicator.setVisibility(View.GONE);
                    if(MainActivity.instance.adView != null)
                        MainActivity.instance.adView.setVisibility(View.GONE);
                }
                else {
                    if(!MainActivity.instance.isSmallScreen)
                        logo.setVisibility(View.VISIBLE);
                    indicator.setVisibility(View.VISIBLE);
                    if(MainActivity.instance.adView != null)
                        MainActivity.instance.adView.setVisibility(View.VISIBLE);
                    // If the button takes focus, the input loses it, and focusListener then brings
                    // the number/email choices back.
                    finderButton.requestFocus();
                }
            }
        }
    };
    /**
     * The first press empties the field. A press on a field that is already empty ends editing
     * instead: it clears focus, shows the number/email choices again and hides the keyboard, so
     * two presses fully reset the input.
     */
    public View.OnClickListener clearListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String inputText = input.getText().toString();
            if (inputText != null && inputText.length() > 0)
                input.setText("");
            else {
                input.clearFocus();
                inputTypeLayout.setVisibility(View.VISIBLE);
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(input.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    };
    /**
     * Whenever the input loses focus, by any route, the number/email choices reappear so the user
     * can switch type.
     */
    public View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus)
                inputTypeLayout.setVisibility(View.VISIBLE);
        }
    };
    /**
     * Choosing "number" hides the choice row, switches the field to a phone keypad and opens the
     * keyboard on it. requestFocus comes first because showSoftInput acts on a view that has
     * focus.
     */
    public View.OnClickListener numberListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            inputTypeLayout.setVisibility(View.GONE);
            input.setInputType(InputType.TYPE_CLASS_PHONE);
            input.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }
    };
    /**
     * Works the same way as numberListener, but sets up an email-address keyboard.
     */
    public View.OnClickListener emailListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            inputTypeLayout.setVisibility(View.GONE);
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            input.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }
    };
    /**
     * Opens the picker with countrySelectListener, so a pick goes through showCountry and updates
     * both selectedCountry and the flag and name shown.
     */
    public View.OnClickListener countryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CountryPickerDialog picker = new CountryPickerDialog(getActivity(), getActivity().getApplicationInfo().theme, countrySelectListener);
            picker.show();
        }
    };
    public CountrySelectListener countrySelectListener = new CountrySelectListener() {
        @Override
        public void onCountrySelected(Country country) {
            showCountry(country);
        }
    };
    /**
     * Runs the whole check chain for a find request. Each failing check ends in one short toast
     * and nothing else.
     */
    View.OnClickListener findListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without a network nothing is checked, and only the no-internet toast shows.
            if (Utils.isNetworkAvailable(getActivity())) {
                String text = input.getText().toString();
                // Input made only of whitespace counts as empty.
                if (text != null && !text.trim().equalsIgnoreCase("")) {
                    // Case-insensitive, with a 2 to 4 letter top-level part. The trimmed text is
                    // tested, so surrounding spaces don't send the input down the phone path.
                    String emailPattern = "(?i)^[A-Z0-9._%+-]+@(?:[A-Z0-9-]+\\.)+[A-Z]{2,4}$";
                    if (text.trim().matches(emailPattern)) {
                        String email = text.trim();
                        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(input.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        Fragment fragment = FindingFragment.newEmailInstance(email);
                        FragmentNavigator.replaceFragmentWithAnimation(getActivity().getSupportFragmentManager(), fragment, "Finding", R.anim.slide_left_in, R.anim.slide_left_out, true);
                    } else {
                        // Keeps only digits and "+". For example, "+1 (555) 123-4567" becomes
                        // "+15551234567".
                        text = text.replaceAll("(?i)[^\\d+]+", "");
                        text = text.trim();
                        String countryCode;
                        // Length is tested after stripping, so anything with fewer than six digits
                        // and plus signs, for example "12345", gets the empty-number toast rather
                        // than a validity check.
                        if (text != null && !text.equalsIgnoreCase("") && text.length() > 5) {
                            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
                            // A "00" international prefix is rewritten to "+". For example,
                            // "0049301234" becomes "+49301234", so both forms take the
                            // international path below.
                            if (text.startsWith("00"))
                                text = "+" + text.substring(2, text.length());
                            // Kept so that a failed country lookup below can restore it.
                            Country chosenCountry = selectedCountry;
                            // For a "+" number, the dialing prefix replaces selectedCountry,
                            // possibly with null. Only the field changes; the flag and name on
                            // screen stay as they were. When a country is found, text becomes the
                            // national digits, so the parse below with that country's code sees a
                            // domestic number.
                            if (PhoneNumberUtils.isGlobalPhoneNumber(text) && text.startsWith("+")) {
                                // Extract country and number if available
                                selectedCountry = findCountryForNumber(text);
                                // Parse number only
                                Phonenumber.PhoneNumber phoneNumber = parseNumber(text);
                                if (phoneNumber != null && selectedCountry != null)
                                    text = String.valueOf(phoneNumber.getNationalNumber());
                            }
                            if (selectedCountry == null) {
                                // An international number of no listed country leaves the chosen
                                // country, which the screen still shows, selected.
                                selectedCountry = chosenCountry;
                                Toast.makeText(getActivity(), getString(R.string.selectCountryOrInternationNumber), Toast.LENGTH_SHORT).show();
                            } else {
                                // A number without "+" is read as domestic to whichever country is
                                // selected.
                                countryCode = FinderFragment.selectedCountry.code;
                                int dialCode = FinderFragment.selectedCountry.callingCode;
                                Phonenumber.PhoneNumber phoneNumber = Utils.parsePhoneNumber(countryCode, text);
                                // Both a null parse result and a number that libphonenumber judges
                                // invalid for the region get the invalid-number toast.
                                if (phoneNumber != null && phoneUtil.isValidNumber(phoneNumber)) {
                                    InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                    inputManager.hideSoftInputFromWindow(input.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                    // The lookup receives the region code, the dial code and the
                                    // parsed national number, not the raw text, so the user's
                                    // formatting never reaches it.
                                    Fragment fragment = FindingFragment.newInstance(countryCode, dialCode, phoneNumber.getNationalNumber());
                                    FragmentNavigator.replaceFragmentWithAnimation(getActivity().getSupportFragmentManager(), fragment, "Finding", R.anim.slide_left_in, R.anim.slide_left_out, true);
                                } else
                                    Toast.makeText(getActivity(), getString(R.string.enterValidNumber), Toast.LENGTH_SHORT).show();
                            }
                        } else
                            Toast.makeText(getActivity(), getString(R.string.valNumberEmpty), Toast.LENGTH_SHORT).show();
                    }
                } else
                    Toast.makeText(getActivity(), getString(R.string.valNumberEmpty), Toast.LENGTH_SHORT).show();
            } else
                Toast.makeText(getActivity(), getString(R.string.valNoInternet), Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Takes over only the keyboard's search action and runs it as a find-button press. Returning
     * false for other actions leaves them to the default handling.
     */
    private TextView.OnEditorActionListener editorListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                findListener.onClick(v);
                handled = true;
            }
            return handled;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_finder, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews relies on getView(), which returns the layout only after onCreateView has
        // returned, and loadCountry writes into views that initViews looks up, so this order is
        // required.
        initViews();
        loadCountry();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view is still attached here, so this is the window's observer the listener joined.
        mainLayout.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
    }

    private void initViews() {
        mainLayout = (ViewGroup) getView().findViewById(R.id.mainLayout);
        countryLayout = (ViewGroup) getView().findViewById(R.id.layoutSelectCountry);
        flagImage = (ImageView) getView().findViewById(R.id.imgCountryFlag);
        logo = (ImageView) getView().findViewById(R.id.mainLogo);
        inputTypeLayout = (ViewGroup) getView().findViewById(R.id.layoutInputType);
        countryNameText = (TextView) getView().findViewById(R.id.txtCountryName);
        numberLabel = (TextView) getView().findViewById(R.id.txtForNumber);
        emailLabel = (TextView) getView().findViewById(R.id.txtForEmail);
        input = (EditText) getView().findViewById(R.id.txtNumberOrEmail);
        clearButton = (Button) getView().findViewById(R.id.btnClear);
        finderButton = (Button) getView().findViewById(R.id.btnFinder);
        // The indicator is looked up in the activity rather than in this fragment's inflated view.
        indicator = (CirclePageIndicator) getActivity().findViewById(R.id.circleIndicator);
        // Registered here and removed in onDestroyView, so each created view adds exactly one
        // listener.
        mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        countryLayout.setOnClickListener(countryListener);
        finderButton.setOnClickListener(findListener);
        input.setOnEditorActionListener(editorListener);
        input.setOnFocusChangeListener(focusListener);
        numberLabel.setOnClickListener(numberListener);
        emailLabel.setOnClickListener(emailListener);
        clearButton.setOnClickListener(clearListener);
        // On small screens the logo stays hidden, and the layout listener checks the same flag so
        // it never shows the logo again.
        if(MainActivity.instance.isSmallScreen)
            logo.setVisibility(View.GONE);
    }

    /**
     * Chooses what to show in this order: an existing selectedCountry, then the country that
     * matches the SIM's country code, then a "select country" prompt with no flag. In the last
     * case selectedCountry stays null, and the find handler answers a domestic number with the
     * select-country toast.
     */
    public void loadCountry() {
        if (selectedCountry != null)
            showCountry(selectedCountry);
        else {
            DeviceInfo deviceInfo = new DeviceInfo(getActivity());
            Country country = CountryList.getByCode(deviceInfo.simCountry);
            if (country != null)
                showCountry(country);
            else {
                flagImage.setVisibility(View.GONE);
                countryNameText.setText(getString(R.string.selectCountry));
            }
        }
    }

    /**
     * Null is ignored, which keeps the previous selection. Otherwise the country is stored, and
     * its flag is loaded from the app assets by flagUrl and shown with its name.
     */
    public void showCountry(Country country) {
        if (country != null) {
            flagImage.setVisibility(View.VISIBLE);
            selectedCountry = country;
            Drawable drawable = Utils.loadAssetDrawable(getActivity(), country.flagUrl);
            flagImage.setImageDrawable(drawable);
            countryNameText.setText(country.name);
        }
    }

    /**
     * The empty region means the text must carry "+" and a country calling code. Anything
     * libphonenumber cannot parse gives null after the stack trace is printed.
     */
    private Phonenumber.PhoneNumber parseNumber(String text) {
        PhoneNumber phoneObject = null;
        PhoneNumberUtil phoneUtil = Utils.getPhoneNumberUtil();
        try {
            phoneObject = phoneUtil.parse(text, "");
        } catch (NumberParseException e) {
            e.printStackTrace();
        }
        return phoneObject;
    }

    /**
     * Maps a "+" number to a Country through libphonenumber's region code and CountryList. It
     * returns null when parsing fails, when no region code comes back, or when CountryList has no
     * entry for the code.
     */
    final Country findCountryForNumber(String text) {
        PhoneNumberUtil phoneUtil = Utils.getPhoneNumberUtil();
        Country result = null;
        PhoneNumber phoneObject = parseNumber(text);
        if (phoneObject != null) {
            String countryCode = phoneUtil.getRegionCodeForNumber(phoneObject);
            if (countryCode != null && countryCode.length() > 0) {
                result = CountryList.getByCode(countryCode);
            }
        }
        return result;
    }
}
