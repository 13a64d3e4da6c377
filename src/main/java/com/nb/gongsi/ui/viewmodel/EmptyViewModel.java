/*
 * A view model with no state, for screens whose generic base class needs a ViewModel type but that
 * load nothing themselves.
 */
package com.nb.gongsi.ui.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.nb.gongsi.base.BaseViewModel;

public class EmptyViewModel extends BaseViewModel {

    public EmptyViewModel(@NonNull Application application) {
        super(application);
    }
}
