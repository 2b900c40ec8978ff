/*
 * Base fragment that loads data lazily: taiData runs once per view lifetime, and only after the
 * view exists and the fragment has been marked visible through setUserVisibleHint. Whichever of
 * onViewCreated and setUserVisibleHint(true) comes last triggers the load. onDestroyView resets
 * the flags, so a recreated view loads again, and disposes requests held in baseDisposable.
 * Subclasses give the layout, bind views in taiView and load in taiData.
 */
package com.chat.base.tabi.tfragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import io.reactivex.disposables.CompositeDisposable;

public abstract class TabiFrgBase extends Fragment {
    public CompositeDisposable baseDisposable = new CompositeDisposable();

    public ViewModelProvider mFragmentProvider = null;
    public Context mContext;

    public  boolean isVisibleToUser;
    public  boolean isDataLoaded;
    public volatile boolean isViewPrepared; // 标识fragment视图已经初始化完毕


    public abstract int attachLayoutId();

    public abstract void taiView(View view);

    public abstract void taiData();

    public abstract void onViewVisibleToUser();


    /**
     * The provider is made once and scoped to this fragment; it needs an attached activity for the
     * application factory.
     */
    public <T extends ViewModel> T getFragmentViewModel(Class<T> modelClass) {

        if (mFragmentProvider == null) {
            mFragmentProvider = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication()));
        }
        return mFragmentProvider.get(modelClass);
    }

    /**
     * isDataLoaded is set only after taiData returns, and it blocks later calls until
     * onDestroyView resets it.
     */
    public void lazyTabiLoad() {
        if (isVisibleToUser && isViewPrepared && !isDataLoaded) {
            taiData();
            isDataLoaded = true;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(attachLayoutId(), container, false);
        taiView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting all three flags means a fragment whose view is rebuilt must become visible
        // again before it reloads.
        isDataLoaded = false;
        isViewPrepared = false;
        isVisibleToUser = false;
        baseDisposable.clear();

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewPrepared = true;

        lazyTabiLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // onViewVisibleToUser runs on every visible hint, even before the view is created or when
        // data is already loaded.
        if (isVisibleToUser) {
            lazyTabiLoad();
            onViewVisibleToUser();
        }
    }


}
