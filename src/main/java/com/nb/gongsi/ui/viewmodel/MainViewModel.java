/*
 * Runs each friend call on the network pool and posts its answer, success or failure, to its own
 * LiveData, so each screen using this view model observes only the results it needs. Apart from
 * these LiveData it keeps no state, and no call depends on another; screens chain the calls
 * themselves, as MessageActivity reloads the requests after an accept.
 */
package com.nb.gongsi.ui.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.nb.gongsi.AppExecutors;
import com.nb.gongsi.base.BaseViewModel;
import com.nb.gongsi.net.HttpApiService;
import com.nb.gongsi.net.HttpUtils;
import com.nb.gongsi.net.data.ApiResponse;
import com.nb.gongsi.net.data.DataResponse;
import com.nb.gongsi.net.res.CheckFriendRes;
import com.nb.gongsi.net.res.QueryFriendRequestRes;
import com.nb.gongsi.net.res.QueryFriendRes;

/**
 * Friends: adding one, the requests sent to me, and my friend list.
 */
public class MainViewModel extends BaseViewModel {
    /**
     * The answer to the check made before adding a friend; its check value tells whether the
     * number may be sent a request.
     */
    public final MutableLiveData<DataResponse<CheckFriendRes>> checkSendFriendLiveData = new MutableLiveData<>();
    public final MutableLiveData<ApiResponse> addFriendLiveData = new MutableLiveData<>();
    public final MutableLiveData<DataResponse<QueryFriendRequestRes>> friendRequestLiveData = new MutableLiveData<>();
    public final MutableLiveData<ApiResponse> acceptFriendLiveData = new MutableLiveData<>();
    public final MutableLiveData<DataResponse<QueryFriendRes>> friendLiveData = new MutableLiveData<>();

    public MainViewModel(@NonNull Application application) {
        super(application);
    }

    public void checkSendFriendRequest(String phone) {
        // postValue is needed because this runs off the main thread; if two answers arrive before
        // the main thread handles them, observers see only the last one.
        AppExecutors.runNetworkIO(() -> checkSendFriendLiveData.postValue(service().checkSendFriendRequest(phone)));
    }

    public void addFriend(String phone) {
        AppExecutors.runNetworkIO(() -> addFriendLiveData.postValue(service().addFriend(phone)));
    }

    public void queryFriendRequest() {
        AppExecutors.runNetworkIO(() -> friendRequestLiveData.postValue(service().queryFriendRequest()));
    }

    public void acceptFriendRequest(long id) {
        AppExecutors.runNetworkIO(() -> acceptFriendLiveData.postValue(service().acceptFriendRequest(id)));
    }

    public void queryFriend() {
        AppExecutors.runNetworkIO(() -> friendLiveData.postValue(service().queryFriend()));
    }

    /**
     * Builds a new Retrofit service on every call, so the base URL is read from the manifest each
     * time.
     */
    private HttpApiService service() {
        return HttpUtils.getService(HttpApiService.class);
    }
}
