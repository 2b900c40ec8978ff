/*
 * Holds two string LiveData streams that screens sharing this ViewModel can post to and observe,
 * returned as mutable objects.
 */
package com.chat.luck.tabi.bview;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class TabiMainViewModel extends ViewModel {
    private final MutableLiveData<String> openFrgHome = new MutableLiveData<>();
    private final MutableLiveData<String> showFreeDialog = new MutableLiveData<>();

    public MutableLiveData<String> getOpenFrgHome() {
        return openFrgHome;
    }

    public MutableLiveData<String> getShowFreeDialog() {
        return showFreeDialog;
    }
}
