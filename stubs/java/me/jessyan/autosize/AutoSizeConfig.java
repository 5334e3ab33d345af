package me.jessyan.autosize;

/**
 * Stand-in for the screen-size adaptation library's configuration, which no registry here
 * serves: it only keeps the setting BaseActivity makes; layouts keep their own dp sizes.
 */
public class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();
    private boolean useDeviceSize;

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    public AutoSizeConfig setUseDeviceSize(boolean useDeviceSize) {
        this.useDeviceSize = useDeviceSize;
        return this;
    }
}
