// Stand-in for ShareSDK (not served by any registry): a share target, known by its name.
package cn.sharesdk.framework;

public class Platform {

    /** The action code that the listener callbacks receive for a share. */
    public static final int ACTION_SHARE = 9;

    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
