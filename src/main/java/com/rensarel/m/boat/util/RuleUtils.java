package com.rensarel.m.boat.util;

import java.util.regex.Pattern;

public class RuleUtils {

    private static final Pattern MOBILE_PHONE = Pattern.compile("^1\\d{10}$");

    /** True for a mainland mobile number: 11 digits starting with 1. */
    public static boolean isMobilePhoneNumber(String number) {
        return MOBILE_PHONE.matcher(number).matches();
    }
}
