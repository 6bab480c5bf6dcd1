/*
 * Binds the client filter panel's layout views to a ClientSiftPresenter. The constructor looks up
 * each view once. A dirty-flag word, guarded by locking on this, records which bindings are stale.
 * setPresenter, setVariable and invalidateAll raise a flag and request a rebind. executeBindings
 * later takes and clears the flags under the lock and points each clickable view at a presenter
 * method, or clears all seven listeners when the presenter is null.
 */
package com.welrefen.activity.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welrefen.activity.R;
import com.welrefen.activity.mvp.ClientSiftPresenter;

/**
 * What the data binding compiler generates for layout fragment_client_sift: its views, and the
 * variable presenter, whose click handlers executeBindings sets on the tabs, the reset and sift
 * buttons and the load-failure text.
 */
public class FragmentClientSiftBinding extends ViewDataBinding {

    /**
     * The only variable id setVariable accepts; any other id returns false and leaves the binding
     * untouched.
     */
    private static final int BR_PRESENTER = 1;
    /**
     * Raised by setPresenter and tested together with DIRTY_ALL, so either bit makes
     * executeBindings rewire the listeners.
     */
    private static final long DIRTY_PRESENTER = 0x1L;
    private static final long DIRTY_ALL = 0x2L;

    public final ViewGroup conditionLayout;
    public final TextView loadFailureTextView;
    public final ScrollView scrollView;
    public final Button siftButton;
    public final View siftMainView;
    public final TextView tab0TextView;
    public final TextView tab1TextView;
    public final TextView tab2TextView;
    public final TextView tab3TextView;
    private final View resetButton;
    private ClientSiftPresenter mPresenter;
    /**
     * Starts as -1, all bits set, so hasPendingBindings is true even before the constructor's
     * invalidateAll runs.
     */
    private long mDirtyFlags = -1;

    public FragmentClientSiftBinding(DataBindingComponent bindingComponent, View root) {
        // Passes 0 as the count of observed local fields, which is why onFieldChange has nothing
        // to handle and returns false.
        super(bindingComponent, root, 0);
        conditionLayout = (ViewGroup) root.findViewById(R.id.condition_layout);
        loadFailureTextView = (TextView) root.findViewById(R.id.load_failure_text_view);
        scrollView = (ScrollView) root.findViewById(R.id.scroll_view);
        siftButton = (Button) root.findViewById(R.id.sift_button);
        siftMainView = root.findViewById(R.id.sift_main_view);
        tab0TextView = (TextView) root.findViewById(R.id.tab0_text_view);
        tab1TextView = (TextView) root.findViewById(R.id.tab1_text_view);
        tab2TextView = (TextView) root.findViewById(R.id.tab2_text_view);
        tab3TextView = (TextView) root.findViewById(R.id.tab3_text_view);
        resetButton = root.findViewById(R.id.reset_button);
        setRootTag(root);
        // Forces a first binding pass, so listeners are set, or explicitly cleared to null, even
        // if no presenter is ever given.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, dropping a pending DIRTY_PRESENTER bit, which is harmless
            // because executeBindings treats both bits the same way.
            mDirtyFlags = DIRTY_ALL;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == BR_PRESENTER) {
            setPresenter((ClientSiftPresenter) variable);
            return true;
        }
        return false;
    }

    public void setPresenter(ClientSiftPresenter presenter) {
        // The presenter is stored before the flag is raised, so the rebind this requests reads the
        // new value.
        mPresenter = presenter;
        synchronized (this) {
            mDirtyFlags |= DIRTY_PRESENTER;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and zeroing under the lock means a setPresenter that arrives during the
            // listener pass raises a fresh bit and gets its own rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A single local read, so all seven listeners are bound to the same presenter even if
        // mPresenter changes meanwhile.
        ClientSiftPresenter presenter = mPresenter;
        if ((dirtyFlags & (DIRTY_PRESENTER | DIRTY_ALL)) != 0) {
            // Each method reference captures the presenter as it is now. For example,
            // setPresenter(null) raises bit 0x1, and the next pass sets all seven listeners to
            // null.
            tab0TextView.setOnClickListener(presenter == null ? null : presenter::onStoreClick);
            tab1TextView.setOnClickListener(presenter == null ? null : presenter::onSalesClick);
            tab2TextView.setOnClickListener(presenter == null ? null : presenter::onTimeClick);
            tab3TextView.setOnClickListener(presenter == null ? null : presenter::onTypeClick);
            resetButton.setOnClickListener(presenter == null ? null : presenter::onReset);
            siftButton.setOnClickListener(presenter == null ? null : presenter::onApply);
            loadFailureTextView.setOnClickListener(presenter == null ? null : presenter::onDismiss);
        }
    }
}
