/*
 * Checks that the call adapter turns each kind of failure into an unsuccessful response object
 * instead of an exception. The failures covered are a server-reported error, an HTTP error status
 * and a refused connection. It also checks that the adapter declines return types it does not
 * handle.
 */
package com.nb.gongsi.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.nb.gongsi.AppTestBase;
import com.nb.gongsi.net.data.ApiResponse;
import com.nb.gongsi.net.data.CommonCallAdapterFactory;
import com.nb.gongsi.net.data.DataResponse;

import java.lang.annotation.Annotation;

import org.junit.Test;

/** J13: server calls give failed responses instead of throwing. */
public class CommonCallAdapterFactoryTest extends AppTestBase {

    @Test
    public void serverHttpAndNetworkErrorsGiveFailedResponses() {
        // No one has logged in, so the server answers with its own message and the response
        // carries it.
        assertEquals("请先登录", HttpUtils.getService(HttpApiService.class).queryFriend().getMessage());

        // A path that is not on the server gives a 404, reported as "HTTP 404". getService is
        // called again after setMeta so that the new base URL takes effect.
        setMeta("BASE_URL", server.url() + "missing/");
        HttpApiService service = HttpUtils.getService(HttpApiService.class);
        assertEquals("HTTP 404", service.findConfig().getMessage());
        assertEquals("HTTP 404", service.addFriend("13800000000").getMessage());

        // With the server stopped, both response types still come back unsuccessful, and the data
        // response carries some message.
        server.stop();
        DataResponse<?> response = service.queryProduct();
        assertFalse(response.isSuccess());
        assertNotNull(response.getMessage());
        ApiResponse apiResponse = service.addFriend("13800000000");
        assertFalse(apiResponse.isSuccess());
    }

    @Test
    public void otherReturnTypesAreLeftToTheNextFactory() {
        // Returning null from get() is how a Retrofit CallAdapter.Factory passes a return type on
        // to the next factory.
        assertNull(new CommonCallAdapterFactory().get(String.class, new Annotation[0], null));
    }
}
