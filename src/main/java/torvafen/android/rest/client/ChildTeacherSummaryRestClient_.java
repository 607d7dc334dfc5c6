/*
 * Implements each ChildTeacherSummaryRestClient method in one pattern: put the path and query
 * variables into a fresh map, call RestTemplate.exchange with the path, HTTP method, optional body
 * entity and response class, then return the response body. The constructor sets up the shared
 * RestTemplate with one Gson converter and one interceptor. setRestErrorHandler can be called at
 * any time and changes how later failures end. Only NestedRuntimeException, the base of Spring's
 * REST client exceptions, is caught, so other runtime exceptions pass straight through.
 */
package torvafen.android.rest.client;

import android.content.Context;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;
import torvafen.android.db.po.childteacher.InvoiceInfo;
import torvafen.android.db.po.childteacher.MyTrainResBackBean;
import torvafen.android.db.po.childteacher.PayOrderInforBean;
import torvafen.android.db.po.childteacher.PayOrderSuccessBackBean;
import torvafen.android.db.po.childteacher.TeacherTrainDetailBean;
import torvafen.android.db.po.childteacher.TeacherTrainIndex;
import torvafen.android.db.po.childteacher.TeacherTrainMenu;
import torvafen.android.db.po.childteacher.TeacherTrainReplyResponse;
import torvafen.android.db.po.childteacher.TeacherTrainSimpleDTO;
import torvafen.android.db.po.childteacher.TopicPostReplyCreateRequest;
import torvafen.android.db.po.childteacher.TrainCompanyCourse;
import torvafen.android.db.po.childteacher.UserTrainOrderDetailBean;
import torvafen.android.libary.utils.http.HttpBasicAuthenticatorInterceptor_;
import torvafen.android.rest.client.java.util.List_MyTrainResBackBean;
import torvafen.android.rest.client.java.util.List_TeacherTrainMenu;
import torvafen.android.rest.client.java.util.List_TeacherTrainReplyResponse;
import torvafen.android.rest.client.java.util.List_TeacherTrainSimpleDTO;
import torvafen.android.rest.client.java.util.List_TrainCompanyCourse;

/**
 * ChildTeacherSummaryRestClient through RestTemplate, like the other clients: relative paths that
 * HttpBasicAuthenticatorInterceptor puts on the API server. On failure the error handler, when set,
 * is told and null is returned; without one the exception is thrown.
 */
public final class ChildTeacherSummaryRestClient_ implements ChildTeacherSummaryRestClient {

    /**
     * Built once in the constructor and shared by every call; no per-call state is kept in fields.
     */
    private RestTemplate restTemplate;
    /**
     * Empty, so concat leaves each path as written and requests carry only the relative path
     * string.
     */
    private String rootUrl;
    /**
     * Read only at the moment a call fails, so setting it later affects only failures that happen
     * afterwards.
     */
    private RestErrorHandler restErrorHandler;

    public ChildTeacherSummaryRestClient_(Context context) {
        rootUrl = "";
        restTemplate = new RestTemplate();
        // Clearing the defaults leaves Gson as the only converter, so request bodies and answers,
        // String answers included, all go through Gson.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
        // A new list replaces any default interceptors before the authenticator is added, leaving
        // it as the single interceptor.
        restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
        // The interceptor instance comes from its generated getInstance_ for this context, and
        // every request of this client passes through it.
        restTemplate.getInterceptors().add(HttpBasicAuthenticatorInterceptor_.getInstance_(context));
    }

    /**
     * Stores the handler for later calls; passing null brings back rethrowing.
     */
    @Override
    public void setRestErrorHandler(RestErrorHandler restErrorHandler) {
        this.restErrorHandler = restErrorHandler;
    }

