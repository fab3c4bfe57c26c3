package com.lin.xiahssmartcut.Activity;

/**
 * Debug-only shortcut (long press on MainActivity's drawer): opens the same ball settings.
 */
public class xhfmasicBaseSetActivity001 extends BaseSettingActivity {
}
