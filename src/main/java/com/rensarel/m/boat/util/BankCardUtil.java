package com.rensarel.m.boat.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Names the issuing bank of a card from its BIN (the card number's first six digits).
 */
public class BankCardUtil {

    private static final Map<String, String> BANKS = new HashMap<>();

    static {
        String[][] bins = {
                {"622202", "中国工商银行"}, {"622208", "中国工商银行"}, {"621226", "中国工商银行"},
                {"622848", "中国农业银行"}, {"622845", "中国农业银行"}, {"621282", "中国农业银行"},
                {"621700", "中国建设银行"}, {"622700", "中国建设银行"}, {"436742", "中国建设银行"},
                {"621661", "中国银行"}, {"601382", "中国银行"}, {"456351", "中国银行"},
                {"622588", "招商银行"}, {"621483", "招商银行"}, {"622580", "招商银行"},
                {"622260", "交通银行"}, {"622262", "交通银行"},
                {"621799", "中国邮政储蓄银行"}, {"622188", "中国邮政储蓄银行"}, {"622150", "中国邮政储蓄银行"},
        };
        for (String[] bin : bins) {
            BANKS.put(bin[0], bin[1]);
        }
    }

    /** The bank of the six-digit BIN starting at offset in number, or "" when it is not known. */
    public static String getNameOfBank(String number, int offset) {
        String name = BANKS.get(number.substring(offset, offset + 6));
        return name == null ? "" : name;
    }
}
