/*
 * Base for a main-screen tab that shows one RecyclerView. refresh shows the spinner, hides the
 * error view and calls the subclass's load, which must finish with showContent or showError to
 * replace the spinner with the list or with the error view. The error view's retry calls back into
 * refresh, and refresh also runs once as soon as the view exists.
 */
package nl.elletec.rtlxl.main;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sollevia.rtl5.rtlxl.R;

import nl.elletec.rtlxl.ui.error.ErrorRetryListener;
import nl.elletec.rtlxl.ui.error.ErrorRetryView;

/**
 * A main-screen tab showing one list: a spinner while it loads, the error view with retry when
 * the load fails. {@link #refresh()} loads again and goes back to the top.
 */
public abstract class MainFragment extends Fragment implements ErrorRetryListener {

    RecyclerView mRecyclerView;
    View mProgress;
    ErrorRetryView mErrorRetryView;

    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        unbinder = ButterKnife.bind(this, view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mErrorRetryView.setErrorRetryListener(this);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Returns early while mRecyclerView is null, as before onCreateView; showContent and showError
     * make the same check, so a load that answers when there is no view does nothing.
     */
    public void refresh() {
        if (mRecyclerView == null) {
            return;
        }
        mProgress.setVisibility(View.VISIBLE);
        mErrorRetryView.setVisibility(View.GONE);
        load();
        // Scrolls to the first row right after the load starts, whether or not its adapter has
        // arrived yet.
        mRecyclerView.scrollToPosition(0);
    }

    @Override
    public void onRetry() {
        refresh();
    }

    /**
     * Starts the load; the subclass answers with {@link #showContent} or {@link #showError}.
     */
    protected abstract void load();

    /**
     * The error view is left as it is here, since refresh hid it before the load began.
     */
    protected void showContent(RecyclerView.Adapter adapter) {
        if (mRecyclerView == null) {
            return;
        }
        mProgress.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        mRecyclerView.setAdapter(adapter);
    }

    protected void showError() {
        if (mRecyclerView == null) {
            return;
        }
        mProgress.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        mErrorRetryView.setVisibility(View.VISIBLE);
    }
}
