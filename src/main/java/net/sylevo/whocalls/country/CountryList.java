/*
 * Builds a country list once, at class load, from the JVM's ISO region codes and sorts it by
 * English name. Each country carries its name, its code, its dialling code from libphonenumber and
 * a flag image path. Every lookup scans that shared static list in order and returns the first
 * match or null. So when several countries tie, the one whose name sorts first wins.
 */
package net.sylevo.whocalls.country;

import android.content.Context;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import net.sylevo.whocalls.helpers.DeviceInfo;

public class CountryList {

    static PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
    static List<Country> countries;

    static {
        // Runs once when the class is first used, so getCountries never returns a null list.
        load();
    }

    private static void load() {

        countries = new ArrayList<Country>();

        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();

        String[] isoCodes = Locale.getISOCountries();

        for (String isoCode : isoCodes) {
            Locale locale = new Locale("en", isoCode);
            // Regions whose English display name is empty are left out of the list.
            if(!locale.getDisplayCountry().equals("")) {
                Country country = new Country();
                country.name = locale.getDisplayCountry();
                country.code = locale.getCountry();
                // libphonenumber returns 0 for regions it does not know, so such countries get
                // callingCode 0.
                country.callingCode = phoneNumberUtil.getCountryCodeForRegion(isoCode);
                // For example, code EG gives images/flags/eg.png.
                country.flagUrl = "images/flags/" + locale.getCountry().toLowerCase() + ".png";
                countries.add(country);
            }
        }
        Collections.sort(countries, new CountryNameComparator());
    }

    public static List<Country> getCountries(){
        return countries;
    }

    /**
     * Only the argument is upper-cased, so "eg" matches "EG". A null value throws once the loop
     * reaches its first comparison.
     */
    public static Country getByCode(String value){
        for(Country coun: countries){
            if(coun.code.equals(value.toUpperCase())){
                return coun;
            }
        }
        return null;
    }

    /**
     * Several regions share a dialling code, so this returns the one whose name sorts first among
     * them.
     */
    public static Country getByCallingCode(int value){
        for(Country coun: countries){
            if(coun.callingCode == value){
                return coun;
            }
        }
        return null;
    }

    /**
     * A number without a leading + is read as local to the SIM country. The number's own region
     * decides, else the first country with its calling code. Any failure, including an
     * unparsable number, returns null.
     */
    public static Country getByPhone(String phone, Context context){
        try {

            // The SIM country from DeviceInfo is the default region for numbers written without a
            // leading +.
            DeviceInfo info = new DeviceInfo(context);
            Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(phone, info.simCountry.toUpperCase());
            int callingCode = phoneNumber.getCountryCode();
            String regionCode = phoneUtil.getRegionCodeForNumber(phoneNumber);
            for(Country coun: countries){
                // regionCode is null when libphonenumber cannot map the number to a single region,
                // so the dialling code is matched instead.
                if(regionCode != null ? coun.code.equals(regionCode) : coun.callingCode == callingCode)
                    return coun;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;

    }
}
