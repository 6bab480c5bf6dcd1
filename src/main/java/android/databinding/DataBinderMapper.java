package android.databinding;

import android.view.View;

import com.welrefen.activity.R;
import com.welrefen.activity.databinding.FragmentClientSiftBinding;

/**
 * What the data binding compiler generates for the app: the binding class of each binding layout
 * (fragment_client_sift) and the names of the binding variables, read by DataBindingUtil.
 */
class DataBinderMapper {

    /** The app's minSdkVersion, read by ViewDataBinding. */
    static final int TARGET_MIN_SDK = 16;

    private static final String[] BR_NAMES = {"_all", "presenter"};

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.fragment_client_sift) {
            return new FragmentClientSiftBinding(bindingComponent, view);
        }
        return null;
    }

    int getLayoutId(String tag) {
        if (tag != null && tag.startsWith("layout/fragment_client_sift_")) {
            return R.layout.fragment_client_sift;
        }
        return 0;
    }

    String convertBrIdToString(int id) {
        return id >= 0 && id < BR_NAMES.length ? BR_NAMES[id] : null;
    }
}
