package com.lin.xiahssmartcut.Util;

import java.util.Random;

public class RandomUtil {
    private static final Random RANDOM = new Random();

    /**
     * A random number from min to max, both ends included.
     */
    public static int getRandomNum(int min, int max) {
        return RANDOM.nextInt(max - min + 1) + min;
    }
}
