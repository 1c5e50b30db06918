package com.dorvalin.ms.mobile.model;

import com.dorvalin.ms.mobile.util.SystemUtil;

/**
 * The app's settings, kept as JSON in the system cache under SystemUtil.SETTING_INFO_KEY.
 */
public class Setting {

    /**
     * Writes this setting back to the system cache; clearLogin calls it to keep the setting.
     */
    public void store() {
        SystemUtil.set(SystemUtil.SETTING_INFO_KEY, this);
    }
}
