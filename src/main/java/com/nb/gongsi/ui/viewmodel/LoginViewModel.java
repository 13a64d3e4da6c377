/*
 * Runs the config and login calls on the network pool and posts each answer to its own LiveData
 * for the main thread. On success it first writes the results to the stored parameters, so
 * APPConfig and the token header in HttpUtils can see them before any observer runs.
 */
package com.nb.gongsi.ui.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.nb.gongsi.AppExecutors;
import com.nb.gongsi.base.BaseViewModel;
import com.nb.gongsi.net.HttpApiService;
import com.nb.gongsi.net.HttpUtils;
import com.nb.gongsi.net.data.DataResponse;
import com.nb.gongsi.net.req.LoginReq;
import com.nb.gongsi.net.res.ConfigRes;
import com.nb.gongsi.net.res.LoginRes;
import com.nb.gongsi.utils.SPUtils;

import java.util.Map;

public class LoginViewModel extends BaseViewModel {
    public final MutableLiveData<DataResponse<ConfigRes>> configLiveData = new MutableLiveData<>();
    public final MutableLiveData<DataResponse<LoginRes>> loginLiveData = new MutableLiveData<>();

    public LoginViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Saves the server's settings, where APPConfig reads them.
     */
    public void findConfig() {
        AppExecutors.runNetworkIO(() -> {
            DataResponse<ConfigRes> response = HttpUtils.getService(HttpApiService.class).findConfig();
            if (response.isSuccess()) {
                // Each key is stored under its own name; for example, isToll with the value "1"
                // makes APPConfig.isToll return true.
                for (Map.Entry<String, String> entry : response.getData().getResultMap().entrySet()) {
                    SPUtils.setParam(entry.getKey(), entry.getValue());
                }
            }
            // Posted on failure as well, so observers must check isSuccess before reading the
            // data.
            configLiveData.postValue(response);
        });
    }

    public void login(String username, String password) {
        AppExecutors.runNetworkIO(() -> {
            DataResponse<LoginRes> response = HttpUtils.getService(HttpApiService.class).login(new LoginReq(username, password));
            if (response.isSuccess()) {
                SPUtils.setParam("username", username);
                SPUtils.setParam("password", password);
                // The whole answer is kept as JSON so that APPConfig.isVip can read vip from it
                // later.
                SPUtils.setParam("logininfo", new Gson().toJson(response.getData()));
                // Saved before the answer is posted, so the next request after a successful login
                // carries the new token.
                SPUtils.setParam("token", response.getData().getUserVo().getToken());
            }
            // Observers such as LoginActivity open the main screen only after every value above
            // has been written.
            loginLiveData.postValue(response);
        });
    }
}
