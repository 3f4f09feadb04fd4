package cn.selnorex.l38t.utils;

import java.util.regex.Pattern;

/**
 * Input checks shared by the sign-up, password and SOS screens.
 */
public class CommonUtils {

    private static final Pattern EMAIL = Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    /** A phone number as digits only, 6 to 15 of them. */
    private static final Pattern PHONE = Pattern.compile("\\d{6,15}");

    public static boolean emailFormat(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    public static Pattern getPhonePattern() {
        return PHONE;
    }
}
