/*
 * Base fragment that wraps every page's layout inside a common frame layout. onCreateView()
 * inflates the frame and adds the subclass's content layout to its fl_container. Subclasses then
 * do their setup in initViews(), which onViewCreated() calls.
 */
package com.alvilin.copy.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;

import com.alvilin.copy.R;

public abstract class BaseFragment extends Fragment {

    /**
     * Searches the fragment's root view. It relies on getView(), which is only non-null between
     * onCreateView() and onDestroyView().
     */
    public View findViewById(@IdRes int id) {
        return getView().findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_layout, null);
        int layoutId = getContentLayoutId();
        // A layout id of 0 means there is no content layout; the frame is returned empty.
        if (layoutId != 0) {
            View contentView = getActivity().getLayoutInflater().inflate(layoutId, null);
            // The content fills the container in both directions.
            contentView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            FrameLayout flContainer = view.findViewById(R.id.fl_container);
            flContainer.addView(contentView);
        }
        return view;
    }

    public abstract int getContentLayoutId();

    public abstract void initViews();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews runs once the view exists, so findViewById can be used inside it.
        initViews();
    }
}
