package net.sylevo.whocalls.country;

/**
 * A country built by CountryList. callingCode is 0 when libphonenumber has none.
 */
public class Country {

    /**
     * the country's English name
     */
    public String name;

    /**
     * the country's 2-letter code (ISO 3166-1 alpha-2)
     */
    public String code;

    /**
     * the dialling code for the country (i.e +20)
     */
    public int callingCode;

    /**
     * the flag image path for this country (under images/flags)
     */
    public String flagUrl;
}