    /**
     * The map stays empty because the path has no placeholders; the JSON array is read through
     * List_TeacherTrainMenu.
     */
    @Override
    public List<TeacherTrainMenu> getTranMenuList() {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            return restTemplate.exchange(rootUrl.concat("v1/teacher/train/menu"), HttpMethod.GET, null, List_TeacherTrainMenu.class, urlVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                // Rethrown unchanged, so the caller sees the original exception with its status
                // and message.
                throw e;
            }
            // The handler runs here on the calling thread, before null is returned.
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * menuId, latitude and longitude fill the path and query: menuId "3" at 31.2, 121.5 requests
     * v1/teacher/train/3/index?latitude=31.2&longitude=121.5.
     */
    @Override
    public TeacherTrainIndex getDiscoverLoopPicture(String menuId, double latitude, double longitude) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("menuId", menuId);
            urlVariables.put("latitude", latitude);
            urlVariables.put("longitude", longitude);
            // exchange expands the template from the map; a placeholder with no map entry fails
            // with an exception that is not a NestedRuntimeException, so the handler never sees
            // it.
            return restTemplate.exchange(rootUrl.concat("v1/teacher/train/{menuId}/index?latitude={latitude}&longitude={longitude}"), HttpMethod.GET, null, TeacherTrainIndex.class, urlVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * Same query as the index call plus minDataId: menuId "3", minDataId 120 at 31.2, 121.5 gives
     * v1/teacher/train/3/list?minDataId=120&latitude=31.2&longitude=121.5.
     */
    @Override
    public List<TeacherTrainSimpleDTO> getTrainListData(String menuId, long minDataId, double latitude, double longitude) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("menuId", menuId);
            urlVariables.put("minDataId", minDataId);
            urlVariables.put("latitude", latitude);
            urlVariables.put("longitude", longitude);
            return restTemplate.exchange(rootUrl.concat("v1/teacher/train/{menuId}/list?minDataId={minDataId}&latitude={latitude}&longitude={longitude}"), HttpMethod.GET, null, List_TeacherTrainSimpleDTO.class, urlVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * GET with no body; trainId 42 expands to v1/teacher/train/42/detail.
     */
    @Override
    public TeacherTrainDetailBean getTrainDetailData(long trainId) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("trainId", trainId);
            return restTemplate.exchange(rootUrl.concat("v1/teacher/train/{trainId}/detail"), HttpMethod.GET, null, TeacherTrainDetailBean.class, urlVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * Both ids are expanded: trainId 42 and minDataId 500 give
     * v1/teacher/train/42/reply/list?minDataId=500.
     */
    @Override
    public List<TeacherTrainReplyResponse> getTrainCommentList(long trainId, long minDataId) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("trainId", trainId);
            urlVariables.put("minDataId", minDataId);
            return restTemplate.exchange(rootUrl.concat("v1/teacher/train/{trainId}/reply/list?minDataId={minDataId}"), HttpMethod.GET, null, List_TeacherTrainReplyResponse.class, urlVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * PUT with the request wrapped as the entity body and written as JSON by Gson; the answer is
     * read into a String by the same converter.
     */
    @Override
    public String sendCommentTrain(long trainId, TopicPostReplyCreateRequest request) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("trainId", trainId);
            // The HttpEntity carries only the body, with no extra headers, so the content type
            // comes from the converter.
            return restTemplate.exchange(rootUrl.concat("v1/teacher/train/{trainId}/reply"), HttpMethod.PUT, new HttpEntity<TopicPostReplyCreateRequest>(request), String.class, urlVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * companyId goes in the path and minDataId in the query: 7 and 0 give
     * v1/teacher/train/company/7/course/list?minDataId=0.
     */
    @Override
    public List<TrainCompanyCourse> getCompanyDetailData(long companyId, long minDataId) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("companyId", companyId);
            urlVariables.put("minDataId", minDataId);
            return restTemplate.exchange(rootUrl.concat("v1/teacher/train/company/{companyId}/course/list?minDataId={minDataId}"), HttpMethod.GET, null, List_TrainCompanyCourse.class, urlVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * trainId 42 requests v1/teacher/train/42/order/info, and the answer becomes a
     * PayOrderInforBean.
     */
    @Override
    public PayOrderInforBean getOrderInfo(long trainId) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("trainId", trainId);
            return restTemplate.exchange(rootUrl.concat("v1/teacher/train/{trainId}/order/info"), HttpMethod.GET, null, PayOrderInforBean.class, urlVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * The long order number is expanded as its decimal text: 9001 gives
     * v1/teacher/train/order/9001/success.
     */
    @Override
    public PayOrderSuccessBackBean getSuccessOrderCode(long orderNumber) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("orderNumber", orderNumber);
            return restTemplate.exchange(rootUrl.concat("v1/teacher/train/order/{orderNumber}/success"), HttpMethod.GET, null, PayOrderSuccessBackBean.class, urlVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * Only minDataId varies; no user or training id appears in the path.
     */
    @Override
    public List<MyTrainResBackBean> getMyTainOrder(long minDataId) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("minDataId", minDataId);
            return restTemplate.exchange(rootUrl.concat("v1/teacher/train/order/list?minDataId={minDataId}"), HttpMethod.GET, null, List_MyTrainResBackBean.class, urlVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * orderId 15 requests v1/teacher/train/order/15/detail, read into a UserTrainOrderDetailBean.
     */
    @Override
    public UserTrainOrderDetailBean getMyTrainOrderDetail(long orderId) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("orderId", orderId);
            return restTemplate.exchange(rootUrl.concat("v1/teacher/train/order/{orderId}/detail"), HttpMethod.GET, null, UserTrainOrderDetailBean.class, urlVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * POST with a null entity, so no body is sent and the order is named only by the path.
     */
    @Override
    public String applyRefund(long orderId) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("orderId", orderId);
            return restTemplate.exchange(rootUrl.concat("v1/teacher/train/order/{orderId}/refund"), HttpMethod.POST, null, String.class, urlVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * POST like applyRefund, but with the InvoiceInfo as a Gson JSON body.
     */
    @Override
    public String SupplementInvoice(long orderId, InvoiceInfo invoiceInfo) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("orderId", orderId);
            return restTemplate.exchange(rootUrl.concat("v1/teacher/train/order/{orderId}/invoice"), HttpMethod.POST, new HttpEntity<InvoiceInfo>(invoiceInfo), String.class, urlVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }
}
