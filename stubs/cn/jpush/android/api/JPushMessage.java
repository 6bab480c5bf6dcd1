// Stand-in for the JPush client SDK (not served by any registry): the result of a tag, alias or
// mobile-number operation. The app only passes it on, so it carries nothing.
package cn.jpush.android.api;

import java.io.Serializable;

public class JPushMessage implements Serializable {

    private static final long serialVersionUID = 1L;
}
