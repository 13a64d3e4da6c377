/*
 * Loads the products and creates an order for a chosen product, running each call on the network
 * pool and posting its answer, success or failure, to its own LiveData. The remaining LiveData
 * fields are public, for the pay screen to observe and post to.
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
import com.nb.gongsi.net.req.CreatrOrderReq;
import com.nb.gongsi.net.res.CreateOrderRes;
import com.nb.gongsi.net.res.ProductRes;

import java.util.Map;

public class PayViewModel extends BaseViewModel {
    public final MutableLiveData<DataResponse<ProductRes>> queryProductLiveData = new MutableLiveData<>();
    public final MutableLiveData<DataResponse<CreateOrderRes>> createOrderLiveData = new MutableLiveData<>();
    public final MutableLiveData<Map<String, String>> payResultLiveData = new MutableLiveData<>();
    public final MutableLiveData<ApiResponse> orderStateLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> dialogLiveData = new MutableLiveData<>();

    public PayViewModel(@NonNull Application application) {
        super(application);
    }

    public void queryProduct() {
        AppExecutors.runNetworkIO(() -> queryProductLiveData.postValue(HttpUtils.getService(HttpApiService.class).queryProduct()));
    }

    /**
     * payType, phone and payDesc go into the request unchanged.
     */
    public void createOrder(ProductRes.ListBean bean, String phone, String payDesc, int payType) {
        // The request is built on the caller's thread, so the item's id, name and price are read
        // once, before the network task runs.
        CreatrOrderReq req = new CreatrOrderReq(payType, bean.getId(), bean.getProductName(), bean.getPrice(), phone, payDesc);
        AppExecutors.runNetworkIO(() -> createOrderLiveData.postValue(HttpUtils.getService(HttpApiService.class).createOrder(req)));
    }
}
