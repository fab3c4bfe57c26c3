package com.lin.xiahssmartcut.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    /**
     * An id from the current time to the millisecond, e.g. 20240101120000123, used as file name.
     */
    public static String createID() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
    }
}
